/*
 * Reacts to outgoing-call broadcasts and phone-state changes by handing the number and call
 * direction to CallService through its static fields and starting it, and stops the service when
 * the line goes idle.
 */
package cn.brinelin.msm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateBroadCastReceiver extends BroadcastReceiver {
	/**
	 * Static, so the number outlives this receiver instance and can be logged when the ringing
	 * call is answered.
	 */
	private static String lastIncomingNumber = null;// 最后一次（手机）来电号码
	private static boolean callStarted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TAG", intent.getAction());
		Intent serviceIntent;
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {// 如广播为拨出电话
			callStarted = false;
			String outCallNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.i("PhoneStateBroadCastReceiver", "call OUT:" + outCallNumber);
			// The static fields are set before startService so the service can read them when it
			// starts; enabled is true for outgoing calls and false for incoming ones.
			CallService.phoneNumber = outCallNumber;
			CallService.enabled = true;
			serviceIntent = new Intent(context, CallService.class);
			context.startService(serviceIntent);
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);// 获取实例
			// Any other broadcast action comes here, and the branch is chosen from the current
			// call state rather than from the intent.
			switch (telephonyManager.getCallState())// 获取当前手机的通话状态
			{
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i("PhoneStateBroadCastReceiver", "挂断");
				serviceIntent = new Intent(context, CallService.class);
				context.stopService(serviceIntent);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("PhoneStateBroadCastReceiver", "来电接听:" + lastIncomingNumber);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				lastIncomingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);// 获取来电号码
				CallService.phoneNumber = lastIncomingNumber;
				CallService.enabled = false;
				serviceIntent = new Intent(context, CallService.class);
				context.startService(serviceIntent);
				break;
			default:
				break;
			}
		}

	}
}
