/*
 * Lets the user pick a daylight-saving offset from five choices: none, +30, +60, +90 or +120. Each
 * choice view maps through onClick to an index 0–4, and setCheck highlights that view and stores
 * the matching mList string in mItemPosition. On entry initData looks up a cached string and
 * highlights the entry equal to it. The finish button writes mItemPosition to StringCache, posts a
 * "refresh_summer_time" MessageEvent so other screens reload, then leaves the screen.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 夏令时界面
 */
public class DaylightFragment extends BaseFragment {

    @BindView(R.id.day_light_title)
    TitleView mDayLightTitle;
    @BindView(R.id.zone)
    TextView mZone;
    @BindView(R.id.thirty)
    TextView mThirty;
    @BindView(R.id.sixty)
    TextView mSixty;
    @BindView(R.id.ninety)
    TextView mNinety;
    @BindView(R.id.max)
    TextView mMax;
    /**
     * Offsets in minutes as strings; the array index is the same index onClick passes to setCheck,
     * so order must follow the five views.
     */
    private String[] mList = {"0", "+30", "+60", "+90", "+120"};
    /**
     * Holds the chosen mList string, not its index; null until initData finds a match or a choice
     * is clicked.
     */
    private String mItemPosition;

    /**
     * 创建实例
     *
     * @return DaylightFragment
     */
    public static DaylightFragment newInstance() {
        Bundle arguments = new Bundle();
        DaylightFragment daylightFragment = new DaylightFragment();
        daylightFragment.setArguments(arguments);
        return daylightFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daylight;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mDayLightTitle.setTitle(getString(R.string.daylight));
        mDayLightTitle.setTitleRightText(getString(R.string.finish));
        mDayLightTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mDayLightTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the event is posted, so a listener reacting to the event can
                // already read the new value.
                StringCache.getInstance().addCache("itemPosition", mItemPosition);
                EventBus.getDefault().post(new MessageEvent<>("refresh_summer_time", true));
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        // Default "0" selects the first entry; a cached value like "+60" matches index 2, and a
        // value not in mList highlights nothing and leaves mItemPosition null.
        String itemPosition = StringCache.getInstance().queryCache("str", "0");
        for (int i = 0; i < mList.length; i++) {
            if (mList[i].equals(itemPosition)) {
                mItemPosition = mList[i];
                setCheck(i);
                break;
            }
        }
    }

    @Override
    public void changeLanguage() {

    }

    /**
     * Maps each view to its index in mList and in setCheck.
     */
    @OnClick({R.id.zone, R.id.thirty, R.id.sixty, R.id.ninety, R.id.max})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zone://基本时间
                setCheck(0);
                break;
            case R.id.thirty://30分钟
                setCheck(1);
                break;
            case R.id.sixty://60分钟
                setCheck(2);
                break;
            case R.id.ninety://90分钟
                setCheck(3);
                break;
            case R.id.max://120分钟
                setCheck(4);
                break;
        }

    }

    /**
     * The chosen view gets white text and the day_light_on background, the other four get hint
     * colour and day_light_off; an index outside 0–4 changes nothing.
     */
    private void setCheck(int index) {
        if (index == 0) {
            mZone.setTextColor(getResources().getColor(R.color.white));
            mThirty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSixty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mNinety.setTextColor(getResources().getColor(R.color.hint_text_color));
            mMax.setTextColor(getResources().getColor(R.color.hint_text_color));
            mZone.setBackgroundResource(R.drawable.day_light_on);
            mThirty.setBackgroundResource(R.drawable.day_light_off);
            mSixty.setBackgroundResource(R.drawable.day_light_off);
            mNinety.setBackgroundResource(R.drawable.day_light_off);
            mMax.setBackgroundResource(R.drawable.day_light_off);
            mItemPosition = mList[index];
        }
        if (index == 1) {
            mZone.setTextColor(getResources().getColor(R.color.hint_text_color));
            mThirty.setTextColor(getResources().getColor(R.color.white));
            mSixty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mNinety.setTextColor(getResources().getColor(R.color.hint_text_color));
            mMax.setTextColor(getResources().getColor(R.color.hint_text_color));
            mZone.setBackgroundResource(R.drawable.day_light_off);
            mThirty.setBackgroundResource(R.drawable.day_light_on);
            mSixty.setBackgroundResource(R.drawable.day_light_off);
            mNinety.setBackgroundResource(R.drawable.day_light_off);
            mMax.setBackgroundResource(R.drawable.day_light_off);
            mItemPosition = mList[index];
        }
        if (index == 2) {
            mZone.setTextColor(getResources().getColor(R.color.hint_text_color));
            mThirty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSixty.setTextColor(getResources().getColor(R.color.white));
            mNinety.setTextColor(getResources().getColor(R.color.hint_text_color));
            mMax.setTextColor(getResources().getColor(R.color.hint_text_color));
            mZone.setBackgroundResource(R.drawable.day_light_off);
            mThirty.setBackgroundResource(R.drawable.day_light_off);
            mSixty.setBackgroundResource(R.drawable.day_light_on);
            mNinety.setBackgroundResource(R.drawable.day_light_off);
            mMax.setBackgroundResource(R.drawable.day_light_off);
            mItemPosition = mList[index];
        }
        if (index == 3) {
            mZone.setTextColor(getResources().getColor(R.color.hint_text_color));
            mThirty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSixty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mNinety.setTextColor(getResources().getColor(R.color.white));
            mMax.setTextColor(getResources().getColor(R.color.hint_text_color));
            mZone.setBackgroundResource(R.drawable.day_light_off);
            mThirty.setBackgroundResource(R.drawable.day_light_off);
            mSixty.setBackgroundResource(R.drawable.day_light_off);
            mNinety.setBackgroundResource(R.drawable.day_light_on);
            mMax.setBackgroundResource(R.drawable.day_light_off);
            mItemPosition = mList[index];
        }
        if (index == 4) {
            mZone.setTextColor(getResources().getColor(R.color.hint_text_color));
            mThirty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mSixty.setTextColor(getResources().getColor(R.color.hint_text_color));
            mNinety.setTextColor(getResources().getColor(R.color.hint_text_color));
            mMax.setTextColor(getResources().getColor(R.color.white));
            mZone.setBackgroundResource(R.drawable.day_light_off);
            mThirty.setBackgroundResource(R.drawable.day_light_off);
            mSixty.setBackgroundResource(R.drawable.day_light_off);
            mNinety.setBackgroundResource(R.drawable.day_light_off);
            mMax.setBackgroundResource(R.drawable.day_light_on);
            mItemPosition = mList[index];
        }
    }
}
