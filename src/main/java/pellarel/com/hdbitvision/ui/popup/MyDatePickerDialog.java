/*
 * Subclass of the platform DatePickerDialog. Its four constructors pass their arguments straight
 * to the matching super constructors, so the theme, date listener and starting date behave as in
 * the base dialog. onStop has an empty body.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * DatePickerDialog that keeps the soft keyboard hidden.
 */
public class MyDatePickerDialog extends DatePickerDialog {
    public MyDatePickerDialog(@NonNull Context context) {
        super(context);
    }

    public MyDatePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyDatePickerDialog(@NonNull Context context, @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    public MyDatePickerDialog(@NonNull Context context, int themeResId, @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, themeResId, listener, year, month, dayOfMonth);
    }
    @Override
    protected void onStop() {
        // intentionally does not call super.onStop()
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on the dialog's window. SOFT_INPUT_STATE_HIDDEN asks the system to keep the soft
        // keyboard hidden when this window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
