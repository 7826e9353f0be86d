package app.bridge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import payment.PayResult;

class PayResultHandler extends Handler {
    final PhonePlugin host;

    PayResultHandler(PhonePlugin host) {
        this.host = host;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parseResult();
                String statusCode = payResult.getResultStatus();
                if (TextUtils.equals(statusCode, "9000")) {
                    Toast.makeText(this.host.pageContext.getActivity(), "支付成功", 0).show();
                    return;
                } else if (TextUtils.equals(statusCode, "8000")) {
                    Toast.makeText(this.host.pageContext.getActivity(), "支付结果确认中", 0).show();
                    return;
                } else {
                    Toast.makeText(this.host.pageContext.getActivity(), "支付失败", 0).show();
                    return;
                }
            case 2:
                Toast.makeText(this.host.pageContext.getActivity(), "检查结果为：" + msg.obj, 0).show();
                return;
            default:
                return;
        }
    }
}
