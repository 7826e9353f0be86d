package cn.brinelin.msm.android;

import android.app.AlertDialog;
import android.view.View;

import cn.fingersoft.imag.czyyhbs.R;

/**
 * Shows which edition (企业版) and version this is.
 */
class AboutCompanyListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutCompanyListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(activity).setTitle("企业版")
				.setMessage(activity.getString(R.string.app_name) + " 企业版 A426")
				.setPositiveButton("确定", null).show();
	}
}
