/*
 * Gathers many unrelated callback roles in one class. Kind, fixed at construction, picks the
 * branch inside the methods that serve more than one role, and target holds the one object a role
 * works on. The roles include list change notices, window insets for app bar layouts, swipe
 * dismissal, database name checks and statement binding, JSON decoding of a body, request header
 * building, profile installer result logging and class lookup. Every method that reads target
 * casts it without checking, so an instance must be built with the constructor and kind that match
 * the role that will be called.
 */
package app.picker2;

import json.d0_2;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.WeakHashMap;

import lf.e0_2;
import lf.h0_2;
import lf.w_2;

import t.d3;

import t2.j0_2;
import t2.k0_2;

import yf.v_2;

import z0.k1_2;
import z0.n0_2;

import zh.a0_2;
import zh.b0_2;

public final class TargetDelegate implements z0.q_2, m3.b_2, n3.g_2, d3, q2.d_2, a1.n_2, k0_2, sj.n_2, v4.b_2, xg.e_2 {
    /**
     * Only b, f, g, k, h and l branch on kind. Value 14 picks the first branch of the list
     * notices, 3 the app bar case of h and 16 the Optional case of l; any other value takes the
     * default branch.
     */
    public final int kind;
    public Object target;

    /**
     * Flag is ignored and target stays null, so this form suits only c and m, which never read
     * target, unless the public field is assigned later.
     */
    public TargetDelegate(int kind, boolean flag) {
        super();
        this.kind = kind;
    }

