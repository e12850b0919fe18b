/*
 * Pairs a function string, normally one of the constants below, with a plan bean and an order ID,
 * all read back through getters only.
 */
package pellarel.com.hdbitvision.event;

import com.fenlenia.lsplat.work.mode.CouldTypeBean;

public class ChangeOrPayEvent {

    public static final String FREEGIFTORDER = "freegiftorder";
    public static final String CONFIRMPAY = "confirmpay";
    public static final String WECHATPAY = "wechatpay";
    public static final String PAYPALPAY = "paypalpay";

    /**
     * The constructor always overwrites these empty initial strings, so a null argument yields
     * null here.
     */
    private String mFunction = "";

    private CouldTypeBean mTypeBean;

    private String mOrderID = "";

    public ChangeOrPayEvent(String function, CouldTypeBean couldTypeBean, String orderID) {
        mFunction = function;
        mTypeBean = couldTypeBean;
        mOrderID = orderID;
    }

    public String getmFunction() {
        return mFunction;
    }

    public CouldTypeBean getmTypeBean() {
        return mTypeBean;
    }

    public String getmOrderID() {
        return mOrderID;
    }

}
