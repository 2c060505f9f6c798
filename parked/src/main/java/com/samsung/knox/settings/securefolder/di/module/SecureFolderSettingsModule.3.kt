/*
 * Registers with Koin how to build the settings fragment, the click and switch actions, and the
 * connectors behind each settings row. A caller asks for the fragment with a SettingScreenType,
 * and the fragment factory then resolves the PreferenceConnector qualified by that value. Each
 * connector factory creates a fresh data object and passes it as the only parameter to a generic
 * connector, found by its PreferenceStyle qualifier: Normal, Switch or Category. Every definition
 * is a factory, so each lookup yields new instances and no lookup shares state with another.
 * Resolution happens only when something is requested, so the style-keyed connectors need only be
 * in a loaded module by that time.
 */
package com.samsung.knox.settings.securefolder.di.module

import androidx.fragment.app.Fragment
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.view.fragment.SettingFragment
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType
import com.samsung.knox.settings.securefolder.preference.action.AutoFillSettingButtonAction
import com.samsung.knox.settings.securefolder.preference.action.AutomaticDataDecryptionSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.HideContentSwitchPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.PrivacyPolicyPreferenceAction
import com.samsung.knox.settings.securefolder.preference.action.UninstallPreferenceAction
import com.samsung.knox.settings.securefolder.preference.data.category.AdvancedSettingsPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.DataToDisplayPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.DataUsageAndScreenAppsPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.GeneralPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.LockAndSecurityPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.NotificationsPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.category.SamsungPassAndAutofillPreferenceCategoryData
import com.samsung.knox.settings.securefolder.preference.data.preference.AdvancedIntelligencePreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.AdvancedSettingsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.NotificationsPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.preference.PasswordsPasskeysAndAutofillPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.AddSecureFolderSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.AllowBackgroundActivityWhileLockedSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.AllowClipboardSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.AutomaticDataDecryptionSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.HideContentLockedSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.HideContentSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.HideSecureFolderTabOnShareSheetSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.MakePatternSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.ShowContactInfoSwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.data.switchpreference.ShowContentSwitchPreferenceData

import org.koin.androidx.fragment.dsl.fragment
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Fulfils the KoinModule contract and holds no state, so each getModule call builds a separate
 * Module with the same 27 definitions: one fragment, five actions and twenty-one connectors.
 */
class SecureFolderSettingsModule : KoinModule {

    override fun getModule(): Module {
        // Koin keys each definition by bound type plus qualifier, so EventAction and
        // PreferenceConnector definitions never clash with each other, but two definitions of one
        // type with equal qualifiers would collide.
        return module {

            // The screen's connector is looked up by the screen type passed as parameter
            fragment<Fragment> { (argument: SettingScreenType) ->
                SettingFragment().apply {
                    // The destructured argument is the first parameter given at lookup, so a
                    // lookup with no parameter, or with one that is not a SettingScreenType, fails
                    // while the fragment is being built. Because apply runs before the fragment is
                    // returned, the connector is set before any caller gets the instance.
                    setPreferenceScreenConnector(
                        get(qualifier = named(argument))
                    )
                }
            }

            // Each action is built with no constructor arguments and is keyed by its
            // EventActionType.
            factory<EventAction>(named(EventActionType.UninstallPreference)) {
                // A lookup needs both the EventAction type and
                // named(EventActionType.UninstallPreference), and each lookup returns a new action
                // object, so any state it keeps lives only in that instance.
                UninstallPreferenceAction()
            }

            factory<EventAction>(named(EventActionType.PrivacyPolicyPreference)) {
                PrivacyPolicyPreferenceAction()
            }

            // All five action definitions share this shape. Adding an action needs a new
            // EventActionType value and a matching factory here, or a lookup by that name finds no
            // definition and throws.
            factory<EventAction>(named(EventActionType.AutoFillSettingButton)) {
                AutoFillSettingButtonAction()
            }

            factory<EventAction>(named(EventActionType.HideContentSwitchPreference)) {
                HideContentSwitchPreferenceAction()
            }

            factory<EventAction>(named(EventActionType.AutomaticDataDecryptionSwitchPreference)) {
                AutomaticDataDecryptionSwitchPreferenceAction()
            }

            // Each preference data is wrapped by the connector of its preference style
            factory<PreferenceConnector>(named(PreferenceType.AdvancedSettings)) {
                // Worked case: a lookup of PreferenceConnector named
                // PreferenceType.AdvancedSettings builds one AdvancedSettingsPreferenceData,
                // resolves the connector under PreferenceStyle.Normal with that object as its
                // parameter, and returns the result. Two lookups give two connectors over two
                // separate data objects.
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Normal)) {
                    // The trailing lambda supplies the injected parameters, so the data object
                    // reaches the style connector as its first parameter and is not stored
                    // anywhere in this module.
                    parametersOf(AdvancedSettingsPreferenceData())
                }
            }

