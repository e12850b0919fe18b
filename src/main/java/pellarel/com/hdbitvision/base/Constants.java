/*
 * Holds app-wide string keys and event tags, a few mutable static flags and a global map for
 * temporary values. Every member is static, so the values are shared across the whole process. The
 * EVENT_*_FRAGMENT values are literal strings rather than values read from Class objects, so
 * renaming a fragment class does not change them.
 */
package pellarel.com.hdbitvision.base;

import java.util.HashMap;
import java.util.Map;

/**常量类
 * 
 */
public final class Constants {
    /**
     * 是否完全退出登录
     */
    public static final String ISLOGIN = "islogin";
    //告知用户的状态
    public static final String EXIT_LOGIN_STATUS = "exit_login_status";


    /**
     * 保存用户信息
     */
    public static final String SAVEUSERINFO = "userInfo";

    /**
     * Changing any key value here means lookups made under the old value no longer match.
     */
    public static final String SAVE_PSW = "save_psw";//记住密码
    // 手势密码功能，本地保存key
    public static final String GESTURE_LOCK = "gesture_lock";
    // 手势密码功能，本地保存key
    public static final String GESTURE_LOCK_PWD = "gesture_lock_passward";

    //定义记录当前设备最新自动更新数据的时间，
    public static final String LAST_START_TIME = "last_start_time";

    /**
     * 默认缓存天数 （1天，存放报警和事件时间）
     */
    public static final int CACHE_DAYS = 1;


    /**
     * 自定义事件类型
     */
    /**
     * 更新用户信息
     */
    public static final String TAG_REFRESH_USER_INFO = "refresh_user_info";
    /**
     * 更新设备列表信息
     */
    public static final String TAG_DEVICE_LIST = "refresh_device_list";

    /**
     * Tag in the same refresh_ family as the event tags above; subscribers such as BaseFragment
     * compare tags with equals, so the exact string matters.
     */
    public static final String TAG_GROUP_ID_OR_NAME_CHANGE = "refresh_group_change";

    /**
     * BaseFragment.onEventMainThread compares a ChangeLanguageEvent's tag with this value and
     * calls changeLanguage only on a match; any other tag in that event is ignored.
     */
    public static final String TAG_LANGUAGE_CHANGE = "refresh_language_change";


    /**
     * 用户退出登陆
     */
    public static final String TAG_USER_LOGOUT = "refresh_logout";


    /**
     * 夏令时自动调整
     */
    public static final String TAG_SUMMER_TIME = "refresh_summer_time";


    /**
     * The value is only a key name; whatever is stored under it lives elsewhere.
     */
    public static final String KEY_FRAGMENT = "key_fragment";//存放fragment对象 key
    /**
     * 标识回放界面tag
     */
    public static final String PLAY_BACK_FRAGMENT_TAG = "play_back_fg_tag";

    /**
     * 标识预览界面tag
     */
    public static final String PREVIEW_FRAGMENT_TAG = "preview_fg_tag";

    /**
     * 标识VR界面tag
     */
    public static final String VR_FRAGMENT_TAG = "vr_fg_tag";



    /**
     * Process-wide mutable flag that starts false and changes only by direct assignment; as its
     * comment says, true means photo.
     */
    public static boolean isPhotoOrCamera=false;//true照片


