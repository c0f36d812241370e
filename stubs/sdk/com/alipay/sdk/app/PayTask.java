package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment entry (the class the app's AliPayUtil calls).
 * It is a billing stand-in: no payment is ever made and nothing is contacted. It answers
 * "unpaid" by default: resultStatus={6001} (the user cancelled). Only a test's own call to
 * {@link #setPaidForTest(boolean)} makes it answer "paid" (9000); no setting, system property,
 * file or start path can flip it.
 *
 * The raw answer has the form {@code resultStatus={code};memo={text};result={text}}, which the
 * app's PayResult parses.
 */
public class PayTask {

    /** Flipped only by tests through setPaidForTest; false (unpaid) otherwise. */
    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: makes later pay() calls answer paid (true) or unpaid (false, the default).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Runs the "payment" for orderInfo and returns the raw result string. Blocking in the real
     * SDK, so callers run it off the UI thread. isShowPayLoading is accepted and ignored.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Always answers the fixed 6001 cancel unless setPaidForTest(true) was called, unlike
        // Alipay's real PayTask, which runs the payment and reports its actual outcome.
        if (paidForTest) {
            return raw("9000", "支付成功", orderInfo + "&success=\"true\"");
        }
        return raw("6001", "用户取消", "");
    }

    private static String raw(String status, String memo, String result) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
