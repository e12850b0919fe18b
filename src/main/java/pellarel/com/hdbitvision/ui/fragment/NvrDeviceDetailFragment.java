/*
 * Shows the settings of a multi-channel device and of its selected channel, and sends each change
 * to the device as a JSON string through BitdogInterface.exec with a numeric command code. Replies
 * come back as EventBus events on the main thread. For an online device whose category id is not
 * "1", loading runs as a chain. initData fills the header from the EqupInfo given to newInstance
 * and calls requestShareMember (2033); getShareMember then calls requestDeviceInfo (1001). The
 * 1001 result in getTheResult fills mDeviceNativeInfo and, for smart devices, calls
 * requestChannelInfo (4003), whose result fills mNvrChannelInfo and redraws the channel through
 * notifyChannelData. Most click handlers read mEqupInfo, mDeviceNativeInfo and mNvrChannelInfo as
 * shared state, so they assume those results have already arrived.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ChannelInfoEntity;
import com.fenlenia.lsplat.work.mode.DeviceNativeInfo;
import com.fenlenia.lsplat.work.mode.DeviceStream;
import com.fenlenia.lsplat.work.mode.Diskinfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.FrameRate;
import com.fenlenia.lsplat.work.mode.Group;
import com.fenlenia.lsplat.work.mode.Member;
import com.fenlenia.lsplat.work.mode.Motdata;
import com.fenlenia.lsplat.work.mode.NvrChannelInfo;
import com.fenlenia.lsplat.work.mode.Smartdata;
import com.fenlenia.lsplat.work.mode.StreamEnable;
import com.fenlenia.lsplat.work.mode.event.GroupList;
import com.fenlenia.lsplat.work.mode.event.MemberList;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.AlarmTimeSelectAdapter;
import pellarel.com.hdbitvision.ui.adapter.DiskinfoAdapter;
import pellarel.com.hdbitvision.ui.adapter.GroupListAdapter;
import pellarel.com.hdbitvision.ui.adapter.ParamsListAdapter;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.popup.DatePickerPopup;
import pellarel.com.hdbitvision.ui.popup.DownloadPopup;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.popup.GroupListPop;
import pellarel.com.hdbitvision.ui.popup.ListPopup;
import pellarel.com.hdbitvision.ui.popup.LoginOutPopup;
import pellarel.com.hdbitvision.ui.popup.ShareUserListPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.DateToWeekUtil;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members inherited from BaseFragment that are not declared here: mContext, mActivity,
 * showProgressPopup, dismissProgressPopup and handleError. Channel numbers in the UI start at 1.
 * The set and get parameter requests send mChannelID - 1, while the replay and channel name
 * requests send mChannelID unchanged.
 */
public class NvrDeviceDetailFragment extends BaseFragment {

    @BindView(R.id.restart_device)
    RelativeLayout mRestartDevice;
    @BindView(R.id.update_device)
    LinearLayout mUpdateDevice;
    @BindView(R.id.factory_reset)
    RelativeLayout mFactoryReset;
    @BindView(R.id.restart_channel_device)
    RelativeLayout mRestartChannelDevice;
    @BindView(R.id.update_channel)
    LinearLayout mUpdateChannel;
    @BindView(R.id.update_channel_image)
    ImageView mUpdateChannelImage;
    @BindView(R.id.factory_channel_reset)
    RelativeLayout mFactoryChannelReset;
    @BindView(R.id.audio_seekbar)
    SeekBar mAudioSeekbar;
    @BindView(R.id.light_seekbar)
    SeekBar mLightSeekbar;
    @BindView(R.id.light_during)
    TextView mLightDuring;
    @BindView(R.id.advanced_setting_ll)
    LinearLayout mAdvancedSettingLl;
    @BindView(R.id.ai_setting)
    LinearLayout mAiSetting;
    @BindView(R.id.coding_parameters_ll)
    LinearLayout mCodingParametersLl;
    @BindView(R.id.alarm_ll)
    LinearLayout mAlarmLl;
    @BindView(R.id.move_alarm_ll)
    LinearLayout mMoveAlarmLl;
    @BindView(R.id.alarm_week_select_rl)
    RelativeLayout mAlarmWeekSelectRl;
    @BindView(R.id.smart_alarm_week_select)
    RelativeLayout mSmartAlarmWeekSelect;
    @BindView(R.id.smart_alarm_week_ll)
    LinearLayout mSmartAlarmWeekLl;
    @BindView(R.id.smart_alarm_ll)
    LinearLayout mSmartAlarmLl;
    @BindView(R.id.service_privilege)
    RelativeLayout mServicePrivilege;
    @BindView(R.id.channel_advanced_ll)
    LinearLayout mChannelAdvancedLl;
    @BindView(R.id.channel_setting_ll)
    LinearLayout mChannelSettingLl;
    @BindView(R.id.device_name_relay)
    LinearLayout mDeviceNameRelay;

    @BindView(R.id.channel_name_rl)
    RelativeLayout mChannelNameRl;
    @BindView(R.id.channel_number_rl)
    RelativeLayout mChannelNumberRl;

    @BindView(R.id.alarm_switch)
    SwitchButton mAlarmSwitch;
    @BindView(R.id.alarm_area_ll)
    LinearLayout mAlarmAreaLl;
    @BindView(R.id.smart_alarm)
    SwitchButton mSmartAlarm;
    @BindView(R.id.service_linear)
    LinearLayout mServiceLinear;
    @BindView(R.id.cloud_video)
    RelativeLayout mCloudVideo;
    @BindView(R.id.share_img)
    ImageView mDhareImg;
    @BindView(R.id.device_detail_title)
    TitleView mDeviceDetailTitle;

    @BindView(R.id.device_type)
    TextView mDeviceType;

    @BindView(R.id.device_info_refresh)
    SwipeRefreshLayout mDeviceInfoRefresh;

    @BindView(R.id.serial_number)
    TextView mSerialNumber;
    @BindView(R.id.device_name)
    TextView mDeviceName;

