/*
 * Connects an IpcDeviceDetailFragment to the views of its inflated layout and later releases them,
 * using Butter Knife's lookup helpers. The constructor looks up each required view by resource id
 * under source, checks its type and stores it in a field of the fragment. For eighteen row views
 * it also keeps its own reference and attaches a debounced click listener that forwards every
 * click to the fragment's single onClick method. unbind must be called once, after construction,
 * when those views go away. It nulls each fragment field the constructor filled, then removes each
 * listener it attached and drops its own references.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

public class IpcDeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind, and a null value here
   * is how unbind detects a second call.
   */
  private IpcDeviceDetailFragment target;

  /**
   * This and the following View fields each keep one row that was given a click listener, so
   * unbind can still detach the listeners after the fragment's own fields have been nulled.
   */
  private View mDeviceNameRelayView;

  private View mGroupRelayView;

  private View mDeviceShareRelayView;

  private View mAlarmWeekSelectRlView;

  private View mEncodingFormatRlView;

  private View mCodingTypeRlView;

  private View mResolutionRelView;

  private View mCardFormatView;

  private View mServicePrivilegeView;

  private View mCloudVideoView;

  private View mPlaybackTypeLinearView;

  private View mUpdateDeviceView;

  private View mFactoryResetView;

  private View mRestartDeviceView;

  private View mNewPushView;

  private View mAlarmAreaLlView;

  private View mAiFaceLlView;

  private View mAiFaceAttrToDeviceLlView;

  /**
   * source must contain every id named here, each with a view of the stated type. Butter Knife's
   * required lookups throw IllegalStateException at the first id that is missing or has the wrong
   * type, and the message includes the description string, such as "field 'mDeviceShareRl'". Views
   * already stored and listeners already set by then stay in place, and no binding object is
   * returned that could undo them.
   */
  public IpcDeviceDetailFragment_ViewBinding(final IpcDeviceDetailFragment target, View source) {
    this.target = target;

    // Reused for every clickable row: it holds the untyped lookup result, which is then cast into
    // the fragment field, kept in this binding's matching field and given a listener.
    View view;
    target.mDeviceDetailTitle = Utils.findRequiredViewAsType(source, R.id.device_detail_title, "field 'mDeviceDetailTitle'", TitleView.class);
    target.mDeviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mDeviceType'", TextView.class);
    target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'mSerialNumber'", TextView.class);
    target.mDeviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'mDeviceStatus'", TextView.class);
    target.mDeviceStatusImg = Utils.findRequiredViewAsType(source, R.id.device_status_img, "field 'mDeviceStatusImg'", ImageView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    // Clickable rows take two steps: findRequiredView returns the plain View that receives the
    // listener, and castView checks that view against the fragment field's type. The description
    // names both the field and onClick, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.device_name_relay, "field 'mDeviceNameRelay' and method 'onClick'");
    target.mDeviceNameRelay = Utils.castView(view, R.id.device_name_relay, "field 'mDeviceNameRelay'", LinearLayout.class);
    mDeviceNameRelayView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, using one flag shared by all its instances. A quick double tap on this
    // row, or on any other row bound here, therefore reaches the fragment only once, until the
    // main thread re-enables the flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor's final parameter, captured by this listener. Every clickable
        // row calls this same onClick, so the fragment tells rows apart by the view passed in,
        // which is the clicked row itself.
        target.onClick(p0);
      }
    });
    target.mDeviceGroup = Utils.findRequiredViewAsType(source, R.id.device_group, "field 'mDeviceGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_relay, "field 'mGroupRelay' and method 'onClick'");
    target.mGroupRelay = Utils.castView(view, R.id.group_relay, "field 'mGroupRelay'", LinearLayout.class);
    mGroupRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDhareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mDhareImg'", ImageView.class);
    target.mDeviceShare = Utils.findRequiredViewAsType(source, R.id.device_share, "field 'mDeviceShare'", TextView.class);
    // The description names mDeviceShareRl, while this binding keeps the view in
    // mDeviceShareRelayView. Unlike the LinearLayout rows above, this one must be a RelativeLayout
    // or castView throws.
    view = Utils.findRequiredView(source, R.id.device_share_relay, "field 'mDeviceShareRl' and method 'onClick'");
    target.mDeviceShareRl = Utils.castView(view, R.id.device_share_relay, "field 'mDeviceShareRl'", RelativeLayout.class);
    mDeviceShareRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Switches and text views are only stored as fields; any change or click handling for them is
    // not attached here.
    target.mAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'mAlarmSwitch'", SwitchButton.class);
    target.mAlarmWeekTv = Utils.findRequiredViewAsType(source, R.id.alarm_week_tv, "field 'mAlarmWeekTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_week_select_rl, "field 'mAlarmWeekSelectRl' and method 'onClick'");
    target.mAlarmWeekSelectRl = Utils.castView(view, R.id.alarm_week_select_rl, "field 'mAlarmWeekSelectRl'", RelativeLayout.class);
    mAlarmWeekSelectRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAlarmTimeSelectRecy = Utils.findRequiredViewAsType(source, R.id.alarm_time_select_recy, "field 'mAlarmTimeSelectRecy'", RecyclerView.class);
    target.mAlarmWeekLl = Utils.findRequiredViewAsType(source, R.id.alarm_week_ll, "field 'mAlarmWeekLl'", LinearLayout.class);
    target.mMoveAlarmLl = Utils.findRequiredViewAsType(source, R.id.move_alarm_ll, "field 'mMoveAlarmLl'", LinearLayout.class);
    target.mSmartAlarm = Utils.findRequiredViewAsType(source, R.id.smart_alarm, "field 'mSmartAlarm'", SwitchButton.class);
    target.mSmartAlarmWeekTv = Utils.findRequiredViewAsType(source, R.id.smart_alarm_week_tv, "field 'mSmartAlarmWeekTv'", TextView.class);
    // mSmartAlarmWeekSelect is a RelativeLayout stored without a click listener, unlike
    // mAlarmWeekSelectRl above, so clicks on it reach onClick only if the fragment attaches a
    // listener itself.
    target.mSmartAlarmWeekSelect = Utils.findRequiredViewAsType(source, R.id.smart_alarm_week_select, "field 'mSmartAlarmWeekSelect'", RelativeLayout.class);
    target.mSmartAlarmTimeSelectRecy = Utils.findRequiredViewAsType(source, R.id.smart_alarm_time_select_recy, "field 'mSmartAlarmTimeSelectRecy'", RecyclerView.class);
    target.mSmartAlarmWeekLl = Utils.findRequiredViewAsType(source, R.id.smart_alarm_week_ll, "field 'mSmartAlarmWeekLl'", LinearLayout.class);
    target.mSmartAlarmLl = Utils.findRequiredViewAsType(source, R.id.smart_alarm_ll, "field 'mSmartAlarmLl'", LinearLayout.class);
    target.mAlarmLl = Utils.findRequiredViewAsType(source, R.id.alarm_ll, "field 'mAlarmLl'", LinearLayout.class);
    target.mEncodingFormatImage = Utils.findRequiredViewAsType(source, R.id.encoding_format_image, "field 'mEncodingFormatImage'", ImageView.class);
    target.mEncodingFormatId = Utils.findRequiredViewAsType(source, R.id.encoding_format_id, "field 'mEncodingFormatId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.encoding_format_rl, "field 'mEncodingFormatRl' and method 'onClick'");
    target.mEncodingFormatRl = Utils.castView(view, R.id.encoding_format_rl, "field 'mEncodingFormatRl'", RelativeLayout.class);
    mEncodingFormatRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mH264CheckTv = Utils.findRequiredViewAsType(source, R.id.h264_check_tv, "field 'mH264CheckTv'", TextView.class);
    target.mH264Switch = Utils.findRequiredViewAsType(source, R.id.h264_switch, "field 'mH264Switch'", SwitchButton.class);
    target.mH264Ll = Utils.findRequiredViewAsType(source, R.id.h264_ll, "field 'mH264Ll'", LinearLayout.class);
    target.mH264RelImage = Utils.findRequiredViewAsType(source, R.id.h264_rel_image, "field 'mH264RelImage'", ImageView.class);
    target.mH264TypeTv = Utils.findRequiredViewAsType(source, R.id.h264_type_tv, "field 'mH264TypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coding_type_rl, "field 'mCodingTypeRl' and method 'onClick'");
    target.mCodingTypeRl = Utils.castView(view, R.id.coding_type_rl, "field 'mCodingTypeRl'", RelativeLayout.class);
    mCodingTypeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mResolutionTv = Utils.findRequiredViewAsType(source, R.id.resolution_tv, "field 'mResolutionTv'", TextView.class);
    target.mResolutionImage = Utils.findRequiredViewAsType(source, R.id.resolution_image, "field 'mResolutionImage'", ImageView.class);
    // mResolutionRel forwards clicks, while mGraphicsQualityRel below is stored without a listener
    // even though both are LinearLayout rows.
    view = Utils.findRequiredView(source, R.id.resolution_rel, "field 'mResolutionRel' and method 'onClick'");
    target.mResolutionRel = Utils.castView(view, R.id.resolution_rel, "field 'mResolutionRel'", LinearLayout.class);
    mResolutionRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGraphicsQualityTv = Utils.findRequiredViewAsType(source, R.id.graphics_quality_tv, "field 'mGraphicsQualityTv'", TextView.class);
    target.mGraphicsQualityImage = Utils.findRequiredViewAsType(source, R.id.graphics_quality_image, "field 'mGraphicsQualityImage'", ImageView.class);
    target.mGraphicsQualityRel = Utils.findRequiredViewAsType(source, R.id.graphics_quality_rel, "field 'mGraphicsQualityRel'", LinearLayout.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'mRateTv'", TextView.class);
    // The SeekBar is stored without a change listener, so any progress handling lives outside this
    // class.
    target.mRateSeekbar = Utils.findRequiredViewAsType(source, R.id.rate_seekbar, "field 'mRateSeekbar'", SeekBar.class);
    target.mFrameRateRel = Utils.findRequiredViewAsType(source, R.id.frame_rate_rel, "field 'mFrameRateRel'", RelativeLayout.class);
    target.mCodingParametersLl = Utils.findRequiredViewAsType(source, R.id.coding_parameters_ll, "field 'mCodingParametersLl'", LinearLayout.class);
    target.mStorageTotal = Utils.findRequiredViewAsType(source, R.id.storage_total, "field 'mStorageTotal'", TextView.class);
    target.mStorageTotalRelay = Utils.findRequiredViewAsType(source, R.id.storage_total_relay, "field 'mStorageTotalRelay'", LinearLayout.class);
    // Checked as a RelativeLayout; its clicks go to the same onClick as the other rows.
    view = Utils.findRequiredView(source, R.id.card_format, "field 'mCardFormat' and method 'onClick'");
    target.mCardFormat = Utils.castView(view, R.id.card_format, "field 'mCardFormat'", RelativeLayout.class);
    mCardFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStorageSettingLl = Utils.findRequiredViewAsType(source, R.id.storage_setting_ll, "field 'mStorageSettingLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.service_privilege, "field 'mServicePrivilege' and method 'onClick'");
    target.mServicePrivilege = Utils.castView(view, R.id.service_privilege, "field 'mServicePrivilege'", RelativeLayout.class);
    mServicePrivilegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_video, "field 'mCloudVideo' and method 'onClick'");
    target.mCloudVideo = Utils.castView(view, R.id.cloud_video, "field 'mCloudVideo'", RelativeLayout.class);
    mCloudVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mServiceLinear = Utils.findRequiredViewAsType(source, R.id.service_linear, "field 'mServiceLinear'", LinearLayout.class);
    target.mCodeStreamTv = Utils.findRequiredViewAsType(source, R.id.code_stream_tv, "field 'mCodeStreamTv'", TextView.class);
    target.mPlaybackCodingLinear = Utils.findRequiredViewAsType(source, R.id.playback_coding_linear, "field 'mPlaybackCodingLinear'", LinearLayout.class);
    target.mPlaybackTypeChooseTv = Utils.findRequiredViewAsType(source, R.id.playback_type_choose_tv, "field 'mPlaybackTypeChooseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playback_type_linear, "field 'mPlaybackTypeLinear' and method 'onClick'");
    target.mPlaybackTypeLinear = Utils.castView(view, R.id.playback_type_linear, "field 'mPlaybackTypeLinear'", LinearLayout.class);
    mPlaybackTypeLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDeviceVersion = Utils.findRequiredViewAsType(source, R.id.device_version, "field 'mDeviceVersion'", TextView.class);
    target.mUpdateImage = Utils.findRequiredViewAsType(source, R.id.update_image, "field 'mUpdateImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.update_device, "field 'mUpdateDevice' and method 'onClick'");
    target.mUpdateDevice = Utils.castView(view, R.id.update_device, "field 'mUpdateDevice'", LinearLayout.class);
    mUpdateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Factory reset and restart use the same onClick as every other row, and the shared debounce
    // flag is what limits a rapid double tap to one call.
    view = Utils.findRequiredView(source, R.id.factory_reset, "field 'mFactoryReset' and method 'onClick'");
    target.mFactoryReset = Utils.castView(view, R.id.factory_reset, "field 'mFactoryReset'", RelativeLayout.class);
    mFactoryResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_device, "field 'mRestartDevice' and method 'onClick'");
    target.mRestartDevice = Utils.castView(view, R.id.restart_device, "field 'mRestartDevice'", RelativeLayout.class);
    mRestartDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mPushSwitch and the push-related layouts that follow are stored only; of the push views,
    // just mNewPush below receives a click listener.
    target.mPushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'mPushSwitch'", SwitchButton.class);
    target.mReplaySetting = Utils.findRequiredViewAsType(source, R.id.replay_setting, "field 'mReplaySetting'", LinearLayout.class);
    target.mDevicePushImage = Utils.findRequiredViewAsType(source, R.id.device_push_image, "field 'mDevicePushImage'", LinearLayout.class);
    target.mAdvancedSettingLl = Utils.findRequiredViewAsType(source, R.id.advanced_setting_ll, "field 'mAdvancedSettingLl'", LinearLayout.class);
    // The SwipeRefreshLayout is stored as a field; no refresh callback is attached here.
    target.mDeviceInfoRefresh = Utils.findRequiredViewAsType(source, R.id.device_info_refresh, "field 'mDeviceInfoRefresh'", SwipeRefreshLayout.class);
    target.mOldPush = Utils.findRequiredViewAsType(source, R.id.old_push, "field 'mOldPush'", RelativeLayout.class);
    target.mPushTime = Utils.findRequiredViewAsType(source, R.id.push_time, "field 'mPushTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_push, "field 'mNewPush' and method 'onClick'");
    target.mNewPush = Utils.castView(view, R.id.new_push, "field 'mNewPush'", LinearLayout.class);
    mNewPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_area_ll, "field 'mAlarmAreaLl' and method 'onClick'");
    target.mAlarmAreaLl = Utils.castView(view, R.id.alarm_area_ll, "field 'mAlarmAreaLl'", LinearLayout.class);
    mAlarmAreaLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCurrentModeTx = Utils.findRequiredViewAsType(source, R.id.current_mode_tx, "field 'mCurrentModeTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ai_face_ll, "field 'mAiFaceLl' and method 'onClick'");
    target.mAiFaceLl = Utils.castView(view, R.id.ai_face_ll, "field 'mAiFaceLl'", LinearLayout.class);
    mAiFaceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Final clickable row; after it only mAiSetting is looked up, as a plain field.
    view = Utils.findRequiredView(source, R.id.ai_face_attr_to_device_ll, "field 'mAiFaceAttrToDeviceLl' and method 'onClick'");
    target.mAiFaceAttrToDeviceLl = Utils.castView(view, R.id.ai_face_attr_to_device_ll, "field 'mAiFaceAttrToDeviceLl'", LinearLayout.class);
    mAiFaceAttrToDeviceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last lookup: once the constructor returns, all 73 fragment fields hold views found under
    // source.
    target.mAiSetting = Utils.findRequiredViewAsType(source, R.id.ai_setting, "field 'mAiSetting'", LinearLayout.class);
  }

  /**
   * Must run at most once after a successful construction; a second call finds target null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The local copy lets the field be cleared at once while the rest of the method still reaches
    // the fragment.
    IpcDeviceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so any later call, even one made after an exception further
    // down, reports the bindings as cleared instead of running again.
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment object
    // lives on; any use of these fields after unbind sees null.
    target.mDeviceDetailTitle = null;
    target.mDeviceType = null;
    target.mSerialNumber = null;
    target.mDeviceStatus = null;
    target.mDeviceStatusImg = null;
    target.mDeviceName = null;
    target.mDeviceNameRelay = null;
    target.mDeviceGroup = null;
    target.mGroupRelay = null;
    target.mDhareImg = null;
    target.mDeviceShare = null;
    target.mDeviceShareRl = null;
    target.mAlarmSwitch = null;
    target.mAlarmWeekTv = null;
    target.mAlarmWeekSelectRl = null;
    target.mAlarmTimeSelectRecy = null;
    target.mAlarmWeekLl = null;
    target.mMoveAlarmLl = null;
    target.mSmartAlarm = null;
    target.mSmartAlarmWeekTv = null;
    target.mSmartAlarmWeekSelect = null;
    target.mSmartAlarmTimeSelectRecy = null;
    target.mSmartAlarmWeekLl = null;
    target.mSmartAlarmLl = null;
    target.mAlarmLl = null;
    target.mEncodingFormatImage = null;
    target.mEncodingFormatId = null;
    target.mEncodingFormatRl = null;
    target.mH264CheckTv = null;
    target.mH264Switch = null;
    target.mH264Ll = null;
    target.mH264RelImage = null;
    target.mH264TypeTv = null;
    target.mCodingTypeRl = null;
    target.mResolutionTv = null;
    target.mResolutionImage = null;
    target.mResolutionRel = null;
    target.mGraphicsQualityTv = null;
    target.mGraphicsQualityImage = null;
    target.mGraphicsQualityRel = null;
    target.mRateTv = null;
    target.mRateSeekbar = null;
    target.mFrameRateRel = null;
    target.mCodingParametersLl = null;
    target.mStorageTotal = null;
    target.mStorageTotalRelay = null;
    target.mCardFormat = null;
    target.mStorageSettingLl = null;
    target.mServicePrivilege = null;
    target.mCloudVideo = null;
    target.mServiceLinear = null;
    target.mCodeStreamTv = null;
    target.mPlaybackCodingLinear = null;
    target.mPlaybackTypeChooseTv = null;
    target.mPlaybackTypeLinear = null;
    target.mDeviceVersion = null;
    target.mUpdateImage = null;
    target.mUpdateDevice = null;
    target.mFactoryReset = null;
    target.mRestartDevice = null;
    target.mPushSwitch = null;
    target.mReplaySetting = null;
    target.mDevicePushImage = null;
    target.mAdvancedSettingLl = null;
    target.mDeviceInfoRefresh = null;
    target.mOldPush = null;
    target.mPushTime = null;
    target.mNewPush = null;
    target.mAlarmAreaLl = null;
    target.mCurrentModeTx = null;
    target.mAiFaceLl = null;
    target.mAiFaceAttrToDeviceLl = null;
    target.mAiSetting = null;

    // Each listener holds the fragment through its captured target, so it is removed from the view
    // before the reference is dropped. Otherwise a view kept alive elsewhere would keep the
    // fragment reachable and could still call onClick after unbind.
    mDeviceNameRelayView.setOnClickListener(null);
    mDeviceNameRelayView = null;
    mGroupRelayView.setOnClickListener(null);
    mGroupRelayView = null;
    mDeviceShareRelayView.setOnClickListener(null);
    mDeviceShareRelayView = null;
    mAlarmWeekSelectRlView.setOnClickListener(null);
    mAlarmWeekSelectRlView = null;
    mEncodingFormatRlView.setOnClickListener(null);
    mEncodingFormatRlView = null;
    mCodingTypeRlView.setOnClickListener(null);
    mCodingTypeRlView = null;
    mResolutionRelView.setOnClickListener(null);
    mResolutionRelView = null;
    mCardFormatView.setOnClickListener(null);
    mCardFormatView = null;
    mServicePrivilegeView.setOnClickListener(null);
    mServicePrivilegeView = null;
    mCloudVideoView.setOnClickListener(null);
    mCloudVideoView = null;
    mPlaybackTypeLinearView.setOnClickListener(null);
    mPlaybackTypeLinearView = null;
    mUpdateDeviceView.setOnClickListener(null);
    mUpdateDeviceView = null;
    mFactoryResetView.setOnClickListener(null);
    mFactoryResetView = null;
    mRestartDeviceView.setOnClickListener(null);
    mRestartDeviceView = null;
    mNewPushView.setOnClickListener(null);
    mNewPushView = null;
    mAlarmAreaLlView.setOnClickListener(null);
    mAlarmAreaLlView = null;
    mAiFaceLlView.setOnClickListener(null);
    mAiFaceLlView = null;
    // The last row is released like the others, listener first and then the reference; after this
    // the binding holds no views or fragment and cannot be bound again.
    mAiFaceAttrToDeviceLlView.setOnClickListener(null);
    mAiFaceAttrToDeviceLlView = null;
  }
}
