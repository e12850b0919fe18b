package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.OrderItem;
import java.util.List;

/**
 * Reply of 3006: cloud plans, the end of the current service and whether a free plan was used.
 */
public class OrderItemEvent extends ReplyEvent {

    private List<OrderItem> orderItems;
    /** End time of the service. */
    private String mTimeInfo;
    /** "0" when the free plan was never taken. */
    private String mIsActive;

    public OrderItemEvent() {
    }

    public OrderItemEvent(int cmd, int resultCode, List<OrderItem> orderItems) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.orderItems = orderItems;
    }

    /** A failed answer carrying the message to show. */
    public static OrderItemEvent error(int cmd, int resultCode, String errMsg) {
        return failed(new OrderItemEvent(), cmd, resultCode, errMsg);
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getmTimeInfo() {
        return mTimeInfo;
    }

    public void setmTimeInfo(String mTimeInfo) {
        this.mTimeInfo = mTimeInfo;
    }

    public String getmIsActive() {
        return mIsActive;
    }

    public void setmIsActive(String mIsActive) {
        this.mIsActive = mIsActive;
    }
}
