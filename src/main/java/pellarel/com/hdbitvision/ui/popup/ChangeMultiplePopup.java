/*
 * Shows a drop-down of six radio buttons, preselects the one matching the multiple it was built
 * with, and passes taps on each button to listeners supplied by the caller. The constructor stores
 * the current multiple and an optional width. initViews looks up the buttons, checks the matching
 * one and, when a width is given, applies it to all six. Each public setter attaches a listener to
 * one button and returns the popup for chaining, so the real change happens in the caller's
 * listener.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenlenia.lsplat.hdbv.R;

public class ChangeMultiplePopup extends BaseCustomPopup {
    /**
     * -1 means the layout's own width is kept; only values above 0 are applied in initViews.
     */
    private int mWidth = -1;
    /**
     * Picks the preselected button. 1, 2, -1 and -2 each match one button; any other value checks
     * none of them here.
     */
    private int mMultiple;
    private Context context;

    private RadioButton oneFiveMul, oneMul, twoMul, nOneMul, nOneFiveMul, nTwoMul;

    public ChangeMultiplePopup(Context context, int width, int multiple) {
        super(context);
        this.context = context;
        this.mWidth = width;
        this.mMultiple = multiple;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pop_multiple, -2, -2)
                .setAnimationStyle(R.style.popo_expand_anim_up).setOutsideTouchable(true)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(false);
    }

    @Override
    protected void initViews(View view) {
        oneMul = (RadioButton) getView(R.id.one_multiple);
        oneFiveMul = (RadioButton) getView(R.id.one_five_multiple);
        twoMul = (RadioButton) getView(R.id.two_multiple);
        nOneMul = (RadioButton) getView(R.id.negative_one_multiple);
        nOneFiveMul = (RadioButton) getView(R.id.negative_one_five_multiple);
        nTwoMul = (RadioButton) getView(R.id.negative_two_multiple);

        // Example: a multiple of -2 checks nTwoMul, and oneFiveMul and nOneFiveMul are never
        // checked by this chain.
        if (mMultiple == 1) {
            oneMul.setChecked(true);
        } else if (mMultiple == 2) {
            twoMul.setChecked(true);
        } else if (mMultiple == -1) {
            nOneMul.setChecked(true);
        } else if (mMultiple == -2) {
            nTwoMul.setChecked(true);
        }

        if (mWidth > 0) {
            // The params of oneMul are edited, and that same instance is set on all six buttons so
            // they share one width. The cast needs oneMul's parent to be a LinearLayout.
            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) oneMul.getLayoutParams();
            LayoutParams.width = mWidth;
            oneMul.setLayoutParams(LayoutParams);
            oneFiveMul.setLayoutParams(LayoutParams);
            twoMul.setLayoutParams(LayoutParams);
            nOneMul.setLayoutParams(LayoutParams);
            nOneFiveMul.setLayoutParams(LayoutParams);
            nTwoMul.setLayoutParams(LayoutParams);
        }
    }


    /**
     * This and the five setters below ignore a null listener. They must run after initViews has
     * looked up the buttons.
     */
    public ChangeMultiplePopup oneTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            oneMul.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeMultiplePopup oneFiveTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            oneFiveMul.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeMultiplePopup twoTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            twoMul.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeMultiplePopup nOneTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            nOneMul.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeMultiplePopup nOneFiveTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            nOneFiveMul.setOnClickListener(listener);
        }
        return this;
    }

    public ChangeMultiplePopup nTwoTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            nTwoMul.setOnClickListener(listener);
        }
        return this;
    }

}
