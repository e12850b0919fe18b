/*
 * Shows a drop-down of up to three stream options, bd, hd and flu, with the caller deciding which
 * are visible. The current option is drawn in red and the others in grey. The constructor stores
 * the choice string, an optional width and three visibility flags. initViews applies visibility,
 * then colour, then width, and the chained setters pass taps to listeners supplied by the caller.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class ChangeStreamPopup extends BaseCustomPopup {
    /**
     * Only values above 0 are applied; -1 keeps the layout's own width.
     */
    private int mWidth = -1;
    /**
     * Matched by equals against the bd_text, hd_text and fluency_tv strings, so it must not be
     * null. Any other value leaves the colours from the layout.
     */
    private String mFluent;
    private Context context;
    /**
     * Each flag maps to VISIBLE when true and GONE when false, so a hidden option takes up no
     * space in the list.
     */
    private boolean hdShown;
    private boolean bdShown;
    private boolean fluShown;
    private TextView bd, hd, flu;

    public ChangeStreamPopup(Context context, int width, String fluent, boolean hdShown, boolean bdShown, boolean fluShown) {
        super(context);
        this.context = context;
        this.mFluent = fluent;
        this.mWidth = width;
        this.hdShown = hdShown;
        this.bdShown = bdShown;
        this.fluShown = fluShown;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_resolution, -2, -2)
                .setAnimationStyle(R.style.popo_expand_anim_up).setOutsideTouchable(true)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(false);
    }

    @Override
    protected void initViews(View view) {
        bd = (TextView) getView(R.id.bd_resolution);
        hd = (TextView) getView(R.id.hd_resolution);
        flu = (TextView) getView(R.id.flu_resolution);

        hd.setVisibility(hdShown?View.VISIBLE:View.GONE);
        bd.setVisibility(bdShown?View.VISIBLE:View.GONE);
        flu.setVisibility(fluShown?View.VISIBLE:View.GONE);

        // Example: if fluent equals the hd_text string, hd turns #e60012 and bd and flu turn
        // #b0b0b0, even when one of them is hidden.
        if (mFluent.equals(context.getString(R.string.bd_text))) {
            bd.setTextColor(Color.parseColor("#e60012"));
            hd.setTextColor(Color.parseColor("#b0b0b0"));
            flu.setTextColor(Color.parseColor("#b0b0b0"));
        } else if (mFluent.equals(context.getString(R.string.hd_text))) {
            bd.setTextColor(Color.parseColor("#b0b0b0"));
            hd.setTextColor(Color.parseColor("#e60012"));
            flu.setTextColor(Color.parseColor("#b0b0b0"));
        } else if (mFluent.equals(context.getString(R.string.fluency_tv))) {
            bd.setTextColor(Color.parseColor("#b0b0b0"));
            hd.setTextColor(Color.parseColor("#b0b0b0"));
            flu.setTextColor(Color.parseColor("#e60012"));
        }


        if (mWidth > 0) {
            // One params instance, taken from bd, carries the width to all three views, hidden
            // ones included. The cast needs bd's parent to be a LinearLayout.
            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) bd.getLayoutParams();
            LayoutParams.width = mWidth;
            bd.setLayoutParams(LayoutParams);
            hd.setLayoutParams(LayoutParams);
            flu.setLayoutParams(LayoutParams);
        }
    }


    /**
     * This and the two setters below ignore a null listener. They need initViews to have looked up
     * the views first.
     */
    public ChangeStreamPopup bdTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            bd.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeStreamPopup hdTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            hd.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeStreamPopup fluTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            flu.setOnClickListener(listener);
        }
        return this;
    }
}
