/*
 * Gives scripts a "Service" object for starting and stopping location services, saving their
 * options, uploading logs and switching logging. Most functions use Rhino's static varargs form:
 * they recover the AppUi from the calling object through WidgetUtil.unwrapWidget and return that
 * object so calls can be chained. The argument count chooses between the LocationServiceBridge
 * variants. The log property sets the static Logger.enabled flag and stores it in the "config"
 * preferences.
 */
package cn.brinelin.msm.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.brinelin.msm.location.BaiduAlarmReceiver;
import cn.brinelin.msm.ui.AppUi;

import app.bridge.LocationServiceBridge;

import app.diagnostic.Logger;
import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

public class JsService extends LocationServiceBridge {

    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    @Override
    public String getClassName() {
        return "Service";
    }

    public static Object jsFunction_start(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function fun) {
        AppUi app = WidgetUtil.unwrapWidget(scope);

        // With exactly one argument, only the named service is started, its name stringified. Any
        // other count, including zero or two, restarts through restartLocation.
        if (args.length == 1)
            LocationServiceBridge.startLocation(app, String.valueOf(args[0]));
        else
            LocationServiceBridge.restartLocation(app);

        return scope;
    }

    public static Object jsFunction_stop(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function fun) {
        AppUi app = WidgetUtil.unwrapWidget(scope);
        // One argument stops the named service; any other count stops all of them.
        if (args.length == 1)
            LocationServiceBridge.stopService(app, String.valueOf(args[0]));
        else
            LocationServiceBridge.stopAllServices(app);
        // The repeating alarm is cancelled once no service is left; failures are only printed so
        // stop still returns.
        try {
            if (getServices(app.getContext()).isEmpty())
                cancelAlarm(app.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scope;
    }

    private static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, BaiduAlarmReceiver.class);
        intent.setAction("repeating");
        // The Intent carries the same receiver class and "repeating" action, and request code 0 is
        // used. getBroadcast therefore yields a PendingIntent matching an alarm set with an equal
        // Intent, and cancel removes that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public static Object jsFunction_setParameter(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function fun) {
        AppUi app = WidgetUtil.unwrapWidget(scope);
        // Needs exactly two arguments. Otherwise nothing is saved, and the call still returns the
        // receiver.
        if (args.length == 2)
            LocationServiceBridge.saveOption(app.getActivity(), app, scope, args);
        return scope;
    }

    public static Object jsFunction_setLocationParameter(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function fun) {
        AppUi app = WidgetUtil.unwrapWidget(scope);
        // args[0] must be a NativeObject object, otherwise a ClassCastException is thrown.
        if (args.length == 1)
            LocationServiceBridge.saveSettings(app.getActivity(), app, scope, (NativeObject) args[0]);
        return scope;
    }

    public static boolean jsFunction_getParameter(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function fun) {
        AppUi app = WidgetUtil.unwrapWidget(scope);
        // args[0] is read without a length check, so a call with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return LocationServiceBridge.isPushServiceRunning(app.getActivity(), app, String.valueOf(args[0]));
    }

    public static Object jsFunction_uploadLog(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function fun) {
        AppUi app = WidgetUtil.unwrapWidget(scope);
        // The argument count picks the upload form. One argument uploads with no callbacks or
        // extra strings. Three arguments pass either two Functions or two strings, chosen by the
        // type of args[1]. Any other count, or a second argument of another type, uploads nothing.
        if (args.length == 1)
            startUpload(app.getActivity(), app, scope, String.valueOf(args[0]), null, null, null, null);
        else if (args.length == 3) {
            if ((args[1] instanceof Function)) {
                // args[2] is cast without a check, so here it must also be a Function.
                startUpload(app.getActivity(), app, scope, String.valueOf(args[0]), (Function) args[1], (Function) args[2], null, null);
            } else if ((args[1] instanceof String)) {
                startUpload(app.getActivity(), app, scope, String.valueOf(args[0]), null, null, String.valueOf(args[1]), String.valueOf(args[2]));
            }
        }
        return scope;
    }

    public boolean jsGet_log() {
        return Logger.enabled;
    }

    public void jsSet_log(Object log) {
        // Boolean.valueOf accepts only "true", ignoring case. Script true gives "true" and enables
        // logging, while 1 or "yes" turns logging off.
        Boolean islog = Boolean.valueOf(String.valueOf(log));
        Logger.enabled = islog;

        SharedPreferences preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("msmlog", islog);
        // commit writes synchronously, so the flag is stored before the setter returns.
        editor.commit();
    }

    public boolean jsFunction_locateServiceOn() {
        // True while a tracking service is saved as running, as BaiduAlarmReceiver's alarm reads it.
        return !getServices(scope.getContext()).isEmpty();
    }
}
