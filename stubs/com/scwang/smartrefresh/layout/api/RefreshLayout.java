/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * registry serves. Own code written from the app's callers: the calls they make on a refresh layout.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh and load-more listeners receive: the layout that started the operation.
 */
public interface RefreshLayout {

    /** Ends a running refresh after delay ms; success decides the header text and the last-update time. */
    void finishRefresh(int delay, boolean success);

    /** Ends a running load-more after delay ms; success decides the footer text. */
    void finishLoadmore(int delay, boolean success);

    /** Ends a running load-more and stops further load-more until the next refresh. */
    void finishLoadmoreWithNoMoreData();

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);
}
