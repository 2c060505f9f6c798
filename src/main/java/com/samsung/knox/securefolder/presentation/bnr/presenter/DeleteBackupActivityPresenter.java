/*
 * Lists the devices that have backups and deletes the chosen ones, forwarding each use case result
 * to the attached view. deleteBackupDevices notes whether the list includes this device, comparing
 * against an id computed once in the constructor. The next successful device listing then clears
 * the stored backup preference.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference;
import com.samsung.knox.securefolder.domain.interactors.bnr.DeleteBackupDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.List;

import javax.inject.Inject;

public class DeleteBackupActivityPresenter implements DeleteBackupDevice.Callback, GetBackedupDevices.Callback {
	private final String TAG = "BNR::" + DeleteBackupActivityPresenter.class.getSimpleName();

	private DeleteBackupDevice mDeleteBackupDevicesUC;
	private GetBackedupDevices mGetBackedupDevicesUC;
	private Callback mView;
	private BackupPreference mBackupPreferenceUC;
	private String mDeviceId;
	/**
	 * Set by deleteBackupDevices when the list holds this device's id and read in
	 * onGetDevicesSuccess; it stays set until the next delete request.
	 */
	private boolean currentDeviceToBeDeleted;

	@Inject
	public DeleteBackupActivityPresenter(DeleteBackupDevice deleteBackupDevice, GetBackedupDevices getBackedupDevices,
								  IPlatform platform, BackupPreference preferenceUC){
		mDeleteBackupDevicesUC = deleteBackupDevice;
		mGetBackedupDevicesUC = getBackedupDevices;
		mDeviceId = platform.generateDeviceId();
		mBackupPreferenceUC = preferenceUC;

	}

	public void getBackupDevices(Callback view){
		mView = view;
		mGetBackedupDevicesUC.getDevices(this);
	}

	public void deleteBackupDevices(Callback view, List<BackedupDevice> deviceList){
		mView = view;
		currentDeviceToBeDeleted = false;
		// A null or empty list is reported as success at once, without calling the delete use
		// case.
		if(deviceList == null || deviceList.size() == 0){
			mView.onDeleteBackupSuccess();
			return;
		}

		for(BackedupDevice device : deviceList){
			if(this.mDeviceId.equals(device.getDeviceId())){
				currentDeviceToBeDeleted = true;
				break;
			}
		}

		mDeleteBackupDevicesUC.deleteBackup(deviceList, this);
	}



	@Override
	public void onDeleteBackupSuccess() {
		if(mView!=null)
			mView.onDeleteBackupSuccess();
	}

	@Override
	public void onDeleteBackupError(Throwable e) {
		e.printStackTrace();
		if(mView!=null)
			mView.onDeleteBackupError(e);
	}

	@Override
	public void onGetDevicesSuccess(List<BackedupDevice> devices) {
		// Clearing happens on the device list result rather than on delete success, so the
		// preference is cleared only once devices are fetched again after such a delete.
		if (currentDeviceToBeDeleted)
			//clear pref if current device backup is deleted
			mBackupPreferenceUC.clear();

		if(mView != null) {
			mView.onGetDevicesSuccess(devices);
		}
	}

	@Override
	public void onGetDevicesError(Throwable e) {
		if(mView != null)
			mView.onGetDevicesError(e);
	}

	public interface Callback {

		void onDeleteBackupSuccess();

		void onDeleteBackupError(Throwable e);

		void onGetDevicesError(Throwable e);

		void onGetDevicesSuccess(List<BackedupDevice> devices);
	}
}
