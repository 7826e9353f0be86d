/*
 * Handler that turns message codes from background work into UI actions on the login activity.
 * Every message first dismisses a showing progress dialog. It then switches on msg.what: 0 shows a
 * network error page, 1 toasts a bundled text, 2 reports an XML parse failure, and 3 shows a
 * blocking registration error that restarts the app. Code 201 builds the login form from saved
 * preferences, and 202 hides the float view and loads login.xml. Unknown codes only dismiss the
 * dialog.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;
import cn.brinelin.msm.ui.AppConfig;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;

import java.io.IOException;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This runs before the switch, so even an unknown code dismisses a pending progress
		// dialog.
		if ((activity.pd != null) && (activity.pd.isShowing()))
			activity.pd.cancel();
		switch (msg.what) {
		default:
			return;
		case 2:
			// parseError is optional. Without it, a plain dialog titled "XML parse error" is
			// shown; with it, DisplayUtils receives the exception so it can show details.
			if (activity.parseError == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("xml解析错误");
				builder.setMessage("xml解析错误");
				builder.setPositiveButton("确定", null);
				builder.show();
			} else {
				DisplayUtils.showError(activity, "xml解析错误", activity.parseError);
			}
			break;
		case 1:	
			// The sender must put the text in the message data under the key "error".
			Bundle b = msg.getData();
			Toast.makeText(activity, b.getString("error"), 0).show();
			break;
		case 0:
			ErrorDialogs.showNetworkError(activity,
					AppConfig.errorPage, activity.pendingError);
			break;
		case 201:
			// The layout must be inflated first, because every findViewById call below depends on
			// it.
			activity.setContentView(R.layout.login);
			activity.sensorManager = ((SensorManager) activity
					.getSystemService("sensor"));
			activity.vibrator = ((Vibrator) activity
					.getSystemService("vibrator"));
			if (activity.sensorManager != null) {
				// Sensor type 1 is the accelerometer. The activity itself is the listener, and
				// delay 1 is SENSOR_DELAY_GAME.
				Sensor sensor = activity.sensorManager
						.getDefaultSensor(1);
				activity.sensorManager.registerListener(activity,
						(Sensor) sensor, 1);
			}
			// Each field is bound to the view id on its own line. The text setters below and
			// RoleCheckListener write through these fields, so changing a pairing changes which
			// box receives which saved value.
			activity.ecodeEdit = ((EditText) activity
					.findViewById(R.id.username_edit));
			activity.usernameEdit = ((EditText) activity
					.findViewById(R.id.password_edit));
			activity.passwordEdit = ((EditText) activity
					.findViewById(R.id.ecode_edit));
			activity.loginButton = ((Button) activity
					.findViewById(R.id.signin_button));
			activity.rememberCheck = ((CheckBox) activity
					.findViewById(R.id.passwordcbx));
			RadioGroup radioGroup = (RadioGroup) activity
					.findViewById(R.id.radioGroup);
			final TextView loginUserView = (TextView) activity
					.findViewById(R.id.login_user_input);

			// Saved values come from the private "userinfo" preferences. Any missing key falls
			// back to an empty string.
			final SharedPreferences prefs = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			final String ecode = prefs.getString("ecode", "");
			final String password = prefs.getString("password", "");
			final String username = prefs.getString("username", "");

			// The listener captures these saved strings now. A later role switch refills the
			// fields with the values from when the form was built, not with what the user has
			// typed since.
			radioGroup.setOnCheckedChangeListener(new RoleCheckListener(this, ecode, username, password, loginUserView));
			activity.showFloatView(true);
			activity.loginButton.setOnClickListener(activity);
			activity.rememberCheck.setOnCheckedChangeListener(activity);
			activity.ecodeEdit.setText(ecode);
			activity.usernameEdit.setText(username);
			activity.passwordEdit.setText(password);
			// The remember box is checked by default when nothing has been saved.
			activity.rememberCheck.setChecked(prefs.getBoolean("checked", true));
			String selectedRadioId = prefs.getString("radio", "");
			// Only the exact string "radioEnterprise" selects the enterprise role; any other or
			// missing value picks the person role. The listener is already set, so a selection
			// change here also refills the three fields for that role.
			if ("radioEnterprise".equals(selectedRadioId)) {
				radioGroup.check(R.id.radioEnterprise);
			} else {
				radioGroup.check(R.id.radioPerson);
			}
			
			return;
		case 202:
			activity.showFloatView(false);
			try {
				// A failure to load login.xml is only printed, and the handler returns normally.
				DisplayUtils.loadXml(activity, "login.xml", true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			return;
		case 3:
			// The sender puts the error text in msg.obj as a String.
			String msgStr = (String) msg.obj;
			// The dialog is attached to the top activity rather than the login activity, so it
			// appears over whichever screen is in front.
			Activity topActivity = activity.getTopActivity();
			AlertDialog dialog = new AlertDialog.Builder(topActivity)
					.setTitle("注册错误").setMessage(msgStr)
					.setPositiveButton("确定", new RestartAppListener(this))
					.create();
			dialog.show();
			// Because the dialog cannot be cancelled, the only way out is the OK button, whose
			// listener restarts the app.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
	}
}
