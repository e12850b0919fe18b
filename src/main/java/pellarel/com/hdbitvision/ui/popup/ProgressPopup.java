/*
 * Dialog with the progress layout. The one-argument constructor applies the emptry_dialog theme,
 * and the content is set during construction.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlenia.lsplat.hdbv.R;

public class ProgressPopup extends Dialog {

    public ProgressPopup(@NonNull Context context) {
        this(context, R.style.emptry_dialog);
    }

    public ProgressPopup(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.popup_progress_layout);
    }
}
