/*
 * Connects AiFaceAttrToDeviceFragment's annotated fields and click method to the views under a
 * given root. The constructor looks up each required view by id, stores it in the fragment, and
 * gives both image views a debouncing listener that calls onViewClicked. unbind undoes this by
 * nulling the fragment's view fields and removing the two listeners, and it may run only once per
 * binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AiFaceAttrToDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private AiFaceAttrToDeviceFragment target;

    /**
     * Kept only so unbind can detach the listeners from these views.
     */
    private View faceImgShowView;
    private View faceImgAddView;

    public AiFaceAttrToDeviceFragment_ViewBinding(final AiFaceAttrToDeviceFragment target, View source) {
        this.target = target;

        // Throws if the id is absent from the layout; the quoted text names the field in that
        // error.
        target.mFaceDeviceTitle = Utils.findRequiredViewAsType(source, R.id.face_device_title, "field 'mFaceDeviceTitle'", TitleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.face_img_show, "field 'mFaceImgShow' and method 'onViewClicked'");
        target.mFaceImgShow = Utils.castView(view, R.id.face_img_show, "field 'mFaceImgShow'", ImageView.class);
        faceImgShowView = view;
        // Debouncing drops a second click that arrives before the first has been handled, so a
        // quick double tap opens one popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_img_add, "field 'mFaceImgAdd' and method 'onViewClicked'");
        target.mFaceImgAdd = Utils.castView(view, R.id.face_img_add, "field 'mFaceImgAdd'", ImageView.class);
        faceImgAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFaceUsername = Utils.findRequiredViewAsType(source, R.id.face_username, "field 'mFaceUsername'", EditText.class);
        target.mFaceCredentialsNumber = Utils.findRequiredViewAsType(source, R.id.face_credentials_number, "field 'mFaceCredentialsNumber'", EditText.class);
        target.mFacePhoneNumber = Utils.findRequiredViewAsType(source, R.id.face_phone_number, "field 'mFacePhoneNumber'", EditText.class);
    }

    @Override
    public void unbind() {
        AiFaceAttrToDeviceFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFaceDeviceTitle = null;
        target.mFaceImgShow = null;
        target.mFaceImgAdd = null;
        target.mFaceUsername = null;
        target.mFaceCredentialsNumber = null;
        target.mFacePhoneNumber = null;

        // Removing the listeners stops the views from keeping a reference to the fragment after
        // unbinding.
        faceImgShowView.setOnClickListener(null);
        faceImgShowView = null;
        faceImgAddView.setOnClickListener(null);
        faceImgAddView = null;
    }
}
