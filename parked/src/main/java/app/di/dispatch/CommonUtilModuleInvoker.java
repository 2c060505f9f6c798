/*
 * Acts as an index-selected factory callback over CommonUtilModule alone. The constructor stores
 * an int, and each invoke switches on it to call exactly one provider, forwarding the scope and
 * parameters and returning the result as an Object. Thirty providers are covered: 0 to 28 by
 * explicit case and the rest by the default branch. The case order is the contract, since moving a
 * case changes what an existing index produces.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.CommonUtilModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class CommonUtilModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * Final, so one instance is bound to one provider for its whole life.
	 */
	public final int kind;

	public CommonUtilModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		// Example: new CommonUtilModuleInvoker(26).invoke(s, p) calls providePackageInfoUtil(s,
		// p), while kind 28 calls providePackageManagerHelper(s, p).
		switch(this.kind)
		{
			case  0: return CommonUtilModule.provideTalkbackUtil(scope, parameters);
			case  1: return CommonUtilModule.provideNotificationListenerServiceHelper(scope, parameters);
			case  2: return CommonUtilModule.provideSfwIKnoxContainerManager(scope, parameters);
			case  3: return CommonUtilModule.provideServiceHelper(scope, parameters);
			case  4: return CommonUtilModule.provideStringHelper(scope, parameters);
			case  5: return CommonUtilModule.provideShortcutInfoWrapper(scope, parameters);
			case  6: return CommonUtilModule.provideConnectivityUtil(scope, parameters);
			case  7: return CommonUtilModule.provideVersionUtil(scope, parameters);
			case  8: return CommonUtilModule.provideLayoutHelper(scope, parameters);
			case  9: return CommonUtilModule.provideInputStreamCompareUtil(scope, parameters);
			case 10: return CommonUtilModule.provideIDarManagerServiceHelper(scope, parameters);
			case 11: return CommonUtilModule.provideCscFeatureUtil(scope, parameters);
			case 12: return CommonUtilModule.provideEmTokenHelper(scope, parameters);
			case 13: return CommonUtilModule.provideHorizontalPaddingHelper(scope, parameters);
			case 14: return CommonUtilModule.provideBluetoothHelper(scope, parameters);
			case 15: return CommonUtilModule.provideWindowInsetsWrapper(scope, parameters);
			case 16: return CommonUtilModule.provideAllowBackgroundActivityWhileLockedHelper(scope, parameters);
			case 17: return CommonUtilModule.provideSemSystemPropertiesUtil(scope, parameters);
			case 18: return CommonUtilModule.provideAutomaticDataDecryptionHelper(scope, parameters);
			case 19: return CommonUtilModule.provideDesktopModeChecker(scope, parameters);
			case 20: return CommonUtilModule.provideSaLoggingUserInfoHelper(scope, parameters);
			case 21: return CommonUtilModule.provideSaLoggingMediaInfoHelper(scope, parameters);
			case 22: return CommonUtilModule.provideSaLoggingAccountHelper(scope, parameters);
			case 23: return CommonUtilModule.provideSalesCodeHelper(scope, parameters);
			case 24: return CommonUtilModule.provideSamsungAccountIntentHelper(scope, parameters);
			case 25: return CommonUtilModule.provideDeviceHelper(scope, parameters);
			case 26: return CommonUtilModule.providePackageInfoUtil(scope, parameters);
			case 27: return CommonUtilModule.provideSamsungAccountUtil(scope, parameters);
			case 28: return CommonUtilModule.providePackageManagerHelper(scope, parameters);
			// Catch-all: 29, -5 or any other unlisted value reaches provideHashUtil rather than
			// throwing.
			default: return CommonUtilModule.provideHashUtil(scope, parameters);
		}
	}
	
}
