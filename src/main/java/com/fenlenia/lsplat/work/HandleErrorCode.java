package com.fenlenia.lsplat.work;

import com.fenlenia.lsplat.hdbv.R;

/**
 * Maps a command's error code to the string shown to the user. 0 means no mapping: the screen
 * then shows the message that came with the error, if it is a String (e.g. the cloud's own text).
 */
public class HandleErrorCode {

    /** No worker owns the command, or the device request failed (1001/1002/4003/4004...). */
    public static final int ERR_FAILED = -1;
    /** The device refused the account or password (P2P). */
    public static final int ERR_DEVICE_UNAUTHORIZED = 401;
    /** The device needs its local account before it answers. */
    public static final int ERR_DEVICE_NEED_ACCOUNT = 402;
    /** The P2P session of the device is gone. */
    public static final int ERR_DEVICE_SESSION = 442;
    /** The serial number is not a valid device id. */
    public static final int ERR_SERIAL_INVALID = 2001;
    /** The push service is stopped or failed (JPush). */
    public static final int ERR_PUSH_FAILED = 10001;
    /** The push tag is empty (JPush). */
    public static final int ERR_PUSH_EMPTY_TAG = 10004;
    /** No device has this serial number. */
    public static final int ERR_DEVICE_NOT_EXIST = 10009;
    /** The network (or the cloud) cannot be reached. */
    public static final int ERR_NET_UNAVAILABLE = 10013;
    /** The request timed out. */
    public static final int ERR_TIMEOUT = 10014;
    /** The device is offline. */
    public static final int ERR_DEVICE_OFFLINE = 10015;
    /** The device's account or password is wrong. */
    public static final int ERR_DEVICE_PASSWORD = 10016;
    /** Not logged in to the cloud. */
    public static final int ERR_NOT_LOGIN = 20003;
    /** The push registration id is missing (JPush). */
    public static final int ERR_PUSH_NO_REG_ID = 20004;
    /** The user cancelled the payment. */
    public static final int ERR_PAY_CANCEL = 30004;
    /** The order is no longer valid. */
    public static final int ERR_ORDER_INVALID = 30005;
    /** The payment failed; the message comes with the error. */
    public static final int ERR_PAY_FAILED = 30006;

    private static final HandleErrorCode INSTANCE = new HandleErrorCode();

    public static HandleErrorCode getInstance() {
        return INSTANCE;
    }

    /** The string resource for the code of command cmd, or 0 when there is none. */
    public int error(int code, int cmd) {
        switch (code) {
            case ERR_FAILED:
                return isDeviceCommand(cmd) ? R.string.request_device_info_failed : R.string.err_request_failed;
            case ERR_DEVICE_UNAUTHORIZED:
            case ERR_DEVICE_PASSWORD:
                return R.string.device_account_password_error;
            case ERR_DEVICE_NEED_ACCOUNT:
                return R.string.device_account_null;
            case ERR_DEVICE_SESSION:
            case ERR_DEVICE_OFFLINE:
                return R.string.device_offline;
            case ERR_SERIAL_INVALID:
            case ERR_DEVICE_NOT_EXIST:
                return R.string.device_id_error;
            case ERR_PUSH_FAILED:
            case ERR_PUSH_EMPTY_TAG:
            case ERR_PUSH_NO_REG_ID:
                return R.string.set_failed;
            case ERR_NET_UNAVAILABLE:
                return R.string.net_unavailable;
            case ERR_TIMEOUT:
                return R.string.err_request_timeout;
            case ERR_NOT_LOGIN:
                return R.string.please_login;
            case ERR_PAY_CANCEL:
                return R.string.payment_cancle;
            case ERR_ORDER_INVALID:
                return R.string.order_invalid;
            default:
                // 1001 as a code (ignored by the player), ERR_PAY_FAILED and the cloud's own
                // codes: the message that came with the error is shown instead.
                return 0;
        }
    }

    private static boolean isDeviceCommand(int cmd) {
        switch (cmd) {
            case 1001:
            case 1002:
            case 2036:
            case 3021:
            case 4003:
            case 4004:
                return true;
            default:
                return false;
        }
    }
}
