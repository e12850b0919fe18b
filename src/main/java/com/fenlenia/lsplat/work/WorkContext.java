package com.fenlenia.lsplat.work;

/**
 * Which app variant the shared work layer runs in. This app is variant 2: push notifications
 * carry am_id as a String, and the playback device lists include direct devices (need_direct).
 */
public class WorkContext {

    public static final int CONTEXT_APP = 2;
}
