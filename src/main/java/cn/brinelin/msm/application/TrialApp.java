/*
 * Parcelable value object for one app entry, holding a name, size, url, version and package name.
 */
package cn.brinelin.msm.application;

import android.os.Parcel;
import android.os.Parcelable;

public class TrialApp implements Parcelable {

  private String name;
  private long size;
  private String url;
  private String version;
  private String packageName;

  public static final Creator<TrialApp> CREATOR = new TrialAppCreator();

  public TrialApp(String name, long size, String url, String version, String pkg) {
    this.name = name;
    this.setSize(size);
    this.url = url;
    this.version = version;
    this.packageName = pkg;
  }

  public TrialApp() {
    super();
  }

  public String getName() {
    return name;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Writes name, size, url, version and packageName in this order. TrialAppCreator must read them
   * back in the same order.
   */
  public void writeToParcel(Parcel pc, int flags) {
    pc.writeString(name);
    pc.writeLong(getTime());
    pc.writeString(url);
    pc.writeString(version);
    pc.writeString(packageName);
  }

  /**
   * The accessors map onto the fields as follows: getPushToken returns url, getDeviceId returns
   * version, getTime returns size, and getAppName returns packageName.
   */
  public String getPushToken() {
    return url;
  }

  public String getDeviceId() {
    return version;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getTime() {
    return size;
  }

  public String getAppName() {
    return packageName;
  }
}
