/*
 * Toggles the settings screen between two server modes. The chosen mode is kept in manaFlag, which
 * SaveSettingsClickListener stores as serverSwitchChecked.
 */
package cn.brinelin.msm.android;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

class ServerModeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity settingActivity;
	final LinearLayout commonLayout;
	final LinearLayout localLayout;
	final LinearLayout remoteLayout;
	final EditText manaUrlField;
	final EditText homeUrlField;
	final SharedPreferences preferences;

	ServerModeListener(SettingActivity settingactivity, LinearLayout commonLayout, LinearLayout localLayout,
			LinearLayout remoteLayout, EditText manaUrlField, EditText homeUrlField, SharedPreferences sharedpreferences) {
		settingActivity = settingactivity;
		this.commonLayout = commonLayout;
		this.localLayout = localLayout;
		this.remoteLayout = remoteLayout;
		this.manaUrlField = manaUrlField;
		this.homeUrlField = homeUrlField;
		preferences = sharedpreferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		settingActivity.manaFlag = flag;
		// Checked shows the common and local sections and hides the remote one; 0 is VISIBLE and 8
		// is GONE.
		if (flag) {
			commonLayout.setVisibility(0);
			localLayout.setVisibility(0);
			remoteLayout.setVisibility(8);
		} else {
			commonLayout.setVisibility(0);
			remoteLayout.setVisibility(0);
			localLayout.setVisibility(8);
			// Leaving local mode blanks the two URL fields and deletes the saved URLs and app code
			// at once, without a save click.
			manaUrlField.setText(null);
			homeUrlField.setText(null);
			android.content.SharedPreferences.Editor editor = preferences.edit();
			editor.remove("mana_url");
			editor.remove("home_url");
			editor.remove("res_url");
			editor.remove("appcode_url");
			editor.commit();
		}
	}
}
