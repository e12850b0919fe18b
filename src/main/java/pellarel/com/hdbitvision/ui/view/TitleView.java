/*
 * Builds the bar entirely in code: init creates four children inside a RelativeLayout with a 48 dp
 * minimum height and a white background, so no layout is inflated. The public setters only reach
 * into those children, and listeners are passed straight to them. The right text and the right
 * image are both anchored to the right edge, so they overlap if both are visible. Callers choose
 * which one to show.
 */
package pellarel.com.hdbitvision.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

/**
 * Title bar of the pages: a back button on the left, the title in the middle and, on the right,
 * either a text button or an image button. The right buttons stay hidden until text or an image
 * is set.
 */
public class TitleView extends RelativeLayout {

    /**
     * Assigned once in init and never null afterwards, since every constructor ends in the
     * three-argument one.
     */
    private TextView mLeftButton;
    private TextView mTitleText;
    private TextView mRightText;
    private ImageView mRightImg;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs exactly once per instance.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        mLeftButton = new TextView(context);
        mLeftButton.setText(R.string.ui2_title_back);
        mLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mLeftButton.setGravity(Gravity.CENTER);
        mLeftButton.setPadding(dp(12), 0, dp(12), 0);
        // The back button, right text and right image are each 48 dp tall, matching the bar's
        // minimum height.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftButton, leftParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setTextColor(Color.BLACK);
        mTitleText.setSingleLine(true);
        mTitleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between the side buttons, so a long single-line title can
        // run under them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(dp(12), 0, dp(12), 0);
        // Starts GONE; setTitleRightText with non-empty text or setRightTextVisibility reveals it.
        mRightText.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightText, rightParams);

        mRightImg = new ImageView(context);
        // 12 dp padding on each side of a 48 dp box leaves 24 dp for the drawable.
        mRightImg.setPadding(dp(12), dp(12), dp(12), dp(12));
        mRightImg.setVisibility(GONE);
        LayoutParams imgParams = new LayoutParams(dp(48), dp(48));
        imgParams.addRule(ALIGN_PARENT_RIGHT);
        imgParams.addRule(CENTER_VERTICAL);
        addView(mRightImg, imgParams);
    }

    private int dp(int value) {
        // Scales by screen density and truncates the result, e.g. dp(48) is 96 px at density 2.0
        // and 72 px at 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setTitle(int resId) {
        mTitleText.setText(resId);
    }

    /**
     * Same place as the title: the text in the middle of the bar.
     */
    public void setMidleText(String text) {
        mTitleText.setText(text);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButtonVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    /**
     * Shows the right text button with this text; an empty text hides it.
     */
    public void setTitleRightText(String text) {
        mRightText.setText(text);
        // Both null and "" hide the button, but " " has length 1 and still shows it.
        mRightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitleRightText(int resId) {
        // Resolves the string first, so an empty string resource hides the button too.
        setTitleRightText(getContext().getString(resId));
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    public void setRightTextVisibility(int visibility) {
        mRightText.setVisibility(visibility);
    }

    /**
     * Shows the right image button with this drawable.
     */
    public void setRightImg(int resId) {
        // Forces VISIBLE on every call, overriding an earlier setRightImgVisibility(GONE).
        mRightImg.setImageResource(resId);
        mRightImg.setVisibility(VISIBLE);
    }

    public void setRightImgVisibility(int visibility) {
        mRightImg.setVisibility(visibility);
    }

    /**
     * Click listener of the right image button.
     */
    public void setRightOnClickListener(View.OnClickListener listener) {
        // Only the image button gets this listener; the right text takes its own through
        // setRightTextOnClickListener.
        mRightImg.setOnClickListener(listener);
    }
}
