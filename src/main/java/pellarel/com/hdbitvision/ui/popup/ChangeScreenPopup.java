/*
 * Shows a drop-down of four text options, draws the current one in red and the rest in grey, and
 * passes taps on each option to listeners supplied by the caller. The constructor keeps the
 * current choice as a string, plus an optional width. initViews compares that string with four
 * resource strings to pick the highlighted option, then applies the width. The setters return the
 * popup so they can be chained.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class ChangeScreenPopup extends BaseCustomPopup {
    /**
     * Only values above 0 replace the layout width; -1 keeps the layout's own width.
     */
    private int mWidth = -1;
    /**
     * Compared with resource strings by calling equals on it, so it must not be null. A value that
     * matches none of the four leaves the layout's own colours.
     */
    private String mScreenNum;
    private Context context;

    private TextView one, four, nine, sixteen;

    public ChangeScreenPopup(Context context, int width, String num) {
        super(context);
        this.context = context;
        this.mScreenNum = num;
        this.mWidth = width;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_screen, -2, -2)
                .setAnimationStyle(R.style.popo_expand_anim_up).setOutsideTouchable(true)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(false);
    }

    @Override
    protected void initViews(View view) {
        one = (TextView) getView(R.id.one_tx);
        four = (TextView) getView(R.id.four_tx);
        nine = (TextView) getView(R.id.nine_tx);
        sixteen = (TextView) getView(R.id.sixteen_tx);
        // Example: if num equals the four_s string, four turns #e60012 and one, nine and sixteen
        // turn #b0b0b0. Every branch sets all four colours, so no earlier colour carries over.
        if (mScreenNum.equals(context.getString(R.string.one_s))) {
            one.setTextColor(Color.parseColor("#e60012"));
            four.setTextColor(Color.parseColor("#b0b0b0"));
            nine.setTextColor(Color.parseColor("#b0b0b0"));
            sixteen.setTextColor(Color.parseColor("#b0b0b0"));
        } else if (mScreenNum.equals(context.getString(R.string.four_s))) {
            one.setTextColor(Color.parseColor("#b0b0b0"));
            four.setTextColor(Color.parseColor("#e60012"));
            nine.setTextColor(Color.parseColor("#b0b0b0"));
            sixteen.setTextColor(Color.parseColor("#b0b0b0"));
        } else if (mScreenNum.equals(context.getString(R.string.nine_s))) {
            one.setTextColor(Color.parseColor("#b0b0b0"));
            four.setTextColor(Color.parseColor("#b0b0b0"));
            nine.setTextColor(Color.parseColor("#e60012"));
            sixteen.setTextColor(Color.parseColor("#b0b0b0"));
        } else if (mScreenNum.equals(context.getString(R.string.sixteen_s))) {
            one.setTextColor(Color.parseColor("#b0b0b0"));
            four.setTextColor(Color.parseColor("#b0b0b0"));
            nine.setTextColor(Color.parseColor("#b0b0b0"));
            sixteen.setTextColor(Color.parseColor("#e60012"));
        }

        if (mWidth > 0) {
            // The params taken from one get the new width and are set on one, four and nine.
            // sixteen keeps its layout width.
            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) one.getLayoutParams();
            LayoutParams.width = mWidth;
            one.setLayoutParams(LayoutParams);
            four.setLayoutParams(LayoutParams);
            nine.setLayoutParams(LayoutParams);
        }
    }


    /**
     * This and the three setters below ignore a null listener. They need initViews to have run
     * first.
     */
    public ChangeScreenPopup oneTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            one.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeScreenPopup fourTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            four.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeScreenPopup nineTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            nine.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeScreenPopup sixTeenTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            sixteen.setOnClickListener(listener);
        }
        return this;
    }
}
