package cn.brinelin.msm.android;

import android.app.AlertDialog;
import android.view.View;

import cn.fingersoft.imag.czyyhbs.R;

/**
 * Shows which edition (个人版) and version this is.
 */
class AboutPersonListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutPersonListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(activity).setTitle("个人版")
				.setMessage(activity.getString(R.string.app_name) + " 个人版 A426")
				.setPositiveButton("确定", null).show();
	}
}
