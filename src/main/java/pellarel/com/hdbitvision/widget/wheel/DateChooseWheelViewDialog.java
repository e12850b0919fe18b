/*
 * A bottom popup for picking a date and time, built in code from five NumberPicker wheels under a
 * Cancel/Sure button row. createPopup builds the views once, starting at the current time, and
 * showAtAnchorView builds them lazily if needed. Later shows reuse the same wheels, so they keep
 * their last values. Changing the year or month resets the day wheel's range. Sure formats the
 * five values, closes the popup and then passes the string to the caller's interface.
 */
package pellarel.com.hdbitvision.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with wheels for year, month, day, hour and minute. "Sure" hands the chosen time
 * to the caller as "yyyy-MM-dd-HH-mm" and closes the popup.
 */
public class DateChooseWheelViewDialog {

    private final Context mContext;
    private final DateChooseInterface mDateChooseInterface;
    /**
     * Null until createPopup runs; dismiss checks this, so it is safe to call before the first
     * show.
     */
    private PopupWindow mPopupWindow;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        mContext = context;
        mDateChooseInterface = dateChooseInterface;
    }

    /**
     * Builds the popup, starting at the current time.
     */
    public DateChooseWheelViewDialog createPopup() {
        Calendar now = Calendar.getInstance();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(R.string.cancel);
        TextView sure = button(R.string.sure);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // The year wheel covers the ten years before the current one plus the current year, so a
        // later year can't be picked.
        mYear = wheel(wheels, now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added to show 1 to 12.
        mMonth = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
        // The day range starts with the current month's length; the listener below keeps it in
        // step with later wheel changes.
        mDay = wheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        mHour = wheel(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        mMinute = wheel(wheels, 0, 59, now.get(Calendar.MINUTE));
        root.addView(wheels);

        // The number of days follows the chosen year and month.
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                // clear wipes the time fields taken from now, and day 1 is set so the lookup reads
                // only the chosen year and month. Month 2 gives 29 in a leap year and 28
                // otherwise; month 4 gives 30.
                c.clear();
                c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                // Lowering the maximum also pulls a larger chosen day down to the new last day, so
                // a day 31 can't remain in a 30-day month.
                mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        mYear.setOnValueChangedListener(monthListener);
        // Only year and month affect the day count, so the hour and minute wheels need no
        // listener.
        mMonth.setOnValueChangedListener(monthListener);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is zero-padded, so month 3 and minute 5 become 03 and 05. Locale.US
                // keeps the digits ASCII whatever the device language.
                String time = String.format(Locale.US, "%04d-%02d-%02d-%02d-%02d", mYear.getValue(), mMonth.getValue(),
                        mDay.getValue(), mHour.getValue(), mMinute.getValue());
                // The popup closes before the callback, so a caller that opens another window from
                // it doesn't stack on this one.
                dismiss();
                if (mDateChooseInterface != null) {
                    // true tells the caller a full date and time was chosen.
                    mDateChooseInterface.getDateTime(time, true);
                }
            }
        });

        // A focusable popup as wide as the screen. Together with the background and outside-touch
        // settings below, a touch outside the popup closes it.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        return this;
    }

    private TextView button(int textId) {
        TextView view = new TextView(mContext);
        view.setText(textId);
        view.setGravity(Gravity.CENTER);
        // 12 dp of padding, converted to pixels with the screen density.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Weight 1 with width 0 gives each wheel an equal share of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows the popup at the bottom of the anchor's window, shifted by x and y.
     */
    public void showAtAnchorView(View anchor, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        // x and y shift the popup from the bottom of the anchor's window.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, x, y);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface DateChooseInterface {
        /**
         * @param time        the chosen time, "yyyy-MM-dd-HH-mm"
         * @param longOrShort true: date and time were chosen
         */
        void getDateTime(String time, boolean longOrShort);
    }
}
