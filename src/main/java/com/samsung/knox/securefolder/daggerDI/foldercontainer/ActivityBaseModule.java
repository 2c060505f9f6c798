/*
 * Dagger module built around the single Context handed to its constructor. It exposes that Context
 * under the ActivityContext qualifier and also casts it to the folder lifecycle and controller
 * contracts, so the Context passed in must implement both. It also builds a DeviceProfileImpl from
 * the application context.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import android.content.Context;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileCreator;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityBaseModule {
    Context mContext;

    public ActivityBaseModule(Context context) {
        this.mContext = context;
    }

    @Provides
    @ActivityContext
    public Context provideContext(){
        return mContext;
    }

    @Provides
    public FolderLifecycleOwner provideFolderLifecycleOwner(){
        // Throws ClassCastException when the stored Context does not implement
        // FolderLifecycleOwner.
        return (FolderLifecycleOwner) mContext;
    }

    @Provides
    public BaseController provideBaseController(){
        return (BaseController) mContext;
    }

    @Provides
    public DeviceProfileImpl provideDeviceProfileImpl(@ApplicationContext Context context,DeviceProfileCreator creator){
        // Uses the application-qualified Context, not the held mContext.
        return creator.getDeviceProfile(context);
    }
}
