/*
 * Shows one camera's details and settings and sends every change to the device through
 * BitdogInterface.exec, which takes a command number and a JSON payload. The Result that exec
 * returns at once is used only to decide whether to show the progress popup. The real replies
 * arrive later as EventBus events, which are handled on the main thread by getTheResult,
 * requestDeviceGroup(GroupList) and getShareMember(MemberList). Loading runs as a chain: initData
 * asks for the share list, getShareMember then asks for the device parameters, and the 1001 reply
 * fills mDeviceNativeInfo and calls updateDeviceData to reveal the settings sections. Every
 * parameter change uses command 1002, which has one shared reply. Before each such request
 * mSetDeviceType is set, so that getTheResult knows which part of the reply to merge, and it is
 * reset to -1 afterwards. Other screens are opened by posting a MessageEvent that names the target
 * fragment class.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DeviceNativeInfo;
import com.fenlenia.lsplat.work.mode.DeviceStream;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.FrameRate;
import com.fenlenia.lsplat.work.mode.Group;
import com.fenlenia.lsplat.work.mode.Member;
import com.fenlenia.lsplat.work.mode.Motdata;
import com.fenlenia.lsplat.work.mode.StreamEnable;
import com.fenlenia.lsplat.work.mode.event.GroupList;
import com.fenlenia.lsplat.work.mode.event.MemberList;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.AlarmTimeSelectAdapter;
import pellarel.com.hdbitvision.ui.adapter.GroupListAdapter;
import pellarel.com.hdbitvision.ui.adapter.ParamsListAdapter;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.popup.DatePickerPopup;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.popup.GroupListPop;
import pellarel.com.hdbitvision.ui.popup.ListPopup;
import pellarel.com.hdbitvision.ui.popup.LoginOutPopup;
import pellarel.com.hdbitvision.ui.popup.ShareUserListPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.DateToWeekUtil;
import pellarel.com.hdbitvision.utils.LogUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its device in mEquopInfo and the device's latest parameter reply in mDeviceNativeInfo;
 * most view updates read from one of these two objects.
 */
public class IpcDeviceDetailFragment extends BaseFragment {

    //恢复出厂设置
    private static final int FACTORY_RESET = 0;
    //重启设备
    private static final int RESTART_DEVICE = 1;
    //格式化硬盘
    private static final int CARD_FORMAT = 2;
    //验证密码
    private static final int CKECK_PWD = 3;

    private static final int REQUEST_DEVICE_INFO = 2;
    private static final int REQUEST_SHARE_LIST = 4;

    //星期集合
    private static final int POP_WEEK_SHOW = 9;
    //编码格式集合
    private static final int POP_CODE_FORMAT_SHOW = 10;
    //编码类型集合
    private static final int POP_CODE_TYPE_SHOW = 11;
    //分辨率集合
    private static final int POP_RESOLUTION_SHOW = 12;
    //画质集合
    private static final int POP_QUALITY_SHOW = 13;
    // 回放 视频制式集合
    private static final int POP_REPLAY_CODE_TYPE_SHOW = 14;
    // 回放 视频类型集合
    private static final int POP_REPLAY_VIDEO_TYPE_SHOW = 15;
    // 推送图片 推送时长集合
    private static final int POP_PUSH_TIME_TYPE_SHOW = 16;
    // 人脸识别 人脸识别模式集合
    private static final int POP_FACE_MODE_SHOW = 17;

    //设备设置类别
    private static final int SET_TIME = 10;
    /**
     * The SET_* values go only into mSetDeviceType and are compared only with it, while the POP_*
     * values are used only as popup tags and setCodingParameters cases. The two groups share
     * numbers such as 10 to 14, but because they are never compared with each other the overlap
     * has no effect.
     */
    private static final int SET_ALARM = 11;
    private static final int SET_CODE_STREAM = 12;
    private static final int SET_CODE_ENABLE = 13;
    private static final int SET_CARD_FORMAT = 14;
    private static final int SET_PUSH_IMAGE = 20;

    @BindView(R.id.device_detail_title)//标题
    TitleView mDeviceDetailTitle;
    @BindView(R.id.device_info_refresh)//刷新
    SwipeRefreshLayout mDeviceInfoRefresh;

    @BindView(R.id.device_status_img)//在线离线图标
    ImageView mDeviceStatusImg;
    @BindView(R.id.device_status)//在线离线
    TextView mDeviceStatus;

    @BindView(R.id.device_type)//设备类型
    TextView mDeviceType;

    @BindView(R.id.device_name_relay)//设备名称
    LinearLayout mDeviceNameRelay;
    @BindView(R.id.device_name)
    TextView mDeviceName;

    @BindView(R.id.device_share_relay)//设备分享入口
    RelativeLayout mDeviceShareRl;
    @BindView(R.id.device_share)//设备分享数量
    TextView mDeviceShare;
    @BindView(R.id.share_img)
    ImageView mDhareImg;

    @BindView(R.id.group_relay)//设备分组入口
    LinearLayout mGroupRelay;
    @BindView(R.id.device_group)//设备分组名字
    TextView mDeviceGroup;

    //云服务
    @BindView(R.id.service_linear)
    LinearLayout mServiceLinear;
    @BindView(R.id.service_privilege)
    RelativeLayout mServicePrivilege;
    //云相册入口
    @BindView(R.id.cloud_video)
    RelativeLayout mCloudVideo;

    @BindView(R.id.serial_number)//设备序列号
    TextView mSerialNumber;

    //设备升级
    @BindView(R.id.update_device)
    LinearLayout mUpdateDevice;
    @BindView(R.id.device_version)
    TextView mDeviceVersion;
    @BindView(R.id.update_image)
    ImageView mUpdateImage;

    @BindView(R.id.ai_face_ll)
    LinearLayout mAiFaceLl;
    @BindView(R.id.ai_face_attr_to_device_ll)
    LinearLayout mAiFaceAttrToDeviceLl;
    @BindView(R.id.current_mode_tx)
    TextView mCurrentModeTx;

    @BindView(R.id.alarm_ll)
    LinearLayout mAlarmLl;
    @BindView(R.id.ai_setting)
    LinearLayout mAiSetting;
    @BindView(R.id.move_alarm_ll)
    LinearLayout mMoveAlarmLl;
    @BindView(R.id.alarm_area_ll)
    LinearLayout mAlarmAreaLl;
    @BindView(R.id.alarm_switch)//移动侦测开关
    SwitchButton mAlarmSwitch;

    @BindView(R.id.alarm_week_ll)//移动侦测 限时段布防
    LinearLayout mAlarmWeekLl;
    @BindView(R.id.alarm_week_select_rl)//选择星期入口
    RelativeLayout mAlarmWeekSelectRl;
    @BindView(R.id.alarm_week_tv)//选择星期标题
    TextView mAlarmWeekTv;
    @BindView(R.id.alarm_time_select_recy)//设置限时段布防
    RecyclerView mAlarmTimeSelectRecy;
    /**
     * Holds the schedule slots for the week day in mWeekDay; it is fetched again from
     * mDeviceNativeInfo each time a slot is tapped.
     */
    private List<Motdata.AlarmTime> mAlarmTime1;
    /**
     * Lists the motion-detection time slots of the selected week day; loadingMotdata and the 1002
     * reply branches reload it with setData.
     */
    private AlarmTimeSelectAdapter mAlarmAdapter;

    @BindView(R.id.smart_alarm_ll)
    LinearLayout mSmartAlarmLl;
    @BindView(R.id.smart_alarm)
    SwitchButton mSmartAlarm;
    @BindView(R.id.smart_alarm_week_ll)
    LinearLayout mSmartAlarmWeekLl;
    @BindView(R.id.smart_alarm_week_select)
    RelativeLayout mSmartAlarmWeekSelect;
    @BindView(R.id.smart_alarm_week_tv)
    TextView mSmartAlarmWeekTv;
    @BindView(R.id.smart_alarm_time_select_recy)
    RecyclerView mSmartAlarmTimeSelectRecy;

    //推送图片
    @BindView(R.id.device_push_image)
    LinearLayout mDevicePushImage;
    @BindView(R.id.old_push)
    RelativeLayout mOldPush;
    @BindView(R.id.push_switch)
    SwitchButton mPushSwitch;
    @BindView(R.id.new_push)
    LinearLayout mNewPush;
    @BindView(R.id.push_time)
    TextView mPushTime;

