/*
 * Stand-in for the Alipay SDK's PayTask. No payment can be made here: pay answers unpaid, with a
 * result whose resultStatus is neither 9000 (paid) nor 8000 (being confirmed). Only a test's own
 * call to answerWith sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order and answers with the payment's result string.
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={4000};memo={Payment is not available};result={}";

    private static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * The result of paying the order: "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo) {
        return answer;
    }

    /**
     * For tests: sets the answer of every later pay; null restores the unpaid answer.
     */
    public static void answerWith(String result) {
        answer = result != null ? result : UNPAID;
    }
}
