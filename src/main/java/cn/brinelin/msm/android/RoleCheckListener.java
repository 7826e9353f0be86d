/*
 * Radio group listener that switches the login form between the enterprise and person roles. It
 * holds the saved ecode, username and password captured when the form was built. On each change it
 * records the checked id on the activity and refills the three text fields. The ecode field and
 * its label are shown only for the enterprise role.
 */
package cn.brinelin.msm.android;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fingersoft.imag.czyyhbs.R;

class RoleCheckListener implements RadioGroup.OnCheckedChangeListener {
	final LoginHandler handler;
	final TextView loginUserView;
	final String ecode;
	final String username;
	final String password;

	RoleCheckListener(LoginHandler loginHandler, String ecode, String username, String password, TextView loginUserView) {
		handler = loginHandler;
		this.ecode = ecode;
		this.username = username;
		this.password = password;
		this.loginUserView = loginUserView;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The id is read from the group rather than from checkedId. For any id other than the two
		// roles, only selectedRadioId changes.
		int id = group.getCheckedRadioButtonId();
		handler.activity.selectedRadioId = id;
		switch (id) {
		case R.id.radioEnterprise:
			handler.activity.ecodeEdit.setText(ecode);
			handler.activity.usernameEdit.setText(username);
			handler.activity.passwordEdit.setText(password);
			loginUserView.setVisibility(View.VISIBLE);
			handler.activity.ecodeEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.radioPerson:
			// The person role always puts the fixed string "imag" into ecodeEdit and hides that
			// field, so the saved ecode is ignored.
			handler.activity.ecodeEdit.setText("imag");
			handler.activity.usernameEdit.setText(username);
			handler.activity.passwordEdit.setText(password);
			loginUserView.setVisibility(View.GONE);
			handler.activity.ecodeEdit.setVisibility(View.GONE);
			break;
		}
	}
}