    //高级配置
    @BindView(R.id.advanced_setting_ll)
    LinearLayout mAdvancedSettingLl;
    //编码类型
    @BindView(R.id.h264_type_tv)
    TextView mH264TypeTv;
    @BindView(R.id.h264_rel_image)
    ImageView mH264RelImage;
    //启动H264功能布局
    @BindView(R.id.h264_ll)
    LinearLayout mH264Ll;
    //是否启用H264编码
    @BindView(R.id.h264_check_tv)
    TextView mH264CheckTv;
    @BindView(R.id.h264_switch)
    SwitchButton mH264Switch;
    //编码格式
    @BindView(R.id.encoding_format_rl)
    RelativeLayout mEncodingFormatRl;
    @BindView(R.id.encoding_format_id)
    TextView mEncodingFormatId;
    @BindView(R.id.encoding_format_image)
    ImageView mEncodingFormatImage;
    //分辨率
    @BindView(R.id.resolution_rel)
    LinearLayout mResolutionRel;
    @BindView(R.id.resolution_tv)
    TextView mResolutionTv;
    @BindView(R.id.resolution_image)
    ImageView mResolutionImage;
    //画质
    @BindView(R.id.graphics_quality_rel)
    LinearLayout mGraphicsQualityRel;
    @BindView(R.id.graphics_quality_tv)
    TextView mGraphicsQualityTv;
    @BindView(R.id.graphics_quality_image)
    ImageView mGraphicsQualityImage;

    //帧率
    @BindView(R.id.frame_rate_rel)
    RelativeLayout mFrameRateRel;
    @BindView(R.id.rate_seekbar)
    SeekBar mRateSeekbar;
    @BindView(R.id.rate_tv)
    TextView mRateTv;

    @BindView(R.id.storage_total_relay)
    LinearLayout mStorageTotalRelay;
    @BindView(R.id.storage_total)
    TextView mStorageTotal;
    @BindView(R.id.card_format)
    RelativeLayout mCardFormat;//格式化tf卡

    @BindView(R.id.coding_parameters_ll)
    LinearLayout mCodingParametersLl;

    @BindView(R.id.coding_type_rl)
    RelativeLayout mCodingTypeRl;//编码类型入口
    @BindView(R.id.playback_type_linear)
    LinearLayout mPlaybackTypeLinear;//回放视频类型入口
    @BindView(R.id.playback_type_choose_tv)
    TextView mPlaybackTypeChooseTv;
    @BindView(R.id.playback_coding_linear)
    LinearLayout mPlaybackCodingLinear;
    @BindView(R.id.code_stream_tv)
    TextView mCodeStreamTv;

    @BindView(R.id.factory_reset)
    RelativeLayout mFactoryReset;//恢复出厂设置入口
    @BindView(R.id.restart_device)
    RelativeLayout mRestartDevice;//重启设备入口

    @BindView(R.id.storage_setting_ll)
    LinearLayout mStorageSettingLl;

    @BindView(R.id.replay_setting)
    LinearLayout mReplaySetting;

    //大Popup
    private ListPopup mListPopup;
    //小popup
    private EditPopup mEditPopup;
    /**
     * Each popup is rebuilt every time it is shown; the field keeps only the latest instance, so
     * that its own click listeners and later replies can reach it and dismiss it.
     */
    private AccountPopup mAccountPopup;//输入框
    private LoginOutPopup mLoginOutPopup;
    private GroupListPop mGroupListPop;
    private DatePickerPopup mDatePickPopup;
    private ShareUserListPopup mShareUserListPopup;

    //数据变量
    private String[] codeFormatId;//编码格式
    /**
     * Labels for the replay code rate, copied into mCodingType; a position in that list is sent as
     * data_rate.
     */
    private String[] replayCodeFormatId;
    private String[] qualityId;//画质
    /**
     * Week day labels; a position in this array is used both as an index into the device's motdata
     * list and as the week_day value that is sent.
     */
    private String[] weeksId;//星期
    private String[] replayVideos;
    /**
     * Filled once in initData from weeksId and indexed by mWeekDay whenever the selected day's
     * title is shown.
     */
    private List<String> mWeeks = new ArrayList<>();
    /**
     * Replay code rate labels; the 4007 reply shows the entry at mReplayCodeId.
     */
    private List<String> mCodingType = new ArrayList<>();
    /**
     * Replay video type labels; only indexes 0 and 1 are ever shown or offered.
     */
    private List<String> mReplayVideoTypes = new ArrayList<>();

    /**
     * Set only by newInstance and not stored in the arguments Bundle. A fragment that the system
     * re-creates gets only its (empty) arguments, so this stays null, and initView then pops the
     * back stack.
     */
    private EqupInfo mEquopInfo;
    private String mGroupName;
    private String mNewDeviceName;
    /**
     * Stays null until the first successful 1001 reply. Click handlers such as coding type,
     * resolution and push time dereference it, so they depend on the device info having arrived.
     */
    private DeviceNativeInfo mDeviceNativeInfo;//设备信息
    /**
     * Index of the time slot being edited in the picker; setTime writes the new start and end into
     * that slot.
     */
    private int mSchedulId;
    /**
     * Zero-based index of the selected week day. It starts from DateToWeekUtil.DataToWeek() and
     * changes when a day is picked; it indexes both mWeeks and the motdata list.
     */
    private int mWeekDay;
    private StreamEnable mEnable;
    /**
     * The stream at mStreamPosition, chosen in showCodingParams; its frame rate and resolution
     * fill the advanced section.
     */
    private DeviceStream mDeviceStream;//分辨率
    /**
     * Stream list from the last updateDeviceData call; its size decides how many encoding format
     * labels are offered.
     */
    private List<DeviceStream> mDeviceStreams;//编码格式

    /**
     * Null until the first share list reply. The refresh listener uses this to decide whether it
     * must fetch members first or can go straight to device info.
     */
    private List<Member> mMembers;
    // 只为判断 移动侦测状态
    private List<Motdata> mMotdataList;

    /**
     * Selected stream index, starting at 0. It indexes the stream list and codeFormatId, and it is
     * sent as "stream" in resolution and frame rate requests.
     */
    private int mStreamPosition = 0;
    /**
     * Last seek bar value, raised to at least 1, which is sent as now_rate when the user lets go
     * of the bar.
     */
    private int mSeekBarProgress = 0;
    /**
     * Replay code rate position chosen in the popup; it is kept until the 4007 reply so the
     * matching label can be shown and stored.
     */
    private int mReplayCodeId;
    /**
     * Zero-based replay video type, -1 until initData reads the stored one-based value. The device
     * and EqupInfo use this value plus 1.
     */
    private int mReplayVideoTypeId = -1;
    /**
     * Current encoding type index into exist_code_type, copied from getNow_code_type in
     * showCodingParams.
     */
    private int mCodeType;

    /**
     * Chooses which branch of the 1002 reply handler merges data; each branch resets it to -1
     * after handling.
     */
    private int mSetDeviceType;//设备设置类别

    /**
     * True only when getIfOnLine() is "1". It decides whether a share list reply goes on to
     * request device info and whether pull-to-refresh stays enabled.
     */
    private boolean mIsDeviceOn = false;

    /**
     * Hands the device over through a field and leaves the arguments Bundle empty, so the fragment
     * works only when it is created through this method.
     */
    public static IpcDeviceDetailFragment newInstance(EqupInfo data) {
        Bundle args = new Bundle();
        IpcDeviceDetailFragment fragment = new IpcDeviceDetailFragment();
        fragment.mEquopInfo = data;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_detail_ipc;
    }

