/*
 * Function2 that, by kind, either builds a settings dependency or steps a small accumulator. Kinds
 * 0 to 18 cast the pair to Scope and ParametersHolder and call a factory in one of three settings
 * modules, and kind 20 builds a LazyWrapper itself. Kinds 19, 21, 22 and every other value treat
 * the first argument as a running result (an Integer, a CollectionEntry or a CollectionBuilder)
 * and the second as a Qualifier item, then return the next result.
 */
package app.settings.di;

import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule;
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsViewModelModule;
import com.samsung.knox.securefolder.settings.di.module.SettingsCommonModule;

import checks.ParameterChecks;
import collection.CollectionBuilder;
import collection.CollectionEntry;
import function.Function2;
import params.ParametersHolder;
import qualifier.Qualifier;
import scopes.Scope;
import wrapper.LazyWrapper;

public final class SettingsCommonDefinition implements Function2 {

    /**
     * Fixed at construction; values above 22 and all negatives reach the builder step in default.
     */
    public final int kind;

    public SettingsCommonDefinition(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        switch (this.kind) {
            // Example: kind 6 invoked with a scope and holder returns
            // SettingsCommonModule.createSwitchConnector(scope, holder); a first argument that is
            // not a Scope throws ClassCastException before any module code runs.
            case 0: {
                return SecureFolderSettingsModule.getPreferenceConnectorFiftyNine((Scope) scope, (ParametersHolder) parameters);
            }
            case 1: {
                return SecureFolderSettingsModule.getEventActionFive((Scope) scope, (ParametersHolder) parameters);
            }
            case 2: {
                return SecureFolderSettingsModule.getPreferenceConnector60((Scope) scope, (ParametersHolder) parameters);
            }
            case 3: {
                return SecureFolderSettingsModule.getPreferenceConnector61((Scope) scope, (ParametersHolder) parameters);
            }
            case 4: {
                return SecureFolderSettingsModule.getPreferenceConnector106((Scope) scope, (ParametersHolder) parameters);
            }
            case 5: {
                return SecureFolderSettingsViewModelModule.createUninstallBackupViewModel((Scope) scope, (ParametersHolder) parameters);
            }
            case 6: {
                return SettingsCommonModule.createSwitchConnector((Scope) scope, (ParametersHolder) parameters);
            }
            case 7: {
                return SettingsCommonModule.createListConnector((Scope) scope, (ParametersHolder) parameters);
            }
            case 8: {
                return SettingsCommonModule.createCategoryConnector((Scope) scope, (ParametersHolder) parameters);
            }
            case 9: {
                return SettingsCommonModule.createScreenConnector((Scope) scope, (ParametersHolder) parameters);
            }
            case 10: {
                return SettingsCommonModule.createPreference((Scope) scope, (ParametersHolder) parameters);
            }
            case 11: {
                return SettingsCommonModule.createStartActivityAction((Scope) scope, (ParametersHolder) parameters);
            }
            case 12: {
                return SettingsCommonModule.createUpdateDataAction((Scope) scope, (ParametersHolder) parameters);
            }
            case 13: {
                return SettingsCommonModule.createEmptyEventAction((Scope) scope, (ParametersHolder) parameters);
            }
            case 14: {
                return SettingsCommonModule.createCategoryPreference((Scope) scope, (ParametersHolder) parameters);
            }
            case 15: {
                return SettingsCommonModule.createSwitchPreference((Scope) scope, (ParametersHolder) parameters);
            }
            case 16: {
                return SettingsCommonModule.createListPreference((Scope) scope, (ParametersHolder) parameters);
            }
            case 17: {
                return SettingsCommonModule.createIntentUtil((Scope) scope, (ParametersHolder) parameters);
            }
            case 18: {
                return SettingsCommonModule.createConnector((Scope) scope, (ParametersHolder) parameters);
            }
            case 19: {
                // The Qualifier cast only checks the second argument's type; the result depends on
                // the count alone, so 4 gives 5. A null first argument throws NullPointerException
                // when it is unboxed.
                int i = (Integer) scope;
                Qualifier other = (Qualifier) parameters;
                return i + 1;
            }
            case 20: {
                Scope $this$single = (Scope) scope;
                ParametersHolder it = (ParametersHolder) parameters;
                ParameterChecks.checkNotNull("$this$single", $this$single);
                ParameterChecks.checkNotNull("it", it);
                // Neither argument feeds the wrapper, and a new one holding null is created on
                // every call.
                return new LazyWrapper(null);
            }
            case 21: {
                // Counts entries; a zero count yields the entry itself
                Qualifier other = (Qualifier) parameters;
                // Non-entry items return the first argument unchanged. For an entry, a non-Integer
                // first argument counts as 1, so starting from 0 and feeding three entries in turn
                // returns the entry, then 2, then 3.
                if (other instanceof CollectionEntry) {
                    Integer num;
                    if (scope instanceof Integer) {
                        num = (Integer) scope;
                    } else {
                        num = null;
                    }
                    int i = num != null ? num : 1;
                    if (i == 0) {
                        return other;
                    }
                    return i + 1;
                }
                return scope;
            }
            case 22: {
                // Keeps the first entry found
                CollectionEntry input = (CollectionEntry) scope;
                Qualifier other = (Qualifier) parameters;
                // A non-null first argument wins unchanged; a null one takes the item only if it
                // is a CollectionEntry, and otherwise stays null. A first argument of any other
                // type throws ClassCastException.
                if (input == null) {
                    input = ((other instanceof CollectionEntry ? (CollectionEntry) other : null));
                }
                return input;
            }
            default: {
                // Stores each entry and its computed value at the next free slot
                CollectionBuilder result = (CollectionBuilder) scope;
                Qualifier included = (Qualifier) parameters;
                // Non-entry items pass through without touching the builder.
                if (included instanceof CollectionEntry) {
                    CollectionEntry binding = (CollectionEntry) included;
                    // The value is computed before any slot is written, so a throwing computeValue
                    // leaves the builder unchanged.
                    Object value = binding.computeValue(result.input);
                    Object[] values = result.values;
                    int index = result.index;
                    // Example: with index 2, the value goes to values[2], index becomes 3, then
                    // the entry goes to entries[2]. Both arrays need room at index; if only
                    // entries is full, values and index are already updated when the entry store
                    // throws.
                    values[index] = value;
                    CollectionEntry[] entries = result.entries;
                    result.index = index + 1;
                    entries[index] = binding;
                }
                return result;
            }
        }
    }
}
