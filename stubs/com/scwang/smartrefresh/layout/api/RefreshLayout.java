/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * registry serves. Own code written from the app's callers: the calls they make on a refresh layout.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh and load-more listeners receive: the layout that started the operation.
 */
public interface RefreshLayout {
}
