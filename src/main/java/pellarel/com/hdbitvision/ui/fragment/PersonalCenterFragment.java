/*
 * Shows the personal-center settings screen: the user header, the language and daylight values,
 * the version, and switches for gesture lock, SSL and message push. onResume reads the login flag
 * and user info from BitdogInterface and cached strings from StringCache every time the screen
 * returns, while initView sets up the switch listeners once. Row clicks navigate by posting a
 * MessageEvent whose tag names the target fragment on EventBus, or open the login activity when
 * logged out. Commands sent through BitdogInterface.exec come back as Result events in getResult,
 * which sets the switches and closes the progress popup that the listeners opened.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.PlatformManager;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.popup.AgreementPopUtils;
import pellarel.com.hdbitvision.ui.popup.AppSettingPopup;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.MyUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 *
 */
public class PersonalCenterFragment extends BaseFragment {

    @BindView(R.id.user_image)
    ImageView mUserImage;
    @BindView(R.id.username_tv)
    TextView mUsernameTv;
    @BindView(R.id.email_tv)
    TextView mEmailTv;
    @BindView(R.id.logout_tx)
    TextView mLogoutTx;
    @BindView(R.id.logout_ll)
    LinearLayout mLogoutLl;
    @BindView(R.id.message_switch)
    SwitchButton mMessageSwitch;
    @BindView(R.id.language_tx)
    TextView mLanguageTx;
    @BindView(R.id.version_tx)
    TextView mVersionTx;
    @BindView(R.id.version_ll)
    LinearLayout mVersionLl;
    @BindView(R.id.daylight_tv)
    TextView mDaylightTv;
    @BindView(R.id.ssl_switch)
    SwitchButton mSslSwitch;


    /**
     * Display names loaded from R.array.language_arrays in initView; setLanguageStr indexes it
     * with mLanguageStr, but only for values other than -1 and 0.
     */
    private String[] mLanguagesId;
    /**
     * Cached "language_key" parsed to an int by initData and changeLanguage; -1 is the default
     * when nothing is cached, and both -1 and 0 show the auto label.
     */
    private int mLanguageStr; /*language*/
    @BindView(R.id.em_tx)
    TextView mEmTx;
    @BindView(R.id.replace_user_ll)
    LinearLayout mReplaceUserLl;
    @BindView(R.id.sn_login_ll)
    LinearLayout mSnLoginLl;
    @BindView(R.id.download_ll)
    LinearLayout mDownloadLl;
    @BindView(R.id.language_ll)
    LinearLayout mLanguageLl;
    @BindView(R.id.daylight_rel)
    LinearLayout mDaylightRel;
    @BindView(R.id.suggestion_ll)
    LinearLayout mSuggestionLl;
    @BindView(R.id.change_pwd_ll)
    LinearLayout mChangePwdLl;
    @BindView(R.id.about_ll)
    LinearLayout mAboutLl;
    @BindView(R.id.gesture_switch)
    SwitchButton mGestureSwitch;
    @BindView(R.id.unbind_ll)
    LinearLayout mUnbindLl;
    @BindView(R.id.event_message_ll)
    LinearLayout nEventMessageLl;


    @BindView(R.id.download_tx)
    TextView mDownloadTx;
    @BindView(R.id.unbind_tx)
    TextView mUnbindTx;
    @BindView(R.id.event_tx)
    TextView mEventTx;
    @BindView(R.id.day_tx)
    TextView mDayTx;
    @BindView(R.id.change_pwd_tx)
    TextView mChangePwdTx;
    @BindView(R.id.feedback_tx)
    TextView mFeedbackTx;
    @BindView(R.id.account_tx)
    TextView mAccountTx;
    @BindView(R.id.sn_tx)
    TextView mSnTx;
    @BindView(R.id.base_tx)
    TextView mBaseTx;
    @BindView(R.id.version_name_tx)
    TextView mVersionNameTx;
    @BindView(R.id.language_name_tx)
    TextView mLanguageNameTx;
    @BindView(R.id.gesture_tx)
    TextView mGestureTx;
    /**
     * Last user snapshot read from BitdogInterface under "userInfo"; it can be null, so the SSL
     * and message listeners check it before reading the email or user id.
     */
    private UserInfo mUserInfo;
    /**
     * Kept so that a feedback agreement popup that is still showing is dismissed before a new one
     * is created on the next click.
     */
    private AppSettingPopup mAppSettingPopup;
    @BindView(R.id.gesture_rl)
    LinearLayout mGestureRl;
    @BindView(R.id.ssl_tx)
    TextView mSSLTx;
    @BindView(R.id.about_tx)
    TextView mAboutTx;

