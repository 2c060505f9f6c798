/*
 * Packs many unrelated jobs into one class: the int kind set by the constructor decides what the
 * two untyped slots primary and secondary hold, and each method reads those slots by cast for its
 * own kind. The type-system methods mostly forward to TypeOps. Annotation loading runs from a
 * kind-25 holder, which keeps the serializer protocol and reads proto extensions, into an inner
 * kind-26 holder that resolves classes in a module and decodes argument values. Token work in
 * getCloudToken goes through requireValidAccount, resolveStoredToken and executeRequest, with
 * token state shared through SettingsHolder.settings instead of the holder. Other kinds keep a
 * SQLite log table with a reused queue, an int slot array with positioned binding entries, a
 * two-map registry, forwarded task callbacks, an extension-field write cursor and gradient color
 * stops.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Property;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import types.TypeMarker;
import types.Variance;

import com.samsung.knox.securefolder.R;

import protos.FunctionProto;
import protos.PropertyProto;

import app.connect.ExchangeInfo;
import app.connect.MobileServiceSession;
import app.connect.Session;

import collections.iter.AppUtils;
import collections.iter.CollectionsKt2;
import collections.EmptyLists;
import collections.EmptyMaps;
import collections.iter.IterablesKt;

import analytics.LogRecord;
import app.work.DispatchTask;
import app.work.HashHelper;
import work.ValueDispatch;

import identity.AccountNotifier;
import identity.AccountRoot;
import identity.AuthState;
import identity.RegistrationRequest;
import identity.SettingsHolder;
import identity.TokenSettings;
import identity.UpdateHolder;

import json.IllegalStateFactory;
import json.JsonFormatException;
import json.JsonInputException;
import json.JsonParser;

import helpers.UriPrefixBuilder;

import spans.BindingEntry;

import intrinsics.ClassLookup;
import intrinsics.NullChecks;

import errors.ServiceException;

import tasks.FatalErrors;

import text.StringUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;

/** Multi-purpose holder; what primary and secondary hold depends on kind. */
public final class ServiceHolder implements typesystem.TypeSystemContext, logging.LogTag, prefs.PreferenceChangeListener, tasks.TaskWrapper, tasks.TaskListener, deserializer.AnnotationLoader, loader.ConstantLoader, loader.AnnotationLoaderBase {
    /**
     * Selects which constructor built this holder and so what primary and secondary hold. Most
     * methods cast both fields without checking kind, so calling one on a holder of another kind
     * fails with ClassCastException; only toString switches on kind.
     */
    public final int kind;
    /**
     * First slot. Depending on kind it holds a tagged logger (kinds 19, 20, 21), an equality map
     * (2), a SQLite helper (7), a serializer protocol (25), a module (26), an entry iterator (0),
     * gradient colors (1), a cached string (12), a session description (18), a view or layout, a
     * Rect, a list, a map, or the int slot array used by the index methods.
     */
    public Object primary;
    /**
     * Second slot, read together with primary. Examples by kind: the account root, an update
     * holder, equality axioms, the log queue, an executor task, the current extension entry,
     * gradient positions, the binding-entry list, or the inner kind-26 annotation reader.
     */
    public Object secondary;

    /**
     * Takes secondary before primary, which is the reverse of the four-argument constructor. A
     * caller that swaps the two values gets a holder whose later casts fail.
     */
    public ServiceHolder(int kind, Object secondaryValue, Object primaryValue) {
        this.kind = kind;
        secondary = secondaryValue;
        primary = primaryValue;
    }

