/*
 * Stand-in for the WeChat Pay and PayPal SDKs, which cannot be had here. Own code: a billing stand-in
 * that never takes money. Every payment answers UNPAID; only a test's own call to
 * setNextPaymentPaidForTest(true) makes the next payment answer PAID. There is no key and no bypass.
 */
package com.fenlenia.lsplat.third.pay;

import android.content.Context;

/**
 * Payments are answered synchronously. A payment before init is UNPAID as well.
 */
public final class BillingStandIn {

    public enum Status { PAID, UNPAID }

    private static boolean sInitialised;
    private static boolean sNextPaid;

    private BillingStandIn() {
    }

    public static synchronized void init(Context context) {
        sInitialised = context != null;
    }

    /**
     * One payment through channel ("paypal" or "wechatpay"). The test flag is used up by this call,
     * whatever the answer.
     */
    public static synchronized Status pay(String channel, String orderId, String amount, String currency) {
        boolean paid = sNextPaid;
        sNextPaid = false;
        return paid && sInitialised ? Status.PAID : Status.UNPAID;
    }

    /** For tests only: whether the next payment is answered PAID. */
    public static synchronized void setNextPaymentPaidForTest(boolean paid) {
        sNextPaid = paid;
    }
}