    @Override
    public void initView() {
        // Without a device there is nothing to show, so the fragment leaves the back stack;
        // initData has the same guard and returns early.
        if (mEquopInfo == null) {
            getFragmentManager().popBackStack();
            return;
        }
        //设置标题
        mDeviceDetailTitle.setTitle(getString(R.string.device_detail));

        mDeviceDetailTitle.setLeftButtonVisibility(View.GONE);

        // The right-hand title text acts as the delete button and opens the unbind confirmation.
        mDeviceDetailTitle.setTitleRightText(getString(R.string.delete));

        mDeviceDetailTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnBindPop();
            }
        });
        // The slot list sits inside the page's scrolling layout, so its own nested scrolling is
        // turned off and its size is treated as fixed.
        mAlarmTimeSelectRecy.setHasFixedSize(true);
        mAlarmTimeSelectRecy.setNestedScrollingEnabled(false);
        mAlarmAdapter = new AlarmTimeSelectAdapter(mContext);
        mAlarmTimeSelectRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAlarmTimeSelectRecy.setAdapter(mAlarmAdapter);

        // Starts on today's week day, so the first schedule shown is the current day's.
        mWeekDay = DateToWeekUtil.DataToWeek();
        mAlarmAdapter.chooseTimeClickListener(new AlarmTimeSelectAdapter.SelectTimeClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Only item clicks of type 1 open the time picker. The slot's current start
                // (motst) and end (motet) become the picker's initial values, and the position is
                // kept for setTime.
                if (type == 1) {
                    // Reads mDeviceNativeInfo directly, so this needs a device info reply that has
                    // a motdata entry at mWeekDay.
                    mAlarmTime1 = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();
                    if (mAlarmTime1 != null) {
                        String motst = mAlarmTime1.get(position).getMotst();
                        String motet = mAlarmTime1.get(position).getMotet();
                        showTimePickerPop(motst, motet, position);
                    }
                }
            }
        });

        // Moves the refresh spinner to end 24dp below the top of the layout.
        mDeviceInfoRefresh.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        mDeviceInfoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When the members are already known, only the device parameters are fetched
                // again. Otherwise the share list is fetched first, and its reply goes on to
                // request device info.
                if (mMembers != null) {
                    requestDeviceInfo();
                } else {
                    requestShareMember();
                }
            }
        });

        mAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // mSetDeviceType is set before the request so that the 1002 reply goes to the
                // motion-detection branch of getTheResult.
                mSetDeviceType = SET_ALARM;
                setDeviceSetting(isChecked);
            }
        });

        mH264Switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The H264 switch reply is merged by the SET_CODE_ENABLE branch, which replaces
                // the enable and stream data and redraws the coding section.
                mSetDeviceType = SET_CODE_ENABLE;
                setH264Switch(isChecked);
            }
        });

        mPushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The SET_PUSH_IMAGE branch of the reply sets this switch to the push_image state
                // that the device reports.
                mSetDeviceType = SET_PUSH_IMAGE;
                setPushImageSetting(isChecked);
            }
        });
        // All settings sections start hidden; loadingMotdata, refreshOther, showCodingParams and
        // updateDeviceData reveal them once device info arrives.
        mCodingParametersLl.setVisibility(View.GONE);
        mAlarmLl.setVisibility(View.GONE);
        mStorageSettingLl.setVisibility(View.GONE);
        mAdvancedSettingLl.setVisibility(View.GONE);
        mReplaySetting.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        if (mEquopInfo == null) {
            return;
        }
        //编码格式
        codeFormatId = getResources().getStringArray(R.array.codeformat_array);

        replayCodeFormatId = getResources().getStringArray(R.array.replay_codeformat_array);
        //画质
        qualityId = getResources().getStringArray(R.array.quality_array);
        //星期
        weeksId = getResources().getStringArray(R.array.week_array);
        // The list positions must follow the same day order as the device's motdata list, because
        // a picked position is used directly as mWeekDay.
        mWeeks.addAll(Arrays.asList(weeksId));

        replayVideos = getResources().getStringArray(R.array.replay_video_type_array);

        mReplayVideoTypes.addAll(Arrays.asList(replayVideos));
        mCodingType.addAll(Arrays.asList(replayCodeFormatId));

        // Only the exact string "1" counts as online; any other value, including null, shows the
        // offline state.
        if ("1".equals(mEquopInfo.getIfOnLine())) {
            mIsDeviceOn = true;
            mDeviceStatus.setText(getString(R.string.on_line));
            mDeviceStatusImg.setBackgroundResource(R.drawable.device_online_status);
        } else {
            mIsDeviceOn = false;
            mDeviceStatus.setText(getString(R.string.off_line));
            mDeviceStatusImg.setBackgroundResource(R.drawable.device_offline_status);
        }
        //设备类型
        mDeviceType.setText(mEquopInfo.getDeviceDetatilTypeName());
        //设备序列号
        mSerialNumber.setText(mEquopInfo.getEqupId());
        //设备名称
        mDeviceName.setText(mEquopInfo.getDeviceName());
        //设置设备分组
        mDeviceGroup.setText(mEquopInfo.getCateName());

        // Devices whose category id is not "1" get the share, group, replay and cloud sections.
        // The share and group rows are hidden here and shown again a few lines below, so they end
        // up visible.
        if (!mEquopInfo.getCateId().equals("1")) {
            mDeviceShareRl.setVisibility(View.GONE);
            mGroupRelay.setVisibility(View.GONE);

            // The cloud section needs getCanUseCloudStorage() to be "1"; the cloud album entry
            // inside it also needs getUseCloudStorage() to be "1".
            if ("1".equals(mEquopInfo.getCanUseCloudStorage())) {
                mServiceLinear.setVisibility(View.VISIBLE);
                if ("1".equals(mEquopInfo.getUseCloudStorage())) {//云存储
                    mCloudVideo.setVisibility(View.VISIBLE);
                }
            } else {
                mServiceLinear.setVisibility(View.GONE);
            }

            // The stored replay video type is 1-based, the labels' index 0-based.
            mReplayVideoTypeId = mEquopInfo.getReplay_video_type() - 1;
            // Any value other than 0 shows the second label. For example, a stored 1 gives index 0
            // and the first label, while a stored 2 gives index 1 and the second label.
            if (mReplayVideoTypeId == 0) {
                mPlaybackTypeChooseTv.setText(mReplayVideoTypes.get(0));
            } else {
                mPlaybackTypeChooseTv.setText(mReplayVideoTypes.get(1));
            }

            mDeviceShareRl.setVisibility(View.VISIBLE);
            mDeviceShare.setVisibility(View.VISIBLE);
            mGroupRelay.setVisibility(View.VISIBLE);
            mReplaySetting.setVisibility(View.VISIBLE);
            // Only online devices start the loading chain here. The share list reply then requests
            // the device parameters when mIsDeviceOn is true.
            if (mEquopInfo.isOnLine())
                requestShareMember();
        } else {
            // For category "1" the replay rows are made inert and pull-to-refresh is disabled, so
            // nothing in this fragment requests device info for such a device.
            mPlaybackTypeLinear.setFocusable(false);
            mPlaybackCodingLinear.setClickable(false);
            mDeviceInfoRefresh.setEnabled(false);
            mDeviceShareRl.setVisibility(View.GONE);
            mGroupRelay.setVisibility(View.GONE);
            mServiceLinear.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.group_relay, R.id.device_share_relay, R.id.device_name_relay, R.id.factory_reset, R.id.restart_device,
            R.id.card_format, R.id.coding_type_rl, R.id.encoding_format_rl, R.id.resolution_rel, R.id.cloud_video,
            R.id.alarm_area_ll, R.id.alarm_week_select_rl, R.id.new_push, R.id.playback_type_linear,
            R.id.ai_face_ll,R.id.service_privilege,R.id.ai_face_attr_to_device_ll})
    public void onClick(View view) {
        // Each case either opens a selection or confirmation popup, sends a request, or posts a
        // MessageEvent that names the fragment to open with the data it needs.
        switch (view.getId()) {
            case R.id.group_relay://设备分组
                requestDeviceGroup();
                break;
            case R.id.ai_face_ll://人脸识别模式
                // Each face mode code is turned into its label. The picked list position, not the
                // code, is later sent as face_mode.
                if (mDeviceNativeInfo != null && mDeviceNativeInfo.getFaceModes() != null) {
                    List<Integer> integers = mDeviceNativeInfo.getFaceModes();
                    List<String> faceOption = new ArrayList<>();
                    for (int i = 0; i < integers.size(); i++) {
                        faceOption.add(intReplaceStringFaseMode(integers.get(i)));
                    }
                    showParamsListPop(POP_FACE_MODE_SHOW, faceOption);
                }
                break;
            case R.id.ai_face_attr_to_device_ll://人脸识别配置入口
                EventBus.getDefault().post(new MessageEvent<>("AiFaceAttrToDeviceFragment.class",mEquopInfo));
                break;
            case R.id.device_share_relay://设备分享
                requestShareDeviceToken(mEquopInfo.getEqupId());
                break;
            case R.id.device_name_relay://修改设备名称
                showEditPop();
                break;
            case R.id.coding_type_rl://编码类型
                // Needs mDeviceNativeInfo and its enable data. The picked position becomes
                // now_code_type in setCodingParameters.
                List<String> c = mDeviceNativeInfo.getEnable().getExist_code_type();
                if (c == null || c.size() == 0) {
                    return;
                }
                showParamsListPop(POP_CODE_TYPE_SHOW, c);
                break;
            case R.id.encoding_format_rl://编码格式
                if (mDeviceStreams == null || mDeviceStreams.size() == 0) {
                    return;
                }
                // Offers only the first N format labels, where N is the stream count; with 2
                // streams, for example, only codeFormatId[0] and [1] appear. Picking one changes
                // the stream shown and sends nothing.
                List<String> list = new ArrayList<>(Arrays.asList(codeFormatId).subList(0, mDeviceStreams.size()));
                showParamsListPop(POP_CODE_FORMAT_SHOW, list);
                break;
            case R.id.resolution_rel://分辨率
                List<String> resolution = null;
                // Guards the index into the stream list; a position outside the list leaves
                // resolution null, and the click does nothing.
                if (mDeviceNativeInfo.getStream() != null && mStreamPosition < mDeviceNativeInfo.getStream().size()
                        && mStreamPosition >= 0) {
                    resolution = mDeviceNativeInfo.getStream().get(mStreamPosition).getResolution();
                }

                if (resolution == null || resolution.size() == 0) {
                    return;
                }
                showParamsListPop(POP_RESOLUTION_SHOW, resolution);
                break;
            case R.id.alarm_week_select_rl://选择星期
                showParamsListPop(POP_WEEK_SHOW, mWeeks);
                break;
            case R.id.factory_reset://恢复出厂设置
                showAccountPop(FACTORY_RESET);
                break;
            case R.id.restart_device://重启设备
                showAccountPop(RESTART_DEVICE);
                break;
            case R.id.card_format://格式化硬盘
                showAccountPop(CARD_FORMAT);
                break;
            case R.id.cloud_video://云存储
                // Posts the same refresh event that other actions post on success, then opens the
                // cloud video screen with the device id and "1".
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                EventBus.getDefault().post(new MessageEvent<>("CloudVideoFragment.class", mEquopInfo.getEqupId(), "1"));
                break;
            case R.id.alarm_area_ll://移动侦测区域设置
                EventBus.getDefault().post(new MessageEvent<>("AlarmAreaFragment.class", mEquopInfo, mDeviceNativeInfo));
                break;
            case R.id.new_push:
                List<String> list1 = new ArrayList<>();
                // A push time of 0 is shown as the "close" label and any other value as its
                // number; the picked position is sent as push_time_subscript.
                List<Integer> pushTimes = mDeviceNativeInfo.getPushTimes();
                for (int i = 0; i < pushTimes.size(); i++) {
                    if (pushTimes.get(i) == 0) {
                        list1.add(getString(R.string.close));
                    } else {
                        list1.add(pushTimes.get(i) + "");
                    }
                }
                showParamsListPop(POP_PUSH_TIME_TYPE_SHOW, list1);
                break;
            case R.id.playback_type_linear:
                // Only the first two replay video type labels are offered, matching the two values
                // that setReplayVideoType can send (1 and 2).
                List<String> list2 = new ArrayList<>();
                list2.add(mReplayVideoTypes.get(0));
                list2.add(mReplayVideoTypes.get(1));
                showParamsListPop(POP_REPLAY_VIDEO_TYPE_SHOW, list2);
                break;
            case R.id.service_privilege://服务套餐
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change",true));
                // Opens the cloud service screen with the whole EqupInfo and 1, after the same
                // refresh event as the cloud video entry.
                EventBus.getDefault().post(new MessageEvent<>("CloudServiceFragment.class",mEquopInfo,1));
                break;
        }
    }

    private void showEditPop() {
        // The edit box starts with the name currently shown, not with mEquopInfo's name, although
        // the unchanged-name check below compares against mEquopInfo.
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        mEditPopup.setTitleText(getString(R.string.device_name));
        mEditPopup.setEditHint(getString(R.string.set_device_name_tips));
        mEditPopup.setNameEdit(mDeviceName.getText().toString());
        mEditPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new name is kept in a field because the 2030 reply handler shows it only
                // after the server confirms the change.
                mNewDeviceName = mEditPopup.getEditText();
                if (TextUtils.isEmpty(mNewDeviceName)) {
                    Toast.makeText(mContext, R.string.set_device_name_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Leaving the name as it was closes the popup without sending a request.
                if (mEquopInfo.getDeviceName().equals(mNewDeviceName)) {
                    mEditPopup.dismiss();
                    return;
                }

                changeDeviceName(mNewDeviceName);
                mEditPopup.dismiss();
            }
        }).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditPopup.dismiss();
            }
        });

        mEditPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }


    private void showUnBindPop() {
        mLoginOutPopup = (LoginOutPopup) new LoginOutPopup(mContext).createPopup();
        // Devices that use cloud storage get the variant of the confirmation text that applies to
        // them.
        if ("1".equals(mEquopInfo.getUseCloudStorage())) {
            mLoginOutPopup.setContentText(getString(R.string.ensuredelete_isVIP));
        } else {
            mLoginOutPopup.setContentText(getString(R.string.ensuredelete));
        }
        mLoginOutPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginOutPopup.dismiss();
            }
        }).sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes right away; the 2031 reply later posts the refresh events or
                // reports the error.
                unBindDevice();
                mLoginOutPopup.dismiss();
            }
        });
        mLoginOutPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }


    private void showGroupListPop(final List<Group> groups) {
        mGroupListPop = (GroupListPop) new GroupListPop(mContext, groups).createPopup();
        mGroupListPop.setTitleText(getString(R.string.device_group));
        mGroupListPop.setOnClickListener(new GroupListAdapter.GroupItemClickListener() {
            @Override
            public void clickItem(int position) {
                // mGroupName is set before the check, so a refused pick also replaces it; the 2032
                // reply reads it to update the group text.
                String groupId = groups.get(position).getGroupId();
                mGroupName = groups.get(position).getGroupName();
                // Group id "1" cannot be chosen here. The tip is shown, and the popup stays open
                // so the user can pick another group.
                if ("1".equals(groupId)) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.group_choose_tips));
                    return;
                }

                mGroupListPop.dismiss();

                //修改设备分组
                Result result = BitdogInterface.getInstance().exec(
                        2032,
                        String.format("{\"device_id\":\"%s\",\"cate_id\":\"%s\"}", mEquopInfo.getEqupId(), groupId),
                        1);
                // The 2032 reply handler shows mGroupName and posts a device list refresh.
                if (result.getExecResult() == 0) {
                    showProgressPopup();
                }
            }
        });
        mGroupListPop.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示参数选择列表
     */
    private void showParamsListPop(final int tag, final List<String> stringList) {
        // The tag picks both the title and what a tap does. The tapped position is an index into
        // stringList, and most cases send it to the device as is.
        mListPopup = (ListPopup) new ListPopup(mContext, stringList).createPopup();
        switch (tag) {
            case POP_WEEK_SHOW:
                mListPopup.setTitleText(getString(R.string.week));
                break;
            case POP_CODE_FORMAT_SHOW:
                mListPopup.setTitleText(getString(R.string.encoding_format));
                break;
            case POP_CODE_TYPE_SHOW:
                mListPopup.setTitleText(getString(R.string.coding_type));
                break;
            case POP_RESOLUTION_SHOW:
                mListPopup.setTitleText(getString(R.string.resolution));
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
            public void clickItem(int position) {
                // The popup closes before the action runs, so any progress popup shown by the
                // action is not covered by the list.
                mListPopup.dismiss();
                switch (tag) {
                    case POP_WEEK_SHOW:
                        // Changing the day only reloads the local schedule for that day through
                        // loadingMotdata; nothing is sent.
                        mWeekDay = position;
                        mAlarmWeekTv.setText(stringList.get(position));
                        loadingMotdata();
                        break;
                    case POP_CODE_FORMAT_SHOW:
                        // Selecting an encoding format changes only which stream the coding
                        // section shows.
                        mStreamPosition = position;
                        showCodingParams();
                        break;
                    case POP_CODE_TYPE_SHOW:
                        mSetDeviceType = SET_CODE_ENABLE;
                        setCodingParameters(position, POP_CODE_TYPE_SHOW);
                        break;
                    case POP_RESOLUTION_SHOW:
                        mSetDeviceType = SET_CODE_STREAM;
                        setCodingParameters(position, POP_RESOLUTION_SHOW);
                        break;
                    case POP_REPLAY_CODE_TYPE_SHOW:
                        // The position is kept until the 4007 reply, which then shows the matching
                        // mCodingType label and saves the rate into mEquopInfo.
                        mReplayCodeId = position;
                        setReplayCodeType(position);
                        break;
                    case POP_REPLAY_VIDEO_TYPE_SHOW:
                        // Stored before the request so that the 4008 reply can show the right
                        // label and save the one-based value.
                        mReplayVideoTypeId = position;
                        setReplayVideoType(position);
                        break;
                    case POP_PUSH_TIME_TYPE_SHOW:
                        // mSetDeviceType is left as it is (normally -1 after the last reply), so
                        // the 1002 reply for push time or face mode reaches only the face mode
                        // merge at the end of the handler.
                        setCodingParameters(position, POP_PUSH_TIME_TYPE_SHOW);
                        break;
                    case POP_FACE_MODE_SHOW:
                        setCodingParameters(position,POP_FACE_MODE_SHOW);
                        break;
                }


            }
        });
        mListPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    private void loadingMotdata() {
        // The alarm, storage and advanced sections show only when the device supports motion
        // detection. With detection on, the current day's slots are loaded, which needs a motdata
        // entry at mWeekDay.
        if (mDeviceNativeInfo.isSupportMotDetOn()) {
            mStorageSettingLl.setVisibility(View.VISIBLE);
            mAdvancedSettingLl.setVisibility(View.VISIBLE);
            mAlarmLl.setVisibility(View.VISIBLE);
            mMoveAlarmLl.setVisibility(View.VISIBLE);
            if (mDeviceNativeInfo.isMotDetOn()) {
                mAlarmWeekSelectRl.setVisibility(View.VISIBLE);
                mAlarmSwitch.setChecked(true);

                mAlarmWeekLl.setVisibility(View.VISIBLE);
                mAlarmWeekTv.setText(mWeeks.get(mWeekDay));

                List<Motdata.AlarmTime> time = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();
                mAlarmAdapter.setData(time);
            } else {
                mAlarmWeekLl.setVisibility(View.GONE);
                mAlarmWeekSelectRl.setVisibility(View.GONE);
                mAlarmSwitch.setChecked(false);
            }
            // The detection area entry appears only when the device reports area alarm data; that
            // screen receives both mEquopInfo and mDeviceNativeInfo.
            if (mDeviceNativeInfo.getAreaAlarm() != null) {
                mAlarmAreaLl.setVisibility(View.VISIBLE);
            } else {
                mAlarmAreaLl.setVisibility(View.GONE);
            }
        } else {
            mAlarmLl.setVisibility(View.GONE);
        }
    }

    private void refreshOther(boolean isFormat) {
        // Builds "available/total" in gigabytes, for example 10 and 32 give "10G/32G". After a
        // format, available is taken to equal total, so the text becomes "32G/32G".
        String tfCardTotalCap = mDeviceNativeInfo.getTfCardTotalCap() + "G";
        String tfCardAvlCap = mDeviceNativeInfo.getTfCardAvlCap() + "G";
        if (isFormat) {
            tfCardAvlCap = tfCardTotalCap;
        }
        mStorageTotal.setText(tfCardAvlCap + "/" + tfCardTotalCap);

        mAdvancedSettingLl.setVisibility(View.VISIBLE);
        mStorageSettingLl.setVisibility(View.VISIBLE);
    }

    private void updateDeviceData(DeviceNativeInfo data) {

        mMotdataList = data.getMotdata();
        // Alarm, storage and coding sections are filled only when the reply carries at least one
        // motdata entry; the coding section also needs a non-empty stream list.
        if (mMotdataList != null && mMotdataList.size() > 0) {
            mAlarmLl.setVisibility(View.VISIBLE);
            loadingMotdata();
            refreshOther(false);

            mDeviceStreams = data.getStream();//编码格式
            if (mDeviceStreams != null && mDeviceStreams.size() != 0) {


                //显示编码的具体参数
                showCodingParams();
            }

        }

        // A support value of 0 shows the on/off push switch, 1 shows the push time row, and any
        // other value hides push settings.
        if (data.isSupportPushImage() == 0) {
            mDevicePushImage.setVisibility(View.VISIBLE);
            mOldPush.setVisibility(View.VISIBLE);
            mNewPush.setVisibility(View.GONE);
            if (data.isPushImage()) {
                mPushSwitch.setChecked(true);
            } else {
                mPushSwitch.setChecked(false);
            }
        } else if (data.isSupportPushImage() == 1) {
            mDevicePushImage.setVisibility(View.VISIBLE);
            mOldPush.setVisibility(View.GONE);
            mNewPush.setVisibility(View.VISIBLE);
            // The first child of the push time row is taken to be its title TextView, and "(min)"
            // is added to mark the unit.
            TextView textView = (TextView) mNewPush.getChildAt(0);
            textView.setText(getString(R.string.push_image) + "(min)");
            if (mDeviceNativeInfo.getCurrentPushTime() == 0) {
                mPushTime.setText(getString(R.string.close));
            } else {
                mPushTime.setText(mDeviceNativeInfo.getCurrentPushTime() + "");
            }
        } else {
            mDevicePushImage.setVisibility(View.GONE);
        }

        if (data.getFaceModes() != null) {
            mAiSetting.setVisibility(View.VISIBLE);
            mAiFaceLl.setVisibility(View.VISIBLE);

            // getCurrentFaceMode is a position in the face mode list, and the code at that
            // position is mapped to a label. For example, modes [0,1,3] with current 2 give code 3
            // and the "all" label.
            mCurrentModeTx.setText(intReplaceStringFaseMode(data.getFaceModes().get(data.getCurrentFaceMode())));
            // The face attribute entry appears only for smart device type 2.
            if (data.getSmartDeviceType() == 2) {
                mAiFaceAttrToDeviceLl.setVisibility(View.VISIBLE);
            } else {
                mAiFaceAttrToDeviceLl.setVisibility(View.GONE);
            }
        } else {
            mAiSetting.setVisibility(View.GONE);
            mAiFaceLl.setVisibility(View.GONE);
        }
    }

    private void showCodingParams() {
        mCodingParametersLl.setVisibility(View.VISIBLE);
        // Resolution is hidden when there are no streams or when mStreamPosition is out of range.
        // mDeviceStream is replaced only when the position is valid.
        if (mDeviceNativeInfo.getStream() == null || mDeviceNativeInfo.getStream().size() == 0) {
            mResolutionRel.setVisibility(View.GONE);
        }

        if (mDeviceNativeInfo.getStream() != null && mStreamPosition < mDeviceNativeInfo.getStream().size()
                && mStreamPosition >= 0) {
            mResolutionRel.setVisibility(View.VISIBLE);
            mDeviceStream = mDeviceNativeInfo.getStream().get(mStreamPosition);
        } else {
            mResolutionRel.setVisibility(View.GONE);
        }

        // Reads the enable data without a null check, so the reply must carry it whenever this
        // runs.
        mEnable = mDeviceNativeInfo.getEnable();
        mCodeType = mEnable.getNow_code_type();//编码类型
        // mStreamPosition is also the index into codeFormatId; showParamsListPop keeps it below
        // the stream count.
        mEncodingFormatId.setText(codeFormatId[mStreamPosition]);
        // setCodeType must run before setResolutionText, because setResolutionText decides by the
        // encoding type text it writes into mH264TypeTv.
        setCodeType(mCodeType);
        setResolutionText();//分辨率

        // Uses the mDeviceStream chosen above; its frame rate fills and rewires the seek bar.
        setFrameRate(mDeviceStream);

    }


    /**
     * Maps face mode codes 0 to 3 to labels; any other code gives an empty string.
     */
    private String intReplaceStringFaseMode(int index){
        String s = "";
        switch (index){
            case 0:
                s = getString(R.string.no);
                break;
            case 1:
                s = getString(R.string.capture);
                break;
            case 2:
                s = getString(R.string.compared);
                break;
            case 3:
                s = getString(R.string.all);
                break;
        }
        return s;
    }
    private void setCodeType(int i) {
        // i indexes the device's list of encoding type names. With "H264" at that index, for
        // example, the type text is "H264" and the enable label is "H264+".
        List<String> exist_code_type = mDeviceNativeInfo.getEnable().getExist_code_type();
        if (exist_code_type == null || exist_code_type.size() == 0) {
            return;
        }

        mH264TypeTv.setText(exist_code_type.get(i));
        mH264CheckTv.setText(exist_code_type.get(i) + "+");

        // The enable row shows only when the device supports it, and the switch then takes the
        // device's isopen state.
        if (mEnable != null) {
            if (mEnable.isIssupport()) {
                mH264Ll.setVisibility(View.VISIBLE);
                mH264Switch.setChecked(mEnable.isIsopen());
            } else {
                mH264Ll.setVisibility(View.GONE);
            }
        }

    }

    private void setFrameRate(DeviceStream deviceStream) {
        // The bar runs from 0 to the stream's total rate and starts at its current rate. The text
        // reads "now/total", for example "15/25".
        final FrameRate frameRate = deviceStream.getFrame_rate();
        final String total = String.valueOf(frameRate.getTotle_rate());

        String now = String.valueOf(frameRate.getNow_rate());
        mRateSeekbar.setMax(frameRate.getTotle_rate());
        mRateSeekbar.setProgress(frameRate.getNow_rate());
        mRateTv.setText(now + "/" + total);
        // The listener is replaced on every call; the total used in the text comes from the stream
        // shown when it was attached.
        mRateSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSeekBarProgress = i;
                // A rate of 0 is raised to 1, so the lowest rate that can be sent is 1.
                if (mSeekBarProgress == 0) {
                    mSeekBarProgress = 1;
                }
                mRateTv.setText(mSeekBarProgress + "/" + total);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the released position is sent, which gives one 1002 request per drag; its
                // reply is merged by the SET_CODE_STREAM branch.
                mSetDeviceType = SET_CODE_STREAM;
                setFrameRateProgress(mSeekBarProgress);
            }
        });
    }

    //设置分辨率
    private void setResolutionText() {
        //码流0
        if ("MJPEG".equals(mH264TypeTv.getText().toString()) && mStreamPosition == 0) {
            // When the type text is "MJPEG" and stream 0 is selected, the row shows a fixed
            // "1920*1080" and cannot be tapped. Otherwise it shows the label at the stream's
            // now_resolution index.
            mResolutionImage.setVisibility(View.GONE);
            mResolutionRel.setEnabled(false);
            mResolutionTv.setText("1920*1080");
        } else {

            mResolutionImage.setVisibility(View.VISIBLE);
            mResolutionRel.setEnabled(true);
            List<String> resolution = mDeviceStream.getResolution();
            mResolutionTv.setText(resolution.get(mDeviceStream.getNow_resolution()));

        }
    }

    private void showTimePickerPop(String start, String end, int position) {
        // The slot index is kept in a field because setTime runs later, from the picker's confirm
        // button.
        mSchedulId = position;
        mDatePickPopup = (DatePickerPopup) new DatePickerPopup(mContext, start, end).createPopup();
        mDatePickPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime();
                mDatePickPopup.dismiss();
            }
        });
        mDatePickPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * Covers the device restart. The progress popup is shown again on each one-second tick for
     * three seconds, and at the end it is dismissed and the refresh event is posted.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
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

    private void deviceRestartEnd() {
        ToastUtils.ToastMessage(mContext, getString(R.string.device_restart_tips));
        // The P2P session of the restarting device is deleted before the wait, so later use has to
        // open a new one.
        NativeMediaPlayer.JniDeleteDevSession(mEquopInfo.getEqupId());
        //等待设备重启
        timer.start();
    }

    //分享设备
    private void requestShareDeviceToken(String deviceId) {
        showProgressPopup();
        // The 3014 reply carries a "data" object, which is passed as a string into the share user
        // popup.
        Result result = BitdogInterface.getInstance().exec(3014,
                String.format("{\"device_id\":\"%s\"}", deviceId),
                1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //设备账号密码输入框
    private void showAccountPop(final int action) {
        // A second tap while the credential popup is open does nothing.
        if (mAccountPopup != null && mAccountPopup.isShowing()) return;

        mAccountPopup = (AccountPopup) new AccountPopup(mContext).createPopup();

        mAccountPopup.setTitleText(mEquopInfo.getEqupId());
        mAccountPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so input made only of spaces counts as empty and gets
                // the same prompt.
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
                // In the credential check mode, triggered by a 402 device info reply, the typed
                // account and password are sent as the device's local credentials.
                // JSONObject.quote escapes them so that quotes cannot break the payload.
                if (action == CKECK_PWD) {
                    //设置设备本地账号密码
                    Result result = BitdogInterface.getInstance().exec(2036,
                            String.format("{\"device_id\":\"%s\",\"local_user\":%s,\"local_pwd\":%s}",
                                    mEquopInfo.getEqupId(), JSONObject.quote(account), JSONObject.quote(password)), 1);
                    if (result.getExecResult() == 0) {
                        showProgressPopup();
                    }
                    mAccountPopup.dismiss();
                    return;
                }
                // Reset, restart and format run only when the typed credentials match the stored
                // local user and password; otherwise an error toast appears and the popup stays
                // open.
                if (account.equals(mEquopInfo.getLocalUser()) && password.equals(mEquopInfo.getLocalPwd())) {
                    showProgressPopup();

                    factoryReset(action);
                } else {
                    ToastUtils.ToastMessage(mContext, getString(R.string.device_account_password_error));
                }
            }
        });

        if (mAccountPopup != null && !mAccountPopup.getPopupWindow().isShowing()) {
            mAccountPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
        }

    }

    private void showShareUserPop(String data) {
        // Needs both the member list and the share data; without either of them no popup is shown.
        if (mMembers == null || TextUtils.isEmpty(data)) {
            return;
        }

        mShareUserListPopup = (ShareUserListPopup) new ShareUserListPopup(mActivity, mMembers, data).createPopup();

        mShareUserListPopup.setOnClickListener(new ShareUserListPopup.DeleteClickListener() {
            @Override
            public void click(List<Member> members) {
                if (members == null || members.size() < 1) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.delete_null));
                    return;
                }
                // Joins the chosen user ids with "#", for example ids a, b and c give "a#b#c".
                // That single string is sent as user_ids.
                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < members.size(); i++) {
                    if (i != members.size() - 1) {
                        stringBuffer.append(members.get(i).getUserId()).append("#");
                    } else {
                        stringBuffer.append(members.get(i).getUserId());
                    }
                }

                //删除分享用户
                Result result = BitdogInterface.getInstance().exec(2038,
                        String.format("{\"device_id\":\"%s\",\"user_ids\":\"%s\"}",
                                mEquopInfo.getEqupId(),
                                stringBuffer),
                        1);

                // The 2038 reply clears the popup's list and asks for the share list again.
                if (result.getExecResult() == 0) {
                    showProgressPopup();
                }
            }
        });

        mShareUserListPopup.showAtLocation(mDeviceInfoRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * Receives the replies to every exec command and chooses a branch by command number. Branches
     * that do not return early all reach the final dismissProgressPopup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTheResult(final Result result) {
        System.out.println("IpcDeviceDetailFragment.getTheResult" + result);
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        if (result.getCmd() == 2036) {//设置本地账号密码
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.action_success));
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 1001) {//获取设备信息
            // The spinner stops for any 1001 outcome, including errors and replies for other
            // devices.
            mDeviceInfoRefresh.setRefreshing(false);
            if (result.getExecResult() == 0) {

                mDeviceNativeInfo = (DeviceNativeInfo) result.getObj();

                if (mDeviceNativeInfo != null) {
                    // Replies arrive by broadcast, so a reply whose serial number belongs to
                    // another device is ignored and no sections are shown.
                    if (!mEquopInfo.getEqupId().equals(mDeviceNativeInfo.getSerialNum())) {
                        return;
                    }

                    if (mDeviceNativeInfo.isHasDeviceUpdate()) {
                        mUpdateDevice.setVisibility(View.VISIBLE);
                        mDeviceVersion.setText(mDeviceNativeInfo.getCurrentVersion());
                        // A check status of 2 shows the update tip, posts the refresh event and
                        // returns before updateDeviceData, so the settings sections stay hidden.
                        if (mDeviceNativeInfo.getCheckStatus() == 1) {
                            mUpdateImage.setVisibility(View.VISIBLE);
                        } else if (mDeviceNativeInfo.getCheckStatus() == 2) {
                            mUpdateImage.setVisibility(View.GONE);
                            ToastUtils.ToastMessage(mContext, getString(R.string.update_tip));
                            EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                            return;
                        } else {
                            mUpdateImage.setVisibility(View.GONE);
                        }
                    } else {
                        mUpdateDevice.setVisibility(View.GONE);
                    }

                    updateDeviceData(mDeviceNativeInfo);
                }
            } else if (result.getExecResult() == -1) {
                ToastUtils.ToastMessage(mContext, getString(R.string.request_device_info_failed));
            } else if (result.getExecResult() == 402) {
                // A 402 result opens the credential popup in check mode, so the user can enter
                // local credentials that 2036 then saves.
                showAccountPop(CKECK_PWD);
            } else if (result.getExecResult() == 401 || result.getExecResult() == 442) {
                // For 401 or 442 only the device's P2P session is dropped; nothing is shown to the
                // user.
                NativeMediaPlayer.JniDeleteDevSession(mEquopInfo.getEqupId());
            }
        } else if (result.getCmd() == 1002) {//设置设备参数
            LogUtils.d("SETTING_DEVICE_PARAMS_CMD ==", result.toString());
            if (result.getExecResult() == 0) {
                DeviceNativeInfo data = (DeviceNativeInfo) result.getObj();
                if (data == null) return;
                // A restart reply hands over to deviceRestartEnd and returns, so the progress
                // popup stays until its timer ends.
                if (data.isReStart()) {
                    deviceRestartEnd();
                    return;
                }

                dismissProgressPopup();
                // Repeats the firmware update check from the 1001 branch, but with the stored
                // mDeviceNativeInfo rather than the new reply.
                if (mDeviceNativeInfo.isHasDeviceUpdate()) {
                    mUpdateDevice.setVisibility(View.VISIBLE);
                    mDeviceVersion.setText(mDeviceNativeInfo.getCurrentVersion());
                    if (mDeviceNativeInfo.getCheckStatus() == 1) {
                        mUpdateImage.setVisibility(View.VISIBLE);
                    } else if (mDeviceNativeInfo.getCheckStatus() == 2) {
                        mUpdateImage.setVisibility(View.GONE);
                        ToastUtils.ToastMessage(mContext, getString(R.string.update_tip));
                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                        return;
                    } else {
                        mUpdateImage.setVisibility(View.GONE);
                    }
                } else {
                    mUpdateDevice.setVisibility(View.GONE);
                }
                if (mSetDeviceType == SET_TIME) {
                    mSetDeviceType = -1;
                    // After a schedule change, the reply's motdata replaces the stored one, and
                    // the current day's slots are reloaded from it.
                    if (data.getMotdata() != null && data.getMotdata().size() > 0) {
                        mDeviceNativeInfo.setMotdata(data.getMotdata());

                        List<Motdata.AlarmTime> time = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();
                        mAlarmAdapter.setData(time);
                    }
                } else if (mSetDeviceType == SET_ALARM) {
                    mSetDeviceType = -1;

                    if (data.getMotdata() != null && data.getMotdata().size() > 0) {
                        mDeviceNativeInfo.setMotdata(data.getMotdata());
                    }

                    // The reply's detection state becomes the stored state, and the switch and
                    // schedule are set from it.
                    mDeviceNativeInfo.setMotDetOn(data.isMotDetOn());

                    if (mDeviceNativeInfo.isMotDetOn()) {
                        mAlarmSwitch.setChecked(true);

                        mAlarmWeekTv.setText(mWeeks.get(mWeekDay));
                        mAlarmWeekLl.setVisibility(View.VISIBLE);

                        List<Motdata.AlarmTime> time = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();
                        mAlarmAdapter.setData(time);
                        showCodingParams();
                    } else {
                        mAlarmSwitch.setChecked(false);
                        mAlarmWeekLl.setVisibility(View.GONE);
                    }
                } else if (mSetDeviceType == SET_CODE_STREAM) {
                    mSetDeviceType = -1;
                    // Reloads the current day's slots first, which needs stored motdata for
                    // mWeekDay, and then replaces the stream list only when the reply carries a
                    // non-empty one.
                    List<Motdata.AlarmTime> time = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();
                    mAlarmAdapter.setData(time);

                    //重新设置
                    if (data.getStream() != null && data.getStream().size() > 0) {
                        mDeviceNativeInfo.setStream(data.getStream());
                    }

                    showCodingParams();
                } else if (mSetDeviceType == SET_CODE_ENABLE) {//启用H264
                    mSetDeviceType = -1;
                    List<Motdata.AlarmTime> time = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();
                    mAlarmAdapter.setData(time);
                    // Enable data and streams are each replaced only when present, so missing
                    // parts keep their earlier values before the section is redrawn.
                    if (data.getEnable() != null) mDeviceNativeInfo.setEnable(data.getEnable());
                    if (data.getStream() != null && data.getStream().size() > 0) {
                        mDeviceNativeInfo.setStream(data.getStream());
                    }

                    showCodingParams();
                } else if (mSetDeviceType == SET_CARD_FORMAT) {
                    mSetDeviceType = -1;
                    // A format reply recomputes the storage text with available set equal to
                    // total.
                    refreshOther(true);
                } else if (mSetDeviceType == SET_PUSH_IMAGE) {
                    mSetDeviceType = -1;
                    if (data != null && data.isPushImage()) {
                        mPushSwitch.setChecked(true);
                    } else
                        mPushSwitch.setChecked(false);
                }

                // Face mode data from any 1002 reply is merged, and then updateDeviceData redraws
                // all sections from the stored info.
                if (data.getFaceModes()!= null){
                    mDeviceNativeInfo.setFaceModes(data.getFaceModes());
                    mDeviceNativeInfo.setCurrentFaceMode(data.getCurrentFaceMode());
                    updateDeviceData(mDeviceNativeInfo);
                }
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 2031) {//解绑设备

            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 2030) {//修改设备名称
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                mDeviceName.setText(mNewDeviceName);
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 4007) {//回放码流类型
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                // mReplayCodeId is the position picked in the popup and saved before the request;
                // it is now shown and stored in mEquopInfo.
                mCodeStreamTv.setText(mCodingType.get(mReplayCodeId));
                mEquopInfo.setReplay_data_rate(mReplayCodeId);
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 4008) {//回放视频类型
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                if (mReplayVideoTypeId == 0) {
                    mPlaybackTypeChooseTv.setText(mReplayVideoTypes.get(0));
                } else {
                    mPlaybackTypeChooseTv.setText(mReplayVideoTypes.get(1));
                }
                // Converts back to the one-based value stored in EqupInfo, for example position 0
                // is stored as 1.
                mEquopInfo.setReplay_video_type(mReplayVideoTypeId + 1);
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        } else if (result.getCmd() == 2032) {//修改设备分组
            // The chosen group name is shown and the list refresh is posted without checking the
            // reply's exec result.
            mDeviceGroup.setText(mGroupName);
            EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
        } else if (result.getCmd() == 2038) {//删除分享用户
            if (result.getExecResult() == 0) {
                // The popup's list is cleared, and the share list request that follows refills it,
                // because getShareMember updates an open popup instead of asking for device info.
                mShareUserListPopup.changeDate(null);
                requestShareMember();
            } else {
                dismissProgressPopup();
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 3014) {//分享设备
            if (result.getExecResult() == 0) {
                final JSONObject jsonObject = (JSONObject) result.getObj();
                // The share data is read from the reply's "data" object and the popup is built
                // inside the runnable handed to BitdogInterface.post.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject token = jsonObject.optJSONObject("data");
                        showShareUserPop(token.toString());
                    }
                }, 3);

            } else {
                dismissProgressPopup();
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
        dismissProgressPopup();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestDeviceGroup(GroupList list) {
        if (list == null) {
            dismissProgressPopup();
            return;
        }
        if (list.getResultCode() == 0) {
            dismissProgressPopup();
            List<Group> groups = list.getGroups();
            if (groups == null || groups.size() <= 0) {
                return;
            }
            showGroupListPop(groups);
        } else {
            handleError(list.getResultCode(), list.getCmd(), list.getErrMsg());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShareMember(MemberList members) {
        if (members == null) {
            dismissProgressPopup();
            return;
        }
        if (members.getResultCode() == 0) {
            mMembers = members.getMembers();
            String size;

            if (mMembers == null || mMembers.size() <= 0) {
                size = "0";
            } else {
                size = String.valueOf(mMembers.size());
            }

            mDeviceShare.setText(size);

            // For an online device, pull-to-refresh is enabled. An open share popup gets the new
            // list; otherwise the device parameters are requested next, which continues the
            // loading chain.
            if (mIsDeviceOn) {
                mDeviceInfoRefresh.setEnabled(true);
                if (mShareUserListPopup != null && mShareUserListPopup.isShowing()) {
                    mShareUserListPopup.changeDate(mMembers);
                } else {
                    requestDeviceInfo();
                }
            } else {
                // For an offline device the list is updated only inside an open popup, and refresh
                // is stopped and disabled.
                if (mShareUserListPopup != null && mShareUserListPopup.isShowing()) {
                    mShareUserListPopup.changeDate(mMembers);
                }
                mDeviceInfoRefresh.setRefreshing(false);
                mDeviceInfoRefresh.setEnabled(false);
            }
        } else {
            handleError(members.getResultCode(), members.getCmd(), members.getErrMsg());
        }
        dismissProgressPopup();
    }

    private void setTime() {
        // The type is set before validation, so an invalid time still leaves mSetDeviceType set to
        // SET_TIME for the next 1002 reply.
        mSetDeviceType = SET_TIME;
        // Times are compared as numbers with the colon removed, for example "08:30" becomes 830.
        // An end of "09:00" after a start of "10:00" is refused because 1000 >= 900.
        int startTime = Integer.valueOf(mDatePickPopup.getStartTimeText().replace(":", ""));
        int endTime = Integer.valueOf(mDatePickPopup.getEndTimeText().replace(":", ""));

        // A start of "00:00" skips the order check, so "00:00" to "00:00" is accepted.
        if (startTime >= endTime && !mDatePickPopup.getStartTimeText().replace(":", "").equals("0000")) {
            ToastUtils.ToastMessage(mContext, getString(R.string.time_error));
            return;
        }

        String startTimeText = mDatePickPopup.getStartTimeText();
        String endTimeText = mDatePickPopup.getEndTimeText();

        List<Motdata.AlarmTime> time = new ArrayList<>();

        List<Motdata.AlarmTime> alarmTimes = new ArrayList<>();

        // The edited slot is written only when detection is on and motdata exists; otherwise time
        // stays empty and the failure toast below ends the method.
        if (mDeviceNativeInfo.getMotdata() != null && mDeviceNativeInfo.isMotDetOn()) {
            time = mDeviceNativeInfo.getMotdata().get(mWeekDay).getTime();

            // Writes into the slot objects returned by getTime for the current day, before the
            // request goes out.
            time.get(mSchedulId).setMotst(startTimeText);
            time.get(mSchedulId).setMotet(endTimeText);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", mEquopInfo.getEqupId());
            jsonObject.put("dev_username", mEquopInfo.getLocalUser());

            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");

            JSONArray jsonArray = new JSONArray();
            if (time == null || time.size() == 0) {

                ToastUtils.ToastMessage(mContext, getString(R.string.request_device_info_failed));
                return;
            } else {
                // The whole day's slot list is sent, not only the edited slot.
                for (int i = 0; i < time.size(); i++) {
                    JSONObject timeObject = new JSONObject();
                    timeObject.put("motst", time.get(i).getMotst());
                    // An end time of "23:59" is sent as "24:00", while the slot itself keeps
                    // "23:59".
                    if (time.get(i).getMotet().equals("23:59")) {
                        timeObject.put("motet", "24:00");
                    } else {
                        timeObject.put("motet", time.get(i).getMotet());
                    }
                    jsonArray.put(timeObject);
                }
            }
            jsonObject.put("time", jsonArray);
            jsonObject.put("channel_id", 0);

            jsonObject.put("dev_passwd", mEquopInfo.getLocalPwd());

            jsonObject.put("channel", 0);
            // The day is sent as the same zero-based mWeekDay that indexes motdata.
            jsonObject.put("week_day", mWeekDay);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result result = BitdogInterface.getInstance().exec(1002,
                jsonObject.toString(), 1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //获取分享用户列表
    private void requestShareMember() {
        // The immediate result is not checked; the list arrives as a MemberList event in
        // getShareMember.
        BitdogInterface.getInstance().exec(
                2033,
                String.format("{\"device_id\":\"%s\"}",
                        mEquopInfo.getEqupId()
                ),
                1);
    }

    //获取设备信息
    private void requestDeviceInfo() {
        // Asks the device for its parameters with the stored local credentials, escaped by
        // JSONObject.quote. The reply is the 1001 branch of getTheResult.
        BitdogInterface.getInstance().exec(1001,
                String.format("{\"cmd\":\"%s\",\"device_id\":\"%s\",\"dev_username\":%s,\"dev_passwd\":%s}",
                        "cmd_get_param",
                        mEquopInfo.getEqupId(),
                        JSONObject.quote(mEquopInfo.getLocalUser()),
                        JSONObject.quote(mEquopInfo.getLocalPwd())

                ),
                1);
    }

    //修改移动侦测状态
    private void setDeviceSetting(boolean isChecked) {

        // The boolean is formatted as the bare JSON literal true or false for motDetOn.
        Result result = BitdogInterface.getInstance().exec(1002,
                String.format("{\"cmd\":\"%s\",\"device_id\":\"%s\",\"dev_username\":%s,\"dev_passwd\":%s,\"motDetOn\":%s}",
                        "cmd_set_param",
                        mEquopInfo.getEqupId(),
                        JSONObject.quote(mEquopInfo.getLocalUser()),
                        JSONObject.quote(mEquopInfo.getLocalPwd()),
                        isChecked),
                1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    //设置推送图片
    private void setPushImageSetting(boolean isChecked) {
        // push_image is written as a bare boolean; the reply is handled by the SET_PUSH_IMAGE
        // branch.
        Result result = BitdogInterface.getInstance().exec(1002,
                String.format("{\"cmd\":\"%s\",\"device_id\":\"%s\",\"dev_username\":%s,\"dev_passwd\":%s,\"push_image\":%s}",
                        "cmd_set_param",
                        mEquopInfo.getEqupId(),
                        JSONObject.quote(mEquopInfo.getLocalUser()),
                        JSONObject.quote(mEquopInfo.getLocalPwd()),
                        isChecked),
                1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //修改设备名称
    private void changeDeviceName(String deviceName) {
        // The name is escaped with JSONObject.quote, so any characters the user types stay valid
        // JSON.
        Result result = BitdogInterface.getInstance().exec(2030,
                String.format("{\"device_id\":\"%s\",\"device_name\":%s}",
                        mEquopInfo.getEqupId(),
                        JSONObject.quote(deviceName)),
                1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //解绑设备
    private void unBindDevice() {
        // On success, the 2031 reply posts a device list refresh along with the general refresh
        // event.
        Result result = BitdogInterface.getInstance().exec(2031,
                String.format("{\"device_id\":\"%s\"}",
                        mEquopInfo.getEqupId()),
                1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    //设备分组
    private void requestDeviceGroup() {
        // Sends an empty payload; the groups arrive as a GroupList event handled by the
        // requestDeviceGroup overload.
        Result result = BitdogInterface.getInstance().exec(
                2013,
                "",
                1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //启用H264
    private void setH264Switch(boolean isChecked) {
        // Sends enable together with the switch state as isopen. The immediate result is not
        // checked and no progress popup is shown.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dev_username", mEquopInfo.getLocalUser());
            jsonObject.put("device_id", mEquopInfo.getEqupId());
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("enable", true);
            jsonObject.put("dev_passwd", mEquopInfo.getLocalPwd());
            jsonObject.put("channel", 0);
            jsonObject.put("isopen", isChecked);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        BitdogInterface.getInstance().exec(1002,
                jsonObject.toString(), 1);
    }

    //设置编码类型参数
    private void setCodingParameters(int key, int cmd) {
        // Every call sends the same base fields plus one setting chosen by cmd. key is the
        // position picked in the list popup.
        showProgressPopup();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dev_username", mEquopInfo.getLocalUser());
            jsonObject.put("device_id", mEquopInfo.getEqupId());
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", mEquopInfo.getLocalPwd());
            jsonObject.put("channel", 0);


            switch (cmd) {
                case POP_CODE_TYPE_SHOW://编码类型
                    jsonObject.put("enable", true);
                    jsonObject.put("now_code_type", key);
                    break;
                case POP_RESOLUTION_SHOW://分辨率
                    // The resolution index is sent together with the selected stream, so it
                    // applies only to that stream.
                    jsonObject.put("stream", mStreamPosition);
                    jsonObject.put("now_resolution", key);
                    break;
                case POP_QUALITY_SHOW://画质
                    jsonObject.put("stream", mStreamPosition);
                    jsonObject.put("quality", key);
                    break;
                case POP_PUSH_TIME_TYPE_SHOW:
                    // The list position is sent rather than the minutes, so the device's push time
                    // list order must match the list that was shown.
                    jsonObject.put("push_time_subscript", key);
                    break;
                case POP_FACE_MODE_SHOW:
                    jsonObject.put("face_mode",key);
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result result = BitdogInterface.getInstance().exec(1002,
                jsonObject.toString(), 1);


        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //设置回放视码流类型
    private void setReplayCodeType(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The device id is sent as a number here, so the id must be all digits; Long.parseLong
            // throws NumberFormatException otherwise, which this catch does not handle.
            jsonObject.put("device_id", Long.parseLong(mEquopInfo.getEqupId()));
            // Replay settings use channel 1, whereas the 1002 requests use channel 0.
            jsonObject.put("channel", 1);
            jsonObject.put("data_rate", i);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result result = BitdogInterface.getInstance().exec(4007,
                jsonObject.toString(), 1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    //设置回放视频类型
    private void setReplayVideoType(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", Long.parseLong(mEquopInfo.getEqupId()));
            jsonObject.put("channel", 1);
            // The popup position is zero-based, but the device takes the type plus 1.
            jsonObject.put("video_type", i + 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result result = BitdogInterface.getInstance().exec(4008,
                jsonObject.toString(), 1);


        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    //设置帧率
    private void setFrameRateProgress(int mSeekBarProgress) {
        // The parameter hides the field of the same name; the value passed in is the one that is
        // sent.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dev_username", mEquopInfo.getLocalUser());
            jsonObject.put("device_id", mEquopInfo.getEqupId());
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", mEquopInfo.getLocalPwd());
            jsonObject.put("channel", 0);
            jsonObject.put("stream", mStreamPosition);

            jsonObject.put("now_rate", mSeekBarProgress);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Result result = BitdogInterface.getInstance().exec(1002,
                jsonObject.toString(), 1);


        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    //恢复出厂设置/重启设备/格式化存储卡
    private void factoryReset(int action) {
        // Sends one flag for the chosen action. Only a card format sets mSetDeviceType, so that
        // its reply recomputes the storage text, while a restart reply is recognised by isReStart.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dev_username", mEquopInfo.getLocalUser());
            jsonObject.put("device_id", mEquopInfo.getEqupId());
            jsonObject.put("cmd_type", "channel_info");
            jsonObject.put("cmd", "cmd_set_param");
            jsonObject.put("channel_id", 0);
            jsonObject.put("dev_passwd", mEquopInfo.getLocalPwd());
            jsonObject.put("channel", 0);

            if (action == FACTORY_RESET) {
                jsonObject.put("factory_reset", true);
            } else if (action == RESTART_DEVICE) {
                jsonObject.put("restart", true);
            } else if (action == CARD_FORMAT) {
                mSetDeviceType = SET_CARD_FORMAT;
                jsonObject.put("tfCardFormat", true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is not checked; the caller has already shown the progress popup, and the
        // reply ends it.
        BitdogInterface.getInstance().exec(1002,
                jsonObject.toString(), 1);

        // The credential popup is closed once the request has been sent.
        if (mAccountPopup.isShowing()) mAccountPopup.dismiss();
    }

    /**
     * Nothing here depends on the selected language, so the method is left empty.
     */
    @Override
    public void changeLanguage() {

    }

}
