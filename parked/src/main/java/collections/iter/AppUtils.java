/*
 * Static helpers used across the app, with no shared state apart from three lazily filled caches
 * of package details. Several methods build maps from ge.h_2 pairs, using mapCapacity to size the
 * table and returning a shared empty map or an immutable singleton when the input is small. Others
 * read a metadata table out of a memory-mapped font file, zip a file or folder tree, convert an
 * accessibility node tree into ViewNodeInfo objects, and query PackageManager metadata, caching
 * some answers in static fields. The rest are precondition checks, duration and log formatting,
 * and small operations on type, scope and name objects.
 */
package collections.iter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.accessibility.AccessibilityNodeInfo;

import bh.c1_2;
import bh.k0_2;
import bh.t0_2;
import bh.u0_2;
import bh.x0_2;
import com.samsung.android.sdk.bixby2.labs.data.ViewNodeInfo;
import com.samsung.knox.securefolder.common.view.BaseActivity;
import diagnostics.LogTag;
import collections.iter.h_2;
import collections.iter.p_2;
import collections.iter.u_2;
import collections.iter.x_2;
import lf.r0;
import logging.DebugLog;
import reflection.ReflectionHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class AppUtils {
    /**
     * Cache for getAppVersionName; null means not yet computed, and an empty string means the
     * lookup failed.
     */
    public static String versionName;
    /**
     * Cache for getAppPackageInfo; it stays null when the lookup fails, so later calls try again.
     */
    public static PackageInfo packageInfo;
    /**
     * Cache for isSupportStandAlone; null means the metadata has not been read yet, otherwise it
     * holds the stored answer.
     */
    public static Boolean supportStandAlone;

    /**
     * An empty array returns the shared x_2.k instead of a new map. Otherwise the LinkedHashMap
     * keeps insertion order, and a repeated key keeps its first position but takes the last value.
     */
    public static Map toMap(ge.h_2... pairs) {
        if (pairs.length > 0) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity(pairs.length));
            putAllPairs(linkedHashMap, pairs);
            return linkedHashMap;
        }
        return x_2.k;
    }

    /**
     * Builds a separate instance from the drawable's constant state and calls mutate on it, so
     * changes to the copy do not reach drawables that share the original state. Returns null when
     * the input is null, has no constant state, or newDrawable yields null.
     */
    public static final Drawable cloneDrawable(Drawable drawable) {
        Drawable newDrawable;
        Drawable mutated;
        if (drawable != null) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState == null || (newDrawable = constantState.newDrawable()) == null) {
                mutated = null;
            } else {
                mutated = newDrawable.mutate();
            }
            if (mutated != null) {
                return mutated;
            }
        }
        return null;
    }

    public static final hj.a_2 toTypedList(Object... values) {
        return new hj.a_2(new ArrayList(new h_2(values, false)), 2);
    }

    /**
     * Each pair's k becomes the key and l the value. When keys repeat, the later pair overwrites
     * the earlier one.
     */
    public static final void putAllPairs(HashMap hashMap, ge.h_2[] pairs) {
        for (ge.h_2 pair : pairs) {
            hashMap.put(pair.k, pair.l);
        }
    }

    public static h1.b_2 readMetadataTable(MappedByteBuffer mappedByteBuffer) throws IOException {
        // Working on a duplicate gives this method its own position and byte order, so the
        // caller's buffer cursor is left where it was.
        ByteBuffer duplicate = mappedByteBuffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        duplicate.position(duplicate.position() + 4);
        // The table count is read as an unsigned 16-bit value, and more than 100 tables is treated
        // as unreadable.
        int tableCount = duplicate.getShort() & 65535;
        if (tableCount <= 100) {
            // Skips the remaining 6 bytes of the header, which leaves the cursor on the first
            // 16-byte table record.
            duplicate.position(duplicate.position() + 6);
            int tableIndex = 0;
            long metadataOffset = -1;
            while (true) {
                if (tableIndex >= tableCount) {
                    metadataOffset = -1;
                    break;
                }
                // Each record holds a tag, 4 skipped bytes, an unsigned 32-bit offset and 4 more
                // skipped bytes, so the cursor moves 16 bytes per pass.
                int tag = duplicate.getInt();
                duplicate.position(duplicate.position() + 4);
                metadataOffset = ((long) duplicate.getInt()) & 4294967295L;
                duplicate.position(duplicate.position() + 4);
                // 'meta' table tag
                if (1835365473 == tag) {
                    break;
                }
                // When no tag matches, the loop ends through the tableIndex check, which resets
                // metadataOffset to -1. That discards the offset read from the last record that
                // did not match.
                tableIndex++;
            }
            if (metadataOffset == -1) {
                throw new IOException("Cannot read metadata.");
            }
            // Adding the difference to the current position moves the cursor to the absolute
            // metadataOffset.
            duplicate.position(duplicate.position() + ((int) (metadataOffset - ((long) duplicate.position()))));
            duplicate.position(duplicate.position() + 12);
            // After 12 skipped bytes comes the unsigned entry count; each entry is 12 bytes: tag,
            // offset, and a third int that is read and ignored.
            long entryCount = ((long) duplicate.getInt()) & 4294967295L;
            long entryOffset = -1;
            for (long entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                int tag = duplicate.getInt();
                long offset = ((long) duplicate.getInt()) & 4294967295L;
                duplicate.getInt();
                // 'Emji' or 'emji' entry tag
                if (1164798569 == tag || 1701669481 == tag) {
                    entryOffset = offset;
                    break;
                }
            }
            if (entryOffset != -1) {
                // The entry offset is relative to the start of the metadata table. For example, a
                // table at 1000 with an entry offset of 40 places the cursor at 1040.
                duplicate.position((int) (entryOffset + metadataOffset));
                h1.b_2 metadataList = new h1.b_2();
                // The data found there is little-endian, unlike the big-endian table directory.
                duplicate.order(ByteOrder.LITTLE_ENDIAN);
                // The int at the cursor is a forward offset to the root. If position 200 holds 16,
                // the root is at 216.
                int rootOffset = duplicate.getInt(duplicate.position());
                int position = duplicate.position() + rootOffset;
                metadataList.n = duplicate;
                metadataList.k = position;
                // The vtable lies at the root minus the signed int stored at the root. If 216
                // holds 10, the vtable starts at 206, and its first short is stored in m.
                int vtableStart = position - duplicate.getInt(position);
                metadataList.l = vtableStart;
                metadataList.m = ((ByteBuffer) metadataList.n).getShort(vtableStart);
                return metadataList;
            }
            throw new IOException("Cannot read metadata.");
        }
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Returns true at once when the descriptor passes the ng.g_2.b and ng.g_2.f checks and its
     * rg.d_2.g value is not hf.p_2.h, or when ng.g_2.h accepts the type. Otherwise, a classifier
     * that is an r0 parameter is tested again through a recursive call on a4.b0_2.w of that
     * parameter.
     */
    public static final boolean isValueClassType(bh.y_2 type) {
        lf.h_2 descriptor = type.q0().h();
        if (descriptor == null || (!ng.g_2.b(descriptor) || !ng.g_2.f(descriptor) || rg.d_2.g((lf.e_2) descriptor).equals(hf.p_2.h)) && !ng.g_2.h(type)) {
            lf.h_2 classifier = type.q0().h();
            r0 typeParameter;
            if (classifier instanceof r0) {
                typeParameter = (r0) classifier;
            } else {
                typeParameter = null;
            }
            if (typeParameter == null || !isValueClassType(a4.b0_2.w(typeParameter))) {
                return false;
            }
        }
        return true;
    }

    public static int getVibrationIndex(int index) {
        // The hidden method is looked up by reflection and invoked with a null receiver, so it is
        // called as a static method.
        Method declaredMethod = ReflectionHelper.findMethod(HapticFeedbackConstants.class, "hidden_semGetVibrationIndex", new Class[]{Integer.TYPE});
        if (declaredMethod != null) {
            Object value = null;
            Object result = ReflectionHelper.invokeMethod((Object) null, declaredMethod, Integer.valueOf(index));
            if (result instanceof Integer) {
                value = result;
            }
            Integer vibrationIndex = (Integer) value;
            if (vibrationIndex != null) {
                return vibrationIndex.intValue();
            }
        }
        // -1 covers a missing method and also a result that is null or not an Integer.
        return -1;
    }

    /**
     * Sets field B on the activity's support fragment manager. With no scope, the k1.t_2 value
     * comes from the object that ReflectionHelper.B gives for this activity; otherwise the scope
     * is wrapped in ti.a_2.
     */
    public static final void setupFragmentManager(BaseActivity baseActivity, lj.b_2 scope) {
        if (scope == null) {
            baseActivity.getSupportFragmentManager().B = (k1.t_2) ReflectionHelper.B(baseActivity).a(ve.y_2.a.b(k1.t_2.class), null, null);
            return;
        }
        baseActivity.getSupportFragmentManager().B = new ti.a_2(scope);
    }

    public static zf.a_2 createTypeChecker(x0_2 kind, boolean flag, yf.f0_2 parameter, int defaultsMask) {
        boolean flagValue;
        boolean secondFlag;
        Set set;
        // bits of defaultsMask mark arguments that take their default value
        if ((defaultsMask & 1) == 0) {
            flagValue = flag;
        } else {
            flagValue = false;
        }
        if ((defaultsMask & 2) == 0) {
            secondFlag = true;
        } else {
            secondFlag = false;
        }
        if ((defaultsMask & 4) != 0) {
            parameter = null;
        }
        // A null parameter, whether passed in or cleared by bit 4, leads to a null set rather than
        // an empty one.
        if (parameter != null) {
            set = e3.i0_2.L(parameter);
        } else {
            set = null;
        }
        return new zf.a_2(kind, secondFlag, flagValue, set, 34);
    }

    /**
     * Every element must be a ge.h_2, or the cast fails. The zero and one-element results are
     * shared or immutable maps, so callers must not modify them.
     */
    public static Map toMapFromList(ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            return x_2.k;
        } else if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity(arrayList.size()));
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                ge.h_2 pair = (ge.h_2) iterator.next();
                linkedHashMap.put(pair.k, pair.l);
            }
            return linkedHashMap;
        } else {
            ge.h_2 pair = (ge.h_2) arrayList.get(0);
            ve.k_2.e("pair", pair);
            Map singletonMap = Collections.singletonMap(pair.k, pair.l);
            ve.k_2.d("singletonMap(...)", singletonMap);
            return singletonMap;
        }
    }

    /**
     * The copy is independent of the source when there are two or more entries; the singleton and
     * empty results are immutable.
     */
    public static Map toMapCopy(LinkedHashMap linkedHashMap) {
        ve.k_2.e("<this>", linkedHashMap);
        int size = linkedHashMap.size();
        if (size == 0) {
            return x_2.k;
        } else if (size != 1) {
            return new LinkedHashMap(linkedHashMap);
        } else {
            return singleEntryMap(linkedHashMap);
        }
    }

    /**
     * Takes whichever entry the iterator yields first. An empty map makes next() throw
     * NoSuchElementException, and any further entries are dropped.
     */
    public static final Map singleEntryMap(Map map) {
        ve.k_2.e("<this>", map);
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        ve.k_2.d("with(...)", singletonMap);
        return singletonMap;
    }

    /**
     * Builds the tree depth-first: children are converted before their parent's fields are read,
     * and depth is used only in the log line.
     */
    public static final ViewNodeInfo toViewNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, int depth) {
        a4.b0_2.d("ViewNodeInfo", "[" + depth + "] toViewNodeInfo");
        Rect rect = new Rect();
        accessibilityNodeInfo.getBoundsInScreen(rect);
        ArrayList<ViewNodeInfo> children = new ArrayList<>();
        int childCount = accessibilityNodeInfo.getChildCount();
        for (int index = 0; index < childCount; index++) {
            AccessibilityNodeInfo child = accessibilityNodeInfo.getChild(index);
            if (child != null) {
                Object result;
                try {
                    // A failure anywhere in a child subtree is caught and turned into a result
                    // value, ge.j.a pulls the Throwable back out, and it is logged. That child is
                    // left out and the loop continues with its siblings.
                    result = children.add(toViewNodeInfo(child, depth + 1));
                } catch (Throwable th) {
                    result = k7.b_2.j(th);
                }
                Throwable error = ge.j.a(result);
                if (error != null) {
                    Log.e("ViewNodeInfo", "exception : " + error);
                }
            }
        }
        boolean isCheckable = accessibilityNodeInfo.isCheckable();
        boolean isChecked = accessibilityNodeInfo.isChecked();
        CharSequence className = accessibilityNodeInfo.getClassName();
        String classNameText = className != null ? className.toString() : null;
        boolean isClickable = accessibilityNodeInfo.isClickable();
        CharSequence contentDescription = accessibilityNodeInfo.getContentDescription();
        String contentDescriptionText = contentDescription != null ? contentDescription.toString() : null;
        boolean isEnabled = accessibilityNodeInfo.isEnabled();
        boolean isFocusable = accessibilityNodeInfo.isFocusable();
        boolean isFocused = accessibilityNodeInfo.isFocused();
        CharSequence hintText = accessibilityNodeInfo.getHintText();
        String hintTextString = hintText != null ? hintText.toString() : null;
        boolean isLongClickable = accessibilityNodeInfo.isLongClickable();
        boolean isSelected = accessibilityNodeInfo.isSelected();
        CharSequence text = accessibilityNodeInfo.getText();
        String textString = text != null ? text.toString() : null;
        // Visibility is encoded as 1 when the node is not visible to the user and 0 when it is.
        int invisible = !accessibilityNodeInfo.isVisibleToUser() ? 1 : 0;
        // The child count passed here is the raw count from the node, so it can exceed
        // children.size() when children are null or fail to convert.
        return new ViewNodeInfo(isCheckable, isChecked, classNameText, isClickable, contentDescriptionText, rect, isEnabled, isFocusable, isFocused, hintTextString, isLongClickable, isSelected, textString, invisible, accessibilityNodeInfo.getChildCount(), children);
    }

    public static kg.b_2 classIdOf(kg.c_2 topLevelFqName) {
        ve.k_2.e("topLevelFqName", topLevelFqName);
        // Splits the name into its parent name e() and its last segment f(), which become the two
        // parts of the class id.
        kg.c_2 parent = topLevelFqName.e();
        kg.f_2 shortName = topLevelFqName.f();
        ve.k_2.d("shortName(...)", shortName);
        return new kg.b_2(parent, shortName);
    }

    public static final Class loadClassOrNull(ClassLoader classLoader, String fqName) {
        ve.k_2.e("fqName", fqName);
        try {
            // Passing false loads the class without running its static initializers. Only
            // ClassNotFoundException becomes null; other errors from forName still propagate.
            return Class.forName(fqName, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static u0_2 substituteArguments(u0_2 substitution) {
        if (substitution instanceof bh.u_2) {
            bh.u_2 indexedSubstitution = (bh.u_2) substitution;
            r0[] parameters = indexedSubstitution.b;
            bh.r0[] arguments = indexedSubstitution.c;
            ve.k_2.e("<this>", arguments);
            ve.k_2.e("other", parameters);
            // Arguments and parameters are paired by index and cut to the shorter array. Three
            // arguments and two parameters give two pairs, so the new substitution holds two
            // projections.
            int min = Math.min(arguments.length, parameters.length);
            ArrayList pairs = new ArrayList(min);
            for (int index = 0; index < min; index++) {
                pairs.add(new ge.h_2(arguments[index], parameters[index]));
            }
            ArrayList projections = new ArrayList(p_2.l0(pairs, 10));
            Iterator iterator = pairs.iterator();
            while (iterator.hasNext()) {
                ge.h_2 pair = (ge.h_2) iterator.next();
                projections.add(combineTypeProjection((bh.r0) pair.k, (r0) pair.l));
            }
            bh.r0[] projectionArray = (bh.r0[]) projections.toArray(new bh.r0[0]);
            // The new substitution keeps the original parameter array and pairs it with the
            // combined projections.
            return new bh.u_2(parameters, projectionArray, true);
        }
        // Substitutions of any other kind are wrapped in t0_2 without change.
        return new t0_2(substitution, 1);
    }

    public static void zipDirectory(String sourcePath, String zipPath) throws Exception {
        File file = new File(sourcePath);
        // The source must exist as a file or a directory; anything else ends with a plain
        // Exception before the output file is created.
        if (!file.isFile() && !file.isDirectory()) {
            throw new Exception("not found");
        }
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipPath);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            zipOutputStream.setLevel(8);
            addToZip(file, zipOutputStream);
            // finish completes the zip, writing its trailing directory, before the streams are
            // closed.
            zipOutputStream.finish();
        } catch (Throwable th) {
            // On failure, each stream that was opened is closed, outermost first, and the original
            // Throwable is rethrown.
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw th;
        }
        zipOutputStream.close();
        bufferedOutputStream.close();
        fileOutputStream.close();
    }

    public static void addToZip(File file, ZipOutputStream zipOutputStream) throws IOException {
        if (file.isDirectory()) {
            // A directory named .metadata, in any letter case, is skipped together with everything
            // inside it.
            if (!file.getName().equalsIgnoreCase(".metadata")) {
                File[] listFiles = file.listFiles();
                for (File child : listFiles) {
                    addToZip(child, zipOutputStream);
                }
            }
        } else {
            BufferedInputStream bufferedInputStream = null;
            try {
                String path = file.getPath();
                Log.d(LogTag.TAG, path);
                StringTokenizer stringTokenizer = new StringTokenizer(path, "/");
                // the entry is named after the last path segment
                String entryName = stringTokenizer.toString();
                // countTokens gives the tokens still unread and each pass uses one, so the loop
                // stops on the last one. For example, /a/b/c.txt yields a, b and c.txt, and the
                // entry is c.txt.
                for (int countTokens = stringTokenizer.countTokens(); countTokens != 0; countTokens--) {
                    entryName = stringTokenizer.nextToken();
                }
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                // Entry names carry no folder path, so files with the same name in different
                // folders clash, and ZipOutputStream rejects a duplicate entry name with a
                // ZipException.
                ZipEntry zipEntry = new ZipEntry(entryName);
                zipEntry.setTime(file.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                byte[] buffer = new byte[2048];
                while (true) {
                    // Copies in chunks of up to 2048 bytes until read returns -1 at end of file.
                    int read = bufferedInputStream.read(buffer, 0, 2048);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                zipOutputStream.closeEntry();
            } catch (Throwable th) {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                throw th;
            }
            bufferedInputStream.close();
        }
    }

    public static final void logRecord(ci.a_2 task, ci.c_2 queue, String message) {
        // Logs at FINE level as queue b, then the message left-aligned and padded to 22
        // characters, then the task's a. For example, "run" is followed by 19 spaces.
        ci.d_2.i.fine(queue.b + " " + String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1)) + ": " + task.a);
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * A null closeable does nothing. With no cause, a failure to close propagates, and an
     * IOException is rethrown unchecked. With a cause, a failure to close is passed to hi.k_2.d
     * together with that cause and not thrown, so the caller's own exception stays the one that
     * escapes.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable suppressed) {
                    hi.k_2.d(cause, suppressed);
                }
            }
        } catch (IOException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * When one side is empty, the other is returned as the same object with no copy; only two
     * non-empty lists are combined in mf.i_2.
     */
    public static final mf.h_2 concatLists(mf.h_2 first, mf.h_2 second) {
        ve.k_2.e("first", first);
        ve.k_2.e("second", second);
        if (first.isEmpty()) {
            return second;
        }
        if (second.isEmpty()) {
            return first;
        }
        return new mf.i_2(new mf.h_2[]{first, second});
    }

    /**
     * When collection is already a LinkedHashSet, it is changed in place and returned. Otherwise a
     * new set is built, so duplicates are dropped and the existing elements come before the new
     * ones.
     */
    public static final Collection mergeCollections(Collection collection, Collection collection2) {
        ve.k_2.e("collection", collection2);
        if (collection2.isEmpty()) {
            return collection;
        }
        if (collection == null) {
            // A null first argument returns collection2 itself, not a copy.
            return collection2;
        }
        if (collection instanceof LinkedHashSet) {
            ((LinkedHashSet) collection).addAll(collection2);
            return collection;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(collection);
        linkedHashSet.addAll(collection2);
        return linkedHashSet;
    }

    public static ug.o_2 createCompositeScope(String debugName, List scopes) {
        ve.k_2.e("debugName", debugName);
        kh.f_2 flattened = new kh.f_2();
        Iterator iterator = scopes.iterator();
        while (iterator.hasNext()) {
            ug.o_2 scope = (ug.o_2) iterator.next();
            // The ug.n_2.b value is skipped, and a composite ug.a_2 is opened up so that its c
            // scopes are added directly rather than nested.
            if (scope != ug.n_2.b) {
                if (scope instanceof ug.a_2) {
                    u_2.n0(flattened, ((ug.a_2) scope).c);
                } else {
                    flattened.add(scope);
                }
            }
        }
        // Zero scopes give ug.n_2.b, one scope is returned as it is without a wrapper, and two or
        // more are wrapped in a new ug.a_2 labelled with debugName.
        int size = flattened.k;
        if (size == 0) {
            return ug.n_2.b;
        }
        if (size != 1) {
            return new ug.a_2(debugName, (ug.o_2[]) flattened.toArray(new ug.o_2[0]));
        }
        return (ug.o_2) flattened.get(0);
    }

    public static final bh.r0 combineTypeProjection(bh.r0 projection, r0 typeParameter) {
        // An invariant projection, or one with no type parameter, is returned unchanged.
        if (typeParameter == null || projection.a() == c1_2.INVARIANT) {
            return projection;
        }
        // When the parameter's z() equals the projection's a(), the result wraps either the b() of
        // the projection or, if c() is true, a lazily built value from bh.b0_2 that uses the
        // NO_LOCKS manager. Otherwise the projection is wrapped in og.a_2.
        if (typeParameter.z() == projection.a()) {
            if (projection.c()) {
                ah.b_2 noLocks = ah.m_2.e;
                ve.k_2.d("NO_LOCKS", noLocks);
                bh.e_2 computation = new bh.e_2(20, projection);
                return new bh.i0_2(new bh.b0_2(noLocks, computation));
            }
            return new bh.i0_2(projection.b());
        }
        return new bh.i0_2(new og.a_2(projection, new og.c_2(projection), false, k0_2.m));
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Rounds half away from zero. Long division truncates toward zero, so half a unit is added for
     * positive values and subtracted for negative ones. The limits sit at 999500 so that values
     * which would round to 1000 of a unit move up to the next unit.
     */
    public static final String formatDuration(long nanos) {
        String text;
        if (nanos <= -999500000) {
            text = ((nanos - 500000000) / 1000000000) + " s ";
        } else if (nanos <= -999500) {
            text = ((nanos - 500000) / 1000000) + " ms";
        } else if (nanos <= 0) {
            text = ((nanos - 500) / 1000) + " µs";
        } else if (nanos < 999500) {
            // For example, 999499 ns gives (999499+500)/1000 = 999 µs, while 1499999 ns goes to
            // the ms branch and gives 1999999/1000000 = 1 ms.
            text = ((nanos + 500) / 1000) + " µs";
        } else if (nanos < 999500000) {
            text = ((nanos + 500000) / 1000000) + " ms";
        } else {
            // The trailing space after "s" makes every unit suffix three characters. %6s then
            // right-aligns the text to width 6 and does not cut longer text.
            text = ((nanos + 500000000) / 1000000000) + " s ";
        }
        return String.format("%6s", Arrays.copyOf(new Object[]{text}, 1));
    }

    /**
     * A method signature becomes name plus descriptor, so foo and (I)V give foo(I)V. A field
     * signature puts # between them, as in bar#I. Any other signature type throws a6.t_2.
     */
    public static dg.q_2 toMemberName(ce.c_2 signature) {
        if (signature instanceof jg.e_2) {
            jg.e_2 methodSignature = (jg.e_2) signature;
            String name = methodSignature.i;
            String desc = methodSignature.j;
            ve.k_2.e("name", name);
            ve.k_2.e("desc", desc);
            return new dg.q_2(name.concat(desc));
        } else if (signature instanceof jg.d_2) {
            jg.d_2 fieldSignature = (jg.d_2) signature;
            String name = fieldSignature.i;
            String desc = fieldSignature.j;
            ve.k_2.e("name", name);
            ve.k_2.e("desc", desc);
            return new dg.q_2(name + "#" + desc);
        } else {
            throw new a6.t_2(0);
        }
    }

    public static kg.b_2 parseClassId(String string, boolean flag) {
        ve.k_2.e("string", string);
        // The backtick position, or the string length when q0 returns -1, bounds the slash search
        // done by u0_2.
        int backtickIndex = nh.f_2.q0(string, '`', 0, 6);
        int slashIndex = nh.f_2.u0(string, "/", backtickIndex == -1 ? string.length() : backtickIndex, 4);
        String packageName = "";
        String className;
        // Without a slash, the package name stays empty and the whole string, after h0 is given
        // the backtick and an empty string, becomes the class name.
        if (slashIndex == -1) {
            className = nh.n_2.h0(string, "`", "");
        } else {
            String packagePart = string.substring(0, slashIndex);
            ve.k_2.d("substring(...)", packagePart);
            // The text before the slash is passed to g0 with '/' and '.', and the text after it
            // goes through h0 in the same way as the no-slash case.
            packageName = nh.n_2.g0(packagePart, '/', '.');
            String classPart = string.substring(slashIndex + 1);
            ve.k_2.d("substring(...)", classPart);
            className = nh.n_2.h0(classPart, "`", "");
        }
        return new kg.b_2(new kg.c_2(packageName), new kg.c_2(className), flag);
    }

    /**
     * Returns the versionCode of a fixed package, or 0 when that package is not installed.
     */
    public static int getDmaVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.sec.android.diagmonagent", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ce.c_2.logMessage("DMA Client is not exist");
            return 0;
        }
    }

    /**
     * Returns null when the package is missing, has no metadata bundle, or has no string under the
     * key.
     */
    public static String getMetaDataString(String packageName, String key, Context context) {
        ApplicationInfo applicationInfo;
        Bundle bundle;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logException(e);
            applicationInfo = null;
        }
        if (applicationInfo != null) {
            bundle = applicationInfo.metaData;
        } else {
            bundle = null;
        }
        return bundle != null ? bundle.getString(key) : null;
    }

    public static String getAppVersionName(Context context) {
        // The first answer lasts for the rest of the process, including the empty string stored
        // when the package info could not be read.
        if (versionName == null) {
            PackageInfo info = getAppPackageInfo(context);
            if (info != null) {
                versionName = info.versionName;
            } else {
                versionName = "";
            }
        }
        return versionName;
    }

    public static PackageInfo getAppPackageInfo(Context context) {
        // The context is used only until a lookup succeeds. A failed lookup or a null
        // PackageManager leaves the cache null, and null is returned.
        if (packageInfo == null) {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 4096);
                } catch (PackageManager.NameNotFoundException e) {
                    ce.c_2.logMessage(packageName + " is not found");
                }
            }
        }
        return packageInfo;
    }

    public static final int getChangeCount(m3.a_2 connection) {
        try {
            ve.k_2.e("connection", connection);
            // SQL changes() reports the rows changed by the most recent INSERT, UPDATE or DELETE
            // on this connection, so this must run right after the statement being measured.
            m3.c_2 statement = connection.c0("SELECT changes()");
            long changes;
            try {
                statement.Y();
                changes = statement.getLong(0);
            } catch (Throwable th) {
                bf.e0_2.f(statement, th);
                throw th;
            }
            statement.close();
            // The long count is narrowed to int.
            return (int) changes;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static Object getOrThrow(Map map, Object key) {
        ve.k_2.e("<this>", map);
        Object value = map.get(key);
        // containsKey is checked only when get returns null, so a key that maps to null is
        // returned as null, while an absent key throws.
        if (value != null || map.containsKey(key)) {
            return value;
        }
        throw new NoSuchElementException("Key " + key + " is missing in the map.");
    }

    public static HashMap hashMapOf(ge.h_2... pairs) {
        // Unlike toMap, this always returns a new, unordered HashMap, even for an empty array.
        HashMap hashMap = new HashMap(mapCapacity(pairs.length));
        putAllPairs(hashMap, pairs);
        return hashMap;
    }

    /**
     * Converts a single power of two from 1 to 512 into its exponent, so 64 becomes 6. Zero,
     * combined bits such as 3, or any other value throw IllegalArgumentException.
     */
    public static int bitToIndex(int type) {
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 4) {
            return 2;
        }
        if (type == 8) {
            return 3;
        }
        if (type == 16) {
            return 4;
        }
        if (type == 32) {
            return 5;
        }
        if (type == 64) {
            return 6;
        }
        if (type == 128) {
            return 7;
        }
        if (type == 256) {
            return 8;
        }
        if (type == 512) {
            return 9;
        }
        throw new IllegalArgumentException(n3.c_2.d(type, "type needs to be >= FIRST and <= LAST, type="));
    }

    public static boolean isSupportStandAlone(Context context) {
        // Once a value is cached, including false, PackageManager is not queried again.
        Boolean cached = supportStandAlone;
        if (cached != null) {
            return cached.equals(Boolean.TRUE);
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo("com.osp.app.signin", 128);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logException(e);
            applicationInfo = null;
        }
        boolean supported = false;
        if (applicationInfo != null) {
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                // The flag is false when the package is missing, has no metadata, or lacks the
                // SupportStandAlone boolean.
                supported = bundle.getBoolean("SupportStandAlone", false);
            }
        }
        DebugLog.debug("CommonUtils", "getSupportStandAloneFromMetaData : " + supported);
        supportStandAlone = supported;
        return supported;
    }

    public static final kh.f_2 filterNotEmpty(ArrayList arrayList) {
        kh.f_2 result = new kh.f_2();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ug.o_2 scope = (ug.o_2) next;
            // Drops null entries and the ug.n_2.b value and keeps the order. Unlike
            // createCompositeScope, it does not open up composite scopes.
            if (!(scope == null || scope == ug.n_2.b)) {
                result.add(next);
            }
        }
        return result;
    }

    public static String getStoredToken(Context context, String name) {
        // The preference key is the name followed by _token, and null is returned when no value is
        // stored.
        return context.getSharedPreferences("scpm.token.store", 0).getString(name.concat("_token"), (String) null);
    }

    /**
     * Sizes a hash table so that expectedSize entries stay under the default 0.75 load factor. For
     * example, 6 gives 6/0.75+1 = 9, and 2 gives 3.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            // Negative sizes are returned unchanged, so the map constructor that receives them
            // throws IllegalArgumentException.
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        // At 2^30 or more, the float division could overflow int, so the largest int is returned
        // instead.
        return Integer.MAX_VALUE;
    }

    public static Map toSingletonMap(ge.h_2 pair) {
        ve.k_2.e("pair", pair);
        // The result is immutable and holds exactly the pair's k and l.
        Map singletonMap = Collections.singletonMap(pair.k, pair.l);
        ve.k_2.d("singletonMap(...)", singletonMap);
        return singletonMap;
    }

    // Lets a checked exception pass through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because of type erasure, the cast to T is not checked at run time, so the original
        // Throwable is thrown unchanged. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(e) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
