/*
 * Dispatches one int, fixed at construction, to a static creator across five modules.
 * CommonUtilModule takes 0 to 7, CoroutineModule 8 to 12, DebugModule 13 to 17, DumpModule 18 to
 * 21 and HistoryModule 22 onward. invoke forwards its scope and parameters to the chosen method
 * and returns that method's result untyped. The index is never validated, so out-of-range values
 * fall through to the last HistoryModule creator.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.CommonUtilModule;
import com.samsung.knox.securefolder.common.di.module.CoroutineModule;
import com.samsung.knox.securefolder.common.di.module.DebugModule;
import com.samsung.knox.securefolder.common.di.module.DumpModule;
import com.samsung.knox.securefolder.common.di.module.HistoryModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class CoreModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * The only state. It is final and is read once per invoke.
	 */
	public final int kind;

	public CoreModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		// Example: kind 10 returns CoroutineModule.createIoDispatcher(s, p) and kind 11 returns
		// createDefaultDispatcher(s, p). Swapping these two indices would silently swap the
		// dispatchers handed out.
		switch(this.kind)
		{
			case  0: return CommonUtilModule.provideIconTransfer(scope, parameters);
			case  1: return CommonUtilModule.provideReflectionTestHelper(scope, parameters);
			case  2: return CommonUtilModule.provideFloatingUiHelper(scope, parameters);
			case  3: return CommonUtilModule.provideFontScale(scope, parameters);
			case  4: return CommonUtilModule.provideExternalStorageUtil(scope, parameters);
			case  5: return CommonUtilModule.provideActivityRunningChecker(scope, parameters);
			case  6: return CommonUtilModule.provideThemeUtil(scope, parameters);
			case  7: return CommonUtilModule.provideViInterpolator(scope, parameters);
			// Boundary into CoroutineModule. Each module's block is contiguous, so inserting a
			// case earlier shifts the indices of every later module.
			case  8: return CoroutineModule.createGlobalScope(scope, parameters);
			case  9: return CoroutineModule.createMainScope(scope, parameters);
			case 10: return CoroutineModule.createIoDispatcher(scope, parameters);
			case 11: return CoroutineModule.createDefaultDispatcher(scope, parameters);
			case 12: return CoroutineModule.createDispatcherProvider(scope, parameters);
			case 13: return DebugModule.createObneNo(scope, parameters);
			case 14: return DebugModule.createDebugTimeRecorder(scope, parameters);
			case 15: return DebugModule.createDebugRepository(scope, parameters);
			case 16: return DebugModule.createRecordedTime(scope, parameters);
			case 17: return DebugModule.createDebugScreenPreference(scope, parameters);
			case 18: return DumpModule.createFileController(scope, parameters);
			case 19: return DumpModule.createFileWriter(scope, parameters);
			case 20: return DumpModule.createAndroidWriter(scope, parameters);
			case 21: return DumpModule.createDumpReader(scope, parameters);
			case 22: return HistoryModule.createProvisioningHistory(scope, parameters);
			case 23: return HistoryModule.createBackupRestoreHistory(scope, parameters);
			case 24: return HistoryModule.createRemoteContentHistory(scope, parameters);
			case 25: return HistoryModule.createLauncherHistory(scope, parameters);
			case 26: return HistoryModule.createApplicationHistory(scope, parameters);
			case 27: return HistoryModule.createCoroutinesHistory(scope, parameters);
			case 28: return HistoryModule.createManagedConfigHistory(scope, parameters);
			// Taken for 29 and for any unlisted value.
			default: return HistoryModule.createShortcutHistory(scope, parameters);
		}
	}
	
}