    @BindView(R.id.device_group)
    TextView mDeviceGroup;
    @BindView(R.id.device_status_img)
    ImageView mDeviceStatusImg;
    @BindView(R.id.device_status)
    TextView mDeviceStatus;
    @BindView(R.id.channel_id)
    TextView mChannelId;
    @BindView(R.id.device_version)
    TextView mDeviceVersion;
    @BindView(R.id.channel_version)
    TextView mChannelVersion;
    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.device_share)
    TextView mDeviceShare;
    @BindView(R.id.audio_tv)
    TextView mAudioTv;
    @BindView(R.id.sensitity_name)
    TextView mSensitityName;
    @BindView(R.id.rate_tv)
    TextView mRateTv;
    @BindView(R.id.frame_rate_rel)
    RelativeLayout mFrameRateRel;
    @BindView(R.id.resolution_tv)
    TextView mResolutionTv;
    @BindView(R.id.resolution_image)
    ImageView mResolutionImage;
    @BindView(R.id.graphics_quality_tv)
    TextView mGraphicsQualityTv;
    @BindView(R.id.encoding_format_id)
    TextView mEncodingFormatId;
    @BindView(R.id.encoding_format_rl)
    RelativeLayout mEncodingFormatRl;
    @BindView(R.id.update_image)
    ImageView mUpdateImage;
    @BindView(R.id.graphics_quality_image)
    ImageView mGraphicsQualityImage;
    @BindView(R.id.encoding_format_image)
    ImageView mEncodingFormatImage;
    @BindView(R.id.resolution_rel)
    LinearLayout mResolutionRel;
    @BindView(R.id.audio_rel)
    LinearLayout mAudioRel;
    @BindView(R.id.graphics_quality_rel)
    LinearLayout mGraphicsQualityRel;
    @BindView(R.id.light_switch)
    SwitchButton mLightSwitch;
    @BindView(R.id.light_alarm_switch)
    SwitchButton mLightAlarmSwitch;
    @BindView(R.id.audio_alarm)
    SwitchButton mAudioAlarm;
    @BindView(R.id.audio_ll)
    LinearLayout mAudioLl;

    @BindView(R.id.sensitity_name_img)
    ImageView mSensitityNameImg;
    @BindView(R.id.sensitity_rl)
    RelativeLayout mSensitityRl;

    @BindView(R.id.rate_seekbar)
    SeekBar mRateSeekbar;
    @BindView(R.id.alarm_week_tv)
    TextView mAlarmWeekTv;

    @BindView(R.id.alarm_time_select_recy)
    RecyclerView mAlarmTimeSelectRecy;
    @BindView(R.id.alarm_week_ll)
    LinearLayout mAlarmWeekLl;
    @BindView(R.id.smart_alarm_time_select_recy)
    RecyclerView mSmartAlarmTimeSelectRecy;
    @BindView(R.id.smart_alarm_week_tv)
    TextView mSmartAlarmWeekTv;
    @BindView(R.id.h264_check_tv)
    TextView mH264CheckTv;

    @BindView(R.id.pir_ll)
    LinearLayout mPirLl;
    @BindView(R.id.current_mode_tx)
    TextView mCurrentModeTx;
    @BindView(R.id.ai_face_ll)
    LinearLayout mAiFaceLl;
    @BindView(R.id.coding_type_rl)
    RelativeLayout mCodingTypeRl;

    @BindView(R.id.code_stream_tv)
    TextView mCodeStreamTv;
    @BindView(R.id.replay_setting)
    LinearLayout mReplaySetting;
    @BindView(R.id.playback_type_linear)
    LinearLayout mPlaybackTypeLinear;
    @BindView(R.id.playback_type_choose_tv)
    TextView mPlaybackTypeChooseTv;
    @BindView(R.id.playback_coding_linear)
    LinearLayout mPlaybackCodingLinear;
    @BindView(R.id.disk_info_recycle)
    RecyclerView mDiskInfoRecycle;
    @BindView(R.id.storage_setting_ll)
    LinearLayout mStorageSettingLl;
    @BindView(R.id.right_light_switch)
    SwitchButton mRightLightSwitch;
    @BindView(R.id.left_light_switch)
    SwitchButton mLeftLightSwitch;
    @BindView(R.id.old_push)
    RelativeLayout mOldPush;
    @BindView(R.id.push_switch)
    SwitchButton mPushSwitch;
    @BindView(R.id.device_push_image)
    LinearLayout mDevicePushImage;

    @BindView(R.id.h264_type_tv)
    TextView mH264TypeTv;

    @BindView(R.id.h264_switch)
    SwitchButton mH264Switch;
    @BindView(R.id.h264_rel_image)
    ImageView mH264RelImage;

    @BindView(R.id.new_push)
    LinearLayout mNewPush;

    @BindView(R.id.push_time)
    TextView mPushTime;
    @BindView(R.id.group_relay)
    LinearLayout mGroupRelay;
    @BindView(R.id.h264_ll)
    LinearLayout mH264Ll;
    @BindView(R.id.device_share_relay)
    RelativeLayout mDeviceShareRl;
    @BindView(R.id.ai_face_attr_to_device_ll)
    LinearLayout mAiFaceAttrToDeviceLl;
    /**
     * Set by newInstance directly on the instance; the Bundle passed to setArguments stays empty.
     * initData does nothing at all when this is null, so every later path assumes a device record
     * is present.
     */
    private EqupInfo mEqupInfo;

    /**
     * Tags for showParamsListPop. A tag picks the popup title and the branch of the item click
     * handler that runs. The values only have to differ within this set. POP_FACE_MODE_SHOW shares
     * 17 with SMART_SWITCH, but the two sets are read by different switch statements and never
     * meet.
     */
    private static final int POP_CHANNEL_TYPE_SHOW = 7;
    private static final int POP_MOVE_WEEK_TYPE_SHOW = 8;
    private static final int POP_SMART_WEEK_TYPE_SHOW = 9;
    private static final int POP_CODE_FORMAT_SHOW = 10;
    private static final int POP_CODE_TYPE_SHOW = 11;
    private static final int POP_RESOLUTION_SHOW = 12;
    private static final int POP_QUALITY_SHOW = 13;
    private static final int POP_REPLAY_CODE_TYPE_SHOW = 14;
    private static final int POP_REPLAY_VIDEO_TYPE_SHOW = 15;
    private static final int POP_PUSH_TIME_TYPE_SHOW = 16;
    private static final int POP_SENSITITY_TYPE_SHOW = 106;
    private static final int POP_FACE_MODE_SHOW = 17;

    /**
     * Action types for showAccountPop. CKECK_PWD sends the typed credentials with command 2036.
     * Every other value is first checked against the stored local user and password and then
     * passed to factoryReset, which turns it into a single JSON flag.
     */
    private static final int FACTORY_RESET = 0;
    private static final int RESTART_DEVICE = 1;
    private static final int CARD_FORMAT = 2;
    private static final int CKECK_PWD = 3;
    private static final int RESTART_CHANNEL_DEVICE = 4;
    private static final int FACTORY_RESET_RESET = 5;


    /**
     * Keys for setChannelFunctionSwitch, together with AUDIO_ENABLE, H264_PLUS_SWITCH,
     * UPDATE_CHANNEL and CANCEL_UPDATE below. Each key selects the one boolean field that goes
     * into the 4004 set-parameter request.
     */
    private static final int SMART_SWITCH = 17;
    private static final int MOT_SWITCH = 18;
    private static final int LIGHT_SWITCH = 19;
    private static final int LIGHT_ALARM_SWITCH = 20;
    private static final int LEFT_LIGHT_SWITCH = 21;
    private static final int RIGHT_LIGHT_SWITCH = 22;

    private static final int H264_PLUS_SWITCH = 26;

    private static final int UPDATE_CHANNEL = 27;

    private static final int AUDIO_ENABLE = 16;

    private static final int CANCEL_UPDATE = 28;


    /**
     * Keys for setChannelProgress. They decide whether a slider value is sent as output volume,
     * light duration or the frame rate of the current stream.
     */
    private static final int AUDIO_PROGRESS = 23;
    private static final int LEIGHT_PROGRESS = 24;
    private static final int FRAME_RATE_PROGRESS = 25;


    /**
     * mMembers stays null until a share-member reply succeeds. The refresh listener uses that null
     * to choose between reloading members and going straight to device info, and showShareUserPop
     * refuses to open while it is null.
     */
    private MemberList mMemberList;
    private List<Member> mMembers;

    private List<Motdata> mMotdataList;
    /**
     * Channel numbers from the member reply. They are compared directly against mChannelID with
     * contains, so they must use the same numbering as the UI. They decide whether the cloud
     * service and cloud video rows are shown.
     */
    private List<Integer> mChannelBoughts;

    private AccountPopup mAccountPopup;
    private DownloadPopup mDownloadPopup;
    private LoginOutPopup mLoginOutPopup;
    private ListPopup mListPopup;
    private EditPopup mEditPopup;
    private DatePickerPopup mDatePickPopup;
    private GroupListPop mGroupListPop;
    private ShareUserListPopup mShareUserListPopup;

    private AlarmTimeSelectAdapter mAlarmAdapter;
    private AlarmTimeSelectAdapter mSmartAlarmAdapter;
    private DiskinfoAdapter mDiskinfoAdapter;

    /**
     * The audio and light seek bars both write this field. Each onProgressChanged stores the
     * latest value and onStopTrackingTouch sends it, so the value sent is whatever the slider last
     * dragged wrote.
     */
    private int mSeekProgress = 0;

    /**
     * Position of the chosen entry in mChannelDatas. In smart mode notifyChannelData turns it back
     * into mChannelID once the 4003 reply for the new channel arrives.
     */
    private int mChannelPosition = 0;
    /**
     * Index of the selected stream. It indexes both the channel's stream list and mCodeFormatId,
     * and it is sent as "stream" for resolution, quality and frame rate changes.
     */
    private int mStreamPosition = 0;
    /**
     * Frame rate slider value, never below 1. It is sent with FRAME_RATE_PROGRESS when the drag
     * ends.
     */
    private int mSeekBarProgress = 0;

    /**
     * Day indices into mWeeks and into the per-day Motdata and Smartdata lists. Both start at
     * DateToWeekUtil.DataToWeek() in initView and change through the two week popups.
     */
    private int mWeekDay;
    private int mSmartWeekDay;
    /**
     * Set by the schedule click handlers so that setTime knows whether to edit and send the smart
     * schedule or the motion schedule.
     */
    private boolean mClickSmartTime;
    private int mChannelID;
    /**
     * Row index within the chosen day's schedule, stored by showTimePickerPop and used by setTime
     * to edit that row in place.
     */
    private int mSchedulId;
    private Diskinfo mDiskinfo;
    /**
     * Zero-based index into mReplayVideoTypes. The device value is one higher (replay_video_type,
     * and video_type = id + 1). Any index of 3 or more displays the entry at index 2. It stays -1
     * until refreshReplaySettiing finds the channel.
     */
    private int mReplayVideoTypeId = -1;
    /**
     * Index into mCodingType taken directly from replay_data_rate. It is stored before the 4007
     * request so that the reply handler can display and save it.
     */
    private int mReplayCodeId;


    /**
     * Set from getIfOnLine in initData. getShareMember reads it to decide whether to enable
     * pull-to-refresh and load device info.
     */
    private boolean mIsDeviceOn = false;
    private boolean mServiceTips = false;
    /**
     * Copied from the 1001 reply. It gates the motion alarm switch and decides whether a channel
     * change asks the device for channel info or only updates the labels locally.
     */
    private boolean mIsSmart = false;
    /**
     * Holds the boolean returned by DownloadPopup.tipContent or downVersionProgress. While the
     * channel download popup is showing and this is false, notifyChannelData treats 4003 replies
     * as update progress, and cancel sends CANCEL_UPDATE instead of just closing.
     */
    private boolean mIsShowTipLog;

    /**
     * Label arrays loaded from resources in initData. Device values are used as indices into them,
     * so each must have at least as many entries as the device can report.
     */
    private String[] mCodeFormatId;
    private String[] mReplayCodeFormatId;
    private String[] mQualityId;
    private String[] mWeeksId;
    private String[] mReplayVideos;
    private String[] mSensitityId;

    /**
     * Labels "1".."N" built when the channel popup opens. notifyChannelData reads the entry at
     * mChannelPosition and then clears the list, so a channel choice is applied only once.
     */
    private List<String> mChannelDatas;


    private String mNewDevicename;
    private String mGroupName;

    private List<String> mWeeks = new ArrayList<>();
    /**
     * Push time labels built in the same order as getPushTimes. The picked position can therefore
     * be sent as push_time_subscript and also used to update mPushTime at once.
     */
    private List<String> mDataTime;

    private DeviceStream mDeviceStream;
    private DeviceStream mNvrChannelStream;
    private List<DeviceStream> mDeviceStreams;
    private StreamEnable mEnable;
    private List<Motdata.AlarmTime> mAlarmTime1;
    private List<Smartdata.SmartTime> mAlarmTime2;

    private List<String> mExistCodeingType = new ArrayList<>();
    /**
     * Replay code format labels indexed by replay_data_rate. mReplayVideoTypes holds the replay
     * video type labels, indexed as described for mReplayVideoTypeId.
     */
    private List<String> mCodingType = new ArrayList<>();
    private List<String> mReplayVideoTypes = new ArrayList<>();

    private DeviceNativeInfo mDeviceNativeInfo;
    private NvrChannelInfo mNvrChannelInfo;

    private int mSelectType;

    /**
     * Three-second countdown with one-second ticks. Each tick re-shows the progress popup, and the
     * finish dismisses it and posts refresh_language_change. deviceRestartEnd starts it after a
     * device or channel restart.
     */
    private CountDownTimer timer = new CountDownTimer(3000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            showProgressPopup();
        }

        @Override
        public void onFinish() {
            dismissProgressPopup();
            EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
        }
    };

    /**
     * Builds the fragment for one device. The record goes into a field rather than the Bundle,
     * which is left empty.
     */
    public static NvrDeviceDetailFragment newInstance(EqupInfo deviceData) {
        Bundle args = new Bundle();
        NvrDeviceDetailFragment fragment = new NvrDeviceDetailFragment();
        fragment.mEqupInfo = deviceData;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_detail_nvr;
    }

    /**
     * Wires the title delete action, pull-to-refresh, the disk, motion and smart schedule lists,
     * the sliders and the switch listeners. Everything set here only reads channel data when the
     * user acts, so mNvrChannelInfo may still be null at this point.
     */
    @Override
    public void initView() {
        mDeviceDetailTitle.setTitle(getString(R.string.device_detail));
        mDeviceDetailTitle.setLeftButtonVisibility(View.GONE);
        mDeviceDetailTitle.setTitleRightText(getString(R.string.delete));
        mDeviceDetailTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnBindPop();
            }
        });

        // Moves the refresh spinner's end offset to 24dp converted to pixels for this screen. For
        // example, a density of 2.0 gives 48 px.
        mDeviceInfoRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Pull-to-refresh reloads device info directly when members are already known. Otherwise
        // it reloads members, and getShareMember chains into requestDeviceInfo when the device is
        // online.
        mDeviceInfoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mMembers != null) {
                    requestDeviceInfo();
                } else {
                    requestShareMember();
                }

            }
        });

        mDiskInfoRecycle.setHasFixedSize(true);
        mDiskInfoRecycle.setNestedScrollingEnabled(false);
        mDiskinfoAdapter = new DiskinfoAdapter(mContext);
        mDiskInfoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mDiskInfoRecycle.setAdapter(mDiskinfoAdapter);
        // Keeps the tapped disk so that factoryReset can read its DiskPort once the account popup
        // confirms the credentials.
        mDiskinfoAdapter.setCardFormatClickListener(new DiskinfoAdapter.FormatClickListener() {
            @Override
            public void onItemClick(int position, Diskinfo data) {
                mDiskinfo = data;

                showAccountPop(CARD_FORMAT);
            }
        });

        mAlarmTimeSelectRecy.setHasFixedSize(true);
        mAlarmTimeSelectRecy.setNestedScrollingEnabled(false);
        mAlarmAdapter = new AlarmTimeSelectAdapter(mContext);
        mAlarmTimeSelectRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAlarmTimeSelectRecy.setAdapter(mAlarmAdapter);

        mSmartAlarmTimeSelectRecy.setHasFixedSize(true);
        mSmartAlarmTimeSelectRecy.setNestedScrollingEnabled(false);
        mSmartAlarmAdapter = new AlarmTimeSelectAdapter(mContext);
        mSmartAlarmTimeSelectRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSmartAlarmTimeSelectRecy.setAdapter(mSmartAlarmAdapter);

        // Both schedules start on today's day index, so the first schedule shown matches the
        // current weekday.
        mWeekDay = DateToWeekUtil.DataToWeek();
        mSmartWeekDay = DateToWeekUtil.DataToWeek();

        // An adapter type of 1 reads the Motdata list for mWeekDay; any other type reads the
        // Smartdata list for mSmartWeekDay. The chosen row's start and end strings fill the time
        // picker. The type reported by the adapter, not which list was tapped, decides which
        // schedule is edited. The handler needs mNvrChannelInfo to be loaded.
        mAlarmAdapter.chooseTimeClickListener(new AlarmTimeSelectAdapter.SelectTimeClickListener() {
            @Override
            public void onItemClick(int schedulId, int type) {
                if (type == 1) {
                    mClickSmartTime = false;
                    mAlarmTime1 = mNvrChannelInfo.getMotdata().get(mWeekDay).getTime();
                    if (mAlarmTime1 != null) {
                        String startTime = mAlarmTime1.get(schedulId).getMotst();
                        String endTime = mAlarmTime1.get(schedulId).getMotet();
                        showTimePickerPop(startTime, endTime, schedulId);
                    }
                } else {
                    mClickSmartTime = true;
                    mAlarmTime2 = mNvrChannelInfo.getSmartdata().get(mSmartWeekDay).getTime();
                    if (mAlarmTime2 != null) {
                        String startTime = mAlarmTime2.get(schedulId).getSmartst();
                        String endTime = mAlarmTime2.get(schedulId).getSmartet();
                        showTimePickerPop(startTime, endTime, schedulId);
                    }
                }
            }
        });

        // Installs the same handler on the smart schedule list, so both lists pick their schedule
        // from the reported type in the same way.
        mSmartAlarmAdapter.chooseTimeClickListener(new AlarmTimeSelectAdapter.SelectTimeClickListener() {
            @Override
            public void onItemClick(int schedulId, int type) {
                if (type == 1) {
                    mClickSmartTime = false;
                    mAlarmTime1 = mNvrChannelInfo.getMotdata().get(mWeekDay).getTime();
                    if (mAlarmTime1 != null) {
                        String startTime = mAlarmTime1.get(schedulId).getMotst();
                        String endTime = mAlarmTime1.get(schedulId).getMotet();
                        showTimePickerPop(startTime, endTime, schedulId);
                    }
                } else {
                    mClickSmartTime = true;
                    mAlarmTime2 = mNvrChannelInfo.getSmartdata().get(mSmartWeekDay).getTime();
                    if (mAlarmTime2 != null) {
                        String startTime = mAlarmTime2.get(schedulId).getSmartst();
                        String endTime = mAlarmTime2.get(schedulId).getSmartet();
                        showTimePickerPop(startTime, endTime, schedulId);
                    }
                }
            }
        });

        // The label shows progress over the channel's maximum volume, for example 30/100. Only the
        // value held when the drag ends is sent, as IPC_OutputVolume.
        mAudioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekProgress = progress;
                mAudioTv.setText(progress + "/" + mNvrChannelInfo.getMaxVolume());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setChannelProgress(mSeekProgress, AUDIO_PROGRESS);
            }
        });

        // The value sent has a floor of 10, but the label shows the raw progress. Dragging to 4
        // displays "4/max" and sends light_now_during 10.
        mLightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekProgress = progress;
                if (mSeekProgress < 10) {
                    mSeekProgress = 10;
                }
                mLightDuring.setText(progress + "/" + mNvrChannelInfo.getLightMaxDuring());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setChannelProgress(mSeekProgress, LEIGHT_PROGRESS);
            }
        });

        // The motion switch only sends a change for smart devices. The other switches send their
        // key to the channel whatever mIsSmart is.
        mAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (mIsSmart) {
                    setChannelFunctionSwitch(isChecked, MOT_SWITCH);
                }
            }
        });


        mSmartAlarm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, SMART_SWITCH);
            }
        });

        // Push image goes through setPushImageSetting, which uses the device-level 1002 command
        // rather than the per-channel 4004 command.
        mPushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setPushImageSetting(isChecked);
            }
        });

        mAudioAlarm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, AUDIO_ENABLE);
            }
        });

        mLightSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, LIGHT_SWITCH);
            }
        });

        mLightAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, LIGHT_ALARM_SWITCH);
            }
        });

        mLeftLightSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, LEFT_LIGHT_SWITCH);
            }
        });

        mRightLightSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, RIGHT_LIGHT_SWITCH);
            }
        });
    }

    /**
     * Runs with the device record only. It loads the label arrays, hides the sections that need
     * device or channel replies, fills the header and, for non-"1" categories that are online,
     * starts the member load chain.
     */
    @Override
    public void initData() {
        if (mEqupInfo == null) {
            return;
        }

        mCodeFormatId = getResources().getStringArray(R.array.codeformat_array);
        mReplayCodeFormatId = getResources().getStringArray(R.array.replay_codeformat_array);
        mQualityId = getResources().getStringArray(R.array.quality_array);
        mWeeksId = getResources().getStringArray(R.array.week_array);
        mSensitityId = getResources().getStringArray(R.array.sensitity_array);
        // mWeeks, mReplayVideoTypes and mCodingType are appended to each time this runs. The
        // popups and index lookups read these lists rather than the raw arrays.
        mWeeks.addAll(Arrays.asList(mWeeksId));

        mReplayVideos = getResources().getStringArray(R.array.replay_video_type_array);
        mReplayVideoTypes.addAll(Arrays.asList(mReplayVideos));

        mCodingType.addAll(Arrays.asList(mReplayCodeFormatId));

        // These sections stay hidden until the replies arrive. loadingSmartdata, loadingMyTimeData
        // and showCodingParams show them again.
        mCodingParametersLl.setVisibility(View.GONE);
        mAlarmLl.setVisibility(View.GONE);
        mStorageSettingLl.setVisibility(View.GONE);
        mAdvancedSettingLl.setVisibility(View.GONE);
        mReplaySetting.setVisibility(View.GONE);
        mPlaybackCodingLinear.setVisibility(View.VISIBLE);

        // The online flag is the string "1". Any other value, including null, counts as offline.
        if ("1".equals(mEqupInfo.getIfOnLine())) {
            mIsDeviceOn = true;
            mDeviceStatus.setText(getString(R.string.on_line));

            mDeviceStatusImg.setBackgroundResource(R.drawable.device_online_status);
        } else {
            mIsDeviceOn = false;
            mDeviceStatus.setText(getString(R.string.off_line));
            mDeviceStatusImg.setBackgroundResource(R.drawable.device_offline_status);
        }
        // Starts on channel 1. The label and name come from the device record until a channel
        // reply replaces them.
        mChannelID = 1;
        mChannelId.setText(mChannelID + "");
        mChannelName.setText(mEqupInfo.getChannelOrderName(mChannelID));
        mDeviceType.setText(mEqupInfo.getDeviceDetatilTypeName());
        mSerialNumber.setText(mEqupInfo.getEqupId());

        mDeviceName.setText(mEqupInfo.getDeviceName());


        mDeviceGroup.setText(mEqupInfo.getCateName());


        // Any category other than "1" ends with the share, group and replay rows visible, even
        // though the first lines hide two of them, and loads members when online. Category "1"
        // disables refresh, hides the third child of both playback rows, makes those rows not
        // clickable, and hides service, share and group.
        if (!mEqupInfo.getCateId().equals("1")) {
            mDeviceShareRl.setVisibility(View.GONE);
            mGroupRelay.setVisibility(View.GONE);
            // The service row depends on canUseCloudStorage, and the cloud video row is shown only
            // when useCloudStorage is also "1". Both flags compare against the string "1".
            if ("1".equals(mEqupInfo.getCanUseCloudStorage())) {
                mServiceLinear.setVisibility(View.VISIBLE);
                if ("1".equals(mEqupInfo.getUseCloudStorage())) {
                    mCloudVideo.setVisibility(View.VISIBLE);
                }
            } else {
                mServiceLinear.setVisibility(View.GONE);
            }
            refreshReplaySettiing();

            mDeviceShareRl.setVisibility(View.VISIBLE);
            mDeviceShare.setVisibility(View.VISIBLE);
            mGroupRelay.setVisibility(View.VISIBLE);
            mReplaySetting.setVisibility(View.VISIBLE);
            if (mEqupInfo.isOnLine()) {
                requestShareMember();
            }

        } else {
            mDeviceInfoRefresh.setEnabled(false);
            mPlaybackCodingLinear.getChildAt(2).setVisibility(View.GONE);
            mPlaybackTypeLinear.getChildAt(2).setVisibility(View.GONE);
            mPlaybackTypeLinear.setClickable(false);
            mPlaybackCodingLinear.setClickable(false);
            mServiceLinear.setVisibility(View.GONE);
            mDeviceShareRl.setVisibility(View.GONE);
            mGroupRelay.setVisibility(View.GONE);
        }
    }


    /**
     * ButterKnife routes every listed view id here. Most branches either open a list popup with a
     * tag or post a MessageEvent that names the fragment to open next.
     */
    @OnClick({R.id.encoding_format_rl, R.id.alarm_area_ll,R.id.ai_face_attr_to_device_ll,
            R.id.coding_type_rl, R.id.smart_alarm_week_select, R.id.resolution_rel, R.id.new_push, R.id.playback_coding_linear, R.id.playback_type_linear, R.id.graphics_quality_rel, R.id.channel_number_rl, R.id.ai_face_ll, R.id.sensitity_rl, R.id.update_channel
            , R.id.device_share_relay, R.id.alarm_week_select_rl, R.id.device_name_relay, R.id.restart_device,
            R.id.update_device, R.id.factory_reset, R.id.factory_channel_reset, R.id.restart_channel_device, R.id.group_relay, R.id.cloud_video, R.id.channel_name_rl, R.id.service_privilege})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.encoding_format_rl:
                // Offers the first N format labels, where N is the channel's stream count. With
                // two streams, the popup lists mCodeFormatId[0] and [1]. subList throws if the
                // array has fewer labels than streams.
                mDeviceStreams = mNvrChannelInfo.getStream();
                if (mDeviceStreams == null || mDeviceStreams.size() == 0) {
                    return;
                }
                showParamsListPop(POP_CODE_FORMAT_SHOW, new ArrayList<String>(Arrays.asList(mCodeFormatId).subList(0, (int) mDeviceStreams.size())));
                break;

            case R.id.coding_type_rl:
                List<String> exist_code_type = mNvrChannelInfo.getEnable().getExist_code_type();
                if (exist_code_type == null || exist_code_type.size() == 0) {
                    return;
                }
                showParamsListPop(POP_CODE_TYPE_SHOW, exist_code_type);
                break;

            case R.id.resolution_rel:

                List<String> resolution;
                // Falls back to no list when mStreamPosition is outside the stream list, so the
                // popup is not opened with a stale index.
                if (mNvrChannelInfo.getStream() == null || mStreamPosition >= mNvrChannelInfo.getStream().size() || mStreamPosition < 0) {
                    resolution = null;
                } else {
                    resolution = mNvrChannelInfo.getStream().get(mStreamPosition).getResolution();
                }
                if (resolution == null || resolution.size() == 0) {
                    return;
                }
                showParamsListPop(POP_RESOLUTION_SHOW, resolution);
                break;
            case R.id.playback_type_linear:
                showParamsListPop(POP_REPLAY_VIDEO_TYPE_SHOW, mReplayVideoTypes);
                break;
            case R.id.playback_coding_linear:
                showParamsListPop(POP_REPLAY_CODE_TYPE_SHOW, mCodingType);
                break;
            case R.id.graphics_quality_rel:
                showParamsListPop(POP_QUALITY_SHOW, Arrays.asList(mQualityId));
                break;
            case R.id.sensitity_rl:
                showParamsListPop(POP_SENSITITY_TYPE_SHOW, Arrays.asList(mSensitityId));
                break;
            case R.id.channel_number_rl:
                // Builds labels "1" to getChannelSum(); a sum of 4 gives "1","2","3","4". They are
                // kept in mChannelDatas so notifyChannelData can map the chosen position back.
                List<String> channels = new ArrayList<>();
                for (int i = 0; i < mEqupInfo.getChannelSum(); i++) {
                    channels.add(String.valueOf(i + 1));
                }
                if (channels.size() > 0) {
                    mChannelDatas = channels;
                    showParamsListPop(POP_CHANNEL_TYPE_SHOW, channels);
                }
                break;
            case R.id.alarm_week_select_rl:
                showParamsListPop(POP_MOVE_WEEK_TYPE_SHOW, mWeeks);
                break;
            case R.id.smart_alarm_week_select:
                showParamsListPop(POP_SMART_WEEK_TYPE_SHOW, mWeeks);
                break;
            case R.id.device_name_relay:
                showEditPop();
                break;
            case R.id.restart_device:
                showAccountPop(RESTART_DEVICE);
                break;
            case R.id.update_device:
                // The update image is made visible only when the 1001 or 1002 reply reports
                // checkStatus 1, so its visibility serves as the update-available test here.
                if (mUpdateImage.getVisibility() == View.VISIBLE) {
                    showDownloadPop();

                } else {
                    ToastUtils.ToastMessage(mContext, getString(R.string.new_version));
                }
                break;
            case R.id.factory_reset:
                showAccountPop(FACTORY_RESET);
                break;

            case R.id.restart_channel_device:
                showAccountPop(RESTART_CHANNEL_DEVICE);
                break;

            case R.id.update_channel:
                // The channel update uses the channel's own checkStatus; 1 opens the download
                // popup and any other value shows the up-to-date toast.
                if (mNvrChannelInfo.getCheckStatus() == 1) {
                    showChannelDownloadPop();
                } else {
                    ToastUtils.ToastMessage(mContext, getString(R.string.new_version));
                }
                break;
            case R.id.factory_channel_reset:
                showAccountPop(FACTORY_RESET_RESET);
                break;

            case R.id.group_relay:
                requestDeviceGroup();
                break;

            case R.id.cloud_video:
                // Clears the whole back stack before posting, so the target named in the event
                // replaces this screen instead of stacking on it. The channel is passed as a
                // string.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                EventBus.getDefault().post(new MessageEvent<>("CloudVideoFragment.class"
                        , mEqupInfo.getEqupId()
                        , mChannelID + ""));
                break;

            case R.id.device_share_relay:

                requestShareDeviceToken(mEqupInfo.getEqupId());
                break;
            case R.id.channel_name_rl:
                showChannelNamePop();
                break;
            case R.id.service_privilege:
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                EventBus.getDefault().post(new MessageEvent<>("CloudServiceFragment.class"
                        , mEqupInfo, mChannelID));
                break;
            case R.id.alarm_area_ll:
                // Stores the current channel on the device record before passing it, together with
                // the channel info, to the alarm area screen.
                mEqupInfo.setMode(mChannelID);
                EventBus.getDefault().post(new MessageEvent<>("AlarmAreaFragment.class"
                        , mEqupInfo, mNvrChannelInfo));
                break;
            case R.id.ai_face_attr_to_device_ll:
                EventBus.getDefault().post(new MessageEvent<>("AiFaceAttrToNvrDeviceFragment.class",
                        mEqupInfo, mDeviceNativeInfo));
                break;
            case R.id.new_push:
                // A push time of 0 is labelled with the close text and any other value as its
                // number, for example [0,5,10] becomes close, "5", "10". The list order matches
                // getPushTimes.
                mDataTime = new ArrayList<>();
                List<Integer> pushTimes = mDeviceNativeInfo.getPushTimes();
                for (int i = 0; i < pushTimes.size(); i++) {
                    if (pushTimes.get(i) == 0) {
                        mDataTime.add(getString(R.string.close));
                    } else {
                        mDataTime.add(pushTimes.get(i) + "");
                    }

                }

                showParamsListPop(POP_PUSH_TIME_TYPE_SHOW, mDataTime);
                break;
            case R.id.ai_face_ll:
                // Lists face modes only once channel info with a mode list has arrived; each
                // integer is turned into a label by intReplaceStringFaseMode.
                if (mNvrChannelInfo != null) {
                    if (mNvrChannelInfo.getFaceModes() != null) {
                        List<Integer> faceModes = mNvrChannelInfo.getFaceModes();

                        List<String> modes = new ArrayList<String>();
                        for (int i = 0; i < faceModes.size(); i++) {
                            modes.add(intReplaceStringFaseMode(faceModes.get(i)));
                        }
                        showParamsListPop(POP_FACE_MODE_SHOW, modes);
                    }

                }
                break;
        }
    }

    /**
     * Finds the ChannelInfoEntity for mChannelID and shows its replay settings. replay_data_rate
     * indexes mCodingType directly, and replay_video_type is one-based. A stored 2 gives index 1;
     * a stored 5 gives index 4, which displays the entry at index 2. It stops at the first match
     * and changes nothing when no entity matches.
     */
    private void refreshReplaySettiing() {
        if (mEqupInfo.getInfoEntitys() != null) {
            for (ChannelInfoEntity entity : mEqupInfo.getInfoEntitys()) {
                if (entity != null) {
                    if (entity.getChannel() == mChannelID) {
                        mReplayCodeId = entity.getReplay_data_rate();
                        mCodeStreamTv.setText(mCodingType.get(mReplayCodeId));
                        mReplayVideoTypeId = entity.getReplay_video_type() - 1;
                        if (mReplayVideoTypeId >= 3) {
                            mPlaybackTypeChooseTv.setText(mReplayVideoTypes.get(2));
                        } else {
                            mPlaybackTypeChooseTv.setText(mReplayVideoTypes.get(mReplayVideoTypeId));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called for smart devices after the 1001 reply. It shows advanced settings and syncs both
     * alarm switches from channel info when loaded. The storage section appears only when the
     * device reports at least one disk. mDeviceNativeInfo must be non-null.
     */
    private void loadingSmartdata() {

        mStorageSettingLl.setVisibility(View.GONE);
        mAdvancedSettingLl.setVisibility(View.VISIBLE);
        if (mNvrChannelInfo != null) {
            if (mNvrChannelInfo.isMotswitch()) {
                mAlarmWeekSelectRl.setVisibility(View.VISIBLE);
                mAlarmSwitch.setChecked(true);
            } else {
                mAlarmWeekSelectRl.setVisibility(View.GONE);
                mAlarmSwitch.setChecked(false);
            }


            if (mNvrChannelInfo.isSmartswitch()) {
                mSmartAlarmWeekLl.setVisibility(View.VISIBLE);
                mSmartAlarm.setChecked(true);
            } else {
                mSmartAlarmWeekLl.setVisibility(View.GONE);
                mSmartAlarm.setChecked(false);
            }
        }

        List<Diskinfo> diskinfo = mDeviceNativeInfo.getDiskinfo();
        if (diskinfo != null) {
            if (diskinfo.size() >= 1) {
                mStorageSettingLl.setVisibility(View.VISIBLE);
                mDiskinfoAdapter.setData(diskinfo);
                mDiskinfoAdapter.notifyDataSetChanged();
            } else {
                mStorageSettingLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the smart schedule for mSmartWeekDay when the smart switch is on and hides that block
     * when it is off. The adapter keeps its old rows when the day's list is null.
     */
    private void refreshSmartTime() {
        if (mNvrChannelInfo.isSmartswitch()) {
            mSmartAlarmWeekLl.setVisibility(View.VISIBLE);
            List<Smartdata.SmartTime> smartTimes = mNvrChannelInfo.getSmartdata().get(mSmartWeekDay).getTime();
            if (smartTimes != null) {
                mSmartAlarmAdapter.setData(smartTimes);
            }
        } else {
            mSmartAlarmWeekLl.setVisibility(View.GONE);
        }
    }

    /**
     * Announces the restart, drops the native session for this device id and starts the timer that
     * posts the refresh once three seconds have passed.
     */
    private void deviceRestartEnd() {
        ToastUtils.ToastMessage(mContext, getString(R.string.device_restart_tips));
        NativeMediaPlayer.JniDeleteDevSession(mEqupInfo.getEqupId());
        timer.start();
    }


    /**
     * Sends command 2013 and shows the progress popup only when exec reports 0. The GroupList
     * subscriber of the same name dismisses it and opens the group picker.
     */
    private void requestDeviceGroup() {
        String msg = String.format("");
        Result exec = BitdogInterface.getInstance().exec(2013, msg, 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    /**
     * now_resolution is an index into the current stream's resolution list, so the device value
     * must be within that list.
     */
    private void setResolutionText() {
        List<String> resolution = mNvrChannelStream.getResolution();
        mResolutionTv.setText(resolution.get(mNvrChannelStream.getNow_resolution()));
    }

    /**
     * Fills the coding section from the stream at mStreamPosition: format label, code type,
     * resolution and frame rate, plus quality when the detail type contains "XVR".
     * mNvrChannelStream is set first because setResolutionText, setFrameRate and showQuality all
     * read it.
     */
    private void showCodingParams() {
        mAlarmWeekLl.setVisibility(View.VISIBLE);
        mCodingParametersLl.setVisibility(View.VISIBLE);
        // mStreamPosition must be a valid index into both the channel's stream list and
        // mCodeFormatId. It goes back to the first stream when the channel has fewer streams.
        if (mStreamPosition >= mNvrChannelInfo.getStream().size()) {
            mStreamPosition = 0;
        }
        mNvrChannelStream = mNvrChannelInfo.getStream().get(mStreamPosition);
        int now_code_type = mNvrChannelInfo.getEnable().getNow_code_type();
        mEncodingFormatId.setText(mCodeFormatId[mStreamPosition]);
        if (mEqupInfo.getDeviceDetatilType().contains("XVR")) {
            showQuality();
        }
        setCodeType(now_code_type);
        setResolutionText();
        setFrameRate(mNvrChannelStream);

        // Installing the listener again replaces the previous one, so only one H264 listener is
        // attached however often this runs.
        mH264Switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setChannelFunctionSwitch(isChecked, H264_PLUS_SWITCH);
            }
        });


    }

    /**
     * Sets the frame-rate slider range to the stream's total rate and the position to its current
     * rate, with a label such as 15/25. total is captured by the listener, so the label stays tied
     * to the stream shown when this ran.
     */
    private void setFrameRate(DeviceStream nvrChannelStream) {
        FrameRate frame_rate = nvrChannelStream.getFrame_rate();

        String total = String.valueOf(frame_rate.getTotle_rate());
        String nowRate = String.valueOf(frame_rate.getNow_rate());
        mRateSeekbar.setMax(frame_rate.getTotle_rate());
        mRateSeekbar.setProgress(frame_rate.getNow_rate());
        mRateTv.setText(nowRate + "/" + total);


        mRateSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekBarProgress = progress;
                // The slider can reach 0 but the device is never sent 0. Dragging to 0 displays
                // "1/25" and sends now_rate 1.
                if (mSeekBarProgress == 0) {
                    mSeekBarProgress = 1;
                }
                mRateTv.setText((mSeekBarProgress) + "/" + total);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setChannelProgress(mSeekBarProgress, FRAME_RATE_PROGRESS);
            }

        });


    }

    /**
     * now_code_type indexes exist_code_type. An entry X is shown as X in the type row and as X+ on
     * the switch label. The switch row appears only when StreamEnable reports support, and then
     * mirrors isopen.
     */
    private void setCodeType(int now_code_type) {
        List<String> exist_code_type = mNvrChannelInfo.getEnable().getExist_code_type();
        if (exist_code_type == null || exist_code_type.size() == 0) {
            return;
        }
        mH264TypeTv.setText(exist_code_type.get(now_code_type));
        mH264CheckTv.setText(exist_code_type.get(now_code_type) + "+");
        StreamEnable enable = mNvrChannelInfo.getEnable();
        if (enable != null) {
            if (enable.isIssupport()) {
                mH264Ll.setVisibility(View.VISIBLE);
                mH264Switch.setChecked(enable.isIsopen());
            } else {
                mH264Ll.setVisibility(View.GONE);

            }
        }

    }

    /**
     * The stream's quality value indexes mQualityId. When channel_type is 1, the row shows the
     * value but cannot be tapped, and its image is hidden.
     */
    private void showQuality() {
        mGraphicsQualityRel.setVisibility(View.VISIBLE);
        mGraphicsQualityTv.setText(mQualityId[mNvrChannelStream.getQuality()]);
        if (mNvrChannelInfo.getChannel_type() == 1) {
            mGraphicsQualityImage.setVisibility(View.GONE);
            mGraphicsQualityRel.setEnabled(false);
        } else {
            mGraphicsQualityImage.setVisibility(View.VISIBLE);
            mGraphicsQualityRel.setEnabled(true);
        }
    }


    /**
     * Applies device-wide settings. The motion switch reads getMotNVRDetOn at index mChannelID. A
     * push support value of 0 shows the on/off row, 1 shows the push-time row labelled in minutes
     * with 0 shown as close, and any other value hides push. The AI rows follow whether a face
     * attribute library is present.
     */
    private void updateDevicedata(DeviceNativeInfo deviceNativeInfo) {

        if (deviceNativeInfo.isSupportMotDetOn()) {
            List<Boolean> motNVRDetOn = deviceNativeInfo.getMotNVRDetOn();
            if (motNVRDetOn.get(mChannelID)) {
                mAlarmSwitch.setChecked(true);
            } else {
                mAlarmSwitch.setChecked(false);
            }
        }

        if (deviceNativeInfo.isSupportPushImage() == 0) {
            mDevicePushImage.setVisibility(View.VISIBLE);
            mOldPush.setVisibility(View.VISIBLE);
            mNewPush.setVisibility(View.GONE);
            if (deviceNativeInfo.isPushImage()) {
                mPushSwitch.setChecked(true);
            } else {
                mPushSwitch.setChecked(false);
            }
        } else if (deviceNativeInfo.isSupportPushImage() == 1) {
            mDevicePushImage.setVisibility(View.VISIBLE);
            mOldPush.setVisibility(View.GONE);
            mNewPush.setVisibility(View.VISIBLE);
            TextView show = (TextView) mNewPush.getChildAt(0);
            show.setText(getString(R.string.push_image) + "(min)");
            if (mDeviceNativeInfo.getCurrentPushTime() == 0) {
                mPushTime.setText(getString(R.string.close));
            } else {
                mPushTime.setText(mDeviceNativeInfo.getCurrentPushTime() + "");
            }
        } else {
            mDevicePushImage.setVisibility(View.GONE);
        }

        if (deviceNativeInfo.getFaceAttrLibrary() != null) {
            mAiSetting.setVisibility(View.VISIBLE);
            mAiFaceAttrToDeviceLl.setVisibility(View.VISIBLE);
        } else {
            mAiSetting.setVisibility(View.GONE);
            mAiFaceAttrToDeviceLl.setVisibility(View.GONE);
        }


    }


    /**
     * Shows the alarm section for the current channel. When the motion switch is on, the day's
     * Motdata rows are loaded. The smart block is shown only when smartdata has at least one day,
     * and its rows are loaded only while the smart switch is on.
     */
    private void loadingMyTimeData() {

        mAlarmLl.setVisibility(View.VISIBLE);
        if (mNvrChannelInfo.isMotswitch()) {
            mAlarmSwitch.setChecked(true);
            mAlarmWeekTv.setText(mWeeks.get(mWeekDay));

            if (mNvrChannelInfo.getMotdata() != null) {
                List<Motdata.AlarmTime> alarmTimes = mNvrChannelInfo.getMotdata().get(mWeekDay).getTime();
                if (alarmTimes != null) {
                    mAlarmAdapter.setData(alarmTimes);
                    mAlarmWeekLl.setVisibility(View.VISIBLE);
                }
            }

        } else {
            mAlarmSwitch.setChecked(false);
            mAlarmWeekLl.setVisibility(View.GONE);
        }

        if (mNvrChannelInfo.getSmartdata() != null && mNvrChannelInfo.getSmartdata().size() > 0) {
            mSmartAlarmLl.setVisibility(View.VISIBLE);
            if (mNvrChannelInfo.isSmartswitch()) {
                mSmartAlarm.setChecked(true);
                mSmartAlarmWeekTv.setText(mWeeks.get(mSmartWeekDay));
                List<Smartdata.SmartTime> smartTimes = mNvrChannelInfo.getSmartdata().get(mSmartWeekDay).getTime();
                if (smartTimes != null) {
                    mSmartAlarmAdapter.setData(smartTimes);
                    mSmartAlarmWeekLl.setVisibility(View.VISIBLE);
                }
            } else {
                mSmartAlarm.setChecked(false);
                mSmartAlarmWeekLl.setVisibility(View.GONE);
            }
        } else {
            mSmartAlarmWeekLl.setVisibility(View.GONE);
        }
    }

    /**
     * Code types 7 and 8 always show the service row, with cloud video following whether this
     * channel was bought. Other code types show the service row only for a bought channel but show
     * cloud video whenever the bought list exists. A null bought list leaves cloud video
     * unchanged.
     */
    private void loadingCloudService() {
        mExistCodeingType = mNvrChannelInfo.getEnable().getExist_code_type();
        if (mNvrChannelInfo.getCode_type() == 7 || mNvrChannelInfo.getCode_type() == 8) {
            mServiceLinear.setVisibility(View.VISIBLE);
            if (mChannelBoughts != null) {
                if (mChannelBoughts.contains(mChannelID)) {
                    mCloudVideo.setVisibility(View.VISIBLE);
                } else {
                    mCloudVideo.setVisibility(View.GONE);
                }
            }
            mServiceTips = true;
        } else {
            if (mChannelBoughts != null) {
                if (mChannelBoughts.contains(mChannelID)) {
                    mServiceLinear.setVisibility(View.VISIBLE);
                } else {
                    mServiceLinear.setVisibility(View.GONE);
                }
                mCloudVideo.setVisibility(View.VISIBLE);
            } else {
                mServiceLinear.setVisibility(View.GONE);
            }
            mServiceTips = false;
        }
    }

    /**
     * Sends one coding or detection change with command 4004. The 4004 reply replaces
     * mNvrChannelInfo and redraws the channel. Resolution and quality also send mStreamPosition.
     * Sensitivity is sent one-based, so index 0 becomes now_sensitity 1, matching the minus one in
     * notifyChannelData. Push time sends no cmd_type and updates its label before any reply.
     */
    private void setCodingParameters(int id, int cmd) {
        showProgressPopup();

        JSONObject json = new JSONObject();
        try {
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("device_id", mEqupInfo.getEqupId());
            json.put("cmd", "cmd_set_param");
            json.put("channel_id", mChannelID - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", mChannelID - 1);

            switch (cmd) {
                case POP_RESOLUTION_SHOW:
                    json.put("cmd_type", "channel_info");
                    json.put("stream", mStreamPosition);
                    json.put("now_resolution", id);
                    break;
                case POP_CODE_TYPE_SHOW:
                    json.put("cmd_type", "channel_info");
                    json.put("enable", true);
                    json.put("now_code_type", id);
                    break;
                case POP_PUSH_TIME_TYPE_SHOW:
                    json.put("push_time_subscript", id);
                    if (mDataTime != null && mDataTime.size() > id) {
                        mPushTime.setText(mDataTime.get(id));
                    }
                    break;
                case POP_QUALITY_SHOW://更改码流质量
                    json.put("cmd_type", "channel_info");
                    json.put("stream", mStreamPosition);
                    json.put("quality", id);
                    break;
                case POP_SENSITITY_TYPE_SHOW:
                    json.put("cmd_type", "channel_info");
                    json.put("now_sensitity", id + 1);
                    break;
                case POP_FACE_MODE_SHOW:
                    json.put("cmd_type", "channel_info");
                    json.put("face_mode", id);
                    break;
                default:

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result exec = BitdogInterface.getInstance().exec(4004, json.toString(), 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * The label is parsed back to a channel number. For smart devices the UI update waits for the
     * 4003 reply, which notifyChannelData applies through mChannelPosition. For other devices the
     * name, number, replay settings and cloud rows are updated at once from local data.
     */
    private void setChannelId(List<String> channels, int id) {
        if (channels == null || channels.size() <= id) {
            return;
        }
        mChannelID = Integer.parseInt(channels.get(id));
        if (mIsSmart) {
            mChannelPosition = id;
            showProgressPopup();
            requestChannelInfo(mChannelID);
        } else {

            mChannelName.setText(mEqupInfo.getChannelOrderName(mChannelID));
            mChannelId.setText(mChannelID + "");
            refreshReplaySettiing();
            if (mChannelBoughts != null && mChannelBoughts.size() > 0) {
                if (mChannelBoughts.contains(mChannelID)) {
                    mServiceLinear.setVisibility(View.VISIBLE);
                    mCloudVideo.setVisibility(View.VISIBLE);
                } else {
                    mServiceLinear.setVisibility(View.GONE);
                    mCloudVideo.setVisibility(View.GONE);
                }

            }


        }
    }

    /**
     * Builds a new popup on each call. The tag only sets the title here; the click handler below
     * uses it to route the picked index.
     */
    private void showParamsListPop(final int tag, final List<String> stringList) {
        mListPopup = (ListPopup) new ListPopup(mContext, stringList).createPopup();


        switch (tag) {
            case POP_CODE_FORMAT_SHOW:
                mListPopup.setTitleText(getString(R.string.encoding_format));
                break;
            case POP_CODE_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.coding_type));
                break;
            case POP_RESOLUTION_SHOW:
                mListPopup.setTitleText(getString(R.string.resolution));
                break;
            case POP_QUALITY_SHOW:
                mListPopup.setTitleText(getString(R.string.graphics_quality));
                break;
            case POP_CHANNEL_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.channel));
                break;
            case POP_MOVE_WEEK_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.week));
                break;
            case POP_SMART_WEEK_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.week));
                break;
            case POP_SENSITITY_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.sensitity));
                break;
            case POP_REPLAY_CODE_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.video_standard));
                break;
            case POP_REPLAY_VIDEO_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.video_type));
                break;
            case POP_PUSH_TIME_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.push_time_setting));
                break;
            case POP_FACE_MODE_SHOW:
                mListPopup.setTitleText(getString(R.string.face_mode));
                break;
        }

        mListPopup.setOnClickListener(new ParamsListAdapter.onItemClickListener() {
            @Override
            public void clickItem(int id) {
                // The popup closes before the action runs. Format and week picks only redraw
                // locally. Channel, replay and parameter picks go to the device.
                mListPopup.dismiss();
                switch (tag) {

                    case POP_CODE_FORMAT_SHOW:
                        // Changing the format only moves mStreamPosition and redraws; no request
                        // is sent for it.
                        mStreamPosition = id;
                        showCodingParams();
                        break;
                    case POP_CODE_TYPE_SHOW:
                        setCodingParameters(id, tag);
                        break;
                    case POP_RESOLUTION_SHOW:
                        setCodingParameters(id, tag);
                        break;
                    case POP_QUALITY_SHOW:
                        setCodingParameters(id, tag);
                        break;
                    case POP_CHANNEL_TYPE_SHOW:
                        setChannelId(stringList, id);
                        break;

                    case POP_MOVE_WEEK_TYPE_SHOW:
                        mWeekDay = id;
                        mAlarmWeekTv.setText(stringList.get(id));
                        loadingMyTimeData();
                        break;
                    case POP_SMART_WEEK_TYPE_SHOW:
                        // The smart day label is not set here. loadingMyTimeData sets
                        // mSmartAlarmWeekTv only while the smart switch is on.
                        mSmartWeekDay = id;
                        loadingMyTimeData();
                        break;
                    case POP_SENSITITY_TYPE_SHOW:
                        setCodingParameters(id, tag);
                        break;
                    case POP_REPLAY_CODE_TYPE_SHOW:
                        // The ids are stored before sending so that the 4007 and 4008 reply
                        // handlers can show the new value and write it to the device record.
                        mReplayCodeId = id;
                        setReplayCodeType(id);
                        break;
                    case POP_REPLAY_VIDEO_TYPE_SHOW:

                        mReplayVideoTypeId = id;
                        setReplayVideoType(id);
                        break;
                    case POP_PUSH_TIME_TYPE_SHOW:
                        setCodingParameters(id, tag);

                        break;
                    case POP_FACE_MODE_SHOW:
                        setCodingParameters(id, tag);
                        break;
                }
            }
        });

        mListPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }


    /**
     * The warning text depends on whether cloud storage is in use. Confirming sends the unbind and
     * then closes the popup; the 2031 reply refreshes the device list.
     */
    private void showUnBindPop() {
        mLoginOutPopup = (LoginOutPopup) new LoginOutPopup(mContext).createPopup();

        if ("1".equals(mEqupInfo.getUseCloudStorage())) {
            mLoginOutPopup.setContentText(getString(R.string.ensuredelete_isVIP));
        } else {
            mLoginOutPopup.setContentText(getString(R.string.ensuredelete));
        }

        mLoginOutPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginOutPopup.dismiss();
            }
        }).sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindDevice();
                mLoginOutPopup.dismiss();
            }
        });
        mLoginOutPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }


    /**
     * An empty name shows a tip and keeps the popup open. A name equal to the current one just
     * closes it. Otherwise the new name is kept in mNewDevicename so the 2030 reply can display
     * it.
     */
    private void showEditPop() {
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        mEditPopup.setTitleText(getString(R.string.device_name));
        mEditPopup.setEditHint(getString(R.string.set_device_name_tips));
        mEditPopup.setNameEdit(mDeviceName.getText().toString());
        mEditPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewDevicename = mEditPopup.getEditText();

                if (TextUtils.isEmpty(mNewDevicename)) {
                    Toast.makeText(mContext, R.string.set_device_name_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mEqupInfo.getDeviceName().equals(mNewDevicename)) {
                    mEditPopup.dismiss();
                    return;
                }

                changeDeviceName(mNewDevicename);
                mEditPopup.dismiss();
            }
        }).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPopup.dismiss();
            }
        });
        mEditPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * The 2046 reply reads mEditPopup.getEditText() again to store and show the new name. The same
     * popup object must therefore still hold the text after dismiss, and no other edit popup may
     * replace it before the reply.
     */
    private void showChannelNamePop() {
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        mEditPopup.setTitleText(getString(R.string.update_channel_name)).setNameEdit(mEqupInfo.getChannelOrderName(mChannelID));
        mEditPopup.setEditHint(getString(R.string.input_channel_name));
        mEditPopup.setNameEdit(mChannelName.getText().toString().trim());

        mEditPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = mEditPopup.getEditText();
                if (TextUtils.isEmpty(editText)) {
                    Toast.makeText(mContext, R.string.channel_name_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mEqupInfo.getChannelOrderName(mChannelID).equals(editText)) {
                    mEditPopup.dismiss();
                    return;
                }
                updateChannleName(editText, mEqupInfo.getEqupId(), String.valueOf(mChannelID));
                mEditPopup.dismiss();
            }
        }).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPopup.dismiss();
            }
        });
        mEditPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * Stores the schedule row before showing the picker, because setTime reads mSchedulId once the
     * picker is confirmed.
     */
    private void showTimePickerPop(String startTime, String endTime, int schedulId) {
        mSchedulId = schedulId;

        mDatePickPopup = (DatePickerPopup) new DatePickerPopup(mContext, startTime, endTime).createPopup();
        mDatePickPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePickPopup.dismiss();
                setTime();
            }
        });
        mDatePickPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns if a download popup is already showing. The title is the device's new version, and
     * confirming starts the device update with updateVersion.
     */
    private void showDownloadPop() {
        if (mDownloadPopup != null && mDownloadPopup.isShowing()) {
            return;
        }

        mDownloadPopup = (DownloadPopup) new DownloadPopup(mContext).createPopup();
        mDownloadPopup.setTitleText(mDeviceNativeInfo.getNewVersion());
        mDownloadPopup.tipContent();
        mDownloadPopup.setTipLog(getString(R.string.update_version));


        mDownloadPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressPopup();
                mDownloadPopup.dismiss();
                updateVersion();

            }
        });
        mDownloadPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadPopup.dismiss();
            }
        });
        if (mDownloadPopup != null && !mDownloadPopup.getPopupWindow().isShowing()) {
            mDownloadPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
        }

    }


    /**
     * Opens the channel update popup with the channel's online version and log and a progress of
     * zero. Confirming starts the update and switches the popup into progress mode, which
     * notifyChannelData then feeds. Cancel closes the popup only in tip mode and otherwise asks
     * the channel to cancel.
     */
    private void showChannelDownloadPop() {
        if (mDownloadPopup != null && mDownloadPopup.isShowing()) {
            return;
        }
        mIsShowTipLog = false;

        mDownloadPopup = (DownloadPopup) new DownloadPopup(mContext).createPopup();
        mDownloadPopup.setTitleText(mNvrChannelInfo.getOnlineVersion());
        mDownloadPopup.setTipLog(mNvrChannelInfo.getVersionLog());
        mDownloadPopup.setProgress(0);
        mIsShowTipLog = mDownloadPopup.tipContent();


        mDownloadPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressPopup();
                mIsShowTipLog = mDownloadPopup.downVersionProgress();
                setChannelFunctionSwitch(true, UPDATE_CHANNEL);

            }
        });
        mDownloadPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowTipLog) {
                    mDownloadPopup.dismiss();
                } else {
                    setChannelFunctionSwitch(true, CANCEL_UPDATE);
                }
            }
        });
        if (mDownloadPopup != null && !mDownloadPopup.getPopupWindow().isShowing()) {
            mDownloadPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Both fields are required. CKECK_PWD sends the typed credentials to the device with command
     * 2036, quoted through JSONObject.quote. Every other type compares them with the stored local
     * user and password: a match runs factoryReset, and a mismatch shows an error and keeps the
     * popup open.
     */
    private void showAccountPop(int type) {
        if (mAccountPopup != null && mAccountPopup.isShowing()) {
            return;
        }
        mAccountPopup = (AccountPopup) new AccountPopup(mContext).createPopup();
        mAccountPopup.setTitleText(mEqupInfo.getEqupId());
        mAccountPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccountPopup.getAccount().trim();
                String password = mAccountPopup.getPassword().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.paw_null));
                    mAccountPopup.getView(R.id.account).requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.paw_null));
                    mAccountPopup.getView(R.id.password).requestFocus();
                    return;
                }


                if (type == CKECK_PWD) {


                    String msg = String.format("{\"device_id\":\"%s\",\"local_user\":%s,\"local_pwd\":%s}"
                            , mEqupInfo.getEqupId(), JSONObject.quote(account), JSONObject.quote(password));
                    Result exec = BitdogInterface.getInstance().exec(2036, msg, 1);
                    if (exec.getExecResult() == 0) {
                        showProgressPopup();
                    }

                    mAccountPopup.dismiss();
                } else {

                    if (account.equals(mEqupInfo.getLocalUser()) && password.equals(mEqupInfo.getLocalPwd())) {
                        showProgressPopup();
                        factoryReset(type);
                    } else {

                        ToastUtils.ToastMessage(mContext, getString(R.string.device_account_password_error));
                    }
                }

            }

        });

        if (mAccountPopup != null && !mAccountPopup.getPopupWindow().isShowing()) {
            mAccountPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Group id "1" is refused with a tip and the popup stays open. Otherwise mGroupName is stored
     * so the 2032 reply can display it, and the device is moved with command 2032.
     */
    private void showGroupListPop(List<Group> groups) {
        mGroupListPop = (GroupListPop) new GroupListPop(mContext, groups).createPopup();
        mGroupListPop.setTitleText(getString(R.string.device_group));
        mGroupListPop.setOnClickListener(new GroupListAdapter.GroupItemClickListener() {

            @Override
            public void clickItem(int position) {
                String groupId = groups.get(position).getGroupId();
                mGroupName = groups.get(position).getGroupName();
                if ("1".equals(groupId)) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.group_choose_tips));
                    return;
                }
                mGroupListPop.dismiss();
                String msg = String.format("{\"device_id\":\"%s\",\"cate_id\":\"%s\"}", mEqupInfo.getEqupId(), groupId);
                Result exec = BitdogInterface.getInstance().exec(2032, msg, 1);
                if (exec.getExecResult() == 0) {
                    showProgressPopup();
                }
            }
        });

        mGroupListPop.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }


    /**
     * Needs the member list and the share data string. Deleting joins the selected user ids with
     * '#', so ids 12, 34 and 56 become "12#34#56", and sends them with command 2038.
     */
    private void showShareUserPop(String jsonString) {
        if (mMembers == null || TextUtils.isEmpty(jsonString)) {
            return;
        }

        mShareUserListPopup = (ShareUserListPopup) new ShareUserListPopup(mActivity, mMembers, jsonString).createPopup();

        mShareUserListPopup.setOnClickListener(new ShareUserListPopup.DeleteClickListener() {
            @Override
            public void click(List<Member> searchresults) {

                if (searchresults == null || searchresults.size() < 1) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.delete_null));
                    return;
                }

                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < searchresults.size(); i++) {
                    if (i != searchresults.size() - 1) {
                        stringBuffer.append(searchresults.get(i).getUserId());
                        stringBuffer.append("#");
                    } else {
                        stringBuffer.append(searchresults.get(i).getUserId());
                    }
                }

                String msg = String.format("{\"device_id\":\"%s\",\"user_ids\":\"%s\"}", mEqupInfo.getEqupId(), stringBuffer);

                Result exec = BitdogInterface.getInstance().exec(2038, msg, 1);
                if (exec.getExecResult() == 0) {
                    showProgressPopup();
                }
            }
        });
        mShareUserListPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for share data with command 3014. The reply handler passes the "data" object of the
     * result to showShareUserPop.
     */
    private void requestShareDeviceToken(String device_id) {
        showProgressPopup();
        String msg = String.format("{\"device_id\":\"%s\"}", device_id);
        Result exec = BitdogInterface.getInstance().exec(3014, msg, 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Handles every Result event, branching on its command code. It first stops the refresh
     * spinner. Branches that return early skip the final dismissProgressPopup; the restart
     * branches rely on the timer to dismiss it instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTheResult(Result result) {
        mDeviceInfoRefresh.setRefreshing(false);
        if (result == null) {
            dismissProgressPopup();
            return;
        }

        KLog.getInstance().d("requestDeviceInfo---result----%s", result).print();

        // A successful credential check posts refresh_language_change so that the screens reload
        // with the new credentials.
        if (result.getCmd() == 2036) {
            KLog.getInstance().e("PreviewFragment----changeDvicePwd--result--- %s", result).print();
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.action_success));
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 1001) {
            if (result.getExecResult() == 0) {
                KLog.getInstance().d("REQUEST_DEVICE---result----%s", result).print();
                mDeviceNativeInfo = (DeviceNativeInfo) result.getObj();
                if (mDeviceNativeInfo != null) {
                    updateDevicedata(mDeviceNativeInfo);

                    // Smart handling needs more than three motion entries. With three or fewer,
                    // the code falls through to the final dismiss and no channel info is
                    // requested.
                    if (mDeviceNativeInfo.getMotNVRDetOn() != null && mDeviceNativeInfo.getMotNVRDetOn().size() > 3) {

                        mIsSmart = mDeviceNativeInfo.isIssmart();
                        if (mIsSmart) {

                            mAdvancedSettingLl.setVisibility(View.VISIBLE);
                            if (mDeviceNativeInfo.isHasDeviceUpdate()) {
                                mUpdateDevice.setVisibility(View.VISIBLE);
                                mDeviceVersion.setText(mDeviceNativeInfo.getCurrentVersion());
                                // checkStatus 1 marks an available update, and 2 shows the update
                                // tip, posts a refresh and stops. Any other value hides the
                                // marker.
                                if (mDeviceNativeInfo.getCheckStatus() == 1) {
                                    mUpdateImage.setVisibility(View.VISIBLE);
                                } else if (mDeviceNativeInfo.getCheckStatus() == 2) {
                                    mUpdateImage.setVisibility(View.INVISIBLE);
                                    ToastUtils.ToastMessage(mContext,
                                            getString(R.string.update_tip));

                                    EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                                    return;
                                } else {
                                    mUpdateImage.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                mUpdateDevice.setVisibility(View.GONE);
                            }

                            loadingSmartdata();

                            requestChannelInfo(mChannelID);
                        }
                        return;
                    }
                }

            } else if (result.getExecResult() == 402) {
                showAccountPop(CKECK_PWD);

            } else if (result.getExecResult() == 401 || result.getExecResult() == 442) {
                NativeMediaPlayer.JniDeleteDevSession(mEqupInfo.getEqupId());
            }

        } else if (result.getCmd() == 1002) {

            if (result.getExecResult() == 0) {
                KLog.getInstance().d("SETTING_DEVICE---result----%s", result).print();
                mDeviceNativeInfo = (DeviceNativeInfo) result.getObj();
                // A restart flag in the reply hands over to deviceRestartEnd and skips the rest.
                // Otherwise the update marker and device settings are redrawn from the reply.
                if (mDeviceNativeInfo.isReStart()) {
                    deviceRestartEnd();
                    return;
                }
                dismissProgressPopup();

                if (mDeviceNativeInfo.isHasDeviceUpdate()) {
                    mUpdateDevice.setVisibility(View.VISIBLE);
                    mDeviceVersion.setText(mDeviceNativeInfo.getCurrentVersion());
                    if (mDeviceNativeInfo.getCheckStatus() == 1) {
                        mUpdateImage.setVisibility(View.VISIBLE);
                    } else if (mDeviceNativeInfo.getCheckStatus() == 2) {

                        mUpdateImage.setVisibility(View.GONE);
                        ToastUtils.ToastMessage(mContext,
                                getString(R.string.update_tip));

                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));

                        return;
                    } else {
                        mUpdateImage.setVisibility(View.GONE);
                    }
                }

                updateDevicedata(mDeviceNativeInfo);
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 2031) {
            // A successful unbind posts both a device list refresh and refresh_language_change.
            dismissProgressPopup();
            if (result.getExecResult() == 0) {

                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));


            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 2030) {
            dismissProgressPopup();


            if (result.getExecResult() == 0) {
                mDeviceName.setText(mNewDevicename);
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }


        } else if (result.getCmd() == 2032) {
            // Shows the group name kept by showGroupListPop and asks the device list to refresh.
            mDeviceGroup.setText(mGroupName);
            EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
        } else if (result.getCmd() == 2046) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {

                mEqupInfo.setChannelOrderName(mChannelID, mEditPopup.getEditText());
                mChannelName.setText(mEditPopup.getEditText());

            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());

            }
        } else if (result.getCmd() == 4004) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                // A successful set replaces the channel info with the returned state. A restart
                // flag hands over to deviceRestartEnd; otherwise the channel is redrawn.
                mNvrChannelInfo = (NvrChannelInfo) result.getObj();
                if (mNvrChannelInfo == null) {
                    return;
                } else if (mNvrChannelInfo.ismChannelRestart()) {
                    deviceRestartEnd();
                    return;
                } else {
                    notifyChannelData();
                }
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 4003) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                // refreshReplaySettiing runs before notifyChannelData, so the replay labels use
                // mChannelID before notifyChannelData may switch it to the pending channel choice.
                mNvrChannelInfo = (NvrChannelInfo) result.getObj();
                refreshReplaySettiing();
                notifyChannelData();
            } else if (result.getExecResult() == -1) {
                ToastUtils.ToastMessage(mContext, getString(R.string.request_device_info_failed));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 4007) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                // The label and the record update run through BitdogInterface.post with argument 3
                // rather than directly in this handler.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mCodeStreamTv.setText(mCodingType.get(mReplayCodeId));
                        mEqupInfo.setReplay_data_rate(mReplayCodeId, mChannelID);

                    }
                }, 3);

            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 4008) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same index rule as refreshReplaySettiing and saves the
                        // one-based type back to the device record.
                        if (mReplayVideoTypeId >= 3) {
                            mPlaybackTypeChooseTv.setText(mReplayVideos[2]);
                        } else {
                            mPlaybackTypeChooseTv.setText(mReplayVideos[mReplayVideoTypeId]);
                        }

                        mEqupInfo.setReplay_video_type(mReplayVideoTypeId + 1, mChannelID);
                    }
                }, 3);


            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 2038) {
            if (result.getExecResult() == 0) {
                // After a delete, the popup selection is cleared and members are reloaded.
                // getShareMember then pushes the new list into the popup while it is still
                // showing.
                mShareUserListPopup.changeDate(null);
                requestShareMember();
            } else {
                dismissProgressPopup();
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 3014) {
            if (result.getExecResult() == 0) {
                JSONObject jsonObject = (JSONObject) result.getObj();
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The share data is the "data" object of the reply. It is passed on as a
                        // JSON string.
                        JSONObject object = jsonObject.optJSONObject("data");
                        showShareUserPop(object.toString());
                    }
                }, 3);


            } else {
                dismissProgressPopup();
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
        dismissProgressPopup();
    }

    /**
     * Stores the members and the bought channels and shows the member count, with "0" for an empty
     * or missing list. For an online device it enables refresh and then either refreshes the open
     * share popup or continues the load chain with requestDeviceInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShareMember(MemberList memberList) {

        if (memberList == null) {
            dismissProgressPopup();
            return;
        }

        mMemberList = memberList;
        if (mMemberList.getResultCode() == 0) {


            mMembers = mMemberList.getMembers();
            if (mMemberList.getChannelInfo() != null) {
                mChannelBoughts = mMemberList.getChannelInfo().getChannels_were_bought();
            }

            if (mMembers != null && mMembers.size() > 0) {
                mDeviceShare.setText(String.valueOf(mMembers.size()));
            } else {
                mDeviceShare.setText("0");
            }

            if (mChannelBoughts != null && mChannelBoughts.size() > 0) {
                if (mChannelBoughts.contains(mChannelID)) {
                    mServiceLinear.setVisibility(View.VISIBLE);
                    mCloudVideo.setVisibility(View.VISIBLE);
                } else {
                    mCloudVideo.setVisibility(View.GONE);
                }
            }

            if (mIsDeviceOn) {
                mDeviceInfoRefresh.setEnabled(true);
                if (mShareUserListPopup != null && mShareUserListPopup.isShowing()) {
                    mShareUserListPopup.changeDate(mMembers);
                } else {

                    requestDeviceInfo();
                }
            } else {
                mDeviceInfoRefresh.setRefreshing(false);
                mDeviceInfoRefresh.setEnabled(false);
            }

        } else {
            handleError(mMemberList.getResultCode(), mMemberList.getCmd(), mMemberList.getErrMsg());
        }

        dismissProgressPopup();
    }

    /**
     * Opens the group picker only when the reply lists at least one group. An error goes to
     * handleError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestDeviceGroup(GroupList groupList) {
        if (groupList == null) {
            dismissProgressPopup();
            return;
        }

        if (groupList.getResultCode() == 0) {
            dismissProgressPopup();
            List<Group> groups = groupList.getGroups();
            if (groups != null && groups.size() > 0) {
                showGroupListPop(groups);
            }
        } else {
            handleError(groupList.getResultCode(), groupList.getCmd(), groupList.getErrMsg());
        }
    }

    @Override
    public void changeLanguage() {

    }


    /**
     * JSONObject.quote adds the surrounding quotes and escapes the name, so a"b is sent as "a\"b".
     * That is why the format has no quotes around the second %s.
     */
    private void changeDeviceName(String deviceName) {
        String msg = String.format("{\"device_id\":\"%s\",\"device_name\":%s}", mEqupInfo.getEqupId(), JSONObject.quote(deviceName));
        Result exec = BitdogInterface.getInstance().exec(2030, msg, 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * The channel is sent as the one-based mChannelID in string form, unlike the set-parameter
     * requests, which subtract one.
     */
    private void updateChannleName(String deviceName, String deviceId, String channelNode) {
        String msg = String.format("{\"device_id\":\"%s\",\"channel\":\"%s\",\"channel_name\":%s}"
                , deviceId, channelNode, JSONObject.quote(deviceName));
        Result exec = BitdogInterface.getInstance().exec(2046, msg, 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Builds the 1002 set-parameter request and adds the one flag for the action type. CARD_FORMAT
     * reads DiskPort from mDiskinfo, which must have been set by the disk list click. The account
     * popup is closed afterwards if it is still showing.
     */
    private void factoryReset(int cmdtype) {
        JSONObject json = new JSONObject();
        try {
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("device_id", mEqupInfo.getEqupId());
            json.put("cmd", "cmd_set_param");
            json.put("channel_id", mChannelID - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", mChannelID - 1);
            if (cmdtype == FACTORY_RESET) {
                json.put("cmd_type", "channel_info");
                json.put("factory_reset", true);

            } else if (cmdtype == RESTART_DEVICE) {
                json.put("cmd_type", "channel_info");
                json.put("restart", true);
            } else if (cmdtype == CARD_FORMAT) {
                json.put("cmd_type", "channel_info");
                json.put("DiskPort", mDiskinfo.getDiskPort());
            } else if (cmdtype == FACTORY_RESET_RESET) {
                json.put("cmd_type", "channel_info");
                json.put("IPC_FactoryReset", true);
            } else if (cmdtype == RESTART_CHANNEL_DEVICE) {
                json.put("cmd_type", "channel_info");
                json.put("IPC_Reboot", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BitdogInterface.getInstance().exec(1002, json.toString(), 1);
        if (mAccountPopup.isShowing()) {
            mAccountPopup.dismiss();
        }
    }

    private void setTime() {
        String startTime = mDatePickPopup.getStartTimeText();
        String endTime = mDatePickPopup.getEndTimeText();

        // Times are compared as HHMM numbers: "08:30" becomes 830 and "17:00" becomes 1700. A
        // start that is not before the end is refused unless the start is "00:00".
        if (Integer.valueOf(mDatePickPopup.getStartTimeText().replace(":", "")) >=
                Integer.valueOf(mDatePickPopup.getEndTimeText().replace(":", ""))
                && !mDatePickPopup.getStartTimeText().replace(":", "").equals("0000")) {
            ToastUtils.ToastMessage(mContext, getString(R.string.time_error));
            return;
        }


        // The stored schedule row is edited in place and then the whole day is sent. When the
        // matching data is missing or its switch is off, the list stays empty and an empty "time"
        // array is sent.
        List<Motdata.AlarmTime> time = new ArrayList<>();
        List<Smartdata.SmartTime> time2 = new ArrayList<>();
        if (!mClickSmartTime) {
            if (mNvrChannelInfo.getMotdata() != null && mNvrChannelInfo.isMotswitch()) {
                time = mNvrChannelInfo.getMotdata().get(mWeekDay).getTime();
                time.get(mSchedulId).setMotst(startTime);
                time.get(mSchedulId).setMotet(endTime);
            }
        } else {
            if (mNvrChannelInfo.getSmartdata() != null && mNvrChannelInfo.isSmartswitch()) {

                time2 = mNvrChannelInfo.getSmartdata().get(mSmartWeekDay).getTime();
                time2.get(mSchedulId).setSmartst(startTime);
                time2.get(mSchedulId).setSmartet(endTime);
            }
        }


        JSONObject json = new JSONObject();
        try {
            json.put("device_id", mEqupInfo.getEqupId());
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("cmd_type", "channel_info");
            json.put("cmd", "cmd_set_param");

            if (mClickSmartTime) {
                JSONArray time2Array = new JSONArray();

                for (int i = 0; i < time2.size(); i++) {
                    JSONObject ti = new JSONObject();
                    ti.put("smartst", time2.get(i).getSmartst());
                    // An end of "23:59" is sent as "24:00", so a row ending at the last picker
                    // minute covers the rest of the day.
                    if (time2.get(i).getSmartet().equals("23:59")) {
                        ti.put("smartet", "24:00");
                    } else {
                        ti.put("smartet", time2.get(i).getSmartet());
                    }

                    time2Array.put(ti);
                }

                json.put("time", time2Array);
                json.put("week_day", mSmartWeekDay);

            } else {
                JSONArray timeArray = new JSONArray();

                for (int i = 0; i < time.size(); i++) {
                    JSONObject ti = new JSONObject();
                    ti.put("motst", time.get(i).getMotst());
                    if (time.get(i).getMotet().equals("23:59")) {
                        ti.put("motet", "24:00");
                    } else {
                        ti.put("motet", time.get(i).getMotet());
                    }

                    timeArray.put(ti);
                }

                json.put("time", timeArray);
                json.put("week_day", mWeekDay);
            }
            json.put("channel_id", mChannelID - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", mChannelID - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result exec = BitdogInterface.getInstance().exec(4004, json.toString(), 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Sends one slider value with command 4004. Frame rate also sends mStreamPosition so the
     * device knows which stream to change.
     */
    private void setChannelProgress(int progress, int cmd) {

        JSONObject json = new JSONObject();
        try {
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("device_id", mEqupInfo.getEqupId());


            json.put("cmd_type", "channel_info");
            json.put("cmd", "cmd_set_param");
            json.put("channel_id", mChannelID - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", mChannelID - 1);

            switch (cmd) {
                case AUDIO_PROGRESS:
                    json.put("IPC_OutputVolume", progress);
                    break;
                case LEIGHT_PROGRESS:
                    json.put("light_now_during", progress);
                    break;
                case FRAME_RATE_PROGRESS:
                    json.put("stream", mStreamPosition);
                    json.put("now_rate", progress);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result exec = BitdogInterface.getInstance().exec(4004, json.toString(), 1);

        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Shows the progress popup before sending, and does so whatever exec returns. The 4004 reply
     * then redraws the channel from the device's state.
     */
    private void setChannelFunctionSwitch(boolean isboolean, int key) {

        showProgressPopup();
        JSONObject json = new JSONObject();
        try {
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("device_id", mEqupInfo.getEqupId());

            json.put("cmd_type", "channel_info");
            json.put("cmd", "cmd_set_param");
            json.put("channel_id", mChannelID - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", mChannelID - 1);
            switch (key) {
                case MOT_SWITCH:
                    json.put("motswitch", isboolean);
                    break;
                case SMART_SWITCH:
                    json.put("smartswitch", isboolean);
                    break;
                case AUDIO_ENABLE:
                    json.put("IPC_AudioEnable", isboolean);
                    break;
                case LIGHT_SWITCH:
                    json.put("light_open", isboolean);
                    break;
                case LIGHT_ALARM_SWITCH:
                    json.put("light_alarm", isboolean);
                    break;
                case LEFT_LIGHT_SWITCH:
                    json.put("left_enable", isboolean);
                    break;
                case RIGHT_LIGHT_SWITCH:
                    json.put("right_enable", isboolean);
                    break;
                case H264_PLUS_SWITCH:
                    json.put("isopen", isboolean);
                    break;
                case UPDATE_CHANNEL:
                    json.put("IPC_UpdateStart", isboolean);
                    break;
                case CANCEL_UPDATE:
                    json.put("IPC_UpdateCancel", isboolean);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BitdogInterface.getInstance().exec(4004, json.toString(), 1);
    }

    /**
     * device_id is parsed to a long, so a non-numeric id throws NumberFormatException. The channel
     * is one-based, and the reply arrives as command 4007.
     */
    private void setReplayCodeType(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", Long.parseLong(mEqupInfo.getEqupId()));
            json.put("channel", mChannelID);
            json.put("data_rate", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result exec = BitdogInterface.getInstance().exec(4007, json.toString(), 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Uses cmd_get_param with device_update set to true on the 1002 command. The 1002 reply then
     * updates the version and the update marker.
     */
    private void updateVersion() {


        JSONObject json = new JSONObject();
        try {
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("device_id", mEqupInfo.getEqupId());
            json.put("cmd", "cmd_get_param");
            json.put("channel_id", mChannelID - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", mChannelID - 1);
            json.put("device_update", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BitdogInterface.getInstance().exec(1002, json.toString(), 1);

    }

    /**
     * id is the one-based channel number and is sent as id - 1, so channel 3 is sent as 2. The
     * reply arrives as command 4003 in getTheResult.
     */
    private void requestChannelInfo(int id) {


        JSONObject json = new JSONObject();
        try {
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("device_id", mEqupInfo.getEqupId());

            json.put("cmd_type", "channel_info");
            json.put("cmd", "cmd_get_param");
            json.put("channel_id", id - 1);
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            json.put("channel", id - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BitdogInterface.getInstance().exec(4003, json.toString(), 1);


    }

    /**
     * Sends the one-based video type, so picking index 0 sends video_type 1. The reply arrives as
     * command 4008.
     */
    private void setReplayVideoType(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", Long.parseLong(mEqupInfo.getEqupId()));
            json.put("channel", mChannelID);
            json.put("video_type", id + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result exec = BitdogInterface.getInstance().exec(4008, json.toString(), 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * The boolean is written straight into the format as true or false, while user and password
     * are escaped with JSONObject.quote.
     */
    private void setPushImageSetting(boolean push) {
        /*{“cmd”：”cmd_set_param,“device_id”:”aaaabbbbccccddd”, dev_username”:”12335”, “dev_passwd”:”",
                “push_image”:true或false*/
        String msg = String.format("{\"cmd\":\"%s\",\"device_id\":\"%s\",\"dev_username\":%s,\"dev_passwd\":%s,\"push_image\":%s}",
                "cmd_set_param", mEqupInfo.getEqupId(), JSONObject.quote(mEqupInfo.getLocalUser()), JSONObject.quote(mEqupInfo.getLocalPwd()), push);
        Result exec = BitdogInterface.getInstance().exec(1002, msg, 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Sends the 1001 request with the stored local credentials; getTheResult handles the reply.
     */
    private void requestDeviceInfo() {
        String msg = String.format("{\"cmd\":\"%s\",\"device_id\":\"%s\",\"dev_username\":%s,\"dev_passwd\":%s}",
                "cmd_get_param", mEqupInfo.getEqupId(), JSONObject.quote(mEqupInfo.getLocalUser()), JSONObject.quote(mEqupInfo.getLocalPwd()));
        BitdogInterface.getInstance().exec(1001, msg, 1);
    }

    /**
     * Sends the 2033 member request; getShareMember handles the MemberList event.
     */
    private void requestShareMember() {
        String msg = String.format("{\"device_id\":\"%s\"}", mEqupInfo.getEqupId());
        BitdogInterface.getInstance().exec(2033, msg, 1);
    }

    /**
     * Sends command 2031 and shows the progress popup only when exec reports 0.
     */
    private void unBindDevice() {
        String msg = String.format("{\"device_id\":\"%s\"}", mEqupInfo.getEqupId());
        Result exec = BitdogInterface.getInstance().exec(2031, msg, 1);
        if (exec.getExecResult() == 0) {
            showProgressPopup();
        }
    }


    /**
     * Redraws everything for the channel in mNvrChannelInfo. It first applies any pending channel
     * choice, then sets the alarm area, coding, cloud, face, audio, PIR and update sections from
     * the reply.
     */
    private void notifyChannelData() {
        if (mNvrChannelInfo == null) {
            return;
        }


        // Applies the pending choice once. Clearing the list stops later replies for the same
        // channel from moving mChannelID again.
        if (mChannelDatas != null && mChannelDatas.size() > 0) {
            if (mChannelPosition < mChannelDatas.size()) {
                mChannelID = Integer.parseInt(mChannelDatas.get(mChannelPosition));
                mChannelName.setText(mEqupInfo.getChannelOrderName(mChannelID));
                mChannelId.setText(mChannelID + "");
                mChannelDatas.clear();
            }

        }

        if (mNvrChannelInfo.getAreaAlarm() != null) {
            mAlarmAreaLl.setVisibility(View.VISIBLE);
        } else {
            mAlarmAreaLl.setVisibility(View.GONE);
        }

        if (mNvrChannelInfo.getStream() != null) {
            // A link status of 1 loads schedules, coding and cloud rows. Any other status hides
            // advanced and coding settings. The dismiss is wrapped because mDownloadPopup may
            // never have been created, and the resulting exception is caught.
            if (mNvrChannelInfo.getChannelLinkStatus() == 1) {
                loadingMyTimeData();
                showCodingParams();
                loadingCloudService();
            } else {
                try {
                    mDownloadPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mChannelAdvancedLl.setVisibility(View.GONE);
                mCodingParametersLl.setVisibility(View.GONE);
                loadingCloudService();
            }
        }


        if (mNvrChannelInfo.getFaceModes() != null) {
            mAiSetting.setVisibility(View.VISIBLE);
            mAiFaceLl.setVisibility(View.VISIBLE);
            // The current face mode indexes the face mode list, and that mode is then turned into
            // its label.
            mCurrentModeTx.setText(intReplaceStringFaseMode(mNvrChannelInfo.getFaceModes().get(mNvrChannelInfo.getCurrentFaceMode())));
        } else {
            mAiFaceLl.setVisibility(View.GONE);
        }


        if (mNvrChannelInfo.isHasIPCAudioCfg()) {
            mAudioLl.setVisibility(View.VISIBLE);
            mAudioAlarm.setChecked(mNvrChannelInfo.isIpcAudioEnable());
            if (mNvrChannelInfo.isIpcAudioEnable()) {
                mAudioRel.setVisibility(View.VISIBLE);
                mAudioTv.setText(mNvrChannelInfo.getNowVolume() + "/" + mNvrChannelInfo.getMaxVolume());
                mAudioSeekbar.setMax(mNvrChannelInfo.getMaxVolume());
                mAudioSeekbar.setProgress(mNvrChannelInfo.getNowVolume());
            } else {
                mAudioRel.setVisibility(View.GONE);
            }

        } else {
            mAudioLl.setVisibility(View.GONE);
        }

        if (mNvrChannelInfo.isHasPirControl()) {
            mPirLl.setVisibility(View.VISIBLE);
            mLightSwitch.setChecked(mNvrChannelInfo.isLightOpen());
            mLightAlarmSwitch.setChecked(mNvrChannelInfo.isLightAlarm());

            mRightLightSwitch.setChecked(mNvrChannelInfo.isRightEnable());
            mLeftLightSwitch.setChecked(mNvrChannelInfo.isLeftEnable());
            // Sensitivity comes from the device one-based. Values 1 to 3 map to labels 0 to 2, so
            // 2 shows mSensitityId[1]. Any other value shows the first label.
            int nowSensitity = mNvrChannelInfo.getNowSensitity();
            nowSensitity = nowSensitity - 1;
            if (nowSensitity >= 0 && nowSensitity <= 2) {
                mSensitityName.setText(mSensitityId[nowSensitity] + "");
            } else {
                mSensitityName.setText(mSensitityId[0] + "");
            }

            mLightDuring.setText(mNvrChannelInfo.getLightNowDuring() + "/" + mNvrChannelInfo.getLightMaxDuring());
            mLightSeekbar.setMax(mNvrChannelInfo.getLightMaxDuring());
            mLightSeekbar.setProgress(mNvrChannelInfo.getLightNowDuring());

        } else {
            mPirLl.setVisibility(View.GONE);
        }

        if (!mNvrChannelInfo.isHasOnliveUpdate()) {
            mChannelAdvancedLl.setVisibility(View.GONE);
        } else {
            if (mNvrChannelInfo.ismChannelRestart()) {
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                return;
            }
            // While the channel download popup is in progress mode, each 4003 reply with status 1
            // updates the bar. Below 100 it waits one second and requests channel info again, so
            // the replies poll until 100. Status 0 closes quietly, and any other status shows an
            // error.
            if (mDownloadPopup != null && mDownloadPopup.isShowing() && !mIsShowTipLog) {
                if (mNvrChannelInfo.getDownUpdatefileStatus() == 1) {
                    mDownloadPopup.setProgress(mNvrChannelInfo.getProgressBar());
                    if (mNvrChannelInfo.getProgressBar() == 100) {
                        ToastUtils.ToastMessage(mContext, getString(R.string.version_update));
                        mDownloadPopup.dismiss();

                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                        return;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            requestChannelInfo(mChannelID);
                        }
                    }
                } else if (mNvrChannelInfo.getDownUpdatefileStatus() != 0) {
                    mDownloadPopup.dismiss();
                    ToastUtils.ToastMessage(mContext, getString(R.string.version_error));
                } else {
                    mDownloadPopup.dismiss();
                }
            }

            mChannelVersion.setText(mNvrChannelInfo.getCurVersion());
            mChannelAdvancedLl.setVisibility(View.VISIBLE);
            if (mNvrChannelInfo.getCheckStatus() == 1) {
                mUpdateChannelImage.setVisibility(View.VISIBLE);
            } else {

                mUpdateChannelImage.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Maps face modes 0 to 3 to their labels. Any other value gives an empty string.
     */
    private String intReplaceStringFaseMode(int i) {
        String mode = "";

        switch (i) {
            case 0:
                mode = getString(R.string.no);
                break;
            case 1:
                mode = getString(R.string.capture);
                break;
            case 2:
                mode = getString(R.string.compared);
                break;
            case 3:
                mode = getString(R.string.all);
                break;
        }
        return mode;
    }
}
