/*
 * Parcelable creator that rebuilds a TrialApp from a parcel and makes TrialApp arrays.
 */
package cn.brinelin.msm.application;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 创建 TrialApp
 */
 final class TrialAppCreator implements
		Parcelable.Creator {
	@Override
	public TrialApp createFromParcel(Parcel parcel) {
		return createTrialApp(parcel);
	}

	@Override
	public TrialApp[] newArray(int size) {
		return newTrialAppArray(size);
	}

	public TrialApp createTrialApp(Parcel parcel) {
		// Reads must follow the order the fields were written: identifier, size as a long, app
		// name, version, update time.
		String identifier = parcel.readString();
		long size = parcel.readLong();
		String appName = parcel.readString();
		String version = parcel.readString();
		String updateTime = parcel.readString();
		return (new TrialApp(identifier, size, appName, version, updateTime));
	}

	public TrialApp[] newTrialAppArray(int size) {
		return new TrialApp[size];
	}
}
