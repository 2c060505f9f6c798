/*
 * Calls one of thirty static providers picked by an index stored at construction. It forwards the
 * scope and parameters given to invoke and returns the result as an Object. Indices 0 to 21 go to
 * ServiceModule and 22 onward to WrapperModule. None of the ServiceModule methods reached here are
 * among those reached through ServiceModuleInvoker.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.ServiceModule;
import com.samsung.knox.securefolder.common.di.module.WrapperModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class WrapperModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * Final index, fixed per instance.
	 */
	public final int kind;

	public WrapperModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		// Example: kind 21 returns ServiceModule.provideServiceProxy(s, p), while kind 22 crosses
		// into WrapperModule.provideDefaultTouchRecipientWrapper(s, p).
		switch(this.kind)
		{
			case  0: return ServiceModule.provideServiceHandler(scope, parameters);
			case  1: return ServiceModule.provideServiceMonitor(scope, parameters);
			case  2: return ServiceModule.provideServiceChannel(scope, parameters);
			case  3: return ServiceModule.provideServiceScheduler(scope, parameters);
			case  4: return ServiceModule.provideServiceNotifier(scope, parameters);
			case  5: return ServiceModule.provideServiceFactory(scope, parameters);
			case  6: return ServiceModule.provideServiceSession(scope, parameters);
			case  7: return ServiceModule.provideServiceCallback(scope, parameters);
			case  8: return ServiceModule.provideServiceStarter(scope, parameters);
			case  9: return ServiceModule.provideServiceClient(scope, parameters);
			case 10: return ServiceModule.provideServiceAccessor(scope, parameters);
			case 11: return ServiceModule.provideServiceProvider(scope, parameters);
			case 12: return ServiceModule.provideServiceGate(scope, parameters);
			case 13: return ServiceModule.provideServiceConfig(scope, parameters);
			case 14: return ServiceModule.provideServiceSettings(scope, parameters);
			case 15: return ServiceModule.provideServiceController(scope, parameters);
			case 16: return ServiceModule.provideServiceReceiver(scope, parameters);
			case 17: return ServiceModule.provideServiceUtil(scope, parameters);
			case 18: return ServiceModule.provideServiceWrapper(scope, parameters);
			case 19: return ServiceModule.provideServiceState(scope, parameters);
			case 20: return ServiceModule.provideServiceToken(scope, parameters);
			case 21: return ServiceModule.provideServiceProxy(scope, parameters);
			case 22: return WrapperModule.provideDefaultTouchRecipientWrapper(scope, parameters);
			case 23: return WrapperModule.provideNotificationManagerWrapper(scope, parameters);
			case 24: return WrapperModule.provideConfigurationWrapper(scope, parameters);
			case 25: return WrapperModule.provideSemLockPatternUtils(scope, parameters);
			case 26: return WrapperModule.provideWindowManagerWrapper(scope, parameters);
			case 27: return WrapperModule.provideIRCPInterfaceWrapper(scope, parameters);
			case 28: return WrapperModule.providePackageManagerWrapper(scope, parameters);
			// Any kind not listed, whether 29 or negative, reaches provideDesktopModeWrapper.
			default: return WrapperModule.provideDesktopModeWrapper(scope, parameters);
		}
	}
	
}
