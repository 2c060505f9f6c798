/*
 * Holds an ordered list of selected restore item names that can travel through a Parcel, written
 * and read as one Serializable object. addSelection skips duplicates, while the ArrayList
 * constructor and setSelectionList keep the caller's list as given.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestoreSelection implements Parcelable {
	private static final String TAG = RestoreSelection.class.getName();

	private List<String> selectionList;

	public RestoreSelection() {
		selectionList = new ArrayList<String>();
	}

	public RestoreSelection(ArrayList<String> selection) {
		selectionList = selection;
	}

	public List<String> getSelection() {
		KnoxLog.d(TAG, "Selection size:" + selectionList.size());
		return selectionList;
	}

	public void setSelectionList(ArrayList<String> selection) {
		selectionList = selection;
	}

	public void addSelection(String selection) {
		KnoxLog.d(TAG, "Adding " + selection + " to selection");
		// Duplicate names are ignored, so adding "Photos" twice leaves one entry.
		if (!selectionList.contains(selection)) {
			selectionList.add(selection);
		}
	}

	public void removeSelection(String selection) {
		// Removes the first matching entry, which is the only one when entries were added through
		// addSelection.
		selectionList.remove(selection);
	}

	public boolean contains(String selection) {
		return selectionList.contains(selection);
	}

	public void clear() {
		// When the parcel held null, selectionList stays null after the Parcel constructor, and
		// only this method checks for that.
		if (selectionList != null) {
			selectionList.clear();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The list must be Serializable at runtime, such as an ArrayList, or this cast throws
		// ClassCastException.
		dest.writeSerializable((Serializable) selectionList);
	}

	public static final Creator<RestoreSelection> CREATOR = new Creator<RestoreSelection>() {
		@Override
		public RestoreSelection createFromParcel(Parcel in) {
			return new RestoreSelection(in);
		}

		@Override
		public RestoreSelection[] newArray(int size) {
			return new RestoreSelection[size];
		}
	};


	public RestoreSelection(Parcel parcel) {
		// A null value read from the parcel leaves selectionList unset.
		Object inputObject = parcel.readSerializable();
		if (inputObject != null)
			selectionList = (List<String>) inputObject;
	}
}
