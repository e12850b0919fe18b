/*
 * Links the fragment's fields to views in an inflated layout and routes clicks on eight of them to
 * the fragment's single onClick, which switches on the view id. Each lookup fails with a message
 * naming the field if the id is missing or has the wrong type. unbind reverses the work by nulling
 * the fragment's view fields and removing every listener it set, and it may run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class UnbindApplyFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null marks bindings as already cleared.
     */
    private UnbindApplyFragment target;

    public UnbindApplyFragment_ViewBinding(final UnbindApplyFragment target, View source) {
        this.target = target;

        // Plain lookups for views without click handling: found, type-checked and stored in one
        // step.
        target.mUnbindTitle = Utils.findRequiredViewAsType(source, R.id.unbind_title, "field 'mUnbindTitle'", TitleView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
        // Clickable views are found once, cast into the fragment field, and also kept here so
        // unbind can later remove their listener.
        View view = Utils.findRequiredView(source, R.id.scan_img, "field 'mScanImg' and method 'onClick'");
        target.mScanImg = Utils.castView(view, R.id.scan_img, "field 'mScanImg'", ImageView.class);
        mScanImgView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No click handler is bound for the scan tip text.
        target.mScanTipsText = Utils.findRequiredViewAsType(source, R.id.scan_tips_text, "field 'mScanTipsText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.serial_number_text, "field 'mSerialNumberText' and method 'onClick'");
        target.mSerialNumberText = Utils.castView(view, R.id.serial_number_text, "field 'mSerialNumberText'", TextView.class);
        mSerialNumberTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The upload image starts the camera flow in the fragment's onClick.
        view = Utils.findRequiredView(source, R.id.upload_img, "field 'mUploadImg' and method 'onClick'");
        target.mUploadImg = Utils.castView(view, R.id.upload_img, "field 'mUploadImg'", ImageView.class);
        mUploadImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The upload text and the photo preview get listeners, but the fragment's onClick has no
        // case for their ids.
        view = Utils.findRequiredView(source, R.id.click_upload_text, "field 'mClickUploadText' and method 'onClick'");
        target.mClickUploadText = Utils.castView(view, R.id.click_upload_text, "field 'mClickUploadText'", TextView.class);
        mClickUploadTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photo_img, "field 'mTakePhotoImg' and method 'onClick'");
        target.mTakePhotoImg = Utils.castView(view, R.id.take_photo_img, "field 'mTakePhotoImg'", ImageView.class);
        mTakePhotoImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The icon and the row below both toggle the agreement flag.
        view = Utils.findRequiredView(source, R.id.select_agree, "field 'mSelectAgree' and method 'onClick'");
        target.mSelectAgree = Utils.castView(view, R.id.select_agree, "field 'mSelectAgree'", ImageView.class);
        mSelectAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The agreement text has no click handler; taps on it only count when they fall on the
        // surrounding row.
        target.mAgreeText = Utils.findRequiredViewAsType(source, R.id.agree_text, "field 'mAgreeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.agree_layout, "field 'mAgreeLayout' and method 'onClick'");
        target.mAgreeLayout = Utils.castView(view, R.id.agree_layout, "field 'mAgreeLayout'", RelativeLayout.class);
        mAgreeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The submit button forwards its clicks too, but the fragment submits only when the
        // agreement is ticked.
        view = Utils.findRequiredView(source, R.id.unbind_apply, "field 'mUnbindApply' and method 'onClick'");
        target.mUnbindApply = Utils.castView(view, R.id.unbind_apply, "field 'mUnbindApply'", TextView.class);
        mUnbindApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and then cleared, so a second unbind call throws instead
        // of clearing twice.
        UnbindApplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references so it no longer points at views from this layout.
        target.mUnbindTitle = null;
        target.mEmail = null;
        target.mName = null;
        target.mScanImg = null;
        target.mScanTipsText = null;
        target.mSerialNumberText = null;
        target.mUploadImg = null;
        target.mClickUploadText = null;
        target.mTakePhotoImg = null;
        target.mSelectAgree = null;
        target.mAgreeText = null;
        target.mAgreeLayout = null;
        target.mUnbindApply = null;

        // Each listener is removed before its saved view is released, so later taps no longer
        // reach the fragment.
        mScanImgView.setOnClickListener(null);
        mScanImgView = null;
        mSerialNumberTextView.setOnClickListener(null);
        mSerialNumberTextView = null;
        mUploadImgView.setOnClickListener(null);
        mUploadImgView = null;
        mClickUploadTextView.setOnClickListener(null);
        mClickUploadTextView = null;
        mTakePhotoImgView.setOnClickListener(null);
        mTakePhotoImgView = null;
        mSelectAgreeView.setOnClickListener(null);
        mSelectAgreeView = null;
        mAgreeLayoutView.setOnClickListener(null);
        mAgreeLayoutView = null;
        mUnbindApplyView.setOnClickListener(null);
        mUnbindApplyView = null;
    }

    /**
     * These references exist only so unbind can detach the click listeners set in the constructor.
     */
    private View mScanImgView;
    private View mSerialNumberTextView;
    private View mUploadImgView;
    private View mClickUploadTextView;
    private View mTakePhotoImgView;
    private View mSelectAgreeView;
    private View mAgreeLayoutView;
    private View mUnbindApplyView;
}
