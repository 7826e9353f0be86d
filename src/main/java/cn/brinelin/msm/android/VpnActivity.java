/*
 * Screen with a VPN address field and two credential fields. onCreate fills the address from
 * AppConfig.userName and the first credential field from the saved "vpnusername" preference, and
 * onPause writes that field back. The check button requires both credential fields, shows a
 * cancelable progress dialog and calls authenticate. Tapping the check text starts an
 * UpdateCheckRunnable on a new thread.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.ui.AppConfig;

import util.StringUtils;

public class VpnActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = VpnActivity.class.getSimpleName();
	private EditText vpnEdit;
	private EditText passwordEdit;
	private EditText ecodeEdit;
	private Button checkButton;
	private TextView checkText;
	private ProgressDialog progressDialog;
	private String vpnAddress;
	private String vpnUsername;
	private SharedPreferences prefs;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.vpn);
        
        // The DeviceInfo singleton is given this activity as its context here.
        DeviceInfo.getInstance().init(this);
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        checkButton = (Button)findViewById(R.id.check_button);
        checkButton.setOnClickListener(this);
		checkText = (TextView)findViewById(R.id.checkTx);
		checkText.setOnClickListener(this);
        
        vpnEdit = (EditText) findViewById(R.id.vpn_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
		ecodeEdit = (EditText) findViewById(R.id.ecode_edit);
		
		// vpnAddress is always unset on a fresh instance, so it always takes AppConfig.userName.
		if (StringUtils.isEmpty(vpnAddress)) {
			//initialize
			vpnAddress = AppConfig.userName;
		}
		vpnEdit.setText(vpnAddress);
		// The saved name goes into passwordEdit, the same field onPause stores under
		// "vpnusername", so the value round-trips through that field.
		vpnUsername = prefs.getString("vpnusername", "");
		passwordEdit.setText(vpnUsername);
		passwordEdit.requestFocus();
    }
	
	public void authenticate() {
	}
	
	protected void onResume() {
		super.onResume();
		
	}
	
	protected void onPause() {
		super.onPause();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("vpnusername", passwordEdit.getText().toString());
			// commit writes the preference synchronously on the UI thread.
			editor.commit();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_button:
				final String usernameAuth = passwordEdit.getText().toString();
		    	final String codeAuth = ecodeEdit.getText().toString();
		    	// Both fields must be non-empty. Otherwise a toast saying the username and
		    	// password cannot be empty appears and nothing else happens.
		    	if (StringUtils.isEmpty(usernameAuth) || StringUtils.isEmpty(codeAuth)) {
					Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();				
		    	} else {
			    	progressDialog = new ProgressDialog(this);
			    	progressDialog.setTitle("正在认证");
					progressDialog.setMessage("请稍等...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(false);
					// The dialog can be cancelled with Back but not by touching outside it.
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();	
			    	
					authenticate();
		    	}
				break;
			case R.id.checkTx:{
				startVpnCheck();
				break;
			}	
		}
	}
	
	public void startVpnCheck() {
		// Each tap starts a new thread, so repeated taps run checks in parallel.
		Thread thread = new Thread(new UpdateCheckRunnable(this));
		thread.start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
}
