/*
 * Holds two counters and two string-keyed maps of TimeoutAlarmState, paired as timeout id with
 * timeout map and interval id with interval map, plus one WakeLockManager. The getters return the
 * live maps, so callers share and change the same contents.
 */
package cn.brinelin.msm.application;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.brinelin.msm.android.TimeoutAlarmState;
import cn.brinelin.msm.android.WakeLockManager;

public class SessionStore
{ 
  /**
   * Starts at 0; only setTimeoutId changes it, and nothing here derives it from the map.
   */
  private int contactCount=0;
  private Map<String,TimeoutAlarmState>  contacts =new HashMap<String,TimeoutAlarmState>();
  
  private int groupCount=0;
  private Map<String,TimeoutAlarmState>  groups =new HashMap<String,TimeoutAlarmState>();
  private WakeLockManager database;
  
  public SessionStore(Context context){
   // Created with the context passed in and handed out through getWakeLockManager.
   database = new WakeLockManager(context);
  }
  public int getTimeoutId(){
    return this.contactCount;
  }
  public void setTimeoutId(int contactCount){
    this.contactCount=contactCount;
  }
  public Map<String,TimeoutAlarmState> getTimeoutMap(){
    return this.contacts;
  }
  public int getIntervalId(){
    return this.groupCount;
  }
  public void setIntervalId(int groupCount){
    this.groupCount=groupCount;
  }
  public Map<String,TimeoutAlarmState> getIntervalMap(){
    return this.groups;
  }
  public WakeLockManager getWakeLockManager(){
    return this.database;
  }
}