    /**
     * With checkAccount true, a missing or unauthenticated auth state throws ApiException
     * 80000000. With false this does nothing. Checked exceptions escape unchecked through
     * sneakyThrow.
     */
    public static void requireValidAccount(boolean checkAccount) {
        try {
            if (checkAccount) {
                // The account root is a shared global, so this check sees the same auth state from
                // every holder. The state is cast to AuthState without a type check.
                AccountRoot accountRoot = auth.AccountGlobals.root;
                AuthState authState = (AuthState) accountRoot.authState;
                if (authState == null || !authState.isAuthenticated()) {
                    throw new auth.ApiException(80000000, "Not support your feature when accountInfo is not valid");
                }
                if (!((AuthState) accountRoot.authState).isAuthenticated()) {
                    TokenSettings tokens = SettingsHolder.settings;
                    tokens.cloudToken.clear();
                    tokens.cloudTokenExpiry.clear();
                    tokens.registrationState.clear();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, including the ApiException built above, leaves unchanged and
            // unwrapped. Callers therefore see ApiException directly even though the method
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public types.TypeProjection typeArgument(typemodel.TypeArgumentList argumentList, int index) {
        NullChecks.checkParameter("<this>", argumentList);
        // A simple type serves as its own argument list, so the argument is read straight from the
        // type by index.
        if (argumentList instanceof typemodel.SimpleTypeMarker) {
            return typesystem.TypeOps.argumentAt((typemodel.KotlinTypeMarker) argumentList, index);
        }
        // Any list that is neither a simple type nor an argument-list marker is rejected. The
        // message includes both the value and its class description, which helps when a new marker
        // type turns up.
        if (!(argumentList instanceof typemodel.ArgumentListMarker)) {
            String description = String.valueOf(argumentList);
            Class argumentClass = argumentList.getClass();
            String message = ("unknown type argument list type: " + description + ", " + ClassLookup.factory.describe(argumentClass)).toString();
            throw new IllegalStateException(message);
        }
        Object argument = ((typemodel.ArgumentListMarker) argumentList).get(index);
        // The element must be non-null. After this check the cast can only fail on the element's
        // type, never on null.
        NullChecks.checkExpression("get(...)", argument);
        return (types.TypeProjection) argument;
    }

    @Override
    public Collection supertypesOf(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.supertypesOf(constructor);
    }

    @Override
    public TypeMarker intersectTypes(ArrayList list) {
        int size = list.size();
        // An intersection needs at least one member, so an empty list is rejected before any work
        // is done.
        if (size == 0) {
            throw new IllegalStateException("Expected some types");
        }
        // A single-element list skips every step below and returns that element unchanged through
        // single at the end.
        if (size != 1) {
            ArrayList simpleTypes = new ArrayList<>(IterablesKt.sizeOrDefault(list, 10));
            int nullableFlag = 0;
            // Becomes 1 as soon as any member is flexible and never resets. It decides whether the
            // result is a plain intersection or a flexible pair of intersections.
            int definitelyFlag = 0;
            for (TypeMarker typeMarker : (ArrayList<TypeMarker>) list) {
                // Once an error type has been seen the flag stays 1 for the rest of the loop.
                if (nullableFlag == 0 && !types.TypeFactories.isError(typeMarker)) {
                    nullableFlag = 0;
                } else {
                    nullableFlag = 1;
                }
                types.SimpleType simpleType;
                if (typeMarker instanceof types.SimpleType) {
                    simpleType = (types.SimpleType) typeMarker;
                } else {
                    // Flexible types contribute their lower bound; any other kind of type throws.
                    if (!(typeMarker instanceof types.FlexibleType)) {
                        throw new IllegalStateFactory(0);
                    }
                    simpleType = ((types.FlexibleType) typeMarker).lower;
                    definitelyFlag = 1;
                }
                simpleTypes.add(simpleType);
            }
            // An error member turns the whole result into an error type named after the input
            // list. This check comes before the flexible branch, so one error type overrides any
            // flexible member.
            if (nullableFlag != 0) {
                return errortypes.ErrorTypes.create(errortypes.ErrorKind.INTERSECTION_OF_ERROR_TYPES, list.toString());
            }
            typesystem.IntersectionFactory factory = typesystem.IntersectionFactory.instance;
            // Worked case: simple A and simple B give factory.create([A, B]). Simple A and
            // flexible B set the flag and give a flexible type from create([A, lower of B]) and
            // create([A?, B?]), where ? marks the nullable variant.
            if (definitelyFlag == 0) {
                return factory.create(simpleTypes);
            }
            // If any input was flexible, the result is flexible: the lower bound intersects the
            // simple and lower types, and the upper bound intersects nullable variants of the
            // original types.
            ArrayList nullableTypes = new ArrayList<>(IterablesKt.sizeOrDefault(list, 10));
            for (TypeMarker typeMarker : (ArrayList<TypeMarker>) list) {
                nullableTypes.add(types.TypeFactories.nullableVariant(typeMarker));
            }
            return types.TypeFactories.flexibleType(factory.create(simpleTypes), factory.create(nullableTypes));
        }
        // Reached only when the size is exactly 1, so single cannot fail on a list that is empty
        // or has several elements.
        return (TypeMarker) CollectionsKt2.single(list);
    }

    /**
     * A listener that throws from onFailure does not propagate; the error is printed unless it is
     * fatal, and fatal errors are rethrown.
     */
    public void reportFailure(Throwable error) {
        // The listener comes from primary and the task call from secondary. Kinds that keep other
        // objects in these slots fail on the casts inside the try. That ClassCastException is
        // caught like a listener error and printed.
        try {
            ((tasks.TaskListener) primary).onFailure((tasks.TaskCall) secondary, error);
            return;
        } catch (Throwable callbackError) {
            FatalErrors.throwIfFatal(callbackError);
            callbackError.printStackTrace();
            return;
        }
    }

    @Override
    public List loadClassAnnotations(loader.ProtoContainer container, protos.ClassProto proto) {
        NullChecks.checkParameter("container", container);
        // A proto without the class-annotation extension returns null here. The shared empty list
        // stands in for it, so the result is an empty list and never null.
        Iterable iterable = (List) proto.getExtension(((protocol.SerializerProtocol) primary).classAnnotation);
        if (iterable == null) {
            iterable = EmptyLists.instance;
        }
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(iterable, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) iterable) {
            // Every entry is decoded by loadAnnotationEntry through the kind-26 holder in
            // secondary, using the container's name resolver, so the result keeps the serialized
            // order.
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    /**
     * Keeps the array length, marks every slot empty with -1 and drops the binding list.
     */
    public void clearIndexes() {
        int[] indexes = (int[]) this.primary;
        // A holder that never created its array keeps none. ensureIndexCapacity creates one later,
        // already filled with -1, so both paths agree on the empty marker.
        if (indexes != null) {
            Arrays.fill(indexes, -1);
        }
        secondary = null;
    }

    @Override
    public TypeMarker unwrapType(types.TypeProjection projection) {
        return typesystem.TypeOps.projectionType(projection);
    }

    /**
     * A string in primary takes precedence over the stream in secondary. The stream is read with
     * the platform default charset, and JSON input or format errors become ApiException 80000000.
     */
    public Object parseJsonObject(Class type) throws auth.ApiException {
        try {
            // A new parser is built on every call, so calls share no parser state.
            JsonParser parser = new JsonParser();
            String json = (String) this.primary;
            // A non-null string wins even when a stream is also present. The stream is read only
            // while primary is null, which is the starting state of the stream constructor.
            if (json != null) {
                return parser.fromJson(json, type);
            }
            InputStreamReader reader = new InputStreamReader((InputStream) secondary);
            return parser.read(new jsonstream.JsonReaderAdapter(reader), new jsontypes.TypeTokenAdapter<>(type));
        } catch (JsonInputException | JsonFormatException e) {
            // The original JSON exception is attached as the cause, so its message and position
            // survive. Other exceptions, such as a wrong cast of secondary, are not converted and
            // propagate as they are.
            throw new auth.ApiException(80000000, "An error occurred in the process of Json parsing.", e);
        }
    }

    @Override
    public boolean isStubType(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isStubConstructor(constructor);
    }

    public void logAuthEvent(String message) {
        // Appends the session description that the Session constructor stores in primary, so on
        // other kinds the String cast can fail or print an unrelated value.
        servicelog.ServiceLog.log("AuthApi", message + " " + (String) primary);
    }

    @Override
    public ArrayList loadPropertyAnnotations(protos.TypeProto proto, protonames.NameResolver nameResolver) {
        NullChecks.checkParameter("proto", proto);
        NullChecks.checkParameter("nameResolver", nameResolver);
        // Reads the typeAnnotation extension. Unlike the container-based loaders, names are
        // resolved with the resolver passed in as an argument.
        Iterable iterable = (List) proto.getExtension(((protocol.SerializerProtocol) primary).typeAnnotation);
        if (iterable == null) {
            iterable = EmptyLists.instance;
        }
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(iterable, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) iterable) {
            list.add(loadAnnotationEntry(annotation, nameResolver));
        }
        return list;
    }

    /**
     * Builds an argument map only when the proto has arguments, the class resolved and is not an
     * error class, it is an annotation class, and it has exactly one constructor. In every other
     * case the descriptor gets an empty map.
     */
    public annotationdesc.AnnotationDescriptorImpl readAnnotation(protos.AnnotationProto proto, protonames.NameResolver nameResolver) {
        NullChecks.checkParameter("proto", proto);
        NullChecks.checkParameter("nameResolver", nameResolver);
        // The class id comes from the proto's id resolved through nameResolver. The lookup below
        // uses the module in primary and the holder in secondary, so this runs only on a kind-26
        // holder.
        naming.ClassId classId = util.NameUtils.classIdOf(nameResolver, proto.id);
        descriptors.ClassDescriptor classDescriptor = descriptors.ClassFinder.findClass((descriptors.ModuleDescriptor) primary, classId, (AccountRoot) secondary);
        Map map;
        if (proto.arguments.size() != 0 && !errortypes.ErrorTypes.isErrorClass(classDescriptor)) {
            int version = descriptorutil.DescriptorChecks.initMarker;
            if (descriptorutil.DescriptorChecks.isKind(classDescriptor, descriptors.ClassKind.ANNOTATION_CLASS)) {
                Collection collection = classDescriptor.constructors();
                NullChecks.checkExpression("getConstructors(...)", collection);
                // singleOrNull gives null for both zero and several constructors. Either case
                // falls to the empty map, so annotations with overloaded constructors lose all
                // arguments.
                descriptorimpl.ConstructorDescriptor constructor = (descriptorimpl.ConstructorDescriptor) CollectionsKt2.singleOrNull(collection);
                if (constructor != null) {
                    Iterable iterable = ((descriptorimpl.FunctionDescriptorImpl) constructor).valueParameters();
                    NullChecks.checkExpression("getValueParameters(...)", iterable);
                    int expectedSize = AppUtils.mapCapacity(IterablesKt.sizeOrDefault(iterable, 10));
                    // The map capacity is never below 16.
                    int capacity = expectedSize < 16 ? 16 : expectedSize;
                    // Parameters are keyed by name so that serialized arguments can be matched by
                    // name, whatever order they appear in.
                    LinkedHashMap parametersByName = new LinkedHashMap<>(capacity);
                    for (Object element : iterable) {
                        Object parameterObject;
                        Object mapValue = parameterObject = element;
                        // The parameter object serves both as the source of the key, through
                        // getName, and as the stored value.
                        parametersByName.put(((descriptorimpl.NamedDescriptor) (descriptorimpl.ValueParameterDescriptor) parameterObject).getName(), mapValue);
                    }
                    Iterable arguments = proto.arguments;
                    NullChecks.checkExpression("getArgumentList(...)", arguments);
                    ArrayList list = new ArrayList<>();
                    for (protos.AnnotationArgument argument : (Iterable<protos.AnnotationArgument>) arguments) {
                        NullChecks.checkNotNull(argument);
                        // An argument whose resolved name is not a key gets null here, and that
                        // null makes the entry skip decoding entirely.
                        descriptorimpl.ValueParameterDescriptor parameter = (descriptorimpl.ValueParameterDescriptor) parametersByName.get(util.NameUtils.nameOf(nameResolver, argument.nameId));
                        Object entry = null;
                        // Arguments whose name matches no constructor parameter are dropped.
                        if (parameter != null) {
                            naming.Name name = util.NameUtils.nameOf(nameResolver, argument.nameId);
                            types.KotlinType type = ((descriptorimpl.VariableDescriptor) parameter).getType();
                            NullChecks.checkExpression("getType(...)", type);
                            protos.ArgumentValue value = argument.value;
                            NullChecks.checkExpression("getValue(...)", value);
                            // Decodes against the parameter's declared type. For an array
                            // argument, the element values are decoded against Any, and only the
                            // array as a whole is compared with this type.
                            constants.ConstantValue constant = readAnnotationValue(type, value, nameResolver);
                            // isValidArgument returns false on a type mismatch but throws
                            // IllegalStateException on an array length mismatch. So a malformed
                            // array argument fails the whole annotation rather than becoming an
                            // ErrorValue.
                            if (isValidArgument(constant, type, value)) {
                                entry = constant;
                            }
                            // A value of the wrong type is kept as an ErrorValue naming both types
                            // instead of failing the whole annotation.
                            if (entry == null) {
                                String message = "Unexpected argument value: actual type " + value.type + " != expected type "
                                        + type;
                                NullChecks.checkParameter("message", message);
                                entry = new constants.ErrorValue(message);
                            }
                            // Wrapping the name and value in a pair lets toMap build the argument
                            // map. Here entry is non-null on every path, so each matched argument
                            // contributes one pair.
                            entry = new tuples.KeyValue(name, entry);
                        }
                        if (entry != null) {
                            list.add(entry);
                        }
                    }
                    // The pairs follow the order of the serialized arguments. Arguments that were
                    // dropped leave no key at all, not even a key with a null value.
                    map = AppUtils.toMap(list);
                } else {
                    map = EmptyMaps.instance;
                }
            } else {
                map = EmptyMaps.instance;
            }
        } else {
            map = EmptyMaps.instance;
        }
        // The descriptor uses the class's default type even when the map is empty, including when
        // the class did not resolve as an annotation class.
        types.SimpleType type = classDescriptor.defaultType();
        descriptors.SourceElement visibility = descriptors.SourceElements.NONE;
        return new annotationdesc.AnnotationDescriptorImpl(type, map, visibility);
    }

    @Override
    public boolean isIntegerLiteralType(typemodel.CapturedTypeMarker captured) {
        return captured instanceof capture.LegacyCapturedType;
    }

    /**
     * Checks a decoded constant against the declared parameter type. Mapped ordinal 13 is the
     * array case and 10 is the class-literal case, matching readAnnotationValue; every other value
     * must have exactly the expected type in this module.
     */
    public boolean isValidArgument(constants.ConstantValue constant, types.KotlinType expectedType, protos.ArgumentValue value) {
        descriptors.ModuleDescriptor module = (descriptors.ModuleDescriptor) this.primary;
        protos.ValueType valueType = value.type;
        int valueTypeOrdinal;
        // A missing value type maps to -1, which is neither 10 nor 13, so it ends in the exact
        // type comparison.
        if (valueType == null) {
            valueTypeOrdinal = -1;
        } else {
            valueTypeOrdinal = loader.ValueTypeMappings.valueTypeOrdinal[valueType.ordinal()];
        }
        if (valueTypeOrdinal != 10) {
            if (valueTypeOrdinal != 13) {
                // Compares the constant's type within this module with the expected type using
                // equality. For example, a Byte constant checked against an Int parameter is
                // rejected and later becomes an ErrorValue.
                return NullChecks.areEqual(constant.typeIn(module), expectedType);
            }
            // An array constant must have as many elements as the serialized value; otherwise,
            // including for a non-array constant, IllegalStateException is thrown.
            if (constant instanceof constants.ArrayValue) {
                Object elements = ((constants.ArrayValue) constant).value;
                if (((List) elements).size() == value.arrayElements.size()) {
                    // Every element is checked against the array's element type, which comes from
                    // the module's built-ins. For an array of strings each element must have
                    // exactly type String.
                    types.KotlinType elementType = module.builtIns().arrayElementType(expectedType);
                    Collection collection = (Collection) elements;
                    NullChecks.checkParameter("<this>", collection);
                    // Indices run from 0 to size - 1, so three elements give 0, 1, 2. An empty
                    // array gives an empty range and counts as valid.
                    ranges.Progression indices = new ranges.SteppedRange(0, collection.size() - 1, 1);
                    if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                        return true;
                    }
                    Iterator iterator = indices.iterator();
                    constants.ConstantValue elementConstant;
                    protos.ArgumentValue elementValue;
                    // Stops at the first invalid element. With three elements where the second is
                    // wrong, indices 0 and 1 are checked and false is returned. When all three
                    // pass, hasMore turns false and the result is true.
                    do {
                        ranges.ProgressionIterator index = (ranges.ProgressionIterator) iterator;
                        if (!index.hasMore) {
                            return true;
                        }
                        int nextInt = index.nextInt();
                        elementConstant = (constants.ConstantValue) ((List) elements).get(nextInt);
                        elementValue = (protos.ArgumentValue) value.arrayElements.get(nextInt);
                        NullChecks.checkExpression("getArrayElement(...)", elementValue);
                    } while (isValidArgument(elementConstant, elementType, elementValue));
                    return false;
                }
            }
            String message = "Deserialized ArrayValue should have the same number of elements as the original array value: "
                    + constant;
            throw new IllegalStateException(message.toString());
        }
        descriptors.ClassifierDescriptor classifier = expectedType.typeConstructor().declarationDescriptor();
        descriptors.ClassDescriptor classDescriptor;
        if (classifier instanceof descriptors.ClassDescriptor) {
            classDescriptor = (descriptors.ClassDescriptor) classifier;
        } else {
            classDescriptor = null;
        }
        // A class literal is accepted when the expected type has no class descriptor or is KClass,
        // and rejected otherwise.
        if (classDescriptor == null) {
            return true;
        }
        naming.Name unusedName = builtins.BuiltInNames.BASE;
        if (builtins.BuiltInNames.isClassWithName(classDescriptor, builtins.BuiltInFqNames.kClass)) {
            return true;
        }
        return false;
    }

    @Override
    public Object loadDefaultValue(loader.ProtoContainer container, protos.PropertyDeclProto proto, types.KotlinType expectedType) {
        NullChecks.checkParameter("proto", proto);
        // No default value is ever loaded. Every call returns null once proto passes its null
        // check.
        return null;
    }

    /**
     * Afterwards index is always a valid slot. A first array has max(index, 10) + 1 slots, so
     * index 3 gives 11 and index 20 gives 21. An existing array doubles until it exceeds index, so
     * length 8 with index 20 becomes 32. Existing values are kept and new slots are set to -1.
     */
    public void ensureIndexCapacity(int index) {
        int[] indexes = (int[]) this.primary;
        if (indexes == null) {
            int[] created = new int[Math.max(index, 10) + 1];
            this.primary = created;
            Arrays.fill(created, -1);
            return;
        }
        if (index >= indexes.length) {
            int length;
            // Arrays made here start with at least 11 slots, and the shift methods only grow
            // existing arrays, so the length is positive and doubling ends. For example, 11 grows
            // to 22 for index 15, or to 44 for index 30.
            for (length = indexes.length; length <= index; length *= 2) {}
            // Copies the old contents to the front of the new array and stores the new array in
            // primary in the same statement. That is why grown is read back from primary on the
            // next line.
            System.arraycopy(indexes, 0, this.primary = new int[length], 0, indexes.length);
            int[] grown = (int[]) this.primary;
            // Only the new tail, from the old length onward, is set to -1. Slots that existed
            // before keep their values.
            Arrays.fill(grown, indexes.length, grown.length, -1);
        }
    }

    @Override
    public types.TypeConstructor typeConstructorOf(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        types.SimpleType simpleType = typesystem.TypeOps.asSimpleType(type);
        // A type that is not simple, such as a flexible one, uses the constructor of its lower
        // bound.
        return typesystem.TypeOps.typeConstructor(simpleType == null ? lowerBoundNotNull(type) : simpleType);
    }

    /**
     * A valid stored token is returned without any network request. Otherwise a new token is
     * requested with checkAccount false, which leaves room for the single account-refresh retry in
     * executeRequest.
     */
    public String getCloudToken(boolean checkAccount) {
        ((androidx.picker.features.observable.e_2) primary).e("Get token");
        // With checkAccount true, an unauthenticated account throws here before any stored token
        // is read or cleared.
        requireValidAccount(checkAccount);
        // This read can clear expired tokens from shared settings as a side effect, even when a
        // fresh token is then fetched.
        String token = resolveStoredToken(checkAccount);
        if (StringUtils.isEmpty(token)) {
            UpdateHolder updateHolder = (UpdateHolder) secondary;
            Objects.requireNonNull(updateHolder);
            // The freshly fetched token is returned straight away. Nothing in this method writes
            // it to settings or records its expiry.
            return executeRequest(new androidx.core.widget.f_2(17, updateHolder), false);
        }
        return token;
    }

    @Override
    public types.SimpleType withNullability(typemodel.SimpleTypeMarker type, boolean nullable) {
        return typesystem.TypeOps.withNullability(type, nullable);
    }

    /**
     * Secondary takes precedence over primary. containsKey is used, so a key mapped to null in
     * secondary still hides the entry in primary.
     */
    public registry.RegistryEntry findEntry(registry.RegistryKey key) {
        LinkedHashMap primaryMap = (LinkedHashMap) this.primary;
        LinkedHashMap secondaryMap = (LinkedHashMap) secondary;
        if (secondaryMap.containsKey(key)) {
            return (registry.RegistryEntry) secondaryMap.get(key);
        }
        if (primaryMap.containsKey(key)) {
            return (registry.RegistryEntry) primaryMap.get(key);
        }
        // Null is also returned when a key is present in neither map, so a null result cannot tell
        // a missing key from a key mapped to null.
        return null;
    }

    @Override
    public types.SimpleType lowerBoundIfFlexible(types.FlexibleType type) {
        return typesystem.TypeOps.upperBound(type);
    }

    /**
     * Prefers the cloud token and falls back to the device token only when checkAccount is false.
     * Expiry values are epoch milliseconds; a token whose expiry equals the current time counts as
     * expired. Returns null when neither token is usable.
     */
    public String resolveStoredToken(boolean checkAccount) {
        androidx.picker.features.observable.e_2 logger = (androidx.picker.features.observable.e_2) this.primary;
        TokenSettings tokens = SettingsHolder.settings;
        // Token and expiry live in the shared settings, so every holder of this kind reads and
        // clears the same values.
        String cloudToken = (String) tokens.cloudToken.get();
        if (!StringUtils.isEmpty(cloudToken)) {
            // Worked case: an expiry of 1,000 read at time 999 returns the token, while the same
            // expiry read at 1,001 clears both the cloud token and its expiry.
            if ((Long) tokens.cloudTokenExpiry.get() > System.currentTimeMillis()) {
                logger.e("CloudToken is valid");
                return cloudToken;
            }
            // Clears expired tokens from settings, so reading a token can change stored state.
            tokens.cloudToken.clear();
            tokens.cloudTokenExpiry.clear();
            logger.e("CloudToken is expired");
        }
        String deviceToken = (String) tokens.deviceToken.get();
        // With checkAccount true the device token is skipped completely: it is neither returned
        // nor cleared, even when it has expired.
        if (!StringUtils.isEmpty(deviceToken) && !checkAccount) {
            if ((Long) tokens.deviceTokenExpiry.get() > System.currentTimeMillis()) {
                logger.e("DeviceToken is valid");
                return deviceToken;
            }
            tokens.deviceToken.clear();
            tokens.deviceTokenExpiry.clear();
            logger.e("DeviceToken is expired");
        }
        return null;
    }

    @Override
    public List loadCallableAnnotations(loader.ProtoContainer container, ProtoMessage proto, int kind) {
        protocol.SerializerProtocol extensions = (protocol.SerializerProtocol) this.primary;
        NullChecks.checkParameter("proto", proto);
        enumchecks.EnumChecks.checkKind(kind, "kind");
        if (proto instanceof protos.FunctionDeclProto) {
            // getClass only forces a null check on the protocol. Function protos read no extension
            // here.
            extensions.getClass();
        } else {
            if (!(proto instanceof protos.PropertyDeclProto)) {
                throw new IllegalStateException(("Unknown message: " + proto).toString());
            }
            // For property protos only mapped codes 1, 2 and 3 pass. Any other code throws before
            // the list is built.
            int code = UriPrefixBuilder.ordinalOf(kind);
            if (code != 1 && code != 2 && code != 3) {
                // The message names the raw kind: 1 FUNCTION, 2 PROPERTY, 3 PROPERTY_GETTER, 4
                // PROPERTY_SETTER, and any other value the text null.
                throw new IllegalStateException("Unsupported callable kind with property proto for receiver annotations: "
                        .concat(kind != 1
                        ? kind != 2 ? kind != 3 ? kind != 4 ? "null" : "PROPERTY_SETTER" : "PROPERTY_GETTER" : "PROPERTY"
                        : "FUNCTION").toString());
            }
            extensions.getClass();
        }
        Iterable annotations;
        // The source is the shared empty list, so the loop adds nothing. Every accepted proto gets
        // a new, empty list.
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(annotations = EmptyLists.instance, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) annotations) {
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    /**
     * Lists primary values before secondary values. A key present in both maps appears twice here,
     * while findEntry returns only the secondary one.
     */
    public ArrayList allEntries() {
        ArrayList list = new ArrayList<>();
        // Keeps map insertion order within each map, because both are LinkedHashMaps created by
        // the int constructor.
        list.addAll(((LinkedHashMap) primary).values());
        list.addAll(((LinkedHashMap) secondary).values());
        return list;
    }

    @Override
    public types.DefinitelyNotNullType flexibleBoundsOf(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.flexibleBounds(type);
    }

    /**
     * Runs the request and returns its data string; an unsuccessful result throws ApiException
     * carrying the result code and message. Checked exceptions are rethrown unchecked.
     */
    public String executeRequest(requests.ResultRequest request, boolean checkAccount) {
        try {
            // The result carries the code, success flag, message and data that are read below.
            requests.RequestResult result = runner.RequestRunner.runForResult(request, null, false);
            int code = result.code;
            // On code 40100001 it announces an account change, requires a valid account and issues
            // the request once more. The retry passes checkAccount true, so it cannot retry again.
            if (!checkAccount && code == 40100001) {
                AccountNotifier.notifyChanged();
                ((androidx.picker.features.observable.e_2) primary).e("AccountInfo updated - issue token");
                requireValidAccount(true);
                UpdateHolder updateHolder = (UpdateHolder) secondary;
                Objects.requireNonNull(updateHolder);
                // The retry builds a new token request from the update holder instead of reusing
                // request. So this path always ends in a token request, whatever request came in.
                return executeRequest(new androidx.core.widget.f_2(17, updateHolder), true);
            }
            if (!result.success) {
                throw new auth.ApiException(code, result.message);
            }
            // Data is cast to String, so a successful result must carry a string payload, or the
            // cast fails and the exception is rethrown unchecked.
            return (String) result.data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object wrapExecutor(tasks.TaskCall handle) {
        Executor executor = (Executor) secondary;
        // With no executor in secondary, the handle comes back unwrapped and no ExecutorTask is
        // created.
        if (executor == null) {
            return handle;
        }
        return new tasks.ExecutorTask(executor, handle);
    }

    /**
     * Stores the log type by name; queryLogs maps the name "dvc" back to 1 and every other name to
     * 2.
     */
    public void insertLog(LogRecord record) {
        // A writable database is requested on every insert instead of being kept in a field.
        SQLiteDatabase writableDatabase = ((logstore.LogDatabaseHelper) primary).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timestamp", Long.valueOf(record.timestamp));
        values.put("data", record.data);
        // The numeric log type is stored as a name. queryLogs turns that name back into a number,
        // so the two methods must agree on the naming.
        values.put("logtype", HashHelper.logTypeName(record.logType));
        // Rows go to logs_v2, the table that the Context constructor creates. The id column is
        // filled automatically by AUTOINCREMENT.
        writableDatabase.insert("logs_v2", null, values);
    }

    @Override
    public List loadBackingFieldAnnotations(loader.ProtoContainer container, protos.PropertyDeclProto proto) {
        NullChecks.checkParameter("proto", proto);
        ((protocol.SerializerProtocol) primary).getClass();
        Iterable annotations;
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(annotations = EmptyLists.instance, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) annotations) {
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    public annotationdesc.AnnotationDescriptorImpl loadAnnotationEntry(protos.AnnotationProto proto, protonames.NameResolver nameResolver) {
        NullChecks.checkParameter("proto", proto);
        NullChecks.checkParameter("nameResolver", nameResolver);
        // secondary must be the kind-26 holder that the kind-25 constructor creates. On any other
        // kind this cast fails.
        return ((ServiceHolder) secondary).readAnnotation(proto, nameResolver);
    }

    @Override
    public boolean isInlineClassType(types.TypeProjection projection) {
        return typesystem.TypeOps.isInlineClass(projection);
    }

    /**
     * Opens count empty slots at index by shifting later slots right, and moves binding entries at
     * or after index up by count. For example, index 2 and count 3 move an entry at 4 to 7. Does
     * nothing when the array is null or index is past its end.
     */
    public void shiftIndexesInsert(int index, int count) {
        int[] indexes = (int[]) this.primary;
        if (indexes != null && index < indexes.length) {
            // end is the first slot after the gap, so the gap covers index to end - 1. With index
            // 2 and count 3 that is slots 2, 3 and 4.
            int end = index + count;
            // Growing first makes end a valid slot, so the copy and fill below stay inside the
            // array.
            ensureIndexCapacity(end);
            int[] grown = (int[]) this.primary;
            // With 11 slots, index 2 and count 3, slots 2 to 7 move to 5 to 10. The values that
            // were in slots 8 to 10 are overwritten, not moved past the end.
            System.arraycopy(grown, index, grown, end, grown.length - index - count);
            // The opened slots read -1, the same empty marker that ensureIndexCapacity and
            // clearIndexes use.
            Arrays.fill((int[]) this.primary, index, end, -1);
            List entries = (ArrayList) secondary;
            if (entries != null) {
                // Entries before index keep their positions. Only entries at or after index move,
                // and none are removed here.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    BindingEntry entry = (BindingEntry) ((ArrayList) secondary).get(i);
                    int position = entry.position;
                    if (position >= index) {
                        entry.position = position + count;
                    }
                }
            }
        }
    }

    @Override
    public boolean isDefinitelyNotNullable(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        // True when the lower and upper bounds have different constructors. A simple type is its
        // own lower and upper bound, so it gives false.
        return !NullChecks.areEqual(typesystem.TypeOps.typeConstructor(lowerBoundNotNull(type)), typesystem.TypeOps.typeConstructor(upperBoundSimple(type)));
    }

    /**
     * Deletes count slots starting at index, shifts later slots left and refills the freed tail
     * with -1. Binding entries inside the deleted range are dropped and later ones move down; for
     * example, index 2 and count 3 remove an entry at 3 and move one at 7 to 4.
     */
    public void removeIndexRange(int index, int count) {
        int[] indexes = (int[]) this.primary;
        if (indexes != null && index < indexes.length) {
            int end = index + count;
            // Growing first makes end a valid source offset for the copy below.
            ensureIndexCapacity(end);
            int[] grown = (int[]) this.primary;
            // With 11 slots, index 2 and count 3, slots 5 to 10 move down to 2 to 7 and the old
            // values in 2 to 4 are overwritten. The fill below then sets 8 to 10 to -1.
            System.arraycopy(grown, end, grown, index, grown.length - index - count);
            int[] grown2 = (int[]) this.primary;
            Arrays.fill(grown2, grown2.length - count, grown2.length, -1);
            List entries = (ArrayList) secondary;
            if (entries != null) {
                // Walks backwards so that remove(i) does not shift entries that are still to be
                // visited.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    BindingEntry entry = (BindingEntry) ((ArrayList) secondary).get(i);
                    int position = entry.position;
                    if (position >= index) {
                        // An entry in the deleted range, from index up to end - 1, is removed. An
                        // entry at or beyond end moves down by count.
                        if (position < end) {
                            ((ArrayList) secondary).remove(i);
                        } else {
                            entry.position = position - count;
                        }
                    }
                }
            }
        }
    }

    @Override
    public TypeMarker approximateCaptured(typemodel.CapturedTypeMarker captured) {
        return typesystem.TypeOps.approximate(captured);
    }

    /**
     * A parse failure is routed to the listener's onFailure. An exception thrown by onSuccess is
     * only printed and is not turned into an onFailure call.
     */
    public void deliverResult(net.RawResponse result) {
        tasks.TaskCall handle = (tasks.TaskCall) secondary;
        tasks.TaskResult taskResult;
        try {
            // Parsing is done by the task call held in secondary. Only a failure here reaches
            // reportFailure. A fatal error is rethrown first and never reaches the listener.
            taskResult = handle.parseResponse(result);
        } catch (Throwable error) {
            FatalErrors.throwIfFatal(error);
            reportFailure(error);
            return;
        }
        try {
            ((tasks.TaskListener) primary).onSuccess(handle, taskResult);
            return;
        } catch (Throwable error) {
            FatalErrors.throwIfFatal(error);
            error.printStackTrace();
            return;
        }
    }

    @Override
    public boolean isNothingType(typemodel.SimpleTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        // Needs both the Nothing constructor and a non-nullable type, so a nullable Nothing gives
        // false.
        return typesystem.TypeOps.isNothingConstructor(typeConstructorOf(type)) && !typesystem.TypeOps.isNullableType(type);
    }

    /**
     * Result code 0 delivers the typeface; any other code delivers that code. Both run on the
     * executor in secondary.
     */
    public void notifyFontResult(fonts.FontResult result) {
        tasks.MainThreadExecutor executor = (tasks.MainThreadExecutor) secondary;
        fontcallbacks.FontCallback renderer = (fontcallbacks.FontCallback) this.primary;
        int resultCode = result.resultCode;
        if (resultCode == 0) {
            Typeface typeface = result.typeface;
            // The typeface is handed over on the executor, not delivered inline, so the renderer
            // is called on whatever thread that executor uses.
            executor.execute(new ValueDispatch(12, renderer, typeface));
            return;
        }
        // The failure dispatch carries the nonzero result code together with the renderer.
        executor.execute(new com.google.android.material.datepicker.g_2(resultCode, 3, renderer));
    }

    @Override
    public void recordSubtype(typemodel.SimpleTypeMarker subType, typemodel.TypeConstructorMarker superType) {}

    /**
     * User registration is tracked when checkAccount is true and device registration otherwise. An
     * already-set flag ends the call without any request. Code 40100001 only announces an account
     * change; an unsuccessful result still throws ApiException.
     */
    public void registerAccount(boolean checkAccount) {
        try {
            androidx.picker.features.observable.e_2 logger = (androidx.picker.features.observable.e_2) this.primary;
            logger.e("register");
            if (checkAccount) {
                AccountRoot accountRoot = auth.AccountGlobals.root;
                AuthState authState = (AuthState) accountRoot.authState;
                if (authState == null || !authState.isAuthenticated()) {
                    throw new auth.ApiException(80000000, "Not support your feature when accountInfo is not valid");
                }
                if (!((AuthState) accountRoot.authState).isAuthenticated()) {
                    TokenSettings tokens = SettingsHolder.settings;
                    tokens.userRegistered.clear();
                    tokens.registrationState.clear();
                }
            }
            // Once the account check passes, the flag chosen by checkAccount decides whether a
            // request is needed at all.
            if (checkAccount) {
                if ((Boolean) SettingsHolder.settings.userRegistered.get()) {
                    logger.e("Already user registered.");
                    return;
                }
            } else if ((Boolean) SettingsHolder.settings.deviceRegistered.get()) {
                logger.e("Already device registered.");
                return;
            }
            UpdateHolder updateHolder = (UpdateHolder) secondary;
            Objects.requireNonNull(updateHolder);
            // Registration runs with the update holder. This method does not set either registered
            // flag itself.
            requests.RegistrationResult result = runner.RequestRunner.run(new RegistrationRequest(updateHolder), false);
            if (result.code == 40100001) {
                AccountNotifier.notifyChanged();
            }
            if (!result.success) {
                throw new auth.ApiException(result.code, result.message);
            }
        } catch (Throwable thrown) {
            // ApiException from the checks or from a failed result leaves unwrapped, as in
            // requireValidAccount.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public types.RawType upperBoundOf(typemodel.KotlinTypeMarker type) {
        return typesystem.TypeOps.rawTypeOf(type);
    }

    /**
     * Dispatches on the mapped value-type ordinal, the same mapping isValidArgument uses. A null
     * type maps to -1 and, like any unknown ordinal, ends in IllegalStateException.
     */
    public constants.ConstantValue readAnnotationValue(types.KotlinType expectedType, protos.ArgumentValue value, protonames.NameResolver nameResolver) {
        NullChecks.checkParameter("value", value);
        NullChecks.checkParameter("nameResolver", nameResolver);
        // The UNSIGNED flag selects the unsigned wrapper for the byte, short, int and long cases
        // only.
        boolean booleanValue = protonames.Flags.UNSIGNED.get(value.flags);
        protos.ValueType valueType = value.type;
        // The cases below map ordinals as follows: 1 byte, 2 char, 3 short, 4 int, 5 long, 6
        // float, 7 double, 8 boolean, 9 string, 10 class, 11 enum, 12 annotation and 13 array.
        switch (valueType == null ? -1 : loader.ValueTypeMappings.valueTypeOrdinal[valueType.ordinal()]) {
            case 1:
                {
                    // intValue is a long and is narrowed by casting, so only the low 8 bits
                    // survive; 300 becomes 44.
                    byte byteValue = (byte) (int) value.intValue;
                    if (booleanValue) {
                        return new constants.UnsignedValue(byteValue);
                    }
                    return new constants.ByteValue(byteValue);
                }
            case 2:
                {
                    // Only the low 16 bits of intValue are kept as the char.
                    Character character = (char) (int) value.intValue;
                    return new constants.CharValue(character);
                }
            case 3:
                {
                    // Only the low 16 bits are kept, so 70000 becomes 4464.
                    short shortValue = (short) (int) value.intValue;
                    if (booleanValue) {
                        return new constants.UnsignedValue(shortValue);
                    }
                    return new constants.ShortValue(shortValue);
                }
            case 4:
                {
                    // Narrowing keeps the low 32 bits, so a value above Integer.MAX_VALUE wraps
                    // around.
                    int intValue = (int) value.intValue;
                    if (booleanValue) {
                        return new constants.UnsignedValue(intValue);
                    }
                    return new constants.IntValue(intValue);
                }
            case 5:
                {
                    long longValue = value.intValue;
                    if (booleanValue) {
                        return new constants.UnsignedValue(longValue);
                    }
                    return new constants.LongValue(longValue);
                }
            case 6:
                {
                    float floatValue = value.floatValue;
                    return new constants.PrimitiveValue(floatValue);
                }
            case 7:
                {
                    double doubleValue = value.doubleValue;
                    return new constants.PrimitiveValue(doubleValue);
                }
            case 8:
                {
                    // Any nonzero value reads as true.
                    Boolean booleanObject = value.intValue != 0L;
                    return new constants.PrimitiveValue(booleanObject);
                }
            case 9:
                {
                    // Strings are stored as indices into the name resolver's table, not inline.
                    String string = nameResolver.getString(value.stringValue);
                    return new constants.StringValue(string);
                }
            case 10:
                {
                    naming.ClassId classId = util.NameUtils.classIdOf(nameResolver, value.classId);
                    // The dimension count is passed as the second ClassValue argument.
                    int enumOrdinal = value.arrayDimensionCount;
                    return new constants.ClassValue(classId, enumOrdinal);
                }
            case 11:
                {
                    // An enum value keeps the enum class id and the entry name. Both are resolved
                    // here and not checked against the class.
                    naming.ClassId classId = util.NameUtils.classIdOf(nameResolver, value.classId);
                    naming.Name entryName = util.NameUtils.nameOf(nameResolver, value.enumValueId);
                    return new constants.EnumValue(classId, entryName);
                }
            case 12:
                {
                    protos.AnnotationProto annotation = value.annotation;
                    NullChecks.checkExpression("getAnnotation(...)", annotation);
                    // Nested annotations recurse through readAnnotation with the same name
                    // resolver.
                    annotationdesc.AnnotationDescriptorImpl annotationDescriptor = readAnnotation(annotation, nameResolver);
                    return new constants.AnnotationValue((Object) annotationDescriptor);
                }
            case 13:
                {
                    Iterable elements = value.arrayElements;
                    NullChecks.checkExpression("getArrayElementList(...)", elements);
                    int size = IterablesKt.sizeOrDefault(elements, 10);
                    ArrayList list = new ArrayList<>(size);
                    for (protos.ArgumentValue element : (Iterable<protos.ArgumentValue>) elements) {
                        // Elements are read with Any as their expected type, while the array value
                        // keeps the outer expected type.
                        types.SimpleType elementType = ((descriptors.ModuleDescriptor) primary).builtIns().anyType();
                        NullChecks.checkNotNull(element);
                        list.add(readAnnotationValue(elementType, element, nameResolver));
                    }
                    return new constants.TypedArrayValue(list, expectedType);
                }
            default:
                {
                    String message = ("Unsupported annotation argument type: " + value.type + " (expected " + expectedType + ")").toString();
                    throw new IllegalStateException(message);
                }
        }
    }

    @Override
    public types.SimpleType upperBoundIfFlexible(types.FlexibleType type) {
        return typesystem.TypeOps.lowerBound(type);
    }

    /**
     * Clears and refills the same queue on every call, so a queue returned earlier sees its
     * contents replaced. The query string runs as given, with no bound arguments.
     */
    public LinkedBlockingQueue queryLogs(String query) {
        LinkedBlockingQueue logs = (LinkedBlockingQueue) secondary;
        logs.clear();
        Cursor cursor = ((logstore.LogDatabaseHelper) primary).getReadableDatabase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            LogRecord record = new LogRecord();
            // Column indices are looked up by name on every row. The query must return columns
            // named _id, data, timestamp and logtype.
            record.id = cursor.getString(cursor.getColumnIndex("_id"));
            record.data = cursor.getString(cursor.getColumnIndex("data"));
            record.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            record.logType = cursor.getString(cursor.getColumnIndex("logtype")).equals("dvc") ? 1 : 2;
            logs.add(record);
        }
        cursor.close();
        // Returns the queue shared through secondary, not a copy. The next call clears and refills
        // this same instance.
        return logs;
    }

    @Override
    public List loadSetterAnnotations(loader.ProtoContainer container, protos.PropertyDeclProto proto) {
        NullChecks.checkParameter("proto", proto);
        ((protocol.SerializerProtocol) primary).getClass();
        Iterable annotations;
        // The source is the shared empty list, so setters always get an empty, newly built list.
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(annotations = EmptyLists.instance, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) annotations) {
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    /**
     * Stores the four values on the card, then applies each one added to the matching side of the
     * card's other rect.
     */
    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) secondary;
        cardView.n.set(left, top, right, bottom);
        Rect padding = cardView.m;
        // With arguments 4, 4, 4, 4 and a rect of 1, 2, 3, 4, the values passed on are 5, 6, 7 and
        // 8.
        CardView.a(cardView, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom);
    }

    @Override
    public typemodel.TypeVariance getVariance(types.TypeProjection projection) {
        return typesystem.TypeOps.projectionVariance(projection);
    }

    @Override
    public boolean areEqualTypes(typemodel.TypeConstructorMarker c1, typemodel.TypeConstructorMarker c2) {
        NullChecks.checkParameter("c1", c1);
        NullChecks.checkParameter("c2", c2);
        // Both arguments must be TypeConstructor instances. Any other marker fails the requirement
        // before any comparison is made.
        if (!(c1 instanceof types.TypeConstructor)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!(c2 instanceof types.TypeConstructor)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Matching constructors return true at once, without consulting the axioms or the map.
        if (!typesystem.TypeOps.sameConstructors(c1, c2)) {
            types.TypeConstructor first = (types.TypeConstructor) c1;
            types.TypeConstructor second = (types.TypeConstructor) c2;
            Map equalities = (Map) this.primary;
            // The axioms in secondary are asked next, and when they agree the method falls through
            // to true.
            if (!((typesystem.EqualityAxioms) secondary).areEqual(first, second)) {
                // A null map skips the lookup, so only the two checks above can give true.
                if (equalities != null) {
                    types.TypeConstructor firstEquality = (types.TypeConstructor) equalities.get(first);
                    types.TypeConstructor secondEquality = (types.TypeConstructor) equalities.get(second);
                    // Checks the map in both directions: first mapped to second, or second mapped
                    // to first. So one entry per pair is enough.
                    if (firstEquality != null && firstEquality.equals(second) || secondEquality != null && secondEquality.equals(first)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /** Writes the pending extension entries whose field number is below the limit. */
    public void writeFields(int limit, ParcelableSnapshot snapshot) {
        // Shares the cursor set up by the MapHolder constructor. primary is the iterator and
        // secondary the entry waiting to be written.
        Iterator iterator = (Iterator) this.primary;
        while (true) {
            Map.Entry entry = (Map.Entry) secondary;
            // The first entry numbered at or above limit stays in secondary for a later call with
            // a higher limit. This keeps fields in order only if the entries arrive in ascending
            // field number.
            if (entry == null || ((ThrowHelper) entry.getKey()).number >= limit) {
                return;
            }
            ThrowHelper key = (ThrowHelper) ((Map.Entry) secondary).getKey();
            Object value = ((Map.Entry) secondary).getValue();
            ParcelableBundle unusedBundle = ParcelableBundle.instance;
            FieldType fieldType = key.type;
            int fieldNumber = key.number;
            // A repeated field's value is a List, and each element is written separately.
            if (key.repeated) {
                for (Object element : (List) value) {
                    if (fieldType == FieldType.GROUP) {
                        ProtoMessage message = (ProtoMessage) element;
                        // Group fields are framed by a start-group tag (wire type 3) and an
                        // end-group tag (wire type 4) with the same field number, and no length
                        // prefix.
                        snapshot.writeTag(fieldNumber, 3);
                        message.writeTo(snapshot);
                        snapshot.writeTag(fieldNumber, 4);
                        continue;
                    }
                    // Each element of a repeated field gets its own tag, so repeated values are
                    // written unpacked.
                    snapshot.writeTag(fieldNumber, fieldType.wireType);
                    ParcelableBundle.writeElement(snapshot, fieldType, element);
                }
            } else if (fieldType == FieldType.GROUP) {
                ProtoMessage message = (ProtoMessage) value;
                snapshot.writeTag(fieldNumber, 3);
                message.writeTo(snapshot);
                snapshot.writeTag(fieldNumber, 4);
            } else {
                // A single non-group field is written as one tag using the type's wire type,
                // followed by the value.
                snapshot.writeTag(fieldNumber, fieldType.wireType);
                ParcelableBundle.writeElement(snapshot, fieldType, value);
            }
            // Advances the cursor before looping; once the iterator is exhausted secondary becomes
            // null, which ends this and every later call.
            if (iterator.hasNext()) {
                secondary = (Map.Entry) iterator.next();
                continue;
            }
            secondary = null;
        }
    }

    @Override
    public boolean hasCapturedArgument(typemodel.SimpleTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        types.SimpleType simpleType = typesystem.TypeOps.asSimpleType(type);
        // Types that are not simple give false without any capture lookup.
        return (simpleType != null ? typesystem.TypeOps.capturedTypeOf(this, simpleType) : null) != null;
    }

    @Override
    public typemodel.CapturedTypeMarker asCapturedType(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.capturedTypeOf(this, type);
    }

    @Override
    public boolean isInlineType(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isInlineConstructor(constructor);
    }

    @Override
    public boolean isTypeVariable(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.isTypeVariable(type);
    }

    @Override
    public boolean isStarProjectionArgumentType(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isStarProjectionConstructor(constructor);
    }

    @Override
    public TypeMarker makeNullable(typemodel.KotlinTypeMarker type) {
        return typesystem.TypeOps.makeNullable(type);
    }

    @Override
    public ArrayList loadPropertyGetterAnnotations(PropertyProto proto, protonames.NameResolver nameResolver) {
        NullChecks.checkParameter("proto", proto);
        NullChecks.checkParameter("nameResolver", nameResolver);
        // Reads the typeParameterAnnotation extension and resolves names with the resolver passed
        // in.
        Iterable iterable = (List) proto.getExtension(((protocol.SerializerProtocol) primary).typeParameterAnnotation);
        if (iterable == null) {
            iterable = EmptyLists.instance;
        }
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(iterable, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) iterable) {
            list.add(loadAnnotationEntry(annotation, nameResolver));
        }
        return list;
    }

    @Override
    public types.SimpleType originalTypeOf(typemodel.SimpleTypeMarker type) {
        typemodel.CaptureStatus mode = typemodel.CaptureStatus.FOR_SUBTYPING;
        return typesystem.TypeOps.original(type);
    }

    @Override
    public typemodel.CaptureStatus captureStatusOf(typemodel.CapturedTypeMarker captured) {
        return typesystem.TypeOps.captureStatusOf(captured);
    }

    @Override
    public types.TypeConstructor typeConstructorOfSimple(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.typeConstructor(type);
    }

    @Override
    public typesystem.CapturePolicy captureStatus(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.capturePolicyOf(this, type);
    }

    @Override
    public List loadCallableAnnotationsForOwner(loader.ProtoContainer container, ProtoMessage proto, int kind) {
        protocol.SerializerProtocol extensions = (protocol.SerializerProtocol) this.primary;
        NullChecks.checkParameter("proto", proto);
        enumchecks.EnumChecks.checkKind(kind, "kind");
        Iterable iterable;
        // Constructor and function protos each read their own extension, and kind is not consulted
        // for them.
        if (proto instanceof protos.ConstructorProto) {
            iterable = (List) ((protos.ConstructorProto) proto).getExtension(extensions.constructorAnnotation);
        } else if (proto instanceof protos.FunctionDeclProto) {
            iterable = (List) ((protos.FunctionDeclProto) proto).getExtension(extensions.functionAnnotation);
        } else {
            if (!(proto instanceof protos.PropertyDeclProto)) {
                throw new IllegalStateException(("Unknown message: " + proto).toString());
            }
            // For property protos the mapped code picks the extension: 1 reads the property
            // annotations, 2 the getter annotations and 3 the setter annotations.
            int code = UriPrefixBuilder.ordinalOf(kind);
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        throw new IllegalStateException("Unsupported callable kind with property proto");
                    }
                    iterable = (List) ((protos.PropertyDeclProto) proto).getExtension(extensions.propertySetterAnnotation);
                } else {
                    iterable = (List) ((protos.PropertyDeclProto) proto).getExtension(extensions.propertyGetterAnnotation);
                }
            } else {
                iterable = (List) ((protos.PropertyDeclProto) proto).getExtension(extensions.propertyAnnotation);
            }
        }
        // Protos without the chosen extension get the shared empty list, so the result is never
        // null.
        if (iterable == null) {
            iterable = EmptyLists.instance;
        }
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(iterable, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) iterable) {
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    @Override
    public boolean isNullableTypeArgument(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isNothingConstructor(constructor);
    }

    @Override
    public types.SimpleType upperBoundForFlexible(types.DefinitelyNotNullType flexible) {
        return typesystem.TypeOps.originalType(flexible);
    }

    @Override
    public typemodel.KotlinTypeMarker captureAll(typemodel.KotlinTypeMarker type) {
        return typesystem.TypeOps.captureAll(this, type);
    }

    @Override
    public String getLogTag() {
        return "CheckStateManager";
    }

    @Override
    public typesystem.CapturedInfo captureInfoOf(typemodel.CapturedTypeMarker captured) {
        return typesystem.TypeOps.captureInfo(captured);
    }

    @Override
    public void markStateChecked(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        typesystem.TypeOps.flexibleTypeOf(type);
    }

    @Override
    public void onFailure(tasks.TaskSource event, Throwable error) {
        // Re-dispatches the callback onto the executor of the wrapped task, so secondary must be
        // an ExecutorTask.
        Executor executor = ((tasks.ExecutorTask) secondary).executor;
        tasks.TaskListener listener = (tasks.TaskListener) this.primary;
        // The callback is posted to the wrapped task's executor together with this holder, the
        // listener and the error. onSuccess posts the same task type with the result and 8 instead
        // of 9.
        executor.execute(new DispatchTask(this, listener, error, 9));
    }

    @Override
    public TypeMarker commonSupertype(typemodel.SimpleTypeMarker first, typemodel.SimpleTypeMarker second) {
        return typesystem.TypeOps.commonSupertype(this, first, second);
    }

    @Override
    public types.FlexibleType flexibleTypeOf(typemodel.KotlinTypeMarker type) {
        return typesystem.TypeOps.flexibleTypeOf(type);
    }

    @Override
    public boolean isStarProjectionArgument(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isStarProjection(constructor);
    }

    @Override
    public Object loadInitializer(loader.ProtoContainer container, protos.PropertyDeclProto proto, types.KotlinType expectedType) {
        NullChecks.checkParameter("proto", proto);
        // A property without a compile-time value extension has no initializer and yields null.
        protos.ArgumentValue value = (protos.ArgumentValue) analytics.ProtoExtensions.getExtensionOrNull(proto, ((protocol.SerializerProtocol) primary).compileTimeValue);
        if (value == null) {
            return null;
        }
        // Decoding goes through the kind-26 holder in secondary, against the property's expected
        // type and the container's name resolver.
        return ((ServiceHolder) secondary).readAnnotationValue(expectedType, value, (protonames.NameResolver) container.nameResolver);
    }

    @Override
    public types.SimpleType typeOfSimple(typemodel.KotlinTypeMarker type) {
        return typesystem.TypeOps.asSimpleType(type);
    }

    @Override
    public boolean isMarkedNullable(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.isMarkedNullable(type);
    }

    @Override
    public boolean hasRecursiveBound(typemodel.CapturedTypeMarker captured) {
        return typesystem.TypeOps.hasRecursiveBound(captured);
    }

    @Override
    public boolean satisfiesBound(descriptors.TypeParameterDescriptor parameter, typemodel.TypeConstructorMarker type) {
        return typesystem.TypeOps.satisfiesBound(parameter, type);
    }

    @Override
    public boolean isAnyTypeConstructor(typemodel.SimpleTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        return typesystem.TypeOps.isAnyConstructor(typesystem.TypeOps.typeConstructor(type));
    }

    @Override
    public types.TypeProjection getArgumentOf(typemodel.KotlinTypeMarker type, int index) {
        return typesystem.TypeOps.argumentAt(type, index);
    }

    @Override
    public void registerCaptured(typemodel.SimpleTypeMarker type) {
        typesystem.TypeOps.registerCaptured(type);
    }

    /**
     * Flexible types give their upper bound. Otherwise the type must be simple, or the null check
     * fails.
     */
    @Override
    public types.SimpleType upperBoundSimple(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        types.FlexibleType flexible = typesystem.TypeOps.flexibleTypeOf(type);
        if (flexible != null) {
            // A flexible type whose upper bound comes back null falls through to the simple-type
            // path below.
            types.SimpleType upper = typesystem.TypeOps.upperBound(flexible);
            if (upper != null) {
                return upper;
            }
        }
        types.SimpleType simpleType = typesystem.TypeOps.asSimpleType(type);
        NullChecks.checkNotNull(simpleType);
        return simpleType;
    }

    @Override
    public boolean isCustomType(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("$receiver", type);
        return type instanceof javatypes.CustomTypeMarker;
    }

    /**
     * Shows every child of the group before notifying the adapter. Returns true so the click
     * counts as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceGroup group = (PreferenceGroup) this.primary;
        // Integer.MAX_VALUE removes the limit on initially shown children, so collapsed children
        // appear once the adapter rebuilds.
        group.setInitialExpandedChildrenCount(Integer.MAX_VALUE);
        ((androidx.preference.PreferenceGroupAdapter) secondary).onPreferenceHierarchyChange(preference);
        group.getOnExpandButtonClickListener();
        return true;
    }

    @Override
    public Type getJavaType() {
        return (Type) primary;
    }

    @Override
    public boolean isInlineClassArgument(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isInlineClassArgument(constructor);
    }

    @Override
    public boolean isNullableTypeConstructor(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.isAnyConstructor(constructor);
    }

    @Override
    public int getDeclaredParameterCount(typemodel.TypeConstructorMarker constructor) {
        return typesystem.TypeOps.parameterCount(constructor);
    }

    /**
     * Flexible types give their lower bound. Otherwise the type must be simple, or the null check
     * fails.
     */
    @Override
    public types.SimpleType lowerBoundNotNull(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        types.FlexibleType flexible = typesystem.TypeOps.flexibleTypeOf(type);
        if (flexible != null) {
            types.SimpleType lower = typesystem.TypeOps.lowerBound(flexible);
            if (lower != null) {
                return lower;
            }
        }
        types.SimpleType simpleType = typesystem.TypeOps.asSimpleType(type);
        NullChecks.checkNotNull(simpleType);
        return simpleType;
    }

    @Override
    public ArrayList loadEnumEntryAnnotations(loader.ClassContainer container) {
        NullChecks.checkParameter("container", container);
        // The extension is read from the container's class proto, using the enumEntryAnnotation
        // extension from the protocol in primary.
        Iterable iterable = (List) container.classProto.getExtension(((protocol.SerializerProtocol) primary).enumEntryAnnotation);
        if (iterable == null) {
            iterable = EmptyLists.instance;
        }
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(iterable, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) iterable) {
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    @Override
    public boolean isSingleClassifier(typemodel.KotlinTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        types.SimpleType simpleType = typesystem.TypeOps.asSimpleType(type);
        // True only for simple types that have flexible bounds. Other types give false.
        return (simpleType != null ? typesystem.TypeOps.flexibleBounds(simpleType) : null) != null;
    }

    @Override
    public void onSuccess(tasks.TaskSource event, tasks.TaskResult result) {
        Executor executor = ((tasks.ExecutorTask) secondary).executor;
        tasks.TaskListener listener = (tasks.TaskListener) this.primary;
        executor.execute(new DispatchTask(this, listener, result, 8));
    }

    @Override
    public void registerClassifier(typemodel.SimpleTypeMarker type) {
        typesystem.TypeOps.registerClassifier(type);
    }

    @Override
    public types.TypeProjection getArgumentOrNull(typemodel.SimpleTypeMarker type, int index) {
        NullChecks.checkParameter("<this>", type);
        // An out-of-range index, including a negative one, yields null instead of throwing.
        if (index >= 0 && index < typesystem.TypeOps.argumentCount(type)) {
            return typesystem.TypeOps.argumentAt(type, index);
        }
        return null;
    }

    @Override
    public String toString() {
        // For kind 12 the string is filled on first use by running a request with this holder.
        switch (kind) {
            case 12:
                // A non-null primary is reused without another request. After the request runs
                // primary is read again, and if it is still null, null is returned.
                if ((String) primary == null) {
                    runner.RequestRunner.run(new androidx.core.widget.f_2(9, this), false);
                }
                return (String) primary;
            default:
                return super.toString();
        }
    }

    @Override
    public boolean isTypeAlias(typemodel.SimpleTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        return typesystem.TypeOps.isStubConstructor(typesystem.TypeOps.typeConstructor(type));
    }

    @Override
    public boolean isVarianceMismatch(TypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        // True when exactly one of the two bounds is a type variable.
        return typesystem.TypeOps.isTypeVariable(lowerBoundNotNull(type)) != typesystem.TypeOps.isTypeVariable(upperBoundSimple(type));
    }

    @Override
    public Set getSupertypesSet(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.supertypesSet(this, type);
    }

    @Override
    public int getArgumentCount(typemodel.TypeArgumentList argumentList) {
        NullChecks.checkParameter("<this>", argumentList);
        // A simple type counts its own arguments, and an argument-list marker reports its size.
        if (argumentList instanceof typemodel.SimpleTypeMarker) {
            return typesystem.TypeOps.argumentCount((typemodel.KotlinTypeMarker) argumentList);
        }
        if (!(argumentList instanceof typemodel.ArgumentListMarker)) {
            String description = String.valueOf(argumentList);
            Class argumentClass = argumentList.getClass();
            String message = ("unknown type argument list type: " + description + ", " + ClassLookup.factory.describe(argumentClass)).toString();
            throw new IllegalStateException(message);
        }
        return ((typemodel.ArgumentListMarker) argumentList).size();
    }

    @Override
    public List loadFunctionAnnotations(loader.ProtoContainer container, ProtoMessage proto, int kind, int index, FunctionProto functionProto) {
        NullChecks.checkParameter("callableProto", proto);
        enumchecks.EnumChecks.checkKind(kind, "kind");
        // Annotations are read from functionProto. proto itself is only null-checked.
        Iterable iterable = (List) functionProto.getExtension(((protocol.SerializerProtocol) primary).parameterAnnotation);
        if (iterable == null) {
            iterable = EmptyLists.instance;
        }
        ArrayList list = new ArrayList<>(IterablesKt.sizeOrDefault(iterable, 10));
        for (protos.AnnotationProto annotation : (Iterable<protos.AnnotationProto>) iterable) {
            list.add(loadAnnotationEntry(annotation, (protonames.NameResolver) container.nameResolver));
        }
        return list;
    }

    @Override
    public typemodel.TypeArgumentList typeArgumentList(typemodel.SimpleTypeMarker type) {
        return typesystem.TypeOps.argumentList(type);
    }

    @Override
    public typemodel.TypeVariance getVarianceOfParameter(descriptors.TypeParameterDescriptor parameter) {
        NullChecks.checkParameter("$receiver", parameter);
        Variance variance = parameter.variance();
        NullChecks.checkExpression("getVariance(...)", variance);
        // Turns the descriptor's variance into the type-model variance that the interface returns.
        return util.NameUtils.varianceOf(variance);
    }

    /**
     * Falls back to the type itself when it has no bounds.
     */
    @Override
    public typemodel.SimpleTypeMarker lowerBoundOrSelf(typemodel.SimpleTypeMarker type) {
        NullChecks.checkParameter("<this>", type);
        types.DefinitelyNotNullType flexible = typesystem.TypeOps.flexibleBounds(type);
        if (flexible != null) {
            types.SimpleType lower = typesystem.TypeOps.originalType(flexible);
            if (lower != null) {
                return lower;
            }
        }
        return type;
    }

    @Override
    public boolean isSubtype(typemodel.SimpleTypeMarker first, typemodel.SimpleTypeMarker second) {
        return typesystem.TypeOps.isSubtype(first, second);
    }

    @Override
    public types.TypeProjection getCapturedProjection(capture.CapturedTypeConstructor captured) {
        return typesystem.TypeOps.capturedProjection(captured);
    }

    @Override
    public descriptors.TypeParameterDescriptor getTypeParameter(typemodel.TypeConstructorMarker constructor, int index) {
        return typesystem.TypeOps.typeParameter(constructor, index);
    }

    @Override
    public int getArgumentCountOf(typemodel.KotlinTypeMarker type) {
        return typesystem.TypeOps.argumentCount(type);
    }

    /**
     * Both fields stay null.
     */
    public ServiceHolder(int kind, boolean flag) {
        // Both slots start null. The index methods treat that as no array and no binding list, and
        // ensureIndexCapacity creates the array on first use.
        this.kind = kind;
    }

    /**
     * Takes primary before secondary, the reverse of the three-argument constructor. flag is not
     * stored.
     */
    public ServiceHolder(Object primaryValue, Object secondaryValue, int kind, boolean flag) {
        this.kind = kind;
        primary = primaryValue;
        secondary = secondaryValue;
    }

    public ServiceHolder(AccountRoot accountRoot) {
        kind = 19;
        // Each of kinds 19, 20 and 21 creates its own logger with a different tag, so their log
        // lines can be told apart.
        primary = new androidx.picker.features.observable.e_2("DeviceInfoManager");
        secondary = accountRoot;
    }

    /**
     * The kind-26 holder stored in secondary does the actual annotation reading;
     * loadAnnotationEntry and loadInitializer call through it.
     */
    public ServiceHolder(descriptors.ModuleDescriptor module, AccountRoot accountRoot, protocol.SerializerProtocol extensions) {
        kind = 25;
        NullChecks.checkParameter("module", module);
        NullChecks.checkParameter("protocol", extensions);
        this.primary = extensions;
        // The inner kind-26 reader is built from the same module and account root. Nested
        // annotations and initializers are decoded through it.
        secondary = new ServiceHolder(module, accountRoot);
    }

    public ServiceHolder(UpdateHolder updateHolder) {
        kind = 20;
        primary = new androidx.picker.features.observable.e_2("Registration");
        secondary = updateHolder;
    }

    public ServiceHolder(HashMap equalities, typesystem.EqualityAxioms axioms) {
        kind = 2;
        NullChecks.checkParameter("equalityAxioms", axioms);
        this.primary = equalities;
        secondary = axioms;
    }

    /**
     * The byte only tells this overload apart from the kind-20 constructor.
     */
    public ServiceHolder(UpdateHolder updateHolder, byte unusedByte) {
        kind = 21;
        primary = new androidx.picker.features.observable.e_2("Token");
        secondary = updateHolder;
    }

    /**
     * Creates the log table when it is absent and deletes rows with timestamp at most 5; both run
     * on every construction.
     */
    public ServiceHolder(Context context) {
        kind = 7;
        // Opens the helper on the named database at version 1.
        SQLiteOpenHelper helper = new logstore.LogDatabaseHelper(context, "SamsungAnalytics.db", null, 1);
        // This queue is reused by every queryLogs call on this holder.
        secondary = new LinkedBlockingQueue<>();
        primary = helper;
        helper.getWritableDatabase()
                .execSQL("CREATE TABLE IF NOT EXISTS logs_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, logtype TEXT, data TEXT)");
        helper.getWritableDatabase().delete("logs_v2", "timestamp <= 5", null);
    }

    /**
     * Validates in order: session type, required services, connection, then an AuthApi version
     * above 0. The first failure is thrown as is.
     */
    public ServiceHolder(Session session) {
        try {
            kind = 18;
            if (!(session instanceof MobileServiceSession)) {
                servicelog.ServiceLog.log("AuthApi", "Session is invalid " + servicelog.ServiceLog.describe(session));
                throw new ServiceException("Session is not connected! After connection callback called, new this api class!");
            }
            MobileServiceSession mobileSession = (MobileServiceSession) session;
            // secondary keeps the session, and primary holds its description, which logAuthEvent
            // appends to each message.
            secondary = mobileSession;
            primary = servicelog.ServiceLog.describe(mobileSession);
            // The log entry is written before validation, so a session that is later rejected
            // still leaves this line.
            logAuthEvent("AuthApi");
            String[] services;
            // SocialService is required only when the context check passes and the common service
            // is both ready and supported.
            if (AppUtils.isEnabled(mobileSession.context) && mobileSession.commonReady && mobileSession.commonSupported) {
                services = new String[]{"AuthService", "SocialService"};
            } else {
                services = new String[]{"AuthService"};
            }
            int length = services.length;
            // Stays 0. Its only use is as the fallback value in the version check below.
            int supportedFlag = 0;
            for (int i = 0; i < length; i++) {
                String service = services[i];
                // The first missing name aborts construction. If both services are required and
                // only AuthService was added, SocialService is the one reported.
                if (!mobileSession.requiredServices.contains(service)) {
                    servicelog.ServiceLog.log("AuthApi", "Not added service " + servicelog.ServiceLog.describe(session));
                    throw new support.ApiNotSupportedException(HashHelper.concat(service,
                            " is not added service. Before new this api class, you must add this service name on session!"));
                }
            }
            if (!mobileSession.isConnectedAll()) {
                servicelog.ServiceLog.log("AuthApi", "Session is not connected " + servicelog.ServiceLog.describe(session));
                throw new ServiceException("Session is not connected! After connection callback called, new this api class!");
            }
            ExchangeInfo exchangeInfo = mobileSession.exchangeInfo;
            // Falls back to the bind manager's exchange info when the session has none.
            if (exchangeInfo == null) {
                servicelog.ServiceLog.log("SeMobileServiceSession", "getVersionExchangeInfoOnSession: mVersionExchangeInfo is null");
                exchangeInfo = mobileSession.bindManager.exchangeInfo;
            }
            HashMap versions = exchangeInfo.apiVersions;
            // A missing AuthApi entry counts as version 0, which is reported as unsupported.
            if (((versions.containsKey("AuthApi") ? ((Integer) versions.get("AuthApi")).intValue() : 0) > 0 ? 1 : supportedFlag) == 0) {
                servicelog.ServiceLog.log("AuthApi", "Api component is not supported. " + servicelog.ServiceLog.describe(session));
                throw new support.ApiNotSupportedException("AuthApi is not supported");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fade-in lasts 200 ms after a 100 ms delay and fade-out lasts 100 ms. Played together,
     * fade-in begins just as fade-out ends.
     */
    public ServiceHolder(FrameLayout layout) {
        kind = 6;
        this.primary = layout;
        secondary = new fading.FadeState();
        Interpolator interpolator = AnimationUtils.loadInterpolator(layout.getContext(),
                R.interpolator.sesl_interpolator_0_0_1_1);
        Animator[] animators = new Animator[2];
        Property property = View.ALPHA;
        // Both animators start with a null target. This constructor does not attach them to the
        // layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, property, new float[]{0.0F, 1.0F});
        animator.setInterpolator(interpolator);
        animator.setDuration(200L);
        animator.setStartDelay(100L);
        animator.addListener(new androidx.core.widget.y_2(5, animator));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(null, property, new float[]{1.0F, 0.0F});
        // Fade-out is placed first in the array and fade-in second.
        animators[0] = animator2;
        animators[1] = animator;
        animator2.setInterpolator(interpolator);
        animator2.setDuration(100L);
        animator2.addListener(new fading.FadeListener(0, animator2, this));
        new AnimatorSet().playTogether(animators);
    }

    public ServiceHolder(Application application, appenv.AppEnvironment environment) {
        kind = 10;
        this.primary = application;
        secondary = environment;
        // getClass only null-checks environment, so a null environment fails at construction time.
        environment.getClass();
    }

    public ServiceHolder(descriptors.ModuleDescriptor module, AccountRoot notFoundClasses) {
        kind = 26;
        NullChecks.checkParameter("module", module);
        NullChecks.checkParameter("notFoundClasses", notFoundClasses);
        this.primary = module;
        secondary = notFoundClasses;
    }

    public ServiceHolder(InputStream stream) {
        kind = 12;
        // primary starts null. toString fills it on first use, and parseJsonObject prefers it over
        // the stream once it is set.
        primary = null;
        secondary = stream;
    }

    public ServiceHolder(Map map) {
        kind = 22;
        this.primary = map;
        // The memoized function is built around this holder and stored in secondary. The lock
        // provider's name describes the cached values.
        secondary = new caching.LockProvider("Java nullability annotation states").memoize(new types.TypeFunction(17, this));
    }

    /**
     * Colors and positions are paired by index. Positions must have at least as many elements as
     * colors, and a null element fails on unboxing.
     */
    public ServiceHolder(ArrayList colors, ArrayList positions) {
        kind = 1;
        int size = colors.size();
        primary = new int[size];
        secondary = new float[size];
        // Worked case: colors [c1, c2] with positions [0.2, 0.8] give int[]{c1, c2} and
        // float[]{0.2, 0.8}. Extra positions beyond the color count are ignored.
        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (Integer) colors.get(i);
            ((float[]) secondary)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Two stops at positions 0 and 1.
     */
    public ServiceHolder(int start, int end) {
        kind = 1;
        primary = new int[]{start, end};
        secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three stops, with the middle color at 0.5.
     */
    public ServiceHolder(int start, int middle, int end) {
        kind = 1;
        primary = new int[]{start, middle, end};
        secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    public ServiceHolder(View view) {
        kind = 28;
        secondary = new LinkedList<>();
        this.primary = view;
    }

    /**
     * Primary is the entry iterator and secondary the first entry, or null when there are none;
     * this is the cursor writeFields consumes.
     */
    public ServiceHolder(MapHolder holder) {
        kind = 0;
        // The extension field set's entries give the order in which writeFields writes them.
        Iterator iterator = ((EntryMap) holder.extensions.fields.entrySet()).iterator();
        primary = iterator;
        if (iterator.hasNext()) {
            // When the map is empty, secondary stays null, so the first writeFields call returns
            // at once.
            secondary = (Map.Entry) iterator.next();
        }
    }

    public ServiceHolder(Matcher matcher, CharSequence sequence) {
        kind = 3;
        // The input sequence is only null-checked and is not stored. secondary stays null.
        NullChecks.checkParameter("input", sequence);
        this.primary = matcher;
    }

    public ServiceHolder(CardView cardView) {
        kind = 27;
        // primary stays null, and setCardPadding reads only secondary.
        secondary = cardView;
    }

    /**
     * Kind 5 gets two Rects and kind 29 two ArrayLists. Every other kind gets two LinkedHashMaps,
     * the maps findEntry and allEntries read.
     */
    public ServiceHolder(int kind) {
        this.kind = kind;
        // kind is stored before the switch, so toString sees the same kind whichever fields are
        // set.
        switch (kind) {
            case 5:
                primary = new Rect();
                secondary = new Rect();
                return;
            case 29:
                primary = new ArrayList<>();
                secondary = new ArrayList<>();
                return;
            default:
                primary = new LinkedHashMap<>();
                secondary = new LinkedHashMap<>();
                return;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass without a throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
