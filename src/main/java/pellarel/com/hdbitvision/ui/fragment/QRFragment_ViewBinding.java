/*
 * Connects QRFragment to its inflated layout: the constructor finds each view by id in the source
 * view, casts it and stores it in the fragment's fields, and it routes clicks on qr_picture and
 * qr_flash to QRFragment.onClick. unbind reverses this by nulling the fields and removing the two
 * click listeners, and it may run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class QRFragment_ViewBinding implements Unbinder {
  /**
   * Holds the target and the two clickable views so that unbind can detach their listeners.
   */
  private QRFragment target;

  private View qrPictureView;
  private View qrFlashView;

  public QRFragment_ViewBinding(final QRFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when a required view is missing or has
    // the wrong type.
    target.mQrTitle = Utils.findRequiredViewAsType(source, R.id.qr_title, "field 'mQrTitle'", TitleView.class);
    target.mCapturePreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'mCapturePreview'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.qr_picture, "field 'mQrPicture' and method 'onClick'");
    target.mQrPicture = Utils.castView(view, R.id.qr_picture, "field 'mQrPicture'", ImageView.class);
    qrPictureView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click's re-enable
    // step has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCaptureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'mCaptureScanLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qr_flash, "field 'mQrFlash' and method 'onClick'");
    target.mQrFlash = Utils.castView(view, R.id.qr_flash, "field 'mQrFlash'", ImageView.class);
    qrFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCaptureCropLayout = Utils.findRequiredViewAsType(source, R.id.capture_crop_layout, "field 'mCaptureCropLayout'", RelativeLayout.class);
    target.mQrFragment = Utils.findRequiredViewAsType(source, R.id.fragment_qr, "field 'mQrFragment'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QRFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrTitle = null;
    target.mCapturePreview = null;
    target.mQrPicture = null;
    target.mCaptureScanLine = null;
    target.mQrFlash = null;
    target.mCaptureCropLayout = null;
    target.mQrFragment = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    qrPictureView.setOnClickListener(null);
    qrPictureView = null;
    qrFlashView.setOnClickListener(null);
    qrFlashView = null;
  }
}
