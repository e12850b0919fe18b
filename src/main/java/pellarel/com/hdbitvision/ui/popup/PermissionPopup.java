/*
 * Centered, dimmed popup with a title, two alternative content areas, a formatted tip line and
 * sure and cancel buttons. initViews finds every view and makes cancel dismiss the popup. The
 * chainable setters then change text, visibility or click handlers, so they depend on initViews
 * having run. The text and listener setters ignore null or empty input.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class PermissionPopup extends BaseCustomPopup {
    private LinearLayout content1;
    private TextView cancel;
    private TextView content2;
    private TextView sure;
    private TextView popTitle;
    private TextView permissionTips;
    /**
     * Kept for reading the tip's format string in setPermissText.
     */
    private Context context;
    public PermissionPopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_permission_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        sure = getView(R.id.sure);
        cancel = getView(R.id.cancel);
        popTitle = getView(R.id.pop_title);
        content1 = getView(R.id.content1);
        content2 = getView(R.id.content2);
        permissionTips = getView(R.id.permiss_tip);
        // This is the default cancel action. cancelTextOnClickListener replaces it, so a caller's
        // own listener must dismiss the popup if that is wanted.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    public PermissionPopup sureTextOnClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            sure.setOnClickListener(onClickListener);
        }
        return this;
    }

    public PermissionPopup cancelTextOnClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            cancel.setOnClickListener(onClickListener);
        }
        return this;
    }

    public PermissionPopup setTitleText(String str) {
        if (!TextUtils.isEmpty(str)) {
            popTitle.setText(str);
        }
        return this;
    }

    /**
     * INVISIBLE rather than GONE keeps the title's space in the layout. A later setTitleText sets
     * text on a title that stays invisible.
     */
    public PermissionPopup noTitle() {
        if (null != popTitle) {
            popTitle.setText("");
            popTitle.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public PermissionPopup setSureText(String str) {
        if (!TextUtils.isEmpty(str)) {
            sure.setText(str);
        }
        return this;
    }

    /**
     * Non-empty text hides the content1 layout and shows content2 in its place. Null or empty
     * input keeps content1 as laid out.
     */
    public PermissionPopup setContentText(String contentText) {
        if (!TextUtils.isEmpty(contentText)) {
            content1.setVisibility(View.GONE);
            content2.setVisibility(View.VISIBLE);
            content2.setText(contentText);
        }
        return this;
    }

    public PermissionPopup setPermissText(String permissionText) {
        if (!TextUtils.isEmpty(permissionText)) {
            // The string resource supplies the sentence, and permissionText fills its format slot.
            // String.format ignores arguments that the format has no specifier for.
            String str = String.format(context.getString(R.string.permission_settings_tip_one), permissionText);
            permissionTips.setText(str);
        }
        return this;
    }

    /**
     * Passing true removes cancel from the layout (GONE), leaving one button. Passing false shows
     * it again.
     */
    public PermissionPopup setOneButton(boolean flag) {
        if (flag) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
