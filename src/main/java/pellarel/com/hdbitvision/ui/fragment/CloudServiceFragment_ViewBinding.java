/*
 * Connects CloudServiceFragment's annotated view fields to the views of its inflated layout and
 * clears them again. The constructor looks up each field's view by id in the given root view and
 * assigns it directly to the fragment. unbind drops the fragment and nulls every field the
 * constructor set, and it can run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.CircleImageView;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class CloudServiceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses its null state to detect a second
   * call.
   */
  private CloudServiceFragment target;

  public CloudServiceFragment_ViewBinding(CloudServiceFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a view that is missing from the layout or has a different type
    // fails at bind time, and the field-name string identifies which one.
    target.mCloudServiceTitle = Utils.findRequiredViewAsType(source, R.id.cloud_service_title, "field 'mCloudServiceTitle'", TitleView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", CircleImageView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mServiceVipImg = Utils.findRequiredViewAsType(source, R.id.service_vip_img, "field 'mServiceVipImg'", ImageView.class);
    target.mServiceStatus = Utils.findRequiredViewAsType(source, R.id.service_status, "field 'mServiceStatus'", TextView.class);
    target.mCloudTab = Utils.findRequiredViewAsType(source, R.id.cloud_tab, "field 'mCloudTab'", TabLayout.class);
    target.mCloudViewpager = Utils.findRequiredViewAsType(source, R.id.cloud_viewpager, "field 'mCloudViewpager'", ViewPager.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mIvSlide = Utils.findRequiredViewAsType(source, R.id.iv_slide, "field 'mIvSlide'", ImageView.class);
    target.mHandle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'mHandle'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mServiceTxt = Utils.findRequiredViewAsType(source, R.id.service_txt, "field 'mServiceTxt'", TextView.class);
    target.mSlidingdrawer = Utils.findRequiredViewAsType(source, R.id.slidingdrawer, "field 'mSlidingdrawer'", SlidingDrawer.class);
    target.mCloudDeviceLinear = Utils.findRequiredViewAsType(source, R.id.cloud_device_linear, "field 'mCloudDeviceLinear'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CloudServiceFragment target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer holds the fragment.
    this.target = null;

    // Nulls the same fourteen view fields the constructor assigned, so the fragment keeps no views
    // after unbinding.
    target.mCloudServiceTitle = null;
    target.mDeviceIcon = null;
    target.mDeviceName = null;
    target.mServiceVipImg = null;
    target.mServiceStatus = null;
    target.mCloudTab = null;
    target.mCloudViewpager = null;
    target.mRefreshLayout = null;
    target.mIvSlide = null;
    target.mHandle = null;
    target.mContent = null;
    target.mServiceTxt = null;
    target.mSlidingdrawer = null;
    target.mCloudDeviceLinear = null;
  }
}
