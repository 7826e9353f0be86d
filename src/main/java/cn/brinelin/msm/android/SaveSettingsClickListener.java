/*
 * Saves the server settings form on click. If all three URL fields are empty, it either clears the
 * saved URLs and asks for a server address, or, when AppConfig already holds values, stores those
 * current values instead. Otherwise the typed values are stored. Both saving paths also store the
 * two switch flags set by the other settings listeners and then show the restart dialog.
 */
package cn.brinelin.msm.android;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.brinelin.msm.ui.AppConfig;

class SaveSettingsClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;
	final EditText manaUrlInput;
	final EditText homeUrlInput;
	final EditText resUrlInput;
	final EditText appCodeInput;
	final EditText ecodeInput;
	final SharedPreferences preferences;

	SaveSettingsClickListener(SettingActivity settingactivity, EditText manaUrlInput, EditText homeUrlInput, EditText resUrlInput, EditText appCodeInput,
			EditText ecodeInput, SharedPreferences sharedpreferences) {
		settingActivity = settingactivity;
		this.manaUrlInput = manaUrlInput;
		this.homeUrlInput = homeUrlInput;
		this.resUrlInput = resUrlInput;
		this.appCodeInput = appCodeInput;
		this.ecodeInput = ecodeInput;
		preferences = sharedpreferences;
	}

	@Override
	public void onClick(View view) {
		String manaUrl = manaUrlInput.getText().toString();
		String homeUrl = homeUrlInput.getText().toString();
		String resUrl = resUrlInput.getText().toString();
		String appCode = appCodeInput.getText().toString();
		ecodeInput.getText().toString();
		// Only the three URL fields decide the branch, so an app code typed alone still counts as
		// empty input.
		if (util.StringUtils.isEmpty(manaUrl) && util.StringUtils.isEmpty(homeUrl) && util.StringUtils.isEmpty(resUrl)) {
			// With nothing typed and no values in AppConfig there is nothing to save, so the
			// stored URL keys are removed and a toast is shown.
			if (util.StringUtils.isEmpty(AppConfig.serverUrl) && util.StringUtils.isEmpty(AppConfig.deviceId)
					&& util.StringUtils.isEmpty(AppConfig.pushToken)) {
				android.content.SharedPreferences.Editor editor = preferences.edit();
				editor.remove("mana_url");
				editor.remove("home_url");
				editor.remove("res_url");
				editor.commit();
				Toast.makeText(settingActivity, "\u8BF7\u8F93\u5165\u670D\u52A1\u5668\u5730\u5740!", 0).show();
			} else {
				// AppConfig's serverUrl, deviceId and pushToken are written under mana_url,
				// home_url and res_url, and appName under appcode_url.
				android.content.SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("switchChecked", settingActivity.switchFlag);
				editor.putBoolean("serverSwitchChecked", settingActivity.manaFlag);
				editor.putString("mana_url", AppConfig.serverUrl);
				editor.putString("home_url", AppConfig.deviceId);
				editor.putString("res_url", AppConfig.pushToken);
				editor.putString("appcode_url", AppConfig.appName);
				editor.putString("ecode_url", settingActivity.userp.getString("ecode", ""));
				editor.commit();
				settingActivity.showRestartDialog();
			}
		} else {
			// Any non-empty URL field selects this path, and every field is saved as typed, even
			// when empty. For example, filling only the home URL stores empty mana_url and
			// res_url.
			android.content.SharedPreferences.Editor editor = preferences.edit();
			editor.putString("mana_url", manaUrl);
			editor.putString("home_url", homeUrl);
			editor.putString("res_url", resUrl);
			editor.putString("appcode_url", appCode);
			editor.putString("ecode_url", settingActivity.userp.getString("ecode", ""));
			editor.putBoolean("switchChecked", settingActivity.switchFlag);
			editor.putBoolean("serverSwitchChecked", settingActivity.manaFlag);
			// commit writes synchronously before the restart dialog appears.
			editor.commit();
			settingActivity.showRestartDialog();
		}
	}
}
