/*
 * Shows or hides a settings section with a switch. The state is kept in switchFlag, which
 * SaveSettingsClickListener stores as switchChecked.
 */
package cn.brinelin.msm.android;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class SwitchVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity settingActivity;
	final LinearLayout detailLayout;

	SwitchVisibilityListener(SettingActivity settingactivity, LinearLayout linearlayout) {
		settingActivity = settingactivity;
		detailLayout = linearlayout;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		settingActivity.switchFlag = flag;
		// Off hides the section (8, GONE), and on shows it (0, VISIBLE).
		if (!flag) {
			detailLayout.setVisibility(8);
		} else {
			detailLayout.setVisibility(0);
		}
	}
}