    public TargetDelegate(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public TargetDelegate(int kind) {
        super();
        this.kind = kind;
        // Only kinds 11, 22 and 27 get a ready-made target, and buildHeaders relies on the k6.a_2
        // created for kind 22. Every other kind starts with target null.
        switch(kind) {
            case 11: {
                this.target = new pd.b_2(1);
                break;
            }
            case 22: {
                this.target = new k6.a_2();
                break;
            }
            case 27: {
                this.target = new androidx.picker.features.observable.e_2("PayloadWriterVisitorImpl");
                break;
            }
            default: {
                this.target = null;
                break;
            }
        }
    }

    /**
     * Gson is not stored. Kind 21 sends l to its default branch, which decodes with this adapter.
     */
    public TargetDelegate(a6.m_2 gson, d0_2 adapter) {
        super();
        this.kind = 21;
        this.target = adapter;
    }

    public TargetDelegate(n3.e_2 openHelper) {
        super();
        this.kind = 5;
        ve.k_2.e("openHelper", openHelper);
        this.target = openHelper;
    }

    @Override
    public final xg.d_2 a(kg.b_2 classId) {
        ve.k_2.e("classId", classId);
        // Fragments are tried in the order w_2.i returns them, and only yg.c_2 fragments are
        // asked. The first non-null answer wins, and null means that no fragment knew the class.
        for(e0_2 fragment : (ArrayList<e0_2>)w_2.i(((h0_2)this.target), classId.a)) {
            if(fragment instanceof yg.c_2) {
                xg.d_2 classData = ((yg.c_2)fragment).s.a(classId);
                if(classData != null) {
                    return classData;
                }
            }
        }

        return null;
    }

    @Override
    public final void b(int position, int count) {
        switch(this.kind) {
            case 14: {
                androidx.recyclerview.widget.k_2 adapter = (androidx.recyclerview.widget.k_2)this.target;
                adapter.notifyItemRangeInserted(position, count);
                int itemCount = adapter.getItemCount();
                // For kind 14, when the insert starts at the new last index, the item just before
                // it is re-notified with payload 1. For example, itemCount 5 and position 4
                // re-notify item 3, while itemCount 1 gives -1, which is skipped.
                if((itemCount - 1) == position) {
                    itemCount -= 2;
                    if(itemCount >= 0) {
                        adapter.notifyItemChanged(itemCount, Integer.valueOf(1));
                    }
                }

                break;
            }
            default: {
                ((j0_2)this.target).notifyItemRangeInserted(position, count);
                break;
            }
        }
    }

    @Override
    public final void c() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final m3.a_2 e(String fileName) {
        ve.k_2.e("fileName", fileName);
        n3.e_2 openHelper = (n3.e_2)this.target;
        String databaseName = openHelper.getDatabaseName();
        // A null database name means the helper is configured in-memory, so the only file name
        // accepted is ":memory:".
        if(databaseName == null) {
            if(!fileName.equals(":memory:")) {
                String message = n3.c_2.i("This driver is configured to open an in-memory database but a file-based named '",
                        fileName, "' was requested.");
                throw new IllegalArgumentException(message.toString());
            }
        }
        else if(!databaseName.equals(fileName)
                && !nh.f_2.F0(databaseName, '/', databaseName).equals(nh.f_2.F0(fileName, '/', fileName))) {
            // Thrown only when the names differ both as given and in the forms nh.f_2.F0 yields
            // with '/', so two names whose F0 forms match are accepted.
            String message = "This driver is configured to open a database named '" + openHelper.getDatabaseName()
                    + "' but '" + fileName + "' was requested.";
            throw new IllegalArgumentException(message.toString());
        }

        return new p3.a_2(openHelper.R());
    }

    @Override
    public final void f(int position, int count) {
        switch(this.kind) {
            case 14: {
                androidx.recyclerview.widget.k_2 adapter = (androidx.recyclerview.widget.k_2)this.target;
                adapter.notifyItemRangeRemoved(position, count);
                int itemCount = adapter.getItemCount();
                // Same last-index rule as b, checked after the removal. For example, with 4 items
                // left and position 3, item 2 is re-notified with payload 1.
                if((itemCount - 1) == position) {
                    itemCount -= 2;
                    if(itemCount >= 0) {
                        adapter.notifyItemChanged(itemCount, Integer.valueOf(1));
                    }
                }

                break;
            }
            default: {
                ((j0_2)this.target).notifyItemRangeRemoved(position, count);
                break;
            }
        }
    }

    @Override
    public final void g(int position, int count, Object payload) {
        switch(this.kind) {
            case 14: {
                ((androidx.recyclerview.widget.k_2)this.target).notifyItemRangeChanged(position, count, payload);
                break;
            }
            default: {
                ((j0_2)this.target).notifyItemRangeChanged(position, count, payload);
                break;
            }
        }
    }

    @Override
    public final k1_2 h(View view, k1_2 insets) {
        switch(this.kind) {
            case 3: {
                AppBarLayout appBarLayout = (AppBarLayout)this.target;
                k1_2 newInsets;
                // Null when the layout does not fit system windows, so a stored q is then cleared
                // rather than kept.
                if(appBarLayout.getFitsSystemWindows()) {
                    newInsets = insets;
                }
                else {
                    newInsets = null;
                }

                // Work happens only on a change, so repeated identical insets cause no relayout.
                // willNotDraw is cleared only when H is set and the top inset is positive.
                if(!Objects.equals(appBarLayout.q, newInsets)) {
                    appBarLayout.q = newInsets;
                    appBarLayout.setWillNotDraw(!(appBarLayout.H != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }

                return insets;
            }
            default: {
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)this.target;
                k1_2 newInsets;
                if(toolbarLayout.getFitsSystemWindows()) {
                    newInsets = insets;
                }
                else {
                    newInsets = null;
                }

                if(!Objects.equals(toolbarLayout.O, newInsets)) {
                    toolbarLayout.O = newInsets;
                    toolbarLayout.requestLayout();
                }

                return insets.a.c();
            }
        }
    }

    @Override
    public final boolean i(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior)this.target;
        if(behavior.s(view)) {
            int offset;
            boolean rtl = view.getLayoutDirection() == 1;
            int swipeDirection = behavior.n;
            // Layout direction 1 is right-to-left. Direction 0 under RTL, or direction 1 under
            // LTR, moves the view left by its width, and all other cases move it right. For
            // example, width 300 with direction 0 under LTR gives +300.
            if(swipeDirection == 0 && rtl || swipeDirection == 1 && !rtl) {
                offset = -view.getWidth();
            }
            else {
                offset = view.getWidth();
            }

            WeakHashMap viewCompatMap = n0_2.a;
            // The view is shifted by a full width and made fully transparent, and true reports
            // that it was handled. If s rejects the view, nothing moves and the method returns
            // false.
            view.offsetLeftAndRight(offset);
            view.setAlpha(0f);
            return true;
        }

        return false;
    }

    @Override
    public final String j() {
        return ((p3.e_2)this.target).l;
    }

    @Override
    public final void k(int fromPosition, int toPosition) {
        switch(this.kind) {
            case 14: {
                ((androidx.recyclerview.widget.k_2)this.target).notifyItemMoved(fromPosition, toPosition);
                break;
            }
            default: {
                ((j0_2)this.target).notifyItemMoved(fromPosition, toPosition);
                break;
            }
        }
    }

    @Override
    public final Object l(Object value) {
        switch(this.kind) {
            case 16: {
                b0_2 body = (b0_2)value;
                // Wraps another converter, so a null result from it becomes an empty Optional
                // instead of null.
                return Optional.ofNullable(((sj.n_2)this.target).l(body));
            }
            default: {
                b0_2 body = (b0_2)value;
                a0_2 reader = body.k;
                // The reader is built once and cached on body.k, so later reads of the same body
                // reuse it.
                if(reader == null) {
                    reader = new a0_2(body.q(), body.b());
                    body.k = reader;
                }

                i6.a_2 jsonReader = new i6.a_2(reader);
                jsonReader.y = 2;
                Object result;
                try {
                    result = ((d0_2)this.target).b(jsonReader);
                    // Unless r0() returns 10 after the read, the leftover input makes the call
                    // fail with a6.q_2.
                    if(jsonReader.r0() != 10) {
                        throw new a6.q_2("JSON document was not fully consumed.");
                    }
                }
                finally {
                    // The body is closed whether decoding succeeds, throws or finds leftover
                    // input.
                    body.close();
                }

                return result;
            }
        }
    }

    @Override
    public final boolean m() {
        return true;
    }

    /**
     * Headers come from the request, the stored or newly computed cdid, an optional pdid, and the
     * account's token and id when account.a() holds. The entries from vd.g_2.b() are added last
     * and replace any earlier entries with the same key.
     */
    public final HashMap buildHeaders(b2.d_2 request) {
        try {
            HashMap headers = new HashMap();
            ud.a_2 account = (ud.a_2)((ud.k_2)request.l).m;
            headers.put("User-Agent", (String)request.m);
            headers.put("x-sc-app-id", (String)((ud.k_2)request.l).l);
            k6.a_2 cdidProvider = (k6.a_2)this.target;
            ud.h_2 preferences = ud.g_2.a;
            String cdid = (String)preferences.t.get();
            // When yd.b_2.d holds for the stored cdid, a new one is computed through bf.e0_2.t. It
            // is saved to preferences.t only if the check no longer holds for it.
            if(yd.b_2.d(cdid)) {
                Context context = pd.c_2.a();
                String deviceValue = (String)yd.a_2.d.apply(context);
                cdid = (String)bf.e0_2.t(new androidx.picker.features.composable.widget.d_2(8, cdidProvider, deviceValue), null, false).d;
                if(!yd.b_2.d(cdid)) {
                    preferences.t.accept(cdid);
                }
            }

            // If the check still holds after that, the whole call fails with rd.c_2 code 70000000
            // and no headers are returned.
            if(yd.b_2.d(cdid)) {
                throw new rd.c_2(70000000, "There is no cdid.");
            }

            headers.put("x-sc-cdid", cdid);
            // The pdid is computed on every call and not stored, and it is left out of the map
            // when the check holds for it.
            String pdid = (String)bf.e0_2.t(new androidx.picker.features.composable.widget.d_2(9, this, request), null, true).d;
            if(!yd.b_2.d(pdid)) {
                headers.put("x-sc-pdid", pdid);
            }

            if(account.a()) {
                headers.put("x-sc-access-token", account.getAccessToken());
                headers.put("x-sc-uid", account.getUserId());
            }

            headers.putAll(vd.g_2.b());
            return headers;
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void q(n3.f_2 program) {
        p3.e_2 statement = (p3.e_2)this.target;
        int length = statement.n.length;
        int index;
        // Index 0 is never bound. For each later index, the code in n picks the array to read
        // from, and codes other than 1 to 5 are skipped. Type 1 passes its value before the index,
        // unlike the other calls.
        for(index = 1; index < length; ++index) {
            int type = statement.n[index];
            if(type != 1) {
                if(type != 2) {
                    if(type != 3) {
                        if(type != 4) {
                            if(type == 5) {
                                program.f(index);
                            }
                        }
                        else {
                            byte[] blob = statement.r[index];
                            ve.k_2.b(blob);
                            program.d(index, blob);
                        }
                    }
                    else {
                        String text = statement.q[index];
                        ve.k_2.b(text);
                        program.I(index, text);
                    }
                }
                else {
                    program.n(index, statement.p[index]);
                }
            }
            else {
                program.c(statement.o[index], index);
            }
        }
    }

    @Override
    public final void d(int code, Object data) {
        String message;
        switch(code) {
            case 1: {
                message = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                message = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                message = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                message = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                message = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            default: {
                message = "";
                break;
            }
        }

        // Codes 6, 7 and 8 go to the error log with data cast to Throwable, so for them data must
        // be a Throwable or null. Every other code, including unnamed ones that log an empty
        // message, goes to the debug log.
        if(!(code == 6 || code == 7 || code == 8)) {
            Log.d("ProfileInstaller", message);
        }
        else {
            Log.e("ProfileInstaller", message, ((Throwable)data));
        }

        ((ProfileInstallReceiver)this.target).setResultCode(code);
    }

    /**
     * A nested class is resolved through its outer class, recursing once per nesting level. A
     * top-level class is resolved through a package fragment. Null is returned when either path
     * finds nothing.
     */
    public final lf.e_2 resolveKotlinClass(rf.o_2 javaClass) {
        ve.k_2.e("javaClass", javaClass);
        kg.c_2 fqName = javaClass.c();
        Class declaringClass = javaClass.a.getDeclaringClass();
        rf.o_2 outerClass;
        if(declaringClass != null) {
            outerClass = new rf.o_2(declaringClass);
        }
        else {
            outerClass = null;
        }

        // A nested class never falls back to the package lookup: if the outer lookup yields no
        // lf.e_2, the method returns null.
        if(outerClass != null) {
            lf.e_2 outerDescriptor = this.resolveKotlinClass(outerClass);
            ug.q_2 scope = outerDescriptor != null ? outerDescriptor.U() : null;
            lf.h_2 classifier;
            if(scope != null) {
                classifier = scope.c(javaClass.e(), tf.c_2.FROM_JAVA_LOADER);
            }
            else {
                classifier = null;
            }

            if(classifier instanceof lf.e_2) {
                return (lf.e_2)classifier;
            }
        }
        else if(fqName != null) {
            // When he.n_2.B0 yields no fragment for fqName.e(), the method falls through to null.
            yf.q_2 fragment = (yf.q_2)he.n_2.B0(ce.c_2.P(((xf.d_2)this.target).c(fqName.e())));
            if(fragment != null) {
                v_2 packageScope = fragment.t.d;
                return packageScope.v(javaClass.e(), javaClass);
            }
        }

        return null;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original Throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns.
        throw (T)thrown;
    }
}
