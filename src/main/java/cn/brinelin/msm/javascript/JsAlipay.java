/*
 * Gives scripts an Alipay class. Its pay shows a short toast saying there is no default account
 * when checkAccountExists is false, and in either case passes the three arguments as strings to
 * the inherited pay.
 */
package cn.brinelin.msm.javascript;

import android.content.Context;
import android.widget.Toast;

import app.bridge.PhonePlugin;

public class JsAlipay extends PhonePlugin {
	
	@Override
	public String getClassName() {
		return "Alipay";
	}
	
	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	
	public void jsFunction_pay(Object accountIndex, Object billingType, Object billingData) {
		if (!checkAccountExists()) {
			Context context = pageContext.getContext();
			Toast.makeText(context, "没有默认支付宝账户", Toast.LENGTH_SHORT).show();
		}
		String bt = String.valueOf(billingType);
		String bd = String.valueOf(billingData);
		pay(String.valueOf(accountIndex), bt, bd);
	}
}