    //wifi绑定密码
    public static final String EVENT_INPUT_WIFI_PWD_FRAGMENT="InputWifiPwdFragment.class";
    //wifi界面的精选绑定wifi界面
    public static final String EVENT_SELECT_WIFI_FRAGMENT="SelectWifiFragment.class";
    //wifi绑定界面
    public static final String EVENT_ADD_DEVICE_BY_WIFI_FRAGMENT="AddDeviceByWifiFragment.class";
    //广播搜索界面
    public static final String EVENT_SEARCH_DEVICE_FRAGMENT="SearchDeviceFragment.class";
    //局域网搜索界面
    public static final String EVENT_SEARCH_LOCAL_DEVICE_FRAGMENT="SearchLocalDeviceFragment.class";
    /**
     * Each value must stay distinct from the other EVENT_*_FRAGMENT values, since two equal
     * strings could not be told apart by whoever compares them.
     */
    public static final String EVENT_DETAIL_FRAGMENT="EventDetailFragment.class";
    /**
     * Separate identifiers for the IPC and NVR detail screens let receivers tell the two apart.
     */
    public static final String EVENT_IPC_DEVICE_DETAIL_FRAGMENT="IpcDeviceDetailFragment.class";
    public static final String EVENT_NVR_DEVICE_DETAIL_FRAGMENT="NvrDeviceDetailFragment.class";
    //分组编辑
    public static final String EVENT_DEVICE_GROUP_EDIT_FRAGMENT="DeviceGroupEditFragment.class";
    /**
     * Distinct from EVENT_DEVICE_LIST_FRAGMENT below because of its Wifi prefix.
     */
    public static final String EVENT_WIFI_DEVICE_LIST_FRAGMENT="WifiDeviceListFragment.class";
    /**
     * Each of these values ends in .class but is an ordinary string, not a class reference.
     */
    public static final String EVENT_ADD_NEW_DEVICE_FRAGMENT="AddNewDeviceFragment.class";
    public static final String EVENT_ADD_DIRECT_DEVICE_FRAGMENT="AddDirectDeviceFragment.class";
    public static final String EVENT_SERIAL_BIND_DEVICE_FRAGMENT="SerialBindDeviceFragment.class";
    public static final String EVENT_SEARCH_RESULT_FRAGMENT="SearchResultFragment.class";
    public static final String EVENT_ADD_DEVICE_SETTING_FRAGMENT="AddDeviceSettingFragment.class";
    /**
     * The constant name says AI, while the value names AiPlayerFragment; comparisons use the
     * value.
     */
    public static final String EVENT_AI_FRAGMENT="AiPlayerFragment.class";
    /** 收藏详情 */
    public static final String EVENT_FAVORITES_DETAIL_FRAGMENT ="FavoritesDetailFragment.class";
    //实时预览界面
    public static final String EVENT_REAL_FRAGMENT = "RealFragment.class";
    //回放界面
    public static final String EVENT_REPLAY_FRAGMENT = "ReplayFragment.class";
    //AI回放界面
    public static final String EVENT_AIFACE_ATTR_TO_DEVICE_FRAGMENT = "AiFaceAttrToDeviceFragment.class";
    //NVRAI回放界面
    public static final String EVENT_AIFACE_ATTR_TO_NVR_DEVICE_FRAGMENT = "AiFaceAttrToNvrDeviceFragment.class";
    /**
     * Distinct from VR_FRAGMENT_TAG above, which is a separate tag string.
     */
    public static final String EVENT_VR_FRAGMENT = "VRFragment.class";
    /** 设备分页界面 */
    public static final String EVENT_DEVICES_FRAGMENT = "DeviceFragment.class";
    /** 账户切换 */
    public static final String EVENT_ACCOUNT_SWITCH_FRAGMENT = "AccountSwitchFragment.class";
    //个人信息
    public static final String EVENT_PERSONAL_FRAGMENT = "PersonalFragment.class";
    /**
     * Separate from EVENT_PERSONAL_FRAGMENT; the two values differ.
     */
    public static final String EVENT_USERINFO_FRAGMENT = "UserInfoFragment.class";
    /**
     * Compare with EVENT_DEVICES_FRAGMENT, whose value is DeviceFragment.class; each constant has
     * its own string.
     */
    public static final String EVENT_DEVICE_LIST_FRAGMENT = "DeviceListFragment.class";
    /**
     * Despite the shared EVENT_ prefix, this value names EventDeviceFragment, not DeviceFragment.
     */
    public static final String EVENT_DEVICE_FRAGMENT = "EventDeviceFragment.class";
    public static final String EVENT_CLOUD_DEVICE_FRAGMENT = "CloudDeviceFragment.class";
    public static final String EVENT_ADD_ACCOUNT_FRAGMENT = "AddAccountFragment.class";
    public static final String EVENT_ABOUT_FRAGMENT = "AboutFragment.class";
    public static final String EVENT_CHANGE_PSW_FRAGMENT = "ChangePswFragment.class";
    public static final String EVENT_CLOUD_SERVICE_FRAGMENT = "CloudServiceFragment.class";
    public static final String EVENT_CLOUD_VIDEO_FRAGMENT = "CloudVideoFragment.class";
    public static final String EVENT_DAYLIGHT_FRAGMENT = "DaylightFragment.class";
    public static final String EVENT_DOWNLOAD_FRAGMENT = "DownloadFragment.class";
    public static final String EVENT_FEEDBACK_FRAGMENT = "FeedBackFragment.class";
    public static final String EVENT_LANGUAGE_FRAGMENT = "LanguageFragment.class";
    public static final String EVENT_CHECK_VERSION_FRAGMENT = "CheckVersionFragment.class";
    public static final String EVENT_TIPS_FRAGMENT = "TipsFragment.class";
    public static final String EVENT_ALARM_AREA_FRAGMENT = "AlarmAreaFragment.class";
    /**
     * Login, register and password-recovery screens each get their own identifier.
     */
    public static final String EVENT_LOGIN_FRAGMENT = "LoginFragment.class";
    public static final String EVENT_REGISTER_FRAGMENT = "RegisterFragment.class";
    public static final String EVENT_FIND_PSW_FRAGMENT = "FindPswFragment.class";
    public static final String EVENT_QR_FRAGMENT = "QrFragment.class";
    public static final String EVENT_LOGOUT_FRAGMENT = "LogoutFragment.class";
    /**
     * Separate from EVENT_LOGIN_FRAGMENT; its value names SnLoginFragment.
     */
    public static final String EVENT_SN_LOGIN_FRAGMENT = "SnLoginFragment.class";
    public static final String EVENT_IMAGE_FRAGMENT = "ImageFragment.class";
    public static final String EVENT_SHAKE_FRAGMENT = "ShakeFragment.class";
    /**
     * Distinct from EVENT_UNBIND_APPLY_FRAGMENT below, because the values differ in case and
     * suffix.
     */
    public static final String EVENT_UNBIND_FRAGMENT = "UnBindFragment.class";
    public static final String EVENT_UNBIND_APPLY_FRAGMENT = "UnbindApplyFragment.class";


    /**
     * Not the same as EVENT_DETAIL_FRAGMENT, whose value is EventDetailFragment.class.
     */
    public static final String EVENT_LIST_FRAGMENT = "EventListFragment.class";
    /**
     * Same naming pattern as the other identifiers; the value must stay unique.
     */
    public static final String EVENT_DEMO_FRAGMENT = "DemoFragment.class";

    /** sn码登录的device详情 */
    public static final String SN_LOGIN_DEVICE_KEY="sn_login_play_mEqupInfo_key";

    /** 标识是否在前台*/
    public static boolean isActive =false;








    /**
     * 全局的的临时变量全部放到map中 减少程序管理变量
     */

    public static Map<String, String> tempMap =new HashMap<>();//map 用于临时存取变量




}
