/*
 * Sets up four NumberPickers as two hour wheels (0..23) and two minute wheels (0..59) with
 * two-digit labels, presets them from the start and end strings given to the constructor, and
 * reads them back as "HH:mm" through the two getters. The strings are parsed only in initViews(),
 * so createPopup() must run before the getters or sureTextOnClickListener() touch the views.
 * Cancel only dismisses; the confirm button does nothing until the caller sets its listener, and
 * outside taps close the popup.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.Locale;

/**
 * Centered dialog choosing a start and an end time of day, each as hour and minute.
 */
public class DatePickerPopup extends BaseCustomPopup {
    /**
     * Kept until initViews() because the pickers exist only after inflation.
     */
    private final String mStart;
    private final String mEnd;
    private NumberPicker mStartHour;
    private NumberPicker mStartMinute;
    private NumberPicker mEndHour;
    private NumberPicker mEndMinute;
    private TextView mSure;

    /**
     * start and end are the times shown first, as "HH:mm" ("00:00" when unreadable).
     */
    public DatePickerPopup(Context context, String start, String end) {
        super(context);
        mStart = start;
        mEnd = end;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_date_picker_ui, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        // Ranges are set before the values below, since a NumberPicker keeps its value within
        // min..max.
        mStartHour = setUp((NumberPicker) getView(R.id.ui_start_hour), 23);
        mStartMinute = setUp((NumberPicker) getView(R.id.ui_start_minute), 59);
        mEndHour = setUp((NumberPicker) getView(R.id.ui_end_hour), 23);
        mEndMinute = setUp((NumberPicker) getView(R.id.ui_end_minute), 59);
        int[] start = parse(mStart);
        int[] end = parse(mEnd);
        mStartHour.setValue(start[0]);
        mStartMinute.setValue(start[1]);
        mEndHour.setValue(end[0]);
        mEndMinute.setValue(end[1]);
        mSure = getView(R.id.ui_date_sure);
        TextView cancel = getView(R.id.ui_date_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static NumberPicker setUp(NumberPicker picker, int max) {
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.US keeps ASCII digits whatever the device locale.
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Keeps the picker's text field from taking focus, so no keyboard opens and values change
        // by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * "HH:mm" to {hour, minute}, each kept in range; {0, 0} when unreadable.
     */
    private static int[] parse(String time) {
        int[] value = {0, 0};
        if (time == null) {
            return value;
        }
        // E.g. " 7:05 " gives {7, 5}, "25:70" is clamped to {23, 59}, "7" has one part and stays
        // {0, 0}, and extra parts after the second are ignored.
        String[] parts = time.trim().split(":");
        try {
            if (parts.length >= 2) {
                value[0] = Math.max(0, Math.min(23, Integer.parseInt(parts[0].trim())));
                value[1] = Math.max(0, Math.min(59, Integer.parseInt(parts[1].trim())));
            }
        } catch (NumberFormatException e) {
            // Resets the hour too, since it may already be set when only the minute fails to
            // parse.
            value[0] = 0;
            value[1] = 0;
        }
        return value;
    }

    /**
     * The chosen start as "HH:mm", e.g. "08:30".
     */
    public String getStartTimeText() {
        return String.format(Locale.US, "%02d:%02d", mStartHour.getValue(), mStartMinute.getValue());
    }

    /**
     * The chosen end as "HH:mm".
     */
    public String getEndTimeText() {
        return String.format(Locale.US, "%02d:%02d", mEndHour.getValue(), mEndMinute.getValue());
    }

    public DatePickerPopup sureTextOnClickListener(View.OnClickListener listener) {
        // A null listener keeps the current one.
        if (listener != null) {
            mSure.setOnClickListener(listener);
        }
        return this;
    }
}
