/*
 * Connects a NvrDeviceDetailFragment to the views of its inflated layout. The constructor looks up
 * each view by resource id inside the given root, casts it to the declared widget type and stores
 * it in the matching fragment field. For the rows that respond to taps, it also keeps the untyped
 * View in a private field of this class and installs a debouncing click listener that forwards the
 * tap to the fragment's single onClick(View) method. unbind() undoes both steps: it nulls every
 * fragment field, detaches each stored listener and drops the stored view, and it may run only
 * once per instance. The constructor must therefore finish before the fragment reads any bound
 * field, and unbind must come after the last use of those views.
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

/**
 * Implements Unbinder so the owner can hold one handle that releases all bindings at once. The
 * binding keeps its own reference to the fragment until unbind clears it.
 */
public class NvrDeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is non-null from the start of the constructor until
   * unbind, and unbind also uses it as the flag that marks the binding as already cleared.
   */
  private NvrDeviceDetailFragment target;

  /**
   * Each View field of this kind holds a clickable row exactly as found, before the cast. unbind
   * uses it to remove the listener installed on that row. Only views that got a listener have such
   * a field; display-only views are held solely by the fragment.
   */
  private View deviceNameRelayView;

  private View groupRelayView;

  private View deviceShareRelayView;

  private View alarmWeekSelectRlView;

  private View smartAlarmWeekSelectView;

  private View encodingFormatRlView;

  private View codingTypeRlView;

  private View resolutionRelView;

  private View graphicsQualityRelView;

  private View servicePrivilegeView;

  private View cloudVideoView;

  private View playbackCodingLinearView;

  private View playbackTypeLinearView;

  private View updateDeviceView;

  /**
   * The device-wide and channel-level reset rows are separate views with separate listeners.
   * onClick therefore receives a different View object for each, and the same holds for the
   * restart rows below.
   */
  private View factoryResetView;

  private View factoryChannelResetView;

  private View restartDeviceView;

  private View restartChannelDeviceView;

  /**
   * The channel rows get their own stored views, apart from the device rows above, so each can be
   * detached independently in unbind.
   */
  private View channelNumberRlView;

  private View channelNameRlView;

  private View updateChannelView;

  private View sensitityRlView;

  private View newPushView;

  private View alarmAreaLlView;

  private View aiFaceLlView;

  private View aiFaceAttrToDeviceLlView;

  /**
   * source is the root searched for every id, and the lookups run in a fixed order. If any
   * required id is absent, or the view has the wrong type, Utils throws IllegalStateException and
   * the constructor stops there. Fields assigned before that point stay set.
   */
  public NvrDeviceDetailFragment_ViewBinding(NvrDeviceDetailFragment target, View source) {
    // Stored first, so unbind has a reference to clear even though every later step may throw.
    this.target = target;

    // Scratch variable reused for each clickable row. It holds the untyped lookup result long
    // enough to cast it into the fragment field and also keep it in this class's own View field.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. The quoted text appears
    // only in the exception message when the id is missing or the view is not a TitleView, so it
    // has to name the right field for the error to be useful.
    target.mDeviceDetailTitle = Utils.findRequiredViewAsType(source, R.id.device_detail_title, "field 'mDeviceDetailTitle'", TitleView.class);
    target.mDeviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mDeviceType'", TextView.class);
    target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'mSerialNumber'", TextView.class);
    target.mDeviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'mDeviceStatus'", TextView.class);
    target.mDeviceStatusImg = Utils.findRequiredViewAsType(source, R.id.device_status_img, "field 'mDeviceStatusImg'", ImageView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    // For clickable rows the lookup and the cast are split into two steps. The description names
    // both the field and onClick, because a missing view breaks both bindings.
    view = Utils.findRequiredView(source, R.id.device_name_relay, "field 'mDeviceNameRelay' and method 'onClick'");
    // castView checks that the view is a LinearLayout and throws with the same id and field text
    // if the layout declares a different widget. After this line, one object is reachable under
    // two names.
    target.mDeviceNameRelay = Utils.castView(view, R.id.device_name_relay, "field 'mDeviceNameRelay'", LinearLayout.class);
    // Keeping the uncast reference here lets unbind detach the listener even after the fragment
    // field has been set to null.
    deviceNameRelayView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap on this row
    // reaches doClick once rather than twice. A plain listener would let the fragment act twice
    // for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener in this class calls this same onClick and passes the tapped view. That
        // view is the only thing that tells the rows apart.
        target.onClick(clicked);
      }
    });
    target.mDeviceGroup = Utils.findRequiredViewAsType(source, R.id.device_group, "field 'mDeviceGroup'", TextView.class);
    // Same two-step pattern as the name row: look up, cast, remember the raw view, then attach the
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.group_relay, "field 'mGroupRelay' and method 'onClick'");
    target.mGroupRelay = Utils.castView(view, R.id.group_relay, "field 'mGroupRelay'", LinearLayout.class);
    groupRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // mDhareImg and mDeviceShare are display-only. They are found and cast in one step, with no
    // listener and no View field here, so unbind only nulls them.
    target.mDhareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mDhareImg'", ImageView.class);
    target.mDeviceShare = Utils.findRequiredViewAsType(source, R.id.device_share, "field 'mDeviceShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_share_relay, "field 'mDeviceShareRl' and method 'onClick'");
    // Unlike the name and group rows, this row is cast to RelativeLayout. castView fails at bind
    // time if the layout's widget type differs, so changing the container in the layout also means
    // changing the fragment field's type.
    target.mDeviceShareRl = Utils.castView(view, R.id.device_share_relay, "field 'mDeviceShareRl'", RelativeLayout.class);
    deviceShareRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The lookup only checks that the view is an instance of SwitchButton. No listener is attached
    // here, so toggle changes do not reach the fragment through this class.
    target.mAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'mAlarmSwitch'", SwitchButton.class);
    target.mAlarmWeekTv = Utils.findRequiredViewAsType(source, R.id.alarm_week_tv, "field 'mAlarmWeekTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_week_select_rl, "field 'mAlarmWeekSelectRl' and method 'onClick'");
    target.mAlarmWeekSelectRl = Utils.castView(view, R.id.alarm_week_select_rl, "field 'mAlarmWeekSelectRl'", RelativeLayout.class);
    alarmWeekSelectRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This class sets no adapter or layout manager on the RecyclerViews it binds. A RecyclerView
    // without both shows no items.
    target.mAlarmTimeSelectRecy = Utils.findRequiredViewAsType(source, R.id.alarm_time_select_recy, "field 'mAlarmTimeSelectRecy'", RecyclerView.class);
    target.mAlarmWeekLl = Utils.findRequiredViewAsType(source, R.id.alarm_week_ll, "field 'mAlarmWeekLl'", LinearLayout.class);
    target.mMoveAlarmLl = Utils.findRequiredViewAsType(source, R.id.move_alarm_ll, "field 'mMoveAlarmLl'", LinearLayout.class);
    target.mSmartAlarm = Utils.findRequiredViewAsType(source, R.id.smart_alarm, "field 'mSmartAlarm'", SwitchButton.class);
    target.mSmartAlarmWeekTv = Utils.findRequiredViewAsType(source, R.id.smart_alarm_week_tv, "field 'mSmartAlarmWeekTv'", TextView.class);
    // The smart-alarm week row repeats the structure of the alarm week row above, using its own
    // text view, selector and list. Because its id differs, it gets a separate listener and
    // reaches onClick as a different view.
    view = Utils.findRequiredView(source, R.id.smart_alarm_week_select, "field 'mSmartAlarmWeekSelect' and method 'onClick'");
    target.mSmartAlarmWeekSelect = Utils.castView(view, R.id.smart_alarm_week_select, "field 'mSmartAlarmWeekSelect'", RelativeLayout.class);
    smartAlarmWeekSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSmartAlarmTimeSelectRecy = Utils.findRequiredViewAsType(source, R.id.smart_alarm_time_select_recy, "field 'mSmartAlarmTimeSelectRecy'", RecyclerView.class);
    target.mSmartAlarmWeekLl = Utils.findRequiredViewAsType(source, R.id.smart_alarm_week_ll, "field 'mSmartAlarmWeekLl'", LinearLayout.class);
    target.mSmartAlarmLl = Utils.findRequiredViewAsType(source, R.id.smart_alarm_ll, "field 'mSmartAlarmLl'", LinearLayout.class);
    // Container views such as mAlarmLl and mAudioLl are bound only so the fragment can reach them.
    // Nothing here changes their visibility or contents.
    target.mAlarmLl = Utils.findRequiredViewAsType(source, R.id.alarm_ll, "field 'mAlarmLl'", LinearLayout.class);
    target.mAudioLl = Utils.findRequiredViewAsType(source, R.id.audio_ll, "field 'mAudioLl'", LinearLayout.class);
    target.mEncodingFormatImage = Utils.findRequiredViewAsType(source, R.id.encoding_format_image, "field 'mEncodingFormatImage'", ImageView.class);
    target.mEncodingFormatId = Utils.findRequiredViewAsType(source, R.id.encoding_format_id, "field 'mEncodingFormatId'", TextView.class);
    // The encoding-format row is clickable, while the image and text just above it are bound as
    // plain display views inside it.
    view = Utils.findRequiredView(source, R.id.encoding_format_rl, "field 'mEncodingFormatRl' and method 'onClick'");
    target.mEncodingFormatRl = Utils.castView(view, R.id.encoding_format_rl, "field 'mEncodingFormatRl'", RelativeLayout.class);
    encodingFormatRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mH264CheckTv = Utils.findRequiredViewAsType(source, R.id.h264_check_tv, "field 'mH264CheckTv'", TextView.class);
    // The H264 switch is bound without a listener, as with the other SwitchButtons.
    target.mH264Switch = Utils.findRequiredViewAsType(source, R.id.h264_switch, "field 'mH264Switch'", SwitchButton.class);
    target.mH264Ll = Utils.findRequiredViewAsType(source, R.id.h264_ll, "field 'mH264Ll'", LinearLayout.class);
    target.mH264RelImage = Utils.findRequiredViewAsType(source, R.id.h264_rel_image, "field 'mH264RelImage'", ImageView.class);
    target.mH264TypeTv = Utils.findRequiredViewAsType(source, R.id.h264_type_tv, "field 'mH264TypeTv'", TextView.class);
    // The coding-type row forwards taps; the H264 text and image around it are only displayed.
    view = Utils.findRequiredView(source, R.id.coding_type_rl, "field 'mCodingTypeRl' and method 'onClick'");
    target.mCodingTypeRl = Utils.castView(view, R.id.coding_type_rl, "field 'mCodingTypeRl'", RelativeLayout.class);
    codingTypeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mResolutionTv = Utils.findRequiredViewAsType(source, R.id.resolution_tv, "field 'mResolutionTv'", TextView.class);
    target.mResolutionImage = Utils.findRequiredViewAsType(source, R.id.resolution_image, "field 'mResolutionImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.resolution_rel, "field 'mResolutionRel' and method 'onClick'");
    // The resolution and graphics-quality rows are cast to LinearLayout, while several
    // neighbouring rows are RelativeLayout. Each cast must match its own layout entry.
    target.mResolutionRel = Utils.castView(view, R.id.resolution_rel, "field 'mResolutionRel'", LinearLayout.class);
    resolutionRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mGraphicsQualityTv = Utils.findRequiredViewAsType(source, R.id.graphics_quality_tv, "field 'mGraphicsQualityTv'", TextView.class);
    target.mGraphicsQualityImage = Utils.findRequiredViewAsType(source, R.id.graphics_quality_image, "field 'mGraphicsQualityImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.graphics_quality_rel, "field 'mGraphicsQualityRel' and method 'onClick'");
    target.mGraphicsQualityRel = Utils.castView(view, R.id.graphics_quality_rel, "field 'mGraphicsQualityRel'", LinearLayout.class);
    graphicsQualityRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'mRateTv'", TextView.class);
    // This class attaches no change listener to the seek bar, so progress events do not pass
    // through it.
    target.mRateSeekbar = Utils.findRequiredViewAsType(source, R.id.rate_seekbar, "field 'mRateSeekbar'", SeekBar.class);
    target.mFrameRateRel = Utils.findRequiredViewAsType(source, R.id.frame_rate_rel, "field 'mFrameRateRel'", RelativeLayout.class);
    target.mCodingParametersLl = Utils.findRequiredViewAsType(source, R.id.coding_parameters_ll, "field 'mCodingParametersLl'", LinearLayout.class);
    // The disk list is another bare RecyclerView, with no adapter or layout manager set here.
    target.mDiskInfoRecycle = Utils.findRequiredViewAsType(source, R.id.disk_info_recycle, "field 'mDiskInfoRecycle'", RecyclerView.class);
    target.mStorageSettingLl = Utils.findRequiredViewAsType(source, R.id.storage_setting_ll, "field 'mStorageSettingLl'", LinearLayout.class);
    // The service-privilege and cloud-video rows have no child views bound here. The fragment gets
    // only the clickable container, and a tap arrives as that container.
    view = Utils.findRequiredView(source, R.id.service_privilege, "field 'mServicePrivilege' and method 'onClick'");
    target.mServicePrivilege = Utils.castView(view, R.id.service_privilege, "field 'mServicePrivilege'", RelativeLayout.class);
    servicePrivilegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_video, "field 'mCloudVideo' and method 'onClick'");
    target.mCloudVideo = Utils.castView(view, R.id.cloud_video, "field 'mCloudVideo'", RelativeLayout.class);
    cloudVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mServiceLinear = Utils.findRequiredViewAsType(source, R.id.service_linear, "field 'mServiceLinear'", LinearLayout.class);
    target.mCodeStreamTv = Utils.findRequiredViewAsType(source, R.id.code_stream_tv, "field 'mCodeStreamTv'", TextView.class);
    // The playback coding and playback type rows are bound separately, each next to the text view
    // that shows its current choice.
    view = Utils.findRequiredView(source, R.id.playback_coding_linear, "field 'mPlaybackCodingLinear' and method 'onClick'");
    target.mPlaybackCodingLinear = Utils.castView(view, R.id.playback_coding_linear, "field 'mPlaybackCodingLinear'", LinearLayout.class);
    playbackCodingLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPlaybackTypeChooseTv = Utils.findRequiredViewAsType(source, R.id.playback_type_choose_tv, "field 'mPlaybackTypeChooseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playback_type_linear, "field 'mPlaybackTypeLinear' and method 'onClick'");
    target.mPlaybackTypeLinear = Utils.castView(view, R.id.playback_type_linear, "field 'mPlaybackTypeLinear'", LinearLayout.class);
    playbackTypeLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mDeviceVersion = Utils.findRequiredViewAsType(source, R.id.device_version, "field 'mDeviceVersion'", TextView.class);
    // The device and channel update images are both bound here, before their clickable rows, so
    // each image field is set even if a later lookup fails.
    target.mUpdateImage = Utils.findRequiredViewAsType(source, R.id.update_image, "field 'mUpdateImage'", ImageView.class);
    target.mUpdateChannelImage = Utils.findRequiredViewAsType(source, R.id.update_channel_image, "field 'mUpdateChannelImage'", ImageView.class);
    // The device update row forwards taps to onClick. The channel update row is bound further down
    // with its own listener.
    view = Utils.findRequiredView(source, R.id.update_device, "field 'mUpdateDevice' and method 'onClick'");
    target.mUpdateDevice = Utils.castView(view, R.id.update_device, "field 'mUpdateDevice'", LinearLayout.class);
    updateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.factory_reset, "field 'mFactoryReset' and method 'onClick'");
    target.mFactoryReset = Utils.castView(view, R.id.factory_reset, "field 'mFactoryReset'", RelativeLayout.class);
    factoryResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The channel reset row is a distinct view from the device reset row just above, so onClick
    // can tell which one was tapped by the View it receives.
    view = Utils.findRequiredView(source, R.id.factory_channel_reset, "field 'mFactoryChannelReset' and method 'onClick'");
    target.mFactoryChannelReset = Utils.castView(view, R.id.factory_channel_reset, "field 'mFactoryChannelReset'", RelativeLayout.class);
    factoryChannelResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_device, "field 'mRestartDevice' and method 'onClick'");
    target.mRestartDevice = Utils.castView(view, R.id.restart_device, "field 'mRestartDevice'", RelativeLayout.class);
    restartDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The channel restart row mirrors the device restart row, using its own stored view and
    // listener.
    view = Utils.findRequiredView(source, R.id.restart_channel_device, "field 'mRestartChannelDevice' and method 'onClick'");
    target.mRestartChannelDevice = Utils.castView(view, R.id.restart_channel_device, "field 'mRestartChannelDevice'", RelativeLayout.class);
    restartChannelDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The push switch, like the other SwitchButtons, is bound without a listener here.
    target.mPushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'mPushSwitch'", SwitchButton.class);
    target.mReplaySetting = Utils.findRequiredViewAsType(source, R.id.replay_setting, "field 'mReplaySetting'", LinearLayout.class);
    target.mDevicePushImage = Utils.findRequiredViewAsType(source, R.id.device_push_image, "field 'mDevicePushImage'", LinearLayout.class);
    target.mAdvancedSettingLl = Utils.findRequiredViewAsType(source, R.id.advanced_setting_ll, "field 'mAdvancedSettingLl'", LinearLayout.class);
    // The SwipeRefreshLayout is bound without a refresh listener. Pull-to-refresh events do not
    // pass through this class.
    target.mDeviceInfoRefresh = Utils.findRequiredViewAsType(source, R.id.device_info_refresh, "field 'mDeviceInfoRefresh'", SwipeRefreshLayout.class);
    target.mChannelId = Utils.findRequiredViewAsType(source, R.id.channel_id, "field 'mChannelId'", TextView.class);
    // The channel number, name and update rows each get a listener, while their text fields are
    // display-only.
    view = Utils.findRequiredView(source, R.id.channel_number_rl, "field 'mChannelNumberRl' and method 'onClick'");
    target.mChannelNumberRl = Utils.castView(view, R.id.channel_number_rl, "field 'mChannelNumberRl'", RelativeLayout.class);
    channelNumberRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.channel_name_rl, "field 'mChannelNameRl' and method 'onClick'");
    target.mChannelNameRl = Utils.castView(view, R.id.channel_name_rl, "field 'mChannelNameRl'", RelativeLayout.class);
    channelNameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mChannelVersion = Utils.findRequiredViewAsType(source, R.id.channel_version, "field 'mChannelVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_channel, "field 'mUpdateChannel' and method 'onClick'");
    target.mUpdateChannel = Utils.castView(view, R.id.update_channel, "field 'mUpdateChannel'", LinearLayout.class);
    updateChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mChannelAdvancedLl = Utils.findRequiredViewAsType(source, R.id.channel_advanced_ll, "field 'mChannelAdvancedLl'", LinearLayout.class);
    target.mChannelSettingLl = Utils.findRequiredViewAsType(source, R.id.channel_setting_ll, "field 'mChannelSettingLl'", LinearLayout.class);
    // Audio, light and sensitivity controls are mostly display-only switches, text views and seek
    // bars. Of this group, only the sensitivity row gets a click listener.
    target.mAudioAlarm = Utils.findRequiredViewAsType(source, R.id.audio_alarm, "field 'mAudioAlarm'", SwitchButton.class);
    target.mAudioTv = Utils.findRequiredViewAsType(source, R.id.audio_tv, "field 'mAudioTv'", TextView.class);
    target.mAudioSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'mAudioSeekbar'", SeekBar.class);
    target.mAudioRel = Utils.findRequiredViewAsType(source, R.id.audio_rel, "field 'mAudioRel'", LinearLayout.class);
    target.mLightSwitch = Utils.findRequiredViewAsType(source, R.id.light_switch, "field 'mLightSwitch'", SwitchButton.class);
    target.mLightAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.light_alarm_switch, "field 'mLightAlarmSwitch'", SwitchButton.class);
    target.mLeftLightSwitch = Utils.findRequiredViewAsType(source, R.id.left_light_switch, "field 'mLeftLightSwitch'", SwitchButton.class);
    target.mRightLightSwitch = Utils.findRequiredViewAsType(source, R.id.right_light_switch, "field 'mRightLightSwitch'", SwitchButton.class);
    target.mSensitityNameImg = Utils.findRequiredViewAsType(source, R.id.sensitity_name_img, "field 'mSensitityNameImg'", ImageView.class);
    target.mSensitityName = Utils.findRequiredViewAsType(source, R.id.sensitity_name, "field 'mSensitityName'", TextView.class);
    // The sensitivity row is clickable; mSensitityName and mSensitityNameImg above it are only
    // displayed.
    view = Utils.findRequiredView(source, R.id.sensitity_rl, "field 'mSensitityRl' and method 'onClick'");
    target.mSensitityRl = Utils.castView(view, R.id.sensitity_rl, "field 'mSensitityRl'", RelativeLayout.class);
    sensitityRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLightDuring = Utils.findRequiredViewAsType(source, R.id.light_during, "field 'mLightDuring'", TextView.class);
    target.mLightSeekbar = Utils.findRequiredViewAsType(source, R.id.light_seekbar, "field 'mLightSeekbar'", SeekBar.class);
    target.mPirLl = Utils.findRequiredViewAsType(source, R.id.pir_ll, "field 'mPirLl'", LinearLayout.class);
    // mOldPush is bound without a listener, while mNewPush below gets one. Only the latter
    // forwards taps to the fragment.
    target.mOldPush = Utils.findRequiredViewAsType(source, R.id.old_push, "field 'mOldPush'", RelativeLayout.class);
    target.mPushTime = Utils.findRequiredViewAsType(source, R.id.push_time, "field 'mPushTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_push, "field 'mNewPush' and method 'onClick'");
    target.mNewPush = Utils.castView(view, R.id.new_push, "field 'mNewPush'", LinearLayout.class);
    newPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The alarm area row forwards taps like the other rows, and mCurrentModeTx after it is
    // display-only.
    view = Utils.findRequiredView(source, R.id.alarm_area_ll, "field 'mAlarmAreaLl' and method 'onClick'");
    target.mAlarmAreaLl = Utils.castView(view, R.id.alarm_area_ll, "field 'mAlarmAreaLl'", LinearLayout.class);
    alarmAreaLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCurrentModeTx = Utils.findRequiredViewAsType(source, R.id.current_mode_tx, "field 'mCurrentModeTx'", TextView.class);
    // The two AI face rows have separate listeners, so each arrives at onClick as its own view.
    view = Utils.findRequiredView(source, R.id.ai_face_ll, "field 'mAiFaceLl' and method 'onClick'");
    target.mAiFaceLl = Utils.castView(view, R.id.ai_face_ll, "field 'mAiFaceLl'", LinearLayout.class);
    aiFaceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_face_attr_to_device_ll, "field 'mAiFaceAttrToDeviceLl' and method 'onClick'");
    target.mAiFaceAttrToDeviceLl = Utils.castView(view, R.id.ai_face_attr_to_device_ll, "field 'mAiFaceAttrToDeviceLl'", LinearLayout.class);
    aiFaceAttrToDeviceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last lookup. Once the constructor returns, every field listed in unbind has been assigned.
    target.mAiSetting = Utils.findRequiredViewAsType(source, R.id.ai_setting, "field 'mAiSetting'", LinearLayout.class);
  }

  /**
   * Reverses the constructor. It must be called once, after the last use of the views.
   */
  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared before the fragment's fields are nulled.
    NvrDeviceDetailFragment target = this.target;
    // A second call finds target already null and throws, so the owner gets one successful unbind
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call is rejected at the check above rather than
    // partly repeated.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view tree. After unbind,
    // reading these fields gives null. The order follows the constructor's.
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
    target.mAudioLl = null;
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
    target.mDiskInfoRecycle = null;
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
    target.mUpdateChannelImage = null;
    target.mUpdateDevice = null;
    target.mFactoryReset = null;
    target.mFactoryChannelReset = null;
    target.mRestartDevice = null;
    target.mRestartChannelDevice = null;
    target.mPushSwitch = null;
    target.mReplaySetting = null;
    target.mDevicePushImage = null;
    target.mAdvancedSettingLl = null;
    target.mDeviceInfoRefresh = null;
    target.mChannelId = null;
    target.mChannelNumberRl = null;
    target.mChannelName = null;
    target.mChannelNameRl = null;
    target.mChannelVersion = null;
    target.mUpdateChannel = null;
    target.mChannelAdvancedLl = null;
    target.mChannelSettingLl = null;
    target.mAudioAlarm = null;
    target.mAudioTv = null;
    target.mAudioSeekbar = null;
    target.mAudioRel = null;
    target.mLightSwitch = null;
    target.mLightAlarmSwitch = null;
    target.mLeftLightSwitch = null;
    target.mRightLightSwitch = null;
    target.mSensitityNameImg = null;
    target.mSensitityName = null;
    target.mSensitityRl = null;
    target.mLightDuring = null;
    target.mLightSeekbar = null;
    target.mPirLl = null;
    target.mOldPush = null;
    target.mPushTime = null;
    target.mNewPush = null;
    target.mAlarmAreaLl = null;
    target.mCurrentModeTx = null;
    target.mAiFaceLl = null;
    target.mAiFaceAttrToDeviceLl = null;
    // By this point the fragment holds no view references from this binding, but the stored
    // clickable views still carry their listeners.
    target.mAiSetting = null;

    // Listeners are removed through the stored raw views, because the fragment fields are already
    // null here. Each anonymous listener calls onClick on the fragment, so detaching it means a
    // late tap can no longer reach the fragment.
    deviceNameRelayView.setOnClickListener(null);
    // Nulling this class's own reference lets the view be collected even if the binding object
    // outlives it.
    deviceNameRelayView = null;
    groupRelayView.setOnClickListener(null);
    groupRelayView = null;
    deviceShareRelayView.setOnClickListener(null);
    deviceShareRelayView = null;
    alarmWeekSelectRlView.setOnClickListener(null);
    alarmWeekSelectRlView = null;
    smartAlarmWeekSelectView.setOnClickListener(null);
    smartAlarmWeekSelectView = null;
    encodingFormatRlView.setOnClickListener(null);
    encodingFormatRlView = null;
    codingTypeRlView.setOnClickListener(null);
    codingTypeRlView = null;
    resolutionRelView.setOnClickListener(null);
    resolutionRelView = null;
    graphicsQualityRelView.setOnClickListener(null);
    graphicsQualityRelView = null;
    // The same detach-then-null pair repeats for every stored view, with one pair per listener
    // installed in the constructor.
    servicePrivilegeView.setOnClickListener(null);
    servicePrivilegeView = null;
    cloudVideoView.setOnClickListener(null);
    cloudVideoView = null;
    playbackCodingLinearView.setOnClickListener(null);
    playbackCodingLinearView = null;
    playbackTypeLinearView.setOnClickListener(null);
    playbackTypeLinearView = null;
    updateDeviceView.setOnClickListener(null);
    updateDeviceView = null;
    factoryResetView.setOnClickListener(null);
    factoryResetView = null;
    factoryChannelResetView.setOnClickListener(null);
    factoryChannelResetView = null;
    restartDeviceView.setOnClickListener(null);
    restartDeviceView = null;
    restartChannelDeviceView.setOnClickListener(null);
    restartChannelDeviceView = null;
    // The channel rows are detached the same way as the device rows, using their own stored views.
    channelNumberRlView.setOnClickListener(null);
    channelNumberRlView = null;
    channelNameRlView.setOnClickListener(null);
    channelNameRlView = null;
    updateChannelView.setOnClickListener(null);
    updateChannelView = null;
    sensitityRlView.setOnClickListener(null);
    sensitityRlView = null;
    newPushView.setOnClickListener(null);
    newPushView = null;
    alarmAreaLlView.setOnClickListener(null);
    alarmAreaLlView = null;
    aiFaceLlView.setOnClickListener(null);
    aiFaceLlView = null;
    // Last pair. Once it runs, no view holds a listener installed by this binding, and no View
    // field of this class refers to any view.
    aiFaceAttrToDeviceLlView.setOnClickListener(null);
    aiFaceAttrToDeviceLlView = null;
  }
}
