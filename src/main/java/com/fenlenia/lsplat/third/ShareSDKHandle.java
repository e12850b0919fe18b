package com.fenlenia.lsplat.third;

import android.content.Context;
import android.text.TextUtils;

import com.fenlenia.lsplat.third.pay.BillingStandIn;

import java.math.BigDecimal;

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
     * the payment service answers PAID; an unknown channel, an empty order or a missing or non-positive
     * amount is refused without asking it.
     */
    public static boolean pay(String channel, String orderId, String amount, String currency) {
        if (!CHANNEL_PAYPAL.equals(channel) && !CHANNEL_WECHAT.equals(channel)) {
            return false;
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount) || TextUtils.isEmpty(currency)) {
            return false;
        }
        try {
            if (new BigDecimal(amount.trim()).signum() <= 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return BillingStandIn.pay(channel, orderId, amount, currency) == BillingStandIn.Status.PAID;
    }
}
