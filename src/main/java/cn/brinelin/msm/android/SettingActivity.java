/*
 * Server settings screen driven by two switches and the admin flag. onCreate fills the fields from
 * the "setting" and "userinfo" preferences and sets which sections are visible. For non-admin
 * users it clears the cached server entries. Switch changes and saving are handed to listener
 * classes. Back press writes both switch states, and onStart re-adds the application's floating
 * view when its flag is set.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.diagnostic.ActivityStack;
import cn.brinelin.msm.application.MSMApplication;
import android.widget.Switch;
import cn.fingersoft.imag.czyyhbs.R;

public class SettingActivity extends Activity {
	SharedPreferences userp;
	/**
	 * Mirrors the monitored switch and the server-mode switch; they are written to preferences
	 * only in onBackPressed, and their defaults match the getBoolean defaults.
	 */
	boolean switchFlag = false;
	boolean manaFlag = true;
	private MSMApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("服务器设置");
		this.setContentView(R.layout.setting);

		ActivityStack.addActivity(this);

		app = (MSMApplication) this.getApplication();
		// Clearing the flag here means onStart skips re-adding the floating view unless something
		// sets the flag first.
		app.setFloatShown(false);

		LinearLayout ll1 = (LinearLayout) findViewById(R.id.servermainLy);// 设置主页面可显示
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.manaurldetailLy);// 设置详细页面可显示
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.manaurlLy);
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.mamurlhomeLy);
		LinearLayout ll5 = (LinearLayout) findViewById(R.id.mymanaurlLy);
		EditText manaurlEt = (EditText) findViewById(R.id.manaurlEt);
		EditText manaurlhomeEt = (EditText) findViewById(R.id.manaurlhomeEt);
		EditText manaurlresEt = (EditText) findViewById(R.id.manaurlresEt);
		EditText manaurlappcodeEt = (EditText) findViewById(R.id.manaurlappcodeEt);
		EditText manaurlecodeEt = (EditText) findViewById(R.id.manaurlecodeEt);
		Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		userp = this.getSharedPreferences("userinfo",
				MODE_PRIVATE);
		manaurlEt.setText(sp.getString("mana_url", ""));
		manaurlhomeEt.setText(sp.getString("home_url", ""));
		manaurlresEt.setText(sp.getString("res_url", ""));
		manaurlappcodeEt.setText(sp.getString("appcode_url", null));
		manaurlecodeEt.setText(userp.getString("ecode", ""));
		// A null key listener makes the field read-only while still showing the stored text.
		manaurlecodeEt.setKeyListener(null); // 设置为不可修改
		Switch msl = (Switch) findViewById(R.id.monitored_switch);
		Switch mana_switch = (Switch) findViewById(R.id.mana_switch);
		boolean switchChecked = sp.getBoolean("switchChecked", false);
		boolean serverSwitchChecked = sp.getBoolean("serverSwitchChecked", true);
		msl.setChecked(switchChecked);
		switchFlag = switchChecked;
		manaFlag = serverSwitchChecked;
		// The layout depends on the two flags: switch off hides ll1; switch on shows ll2 and then
		// either ll5 (server mode on) or ll4 (off). mana_switch is set only when the first switch
		// is on.
		if (switchFlag == false) {
			ll1.setVisibility(View.GONE);
		} else {
			ll1.setVisibility(View.VISIBLE);
			if (manaFlag == true) {
				ll2.setVisibility(View.VISIBLE);
				ll5.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.GONE);
			} else {
				ll2.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
				ll5.setVisibility(View.GONE);
			}
			mana_switch.setChecked(manaFlag);
		}
		// 若不是管理员身份登陆则隐藏详细服务器设置
		if (userp.getBoolean("ismana", false) == false) {
			ll3.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll4.setVisibility(View.VISIBLE);
			ll5.setVisibility(View.GONE);
			manaurlEt.setText(null);
			manaurlappcodeEt.setText(null);
			manaurlecodeEt.setText(null);
			// 清除缓存的服务器配置信息
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("mana_url");
			editor.remove("appcode_url");
			editor.remove("ecode_url");
			editor.commit();
		}
		// 控制可视化界面的显示的按钮
		if (msl != null) {
			// Listeners are attached after the initial setChecked calls, so restoring the saved
			// state does not fire them.
			msl.setOnCheckedChangeListener(new SwitchVisibilityListener(this,
					ll1));
		}
		// 控制管理员和普通员工的按钮
		if (mana_switch != null) {
			mana_switch
					.setOnCheckedChangeListener(new ServerModeListener(this,
							ll2, ll5, ll4, manaurlEt, manaurlappcodeEt, sp));
		}
		// 设置保存
		confirmBtn.setOnClickListener(new SaveSettingsClickListener(this,
				manaurlEt, manaurlhomeEt, manaurlresEt, manaurlappcodeEt,
				manaurlecodeEt, sp));
	}

	@Override
	protected void onStart() {
		// The exception is printed and swallowed, so the activity still starts; the flag is reset
		// only after a successful addView.
		if (app.isFloatShown()) {
			try {
				app.getFloatWindowManager().addView(app.getFloatingView(),
						app.getFloatLayoutParams());
				app.setFloatShown(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Saved before super finishes the activity; leaving any other way does not store the
		// switch states.
		editor.putBoolean("switchChecked", switchFlag);
		editor.putBoolean("serverSwitchChecked", manaFlag);
		editor.commit();
		super.onBackPressed();
	}

	public void showRestartDialog() {
		// 用户关闭提示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("保存成功，请重启程序。");
		builder.setPositiveButton("确定", new ExitConfirmListener(this));
		// Not cancelable, so the dialog can only be closed through "确定", which goes to
		// ExitConfirmListener.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	protected void onDestroy() {
		// Pairs with ActivityStack.addActivity in onCreate.
		ActivityStack.removeActivity(this);
		super.onDestroy();
	}
}
