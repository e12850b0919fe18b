/*
 * Shows the details of one alarm event: picture, device name and serial, time and alarm type. The
 * event comes either directly as an "event_msg" extra or is fetched from an "am_id" extra through
 * command 4005. A fetched result arrives in requestGroupInfo through EventBus, which stores it and
 * posts showContent. initData renders only an event that was passed in directly.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EventMsg;
import com.fenlenia.lsplat.work.mode.event.JpushSingleEventMsg;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.ArrayList;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.TimeUtils;

import org.greenrobot.eventbus.Subscribe;

public class EventDetailActivity extends BaseActivity {

    @BindView(R.id.event_detail_title)
    TitleView mEventDetailTitle;
    @BindView(R.id.event_img)
    ImageView mEventImg;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.device_serial)
    TextView mDeviceSerial;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.alarm_type_tx)
    TextView mAlarmTypeTx;

    /**
     * Stays null until it is supplied by the intent or by a successful 4005 reply; showContent
     * assumes it is set.
     */
    private EventMsg mEventMsg;
    private String mAmId;

    /**
     * Reused buffer for the image browser; it is cleared on every click.
     */
    private ArrayList<String> mImages = new ArrayList<>();

    private String mType = "";

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A full event in the intent wins, and in that case am_id is ignored.
            if (intent.hasExtra("event_msg")) {
                mEventMsg = (EventMsg) intent.getSerializableExtra("event_msg");
            } else if (intent.hasExtra("am_id")) {
                mAmId = intent.getStringExtra("am_id");
                if (mAmId != null) {
                    showProgressPopup();
                    // For example, an am_id of 42 gives {"am_id":"42"}; a progress popup stays up
                    // until requestGroupInfo dismisses it.
                    String param = String.format("{\"am_id\":\"%s\"}", mAmId);
                    BitdogInterface.getInstance().exec(4005, param, 1);
                }
            }
            // The left button opens the main activity instead of simply returning to the previous
            // screen.
            mEventDetailTitle.setLeftButtonVisibility(View.VISIBLE);
            mEventDetailTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipAction.startMainActivity(mContext);
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void initData() {
        // When the event has to be fetched, nothing is rendered here; the EventBus reply triggers
        // rendering instead.
        if (mEventMsg != null) {
            showContent();
        }
    }

    private void showContent() {
        mEventImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImages.clear();
                mImages.add(mEventMsg.getPic());
                SkipAction.startImageBrowseActivity(EventDetailActivity.this, mImages, -2, true);
            }
        });
        Glide.with(mContext).load(mEventMsg.getPic()).placeholder(R.drawable.holder_map).into(mEventImg);

        // Falls back to the device id when there is no name; if both are empty, the label keeps
        // its layout text.
        if (!TextUtils.isEmpty(mEventMsg.getDevice_name())) {
            mDeviceName.setText(mEventMsg.getDevice_name());
        } else if (!TextUtils.isEmpty(mEventMsg.getDevice_id())) {
            mDeviceName.setText(mEventMsg.getDevice_id());
        }

        if (!TextUtils.isEmpty(mEventMsg.getDevice_id())) {
            mDeviceSerial.setText(mEventMsg.getDevice_id());
        }
        if (!TextUtils.isEmpty(mEventMsg.getCreate_time())) {
            try {
                // Formats create_time with the given pattern; a parse failure is only printed, and
                // the date label stays unchanged.
                mDate.setText(TimeUtils.getStringToDate(mEventMsg.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Type "2" is shown as an infrared alarm and "3" as a smoke alarm; any other non-empty
        // type gets the generic alarm text. The same label goes into both the title and the type
        // field.
        if (!TextUtils.isEmpty(mEventMsg.getType())) {
            if (mEventMsg.getType().equals("2")) {
                mType = getString(R.string.infrared_alarm);
            } else if (mEventMsg.getType().equals("3")) {
                mType = getString(R.string.smoke_alarm);
            } else {
                mType = getString(R.string.alarm_str);
            }
            mEventDetailTitle.setTitle(mType);
            mAlarmTypeTx.setText(mType);
        }

    }

    @Subscribe
    public void requestGroupInfo(JpushSingleEventMsg info) {
        // The popup is dismissed for every message received here, including null ones and replies
        // to other commands.
        dismissProgressPopup();
        if (info == null) {
            return;
        }
        KLog.getInstance().e("requestGroupInfo----info----- %s", info).print();
        if (info.getCmd() == 4005) {
            if (info.getResultCode() == 0) {
                mEventMsg = info.getEventMsgs();
                // The new event is stored at once, but the views are only touched inside the
                // Runnable passed to BitdogInterface.post.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showContent();
                    }
                }, 3);
            } else {
                // A non-zero result code is passed to the shared error handler together with the
                // command and the message.
                handleError(info.getResultCode(), info.getCmd(), info.getErrMsg());
            }

        }
    }


    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_detail;
    }


}
