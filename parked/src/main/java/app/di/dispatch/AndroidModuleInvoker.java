/*
 * Serves as one factory callback that can build many different objects. The int fixed at
 * construction picks which AndroidModule provider method runs when the callback is invoked with a
 * scope and parameters. Both arguments are handed through untouched, and the provider's result is
 * returned as a plain Object, so the caller must know which kind it created before casting. Thirty
 * providers are reachable: twenty-nine by exact index and one by fallback.
 */
package app.di.dispatch;

import com.samsung.knox.securefolder.common.di.module.AndroidModule;

import functions.Function2;
import parameter.ParametersHolder;
import scope.Scope;

public final class AndroidModuleInvoker implements Function2<Scope, ParametersHolder, Object>
{
	/**
	 * Selector read on every invoke. Because it is final, a given instance always resolves to the
	 * same provider.
	 */
	public final int kind;

	public AndroidModuleInvoker(final int kind)
	{
		super();
		this.kind = kind;
	}

	/**
	 * Example: new AndroidModuleInvoker(6).invoke(s, p) returns AndroidModule.provideStatFs(s, p).
	 */
	@Override
	public final Object invoke(final Scope scope, final ParametersHolder parameters)
	{
		switch(this.kind)
		{
			case  0: return AndroidModule.provideLocationManager(scope, parameters);
			case  1: return AndroidModule.provideSystemWrapper(scope, parameters);
			case  2: return AndroidModule.provideView(scope, parameters);
			case  3: return AndroidModule.provideMatrixCursor(scope, parameters);
			case  4: return AndroidModule.provideUriMatcherWrapper(scope, parameters);
			case  5: return AndroidModule.provideMatrixCursorWrapper(scope, parameters);
			case  6: return AndroidModule.provideStatFs(scope, parameters);
			case  7: return AndroidModule.provideUriBuilder(scope, parameters);
			case  8: return AndroidModule.provideUrl(scope, parameters);
			case  9: return AndroidModule.provideSessionParams(scope, parameters);
			case 10: return AndroidModule.provideComponentName(scope, parameters);
			case 11: return AndroidModule.provideBufferedReader(scope, parameters);
			case 12: return AndroidModule.provideSemaphore(scope, parameters);
			case 13: return AndroidModule.provideHandlerThread(scope, parameters);
			case 14: return AndroidModule.provideBundle(scope, parameters);
			case 15: return AndroidModule.provideBitmapWrapper(scope, parameters);
			case 16: return AndroidModule.provideCanvasWrapper(scope, parameters);
			case 17: return AndroidModule.providePreference(scope, parameters);
			case 18: return AndroidModule.providePreferenceCategory(scope, parameters);
			case 19: return AndroidModule.provideDummyPreferenceCategory(scope, parameters);
			case 20: return AndroidModule.provideJsonObject(scope, parameters);
			case 21: return AndroidModule.provideSwitchPreferenceCompat(scope, parameters);
			case 22: return AndroidModule.provideSettingsPreference(scope, parameters);
			case 23: return AndroidModule.provideSharedPreferences(scope, parameters);
			case 24: return AndroidModule.provideRect(scope, parameters);
			case 25: return AndroidModule.provideLocalBroadcastManager(scope, parameters);
			case 26: return AndroidModule.providePersistableBundle(scope, parameters);
			case 27: return AndroidModule.provideWorkManagerWrapper(scope, parameters);
			case 28: return AndroidModule.provideContentValues(scope, parameters);
			// Every kind outside 0 to 28 ends up here rather than failing, including negatives
			// such as -1 and values such as 29 or 100. A wrong index therefore silently yields
			// whatever provideSingleViewModel returns.
			default: return AndroidModule.provideSingleViewModel(scope, parameters);
		}
	}
	
}