    public static PersonalCenterFragment newInstance() {
        // The arguments Bundle is empty; the fragment reads all its state from BitdogInterface and
        // StringCache instead.
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login flag is stored as the string "true"; comparing with "true".equals treats null
        // or any other value as logged out.
        if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
            mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
            if (mUserInfo != null) {
                setName(mUserInfo);

                // An empty email is replaced by "" so that text left over from a previous user is
                // cleared.
                if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
                    mEmailTv.setText(mUserInfo.getEmail());
                } else {
                    mEmailTv.setText("");
                }

                Glide.with(getActivity())
                        .load(mUserInfo.getUserIconPath())
                        .into(mUserImage);
            }
            mGestureRl.setVisibility(View.VISIBLE);
            mLogoutLl.setVisibility(View.VISIBLE);
            // Sent on every logged-in resume; getResult's branch for command 2006 closes the
            // progress popup and checks the message switch only when the exec result is 0.
            BitdogInterface.getInstance().exec(2006, "", 2);
        } else {
            // The logged-out branch resets the header to the default image and the login prompt,
            // and hides the gesture and logout rows.
            mUserImage.setImageResource(R.drawable.head_img);
            mUsernameTv.setText(R.string.please_login);
            mEmailTv.setText("");
            mGestureRl.setVisibility(View.GONE);
            mLogoutLl.setVisibility(View.GONE);
        }

        // The gesture lock state is cached as a string, so a missing key reads as "false" and
        // leaves the switch off.
        if ("true".equals(StringCache.getInstance().queryCache("gesture_lock", "false"))) {
            mGestureSwitch.setChecked(true);
        } else {
            mGestureSwitch.setChecked(false);
        }

        // Uses mLanguageStr as last set by initData or changeLanguage; the language key is not
        // re-read here.
        setLanguageStr();
        // The cached daylight item position is shown as raw text, "0" when unset; refreshUI
        // re-reads the same key after a "refresh_summer_time" event.
        String itemPosition = StringCache.getInstance().queryCache("itemPosition", "0");
        mDaylightTv.setText(itemPosition);

    }

    @Override
    public void initView() {
        mVersionTx.setText(MyUtils.getversion(mContext));
        mLanguagesId = getResources().getStringArray(R.array.language_arrays);


        // The initial SSL state is applied before the listener below is registered, so setting it
        // here cannot trigger setSslEnable.
        if (PlatformManager.getInstance().isSupportSSL()){
            mSslSwitch.setChecked(true);
        }else {
            mSslSwitch.setChecked(false);
        }

        mGestureSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // 910: set a gesture pattern, 912: delete it
                if (isChecked) {
                    SkipAction.startGestureLockActivity(mContext, 910, false);
                } else {
                    SkipAction.startGestureLockActivity(mContext, 912, false);
                }
            }
        });

        mSslSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // showProgressPopup runs only when setSslEnable returns true; the popup is closed
                // by getResult's command 1003 branch, which also re-reads isSupportSSL to set the
                // switch.
                boolean result = false;
                if (mUserInfo != null) {
                    result = PlatformManager.getInstance().setSslEnable(isChecked, mUserInfo.getEmail());
                } else {
                    result = PlatformManager.getInstance().setSslEnable(isChecked, "");
                }

                if (result) {
                    showProgressPopup();
                }
            }
        });

        mMessageSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A toggle inside the fast-click window is undone: the switch goes back to its
                // previous state and no command is sent.
                if (ButtonUtils.longFastDoubleClick(R.id.message_switch)) {
                    mMessageSwitch.setChecked(!isChecked);
                    ToastUtils.ToastMessage(mContext, getString(R.string.no_fast_click));
                    return;
                }

                // When logged in with a user, a progress popup is shown and command 2008 carries
                // the user id when switching on, 2009 when off; both results close the popup in
                // getResult. The logged-out path sends 2009 without a popup.
                if ("true".equals(BitdogInterface.getInstance().getData("islogin"))
                        && mUserInfo != null) {
                    showProgressPopup();
                    if (isChecked) {
                        BitdogInterface.getInstance().exec(2008, mUserInfo.getUserId(), 2);
                    } else {
                        BitdogInterface.getInstance().exec(2009, "", 2);
                    }
                } else {
                    /* 设置推送消息不在云端储存 */
                    BitdogInterface.getInstance().exec(2009, "", 2);
                }
            }
        });
    }

    @Override
    public void initData() {
        // parseInt needs the cache to hold a decimal integer string; the default "-1" means no
        // language has been chosen.
        mLanguageStr = Integer.parseInt(StringCache.getInstance().queryCache("language_key", "-1"));
    }

    @Override
    public void changeLanguage() {
        // Re-reads the key because another screen may have changed it, then re-applies every
        // static label so the new locale's strings show without rebuilding the view.
        mLanguageStr = Integer.parseInt(StringCache.getInstance().queryCache("language_key", "-1"));

        setLanguageStr();
        mEmTx.setText(R.string.event_message);
        mBaseTx.setText(R.string.basic_information);
        mDownloadTx.setText(R.string.download);
        mUnbindTx.setText(R.string.unbind_apply);
        mEventTx.setText(R.string.message_notification);
        mDayTx.setText(R.string.daylight);
        mFeedbackTx.setText(R.string.feed_back);
        mChangePwdTx.setText(R.string.change_pwd);
        mSnTx.setText(R.string.sn_login);
        mAccountTx.setText(R.string.replace_user);
        mLogoutTx.setText(R.string.logout);
        mVersionNameTx.setText(R.string.version);
        mLanguageNameTx.setText(R.string.language);
        mGestureTx.setText(R.string.gesture_switch);
        mAboutTx.setText(getString(R.string.about));
        mSSLTx.setText(getString(R.string.ssl_encrypt));

        // Only the logged-out prompt is a resource string; a logged-in header shows the user's
        // name, which needs no translation.
        if (!"true".equals(BitdogInterface.getInstance().getData("islogin"))) {
            mUsernameTv.setText(R.string.please_login);
        }
    }

    /**
     * Picks the first non-empty of subName, realName and email, e.g. empty subName and realName
     * "Ann" shows "Ann"; if all are empty, the email is set as it is.
     */
    private void setName(UserInfo userInfo) {
        String name;
        if (!TextUtils.isEmpty(userInfo.getSubName())) {
            name = userInfo.getSubName();
            mUsernameTv.setText(name);
        } else if (!TextUtils.isEmpty(userInfo.getRealName())) {
            name = userInfo.getRealName();
            mUsernameTv.setText(name);
        } else {
            mUsernameTv.setText(userInfo.getEmail());
        }
    }

    @OnClick({R.id.user_image, R.id.username_tv, R.id.event_message_ll, R.id.download_ll,
            R.id.unbind_ll, R.id.version_ll, R.id.logout_ll, R.id.language_ll,
            R.id.suggestion_ll, R.id.change_pwd_ll, R.id.sn_login_ll,
            R.id.replace_user_ll, R.id.daylight_rel, R.id.about_ll})
    public void onClick(View view) {
        // Most rows only post a tag naming the target fragment; the user image, name, account
        // switch, password and event rows first check the login flag and open the login activity
        // instead when logged out.
        switch (view.getId()) {
            case R.id.download_ll:
                EventBus.getDefault().post(new MessageEvent<>("DownloadFragment.class", null));
                break;
            case R.id.daylight_rel:
                // The current daylight text is cached under "str" before the DaylightFragment
                // event is posted.
                StringCache.getInstance().addCache("str", mDaylightTv.getText().toString());
                EventBus.getDefault().post(new MessageEvent<>("DaylightFragment.class", null));
                break;
            case R.id.version_ll:
                EventBus.getDefault().post(new MessageEvent<>("CheckVersionFragment.class", null));
                break;
            case R.id.unbind_ll:
                EventBus.getDefault().post(new MessageEvent<>("UnBindFragment.class", null));
                break;
            case R.id.logout_ll:
                EventBus.getDefault().post(new MessageEvent<>("LogoutFragment.class", null));
                break;
            // The avatar and the name share one case, so a tap on either opens user info or the
            // login activity.
            case R.id.user_image:
            case R.id.username_tv:
                if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
                    EventBus.getDefault().post(new MessageEvent<>("UserInfoFragment.class", null));
                } else {
                    SkipAction.startLoginOrRegisterActivity(mContext);
                }
                break;
            case R.id.replace_user_ll:
                if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
                    EventBus.getDefault().post(new MessageEvent<>("AccountSwitchFragment.class", null));
                } else {
                    SkipAction.startLoginOrRegisterActivity(mContext);
                }
                break;
            case R.id.sn_login_ll:
                // 1: pop the whole back stack inclusively
                getFragmentManager().popBackStack(null, 1);
                EventBus.getDefault().post(new MessageEvent<>("SnLoginFragment.class", null));
                break;
            case R.id.change_pwd_ll:
                if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
                    EventBus.getDefault().post(new MessageEvent<>("ChangePswFragment.class", null));
                } else {
                    SkipAction.startLoginOrRegisterActivity(mContext);
                }
                break;
            case R.id.about_ll:
                EventBus.getDefault().post(new MessageEvent<>("AboutFragment.class", null));
                break;
            case R.id.event_message_ll:
                if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
                    EventBus.getDefault().post(new MessageEvent<>("EventDeviceFragment.class", null));
                } else {
                    SkipAction.startLoginOrRegisterActivity(mContext);
                }
                break;
            case R.id.suggestion_ll:
                // A popup that is still showing is dismissed first, so at most one feedback
                // agreement popup is open.
                if (mAppSettingPopup != null && mAppSettingPopup.isShowing()) {
                    mAppSettingPopup.dismiss();
                }
                // The callback given to createPop posts the same FeedBackFragment event as the
                // null branch below.
                mAppSettingPopup = AgreementPopUtils.createPop(mContext, 504,
                        () -> EventBus.getDefault().post(new MessageEvent<>("FeedBackFragment.class", null)), null);

                // A null popup from createPop means feedback opens at once, without an agreement
                // step.
                if (mAppSettingPopup == null) {
                    EventBus.getDefault().post(new MessageEvent<>("FeedBackFragment.class", null));
                    return;
                }

                // Posting to mSuggestionLl defers showAtLocation until that view's message queue
                // runs it, after the current click has been handled.
                mSuggestionLl.post(() -> mAppSettingPopup.showAtLocation(mSuggestionLl, Gravity.CENTER, 0, 0));
                break;
            case R.id.language_ll:
                EventBus.getDefault().post(new MessageEvent<>("LanguageFragment.class", null));
                break;
        }
    }

    private void setLanguageStr() {
        // Example: a cached key of 2 shows mLanguagesId[2], while -1 and 0 both show the auto
        // string.
        if (mLanguageStr != -1) {
            if (mLanguageStr == 0) {
                mLanguageTx.setText(getString(R.string.auto));
            } else {
                mLanguageTx.setText(mLanguagesId[mLanguageStr]);
            }
        } else {
            mLanguageTx.setText(getString(R.string.auto));
        }
    }

    /**
     * 获取result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(Result result) {
        // A null Result is ignored; every other command goes through the branches below, and
        // unknown commands do nothing.
        if (result == null)
            return;
        KLog.getInstance().d("SettingActivity-----reslut %s", result).print();
        // Commands 2006 and 2008 are handled the same way: the switch is checked only for exec
        // result 0, so any other result leaves it off.
        if (result.getCmd() == 2006) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                mMessageSwitch.setChecked(true);
            } else {
                mMessageSwitch.setChecked(false);
            }
        } else if (result.getCmd() == 2008) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                mMessageSwitch.setChecked(true);
            } else {
                mMessageSwitch.setChecked(false);
            }
        } else if (result.getCmd() == 2009) {
            // Command 2009 always leaves the message switch off, whatever its exec result.
            dismissProgressPopup();
            mMessageSwitch.setChecked(false);
        } else if (result.getCmd() == 1003){
            if (PlatformManager.getInstance().isSupportSSL()){
                mSslSwitch.setChecked(true);
            }else {
                mSslSwitch.setChecked(false);
            }

            dismissProgressPopup();
        } else if (result.getCmd() == 2029) {
            // A zero result for command 2029 reloads user info and redraws only the avatar.
            if (result.getExecResult() == 0) {
                mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
                Glide.with(getActivity())
                        .load(mUserInfo.getUserIconPath())
                        .into(mUserImage);
            }
        } else if (result.getCmd() == 2024) {
            // Command 2024 sets subName directly and skips setName's fallbacks to realName and
            // email.
            if (result.getExecResult() == 0) {
                mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
                mUsernameTv.setText(mUserInfo.getSubName());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(MessageEvent event) {
        // For each tag, event.getObj() is cast to Boolean, and the UI changes only when it is
        // true.
        if (event.getTag().equals("refresh_summer_time") && (Boolean) event.getObj()) {
            String itemPosition = StringCache.getInstance().queryCache("itemPosition", "0");
            mDaylightTv.setText(itemPosition);
        } else if (event.getTag().equals("refresh_logout") && (Boolean) event.getObj()) {
            // On logout the avatar becomes no_icon, while the logged-out branch of onResume uses
            // head_img.
            mUserImage.setImageResource(R.drawable.no_icon);
            mUsernameTv.setText(R.string.please_login);
            mLogoutLl.setVisibility(View.GONE);
            mGestureRl.setVisibility(View.GONE);
            mEmailTv.setText("");
        } else if (event.getTag().equals("refresh_user_info") && (Boolean) event.getObj()) {
            // Repeats the logged-in part of onResume without sending command 2006 again, so the
            // message switch keeps its state.
            mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
            if (mUserInfo != null) {
                mLogoutLl.setVisibility(View.VISIBLE);
                mGestureRl.setVisibility(View.VISIBLE);
                setName(mUserInfo);

                if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
                    mEmailTv.setText(mUserInfo.getEmail());
                } else {
                    mEmailTv.setText("");
                }

                Glide.with(getActivity())
                        .load(mUserInfo.getUserIconPath())
                        .into(mUserImage);
            }
        }
    }
}
