/*
 * Connects the fragment's annotated view fields to the views in its layout by id and routes clicks
 * on the two face images and the add-library text to onViewClicked. The constructor does all the
 * binding. unbind reverses it by clearing the fields and removing the listeners, and it can
 * succeed only once per binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AiFaceAttrToNvrDeviceFragment_ViewBinding implements Unbinder {
  private AiFaceAttrToNvrDeviceFragment target;

  /**
   * Kept so that unbind can remove the click listeners after the fragment's own fields are
   * cleared.
   */
  private View faceImgShowView;
  private View faceImgAddView;
  private View aiFaceAddView;

  public AiFaceAttrToNvrDeviceFragment_ViewBinding(final AiFaceAttrToNvrDeviceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mFaceDeviceTitle = Utils.findRequiredViewAsType(source, R.id.face_device_title, "field 'mFaceDeviceTitle'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.face_img_show, "field 'mFaceImgShow' and method 'onViewClicked'");
    target.mFaceImgShow = Utils.castView(view, R.id.face_img_show, "field 'mFaceImgShow'", ImageView.class);
    faceImgShowView = view;
    // The debouncing listener drops a click that follows another too closely, so one tap does not
    // open the photo popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_img_add, "field 'mFaceImgAdd' and method 'onViewClicked'");
    target.mFaceImgAdd = Utils.castView(view, R.id.face_img_add, "field 'mFaceImgAdd'", ImageView.class);
    faceImgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFaceUsername = Utils.findRequiredViewAsType(source, R.id.face_username, "field 'mFaceUsername'", EditText.class);
    target.mFaceCredentialsNumber = Utils.findRequiredViewAsType(source, R.id.face_credentials_number, "field 'mFaceCredentialsNumber'", EditText.class);
    target.mFacePhoneNumber = Utils.findRequiredViewAsType(source, R.id.face_phone_number, "field 'mFacePhoneNumber'", EditText.class);
    target.mAiFaceRecycler = Utils.findRequiredViewAsType(source, R.id.ai_face_recycler, "field 'mAiFaceRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ai_face_add, "field 'mAiFaceAdd' and method 'onViewClicked'");
    target.mAiFaceAdd = Utils.castView(view, R.id.ai_face_add, "field 'mAiFaceAdd'", TextView.class);
    aiFaceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiFaceAttrToNvrDeviceFragment target = this.target;
    // A null target means unbind already ran; calling it again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceDeviceTitle = null;
    target.mFaceImgShow = null;
    target.mFaceImgAdd = null;
    target.mFaceUsername = null;
    target.mFaceCredentialsNumber = null;
    target.mFacePhoneNumber = null;
    target.mAiFaceRecycler = null;
    target.mAiFaceAdd = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    faceImgShowView.setOnClickListener(null);
    faceImgShowView = null;
    faceImgAddView.setOnClickListener(null);
    faceImgAddView = null;
    aiFaceAddView.setOnClickListener(null);
    aiFaceAddView = null;
  }
}
