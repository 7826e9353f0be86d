/*
 * Background login step. When an address is configured, it derives an encoded key from that
 * address and the device's app id. It then builds the login parameters, posts them to the register
 * URL and hands the reply to the activity for parsing. A LogUploadException from the post is
 * stored on the activity and reported to the handler as code 3 with its message.
 */
package cn.brinelin.msm.android;

import android.os.Message;

import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.ui.AppConfig;

import crash.LogUploadException;
import app.diagnostic.AppHelper;
import app.diagnostic.CipherUtil;
import app.diagnostic.DesCipher;
import app.diagnostic.FileDownloader;
import util.StringUtils;

class LoginRunnable implements Runnable {
	final LoginActivity activity;
	final String username;
	final String password;

	LoginRunnable(LoginActivity loginActivity, String username, String password) {
		activity = loginActivity;
		this.username = username;
		this.password = password;
	}

	public void run() {
		// encodedKey stays empty when no address is configured or when derivation fails before
		// encode returns. The login goes ahead either way.
		String encodedKey = "";
		if(StringUtils.isNotEmpty(AppConfig.address)) {
			String deviceId = DeviceInfo.getInstance().getAppId();
			try {
				// The address is decrypted by a DesCipher built with "imag". The result is the key
				// passed to decryptByKey for the device id bytes, and the output is encoded into
				// encodedKey.
				String decrypt = new DesCipher("imag").decryptHex(AppConfig.address);
				byte[] keyBytes = CipherUtil.decryptByKey(deviceId.getBytes(), decrypt);
				encodedKey = CipherUtil.encode(keyBytes);
				// key material is derived here but never written to the log
				CipherUtil.decrypt(CipherUtil.decode(encodedKey), activity.publicKeyContent);
			} catch (Exception e) {
				// Failures are printed and swallowed. If only the final decrypt throws, encodedKey
				// is already set and is still sent.
				e.printStackTrace();
			}
		}
		String params = AppHelper.buildLoginParams(activity, username, encodedKey,
				password);
		try {
			String response = FileDownloader.post(activity, AppConfig.registerUrl, params);
			activity.parseAppConfig(response, username, password);
		} catch (LogUploadException e1) {
			// The exception is stored before the message is posted, so pendingError is already set
			// when the handler runs.
			activity.pendingError = e1;
			Message message = activity.messageHandler.obtainMessage();
			message.obj = e1.getMessage();
			message.what = 3;
			activity.messageHandler.sendMessage(message);
			e1.printStackTrace();
		}
	}
}
