package app.diagnostic;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cn.brinelin.msm.ui.AppConfig;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

/**
 * The settings a page's script can change (debug log, attachment folder, server): reading them
 * back, and telling the user the folder attachments are saved in.
 */
public class FileChooser {

	/**
	 * Tells the user that attachments are now saved in dir.
	 */
	public static void show(Activity activity, String dir) {
		Toast.makeText(activity, "附件保存目录：" + dir, Toast.LENGTH_LONG).show();
	}

	/**
	 * The settings as a script object: debugMode (the debug log is kept), downloadPath (the
	 * attachment folder) and serverAddress (the server in use).
	 */
	public static Object readProjectSetting(Context context) {
		NativeObject setting = new NativeObject();
		ScriptableObject.putProperty(setting, "debugMode",
				PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debug_toggle", false));
		ScriptableObject.putProperty(setting, "downloadPath", AppHelper.getAttachmentDir(context));
		ScriptableObject.putProperty(setting, "serverAddress", AppConfig.serverUrl);
		return setting;
	}
}
