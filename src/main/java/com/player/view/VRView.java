package com.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.player.action.Player;

/**
 * The VR (fisheye) and AI player: one cell, paged by swiping through its devices. vrModeSwitch
 * picks how the fisheye picture is laid out; with setSmartDevice(1) the face boxes of the
 * device's AI are reported.
 */
public class VRView extends PlayerView {

    public VRView(Context context) {
        super(context);
    }

    public VRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initialSpan() {
        return 1;
    }

    /** VR snapshots and recordings go to media folder 4, those of the AI view to 5. */
    @Override
    protected int mediaMode() {
        return mSmart == 1 ? 5 : 4;
    }

    /** Dewarp mode: 1-6 panes, 8 double panorama, 9 panorama (0 the whole picture). */
    public void vrModeSwitch(int mode) {
        mVrMode = mode;
        if (!mFilterHidden) {
            for (Player p : mCells) {
                p.setVrMode(mode);
            }
        }
    }

    /** Shows the picture as it comes, without dewarping (the AI view). */
    public void hideFilter() {
        mFilterHidden = true;
        for (Player p : mCells) {
            p.setVrMode(0);
        }
    }

    /** Also plays the devices again: the VR and AI pages call it when they are shown. */
    @Override
    public void setSmartDevice(int smart) {
        super.setSmartDevice(smart);
        if (!mResources.isEmpty()) {
            playAll();
        }
    }
}
