/*
 * Reads an EventMsg from the arguments in initData and fills the picture and text views from it,
 * using fallbacks where fields are empty. initView only sets up the back button, and all field
 * updates happen in initData. If no event was stored, initData returns without any changes.
 * Tapping the picture opens the image browser with that one picture.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EventMsg;

import java.util.ArrayList;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.TimeUtils;

/**
 * Shows one alarm event: its picture, device name, serial, time and type. The event is passed in
 * through newInstance and kept in the arguments, so a recreated fragment shows it again.
 */
public class EventDetailFragment extends BaseFragment {
    @BindView(R.id.event_detail_title)           TitleView mEventDetailTitle;
    @BindView(R.id.event_img)          ImageView mEventImg;
    @BindView(R.id.device_name)        TextView mDeviceName;
    @BindView(R.id.device_serial)      TextView mDeviceSerial;
    @BindView(R.id.date)               TextView mDate;
    @BindView(R.id.alarm_type_tx)      TextView mAlarmTypeTx;
    private String mAmId;
    private EventMsg mEventMsg;
    /**
     * Cleared and refilled on every picture tap, so the browser always gets exactly one picture.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Stays empty unless the event has a type; once set, it feeds both the title and the type
     * label.
     */
    private String mType = "";

    public static EventDetailFragment newInstance(EventMsg message){
        Bundle args = new Bundle();
        EventDetailFragment fragment = new EventDetailFragment();
        args.putSerializable("event", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_detail;
    }

    @Override
    public void changeLanguage() {
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mEventDetailTitle.setLeftButtonVisibility(View.VISIBLE);
        mEventDetailTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }


    @Override
    public void initData() {
        // The key matches the one newInstance uses to store the event.
        mEventMsg = (EventMsg) getArguments().getSerializable("event");
        if (mEventMsg != null){
            mEventImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImages.clear();
                    mImages.add(mEventMsg.getPic());
                    SkipAction.startImageBrowseActivity(mActivity,mImages,-2,true);
                }
            });
            // Glide shows load_img until the picture at getPic has loaded.
            Glide.with(mContext).load(mEventMsg.getPic())
                    .placeholder(R.drawable.load_img)
                    .into(mEventImg);
            // The name view shows the device name, or the device id if the name is empty; if both
            // are empty, it keeps its layout text.
            if (!TextUtils.isEmpty(mEventMsg.getDevice_name())){
                mDeviceName.setText(mEventMsg.getDevice_name());
            }else if (!TextUtils.isEmpty(mEventMsg.getDevice_id())){
                mDeviceName.setText(mEventMsg.getDevice_id());
            }

            if (!TextUtils.isEmpty(mEventMsg.getDevice_id())){
                mDeviceSerial.setText(mEventMsg.getDevice_id());
            }

            // Any exception from formatting the time is caught and printed, so the date view keeps
            // its layout text.
            if (!TextUtils.isEmpty(mEventMsg.getCreate_time())){
                try {
                    mDate.setText(TimeUtils.getStringToDate(mEventMsg.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Type "2" maps to the infrared label, "3" to the smoke label, and any other non-empty
            // value to the generic alarm label. An empty type leaves the title and the label
            // unset.
            if (!TextUtils.isEmpty(mEventMsg.getType())){
                if (mEventMsg.getType().equals("2")){
                    mType = getString(R.string.infrared_alarm);
                }else {
                    if(mEventMsg.getType().equals("3")){
                        mType = getString(R.string.smoke_alarm);
                    }else {
                        mType = getString(R.string.alarm_str);
                    }
                }
                mEventDetailTitle.setTitle(mType);
                mAlarmTypeTx.setText(mType);
            }
        }
    }

    /**
     * Both bound cases do nothing here.
     */
    @OnClick({R.id.event_img, R.id.device_name})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.event_img:
            break;
            case R.id.device_name:
            break;
        }
    }
}
