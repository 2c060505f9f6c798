/*
 * Turns a stored index into a call on one of thirty static providers spread over three modules.
 * SecureFolderCommonUtilModule takes 0 to 9, SecureFolderSaLoggingModule 10 to 16 and
 * ServiceModule 17 onward. Each invoke reads the index, calls the matching provider with the same
 * scope and parameters it received, and returns that result as an Object. Nothing is cached here,
 * so whether a repeated call yields the same object depends entirely on the provider.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.SecureFolderCommonUtilModule;
import com.samsung.knox.securefolder.common.di.module.SecureFolderSaLoggingModule;
import com.samsung.knox.securefolder.common.di.module.ServiceModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class ServiceModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * Chosen once by the constructor and never changed. This value alone decides the provider.
	 */
	public final int kind;

	public ServiceModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		// Example: new ServiceModuleInvoker(12).invoke(s, p) returns
		// SecureFolderSaLoggingModule.createSALogWriter(s, p). Kind 17 switches module to
		// ServiceModule.provideAlarmManagerHelper(s, p).
		switch(this.kind)
		{
			case 0: return SecureFolderCommonUtilModule.provideXmlPullParserHelper(scope, parameters);
			case 1: return SecureFolderCommonUtilModule.provideNotificationContentHelper(scope, parameters);
			case 2: return SecureFolderCommonUtilModule.provideMyFilesProviderHelper(scope, parameters);
			case 3: return SecureFolderCommonUtilModule.provideKeyGuard(scope, parameters);
			case 4: return SecureFolderCommonUtilModule.provideShortcutStateHelper(scope, parameters);
			case 5: return SecureFolderCommonUtilModule.provideInstallableChecker(scope, parameters);
			case 6: return SecureFolderCommonUtilModule.providePackagesPolicyHelper(scope, parameters);
			case 7: return SecureFolderCommonUtilModule.provideSmartSwitchUtil(scope, parameters);
			case 8: return SecureFolderCommonUtilModule.provideBiometricsFeature(scope, parameters);
			case 9: return SecureFolderCommonUtilModule.provideHideContentSwitchPreferenceHelper(scope, parameters);
			case 10: return SecureFolderSaLoggingModule.createSALogging(scope, parameters);
			case 11: return SecureFolderSaLoggingModule.createSALoggingConfigurator(scope, parameters);
			case 12: return SecureFolderSaLoggingModule.createSALogWriter(scope, parameters);
			case 13: return SecureFolderSaLoggingModule.createSamsungAnalyticsWrapper(scope, parameters);
			case 14: return SecureFolderSaLoggingModule.createLogBuilderWrapper(scope, parameters);
			case 15: return SecureFolderSaLoggingModule.createLogConfig(scope, parameters);
			case 16: return SecureFolderSaLoggingModule.createSaLoggingReceiver(scope, parameters);
			case 17: return ServiceModule.provideAlarmManagerHelper(scope, parameters);
			case 18: return ServiceModule.provideServiceConnector(scope, parameters);
			case 19: return ServiceModule.provideForegroundNotification(scope, parameters);
			case 20: return ServiceModule.provideBackgroundTaskRunner(scope, parameters);
			case 21: return ServiceModule.provideServiceIntentFactory(scope, parameters);
			case 22: return ServiceModule.provideServiceStateStore(scope, parameters);
			case 23: return ServiceModule.provideServiceBinder(scope, parameters);
			case 24: return ServiceModule.provideServiceLauncher(scope, parameters);
			case 25: return ServiceModule.provideServiceWatchdog(scope, parameters);
			case 26: return ServiceModule.provideServiceRestarter(scope, parameters);
			case 27: return ServiceModule.provideServiceLogger(scope, parameters);
			case 28: return ServiceModule.provideServiceTimer(scope, parameters);
			// Every kind not matched above, such as 29 or -1, lands here. A bad index therefore
			// yields provideServiceRegistry's result instead of an error.
			default: return ServiceModule.provideServiceRegistry(scope, parameters);
		}
	}
	
}
