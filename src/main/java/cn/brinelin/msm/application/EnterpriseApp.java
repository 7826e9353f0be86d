package cn.brinelin.msm.application;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseApp implements Parcelable {
	private String iconUrl;

	private String downloadUrl;

	private String name;

	private String description;
	private Long updateTime;

	/**
	 * The long updateTime is boxed into the Long field, so values from this constructor are never
	 * null.
	 */
	public EnterpriseApp(String name, long updateTime, String iconUrl,
			String downloadUrl, String description) {
		this.name = name;

		this.updateTime = updateTime;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.description = description;
	}

	public EnterpriseApp() {
		super();
	}

	public String getName() {
		return name;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		// A null updateTime, as left by the no-argument constructor, is written as 0. Fields are
		// written in this order and must be read back in the same order.
		out.writeLong(updateTime == null ? 0L : updateTime);
		out.writeString(iconUrl);
		out.writeString(downloadUrl);
		out.writeString(description);
	}

	public static final Parcelable.Creator<EnterpriseApp> CREATOR = new EnterpriseAppCreator();

	public String getPushToken() {
		return iconUrl;
	}

	public String getDeviceId() {
		return downloadUrl;
	}

	public Long getTime() {
		return updateTime;
	}

	public String getAppName() {
		return description;
	}
}
