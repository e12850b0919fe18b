/*
 * A full-width sheet that slides in from the bottom and offers camera, album and AI face choices,
 * each wired to a listener the caller passes in. Only cancel has a built-in action (dismiss), and
 * a tap outside also closes it. The setters touch views found in initViews(), so createPopup()
 * must run first.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

/**
 * Bottom sheet to choose where a picture comes from: camera, album, or (when enabled) the AI face
 * gallery.
 */
public class PicChangePopup extends BaseCustomPopup {
    private TextView mTitle;
    private TextView mPhoto;
    private TextView mAlbum;
    private TextView mAiface;

    public PicChangePopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        // Full width, with the height the layout needs.
        setContentView(R.layout.popup_pic_change_ui, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_bottom)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        mTitle = getView(R.id.ui_pic_title);
        mPhoto = getView(R.id.ui_pic_photo);
        mAlbum = getView(R.id.ui_pic_album);
        mAiface = getView(R.id.ui_pic_aiface);
        TextView cancel = getView(R.id.ui_pic_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A hint line above the choices; empty text hides it.
     */
    public PicChangePopup setTitleText(String title) {
        // Null or empty text both leave the line empty and hidden.
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public PicChangePopup albumClick(View.OnClickListener listener) {
        // Unlike the other setters here, a null listener is passed on and clears the current one;
        // the same holds for photoClick and aifaceClick.
        mAlbum.setOnClickListener(listener);
        return this;
    }

    public PicChangePopup photoClick(View.OnClickListener listener) {
        mPhoto.setOnClickListener(listener);
        return this;
    }

    public PicChangePopup aifaceClick(View.OnClickListener listener) {
        mAiface.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows or hides the AI face gallery choice (hidden by default).
     */
    public PicChangePopup isAiface(boolean show) {
        mAiface.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
