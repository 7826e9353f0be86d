/*
 * Lets the user enter a server address and an app code, validating both before handing them on.
 * Stored values are read from the "config" preferences under "lianyungangmana" and
 * "lianyungangappcode". Saving and restarting are left to ServerSettingConfirmListener, which gets
 * the values and an editor.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;

/**
 * 服务器配置界面
 */
public class ServerSettingActivity extends Activity implements View.OnClickListener {

	private EditText manaUrlEdit;
	private EditText appCodeEdit;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.serversetting);
		manaUrlEdit = (EditText) this.findViewById(R.id.lmanaurlEx);
		appCodeEdit = (EditText) this.findViewById(R.id.lappcodeEx);
		Button submitBtn = (Button) this.findViewById(R.id.submitBtn);

		preferences = this.getSharedPreferences("config",
				MODE_PRIVATE);

		String lmanaurl = preferences.getString("lianyungangmana", null);
		String lappcode = preferences.getString("lianyungangappcode", null);

		// Prefills only when both values exist; if just one is stored, both fields stay blank.
		if (StringUtils.isNotEmpty(lmanaurl) && StringUtils.isNotEmpty(lappcode)) {
			manaUrlEdit.setText(lmanaurl);
			appCodeEdit.setText(lappcode);
		}

		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Nothing is written here; the editor is passed to the confirm listener, which decides
		// whether to commit.
		SharedPreferences.Editor editor = preferences.edit();

		String manaurl = manaUrlEdit.getText().toString();
		String appcode = appCodeEdit.getText().toString();

		// Both fields must be non-empty; otherwise only a toast is shown and no dialog opens.
		if (StringUtils.isNotEmpty(manaurl) && StringUtils.isNotEmpty(appcode)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("服务器设置");
			builder.setMessage("服务器设置完成,请重新启动应用!");

			builder.setPositiveButton("确定",
					new ServerSettingConfirmListener(this, manaurl, appcode,
							editor));
			builder.setNegativeButton("取消", new ServerSettingCancelListener(
					this));
			builder.create().setCancelable(false);
			builder.create().setCanceledOnTouchOutside(false);
			builder.show();
		} else {
			Toast.makeText(this, "服务器地址和应用代码均不能为空", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
