package app.bridge;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final String orderInfo;
    final PhonePlugin host;

    PayRunnable(PhonePlugin host, String orderInfo) {
        this.host = host;
        this.orderInfo = orderInfo;
    }

    public void run() {
        String result = new PayTask(this.host.pageContext.getActivity()).pay(this.orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.host.handler.sendMessage(msg);
    }
}
