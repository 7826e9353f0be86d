/*
 * Tracks registered activities in a shared static list, newest last, so the top activity is the
 * last entry; finishAll ends them all and then the process.
 */
package app.diagnostic;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void removeActivity(Activity activity){
        activities.remove(activity);
        Log.i("remove",activities.size()+"---");
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
        Log.i("add",activities.size()+"---");
    }
    public static void finishAll() {
        Log.i("activityList",activities.size()+"---");
        for (Activity activity : activities) {
                activity.finish();
        }
        // The list is never cleared because killing the process ends it anyway.
        Process.killProcess(Process.myPid());
    }
    public static Activity getTopActivity() {
        return activities.size() >=1 ? activities.get(activities.size()-1)  : null;
    }
}