            // Qualified by PreferenceType.Notifications, which is separate from the
            // NotificationsCategory connector further down; that one wraps category data under the
            // Category style.
            factory<PreferenceConnector>(named(PreferenceType.Notifications)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Normal)) {
                    parametersOf(NotificationsPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(PreferenceType.AdvancedIntelligence)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Normal)) {
                    parametersOf(AdvancedIntelligencePreferenceData())
                }
            }

            // All four PreferenceType definitions go through PreferenceStyle.Normal; the style
            // qualifier, not the data class, decides which connector does the wrapping.
            factory<PreferenceConnector>(named(PreferenceType.PasswordsPasskeysAndAutofill)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Normal)) {
                    parametersOf(PasswordsPasskeysAndAutofillPreferenceData())
                }
            }

            // The ten SwitchPreferenceType definitions from here on differ only in their data
            // class, and every one of them is resolved through the connector under
            // PreferenceStyle.Switch.
            factory<PreferenceConnector>(named(SwitchPreferenceType.AddSecureFolderSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(AddSecureFolderSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(SwitchPreferenceType.MakePatternSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(MakePatternSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(SwitchPreferenceType.ShowContentSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(ShowContentSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(SwitchPreferenceType.ShowContactInfoSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(ShowContactInfoSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(SwitchPreferenceType.AllowClipboardSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(AllowClipboardSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(HideSecureFolderTabOnShareSheetSwitchPreferenceData())
                }
            }

            // This factory builds only the connector over HideContentSwitchPreferenceData; the
            // HideContentSwitchPreferenceAction above is registered on its own under an
            // EventActionType qualifier, and nothing here links the two.
            factory<PreferenceConnector>(named(SwitchPreferenceType.HideContentSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(HideContentSwitchPreferenceData())
                }
            }

            // As with hide content, the matching AutomaticDataDecryptionSwitchPreferenceAction is
            // a separate EventAction definition, and this connector is built without any reference
            // to it.
            factory<PreferenceConnector>(named(SwitchPreferenceType.AutomaticDataDecryptionSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(AutomaticDataDecryptionSwitchPreferenceData())
                }
            }

            // HideContentLockedSwitch is a different qualifier from HideContentSwitch, so each
            // lookup gets its own data object and its own connector, even when both are shown on
            // one screen.
            factory<PreferenceConnector>(named(SwitchPreferenceType.HideContentLockedSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(HideContentLockedSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(SwitchPreferenceType.AllowBackgroundActivityWhileLockedSwitch)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Switch)) {
                    parametersOf(AllowBackgroundActivityWhileLockedSwitchPreferenceData())
                }
            }

            factory<PreferenceConnector>(named(PreferenceCategoryType.LockAndSecurityCategory)) {
                // Category data is wrapped the same way under PreferenceStyle.Category. Like the
                // other connector factories, this one is keyed by its own type value, here its
                // PreferenceCategoryType.
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    parametersOf(LockAndSecurityPreferenceCategoryData())
                }
            }

            // The seven category connectors follow this pattern and can each be reached through
            // the qualifier of their own PreferenceCategoryType value.
            factory<PreferenceConnector>(named(PreferenceCategoryType.GeneralCategory)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    parametersOf(GeneralPreferenceCategoryData())
                }
            }

            factory<PreferenceConnector>(named(PreferenceCategoryType.NotificationsCategory)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    parametersOf(NotificationsPreferenceCategoryData())
                }
            }

            factory<PreferenceConnector>(named(PreferenceCategoryType.DataToDisplayCategory)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    parametersOf(DataToDisplayPreferenceCategoryData())
                }
            }

            factory<PreferenceConnector>(named(PreferenceCategoryType.SamsungPassAndAutofillCategory)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    parametersOf(SamsungPassAndAutofillPreferenceCategoryData())
                }
            }

            // The category data object is built inside the factory lambda, so a new
            // DataUsageAndScreenAppsPreferenceCategoryData exists for each connector lookup, never
            // one shared across screens.
            factory<PreferenceConnector>(named(PreferenceCategoryType.DataUsageAndScreenAppsCategory)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    parametersOf(DataUsageAndScreenAppsPreferenceCategoryData())
                }
            }

            factory<PreferenceConnector>(named(PreferenceCategoryType.AdvancedSettingsCategory)) {
                get<PreferenceConnector>(qualifier = named(PreferenceStyle.Category)) {
                    // Last definition of the module. A new category needs both a
                    // PreferenceCategoryType value and a factory like this one, because a lookup
                    // under an unregistered qualifier throws and does not return null.
                    parametersOf(AdvancedSettingsPreferenceCategoryData())
                }
            }
        }
    }
}
