/*
 * Maps an index fixed at construction to one of thirty static provider calls and runs it with the
 * scope and parameters it is given. The provider's result is returned as an Object. Kinds 0 to 14
 * go to AndroidModule, and kinds 15 onward go to CommonUtilModule. No state beyond the index is
 * kept, and each invoke makes a new call to the chosen provider.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.AndroidModule;
import com.samsung.knox.securefolder.common.di.module.CommonUtilModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class AndroidUtilModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * Index into the switch below. It is final and is not checked on construction, so a range
	 * error only shows up as the fallback branch being taken.
	 */
	public final int kind;

	public AndroidUtilModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		// Example: kind 11 calls provideFileInputStreamFromFile, kind 12
		// provideFileInputStreamFromDescriptor and kind 13 provideFileInputStreamFromPath. An
		// off-by-one here hands back a stream built from a different kind of source.
		switch(this.kind)
		{
			case  0: return AndroidModule.provideDefaultViewModel(scope, parameters);
			case  1: return AndroidModule.provideLocaleWrapper(scope, parameters);
			case  2: return AndroidModule.provideSharedViewModel(scope, parameters);
			case  3: return AndroidModule.provideFactoryViewModel(scope, parameters);
			case  4: return AndroidModule.provideRandomWrapper(scope, parameters);
			case  5: return AndroidModule.provideIntent(scope, parameters);
			case  6: return AndroidModule.provideFile(scope, parameters);
			case  7: return AndroidModule.provideFileReader(scope, parameters);
			case  8: return AndroidModule.provideIntentCopy(scope, parameters);
			case  9: return AndroidModule.provideIntentFilter(scope, parameters);
			case 10: return AndroidModule.provideAccountManagerWrapper(scope, parameters);
			case 11: return AndroidModule.provideFileInputStreamFromFile(scope, parameters);
			case 12: return AndroidModule.provideFileInputStreamFromDescriptor(scope, parameters);
			case 13: return AndroidModule.provideFileInputStreamFromPath(scope, parameters);
			case 14: return AndroidModule.provideFileOutputStreamFromFile(scope, parameters);
			// First CommonUtilModule entry. Renumbering anything above it shifts which module a
			// given index reaches.
			case 15: return CommonUtilModule.provideSettingSearchIndexingRequester(scope, parameters);
			case 16: return CommonUtilModule.provideBuildWrapper(scope, parameters);
			case 17: return CommonUtilModule.provideDemoModeChecker(scope, parameters);
			case 18: return CommonUtilModule.provideContactNameUtil(scope, parameters);
			case 19: return CommonUtilModule.provideExpandableAppBarHeightUtil(scope, parameters);
			case 20: return CommonUtilModule.provideFrameHelper(scope, parameters);
			case 21: return CommonUtilModule.providePackageShortcutAtHomeUtil(scope, parameters);
			case 22: return CommonUtilModule.provideRoomDataBaseHelper(scope, parameters);
			case 23: return CommonUtilModule.provideItemDao(scope, parameters);
			case 24: return CommonUtilModule.providePackageVersion(scope, parameters);
			case 25: return CommonUtilModule.provideCscParser(scope, parameters);
			case 26: return CommonUtilModule.provideSecureString(scope, parameters);
			case 27: return CommonUtilModule.provideFileLastModification(scope, parameters);
			case 28: return CommonUtilModule.provideCommonIntentUtil(scope, parameters);
			// Reached for 29 and for any other value not listed above, negative ones included.
			default: return CommonUtilModule.provideTelephonyManagerHelper(scope, parameters);
		}
	}
	
}
