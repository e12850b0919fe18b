package com.fenlenia.lsplat.third;

import android.content.Context;

import com.fenlenia.lsplat.third.pay.BillingStandIn;

/**
 * Entry point to the third-party payment SDKs (PayPal, WeChat Pay), reached here through the billing
 * stand-in. init is called once by the application.
 */
public class ShareSDKHandle {

    public static final String CHANNEL_PAYPAL = "paypal";
    public static final String CHANNEL_WECHAT = "wechatpay";

    public static void init(Context context) {
        BillingStandIn.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Pays orderId's amount in currency through channel ("paypal" or "wechatpay"). True only when
     * the payment service answers PAID.
     */
    public static boolean pay(String channel, String orderId, String amount, String currency) {
        return BillingStandIn.pay(channel, orderId, amount, currency) == BillingStandIn.Status.PAID;
    }
}
