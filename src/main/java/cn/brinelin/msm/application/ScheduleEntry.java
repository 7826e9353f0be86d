/*
 * Plain holder for one locator_info row, filled and read by LocatorDao; each field matches one
 * column.
 */
package cn.brinelin.msm.application;

public class ScheduleEntry{

  /**
   * dayId is the key LocatorDao uses to save, look up and delete rows.
   */
  private int dayId;
  /**
   * locateTime is a long stored in the locate column, while the start and end times are kept as
   * strings exactly as given.
   */
  private long locateTime;
  private String startTime;
  private String endTime;
  private int locationInterval;
  private String provider;
  private String userValue;

@Override
  public String toString() {
    // The text begins with ThreadInfo and labels each value with the table's column name.
    return "ThreadInfo [day_id=" + dayId + ", " + "locate=" + getLocateTime() + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", "
        + "location_interva=" + locationInterval + ", " + "provider=" + provider
        + ", uservalue=" + userValue + "]";
  }

  public void setDayId(int dayId) {
  this.dayId = dayId;
}
  public int getDayId() {
  return dayId;
}

  public void setStartTime(String startTime) {
  this.startTime = startTime;
}
  public String getStartTime() {
  return startTime;
}

  public void setEndTime(String endTime) {
  this.endTime = endTime;
}
  public String getEndTime() {
  return endTime;
}

  public void setLocationInterval(int locationInterval) {
  this.locationInterval = locationInterval;
}
  public int getLocationInterval() {
  return locationInterval;
}

  public void setProvider(String provider) {
  this.provider = provider;
}
  public String getProvider() {
  return provider;
}

  public void setUserValue(String userValue) {
  this.userValue = userValue;
}
  public String getUserValue() {
  return userValue;
}

public void setLocateTime(long locateTime) {
    this.locateTime = locateTime;
}

public long getLocateTime() {
    return locateTime;
}
}
