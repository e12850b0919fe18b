/*
 * Shows a vertical list of cloud-service plans taken from one of two lists in a map, picked by
 * whether the type tag equals WECHATDATA (any other tag, including null, picks the PAYPALDATA
 * list). Tapping a plan either posts a free-gift order event on EventBus or opens a payment popup
 * whose buttons post WeChat, PayPal and confirm events. requestData and changeData swap the shown
 * list later, and both use the adapter that onCreateView builds, so they must run after the view
 * exists. changeData also relies on mDataType, which is set either from the arguments in
 * onCreateView or by requestData.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CouldTypeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pellarel.com.hdbitvision.event.ChangeOrPayEvent;
import pellarel.com.hdbitvision.ui.adapter.CloudServiceRecycleAdapter;
import pellarel.com.hdbitvision.ui.popup.PaymentPopup;

import org.greenrobot.eventbus.EventBus;

public class AlertPushFragment extends Fragment {
    private RecyclerView mRecycle;
    private List<CouldTypeBean> datas;
    private Map<String, List<CouldTypeBean>> mDataType;
    private CloudServiceRecycleAdapter adapter;
    private String mTypeTag;
    private String mIsActive;
    /**
     * Key into the plan map and also the type-tag or pay-type value that selects the WeChat list;
     * any non-matching value falls through to PAYPALDATA.
     */
    public final static String WECHATDATA = "wechatdata";
    public final static String PAYPALDATA = "PAYPALdata";
    /**
     * Most recent payment popup, created on each paid tap; changeData hands it to the adapter only
     * while it is still showing.
     */
    private PaymentPopup pop;

    /**
     * The cast to HashMap is needed for putSerializable, so a Map that is not a HashMap throws
     * ClassCastException here.
     */
    public static AlertPushFragment getInstance(Map<String, List<CouldTypeBean>> dataType, String typeTag, String isActive) {
        AlertPushFragment fragment = new AlertPushFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataType", (HashMap) dataType);
        bundle.putString("typeTag", typeTag);
        bundle.putString("isActive", isActive);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Replaces map, tag and active flag together, then refreshes the adapter with no popup or
     * price but with the new active flag.
     */
    public void requestData(Map<String, List<CouldTypeBean>> dataType, String typeTag, String isActive){
        mDataType = dataType;
        mTypeTag = typeTag;
        mIsActive = isActive;
        if (WECHATDATA.equals(mTypeTag)) {
            datas = mDataType.get(WECHATDATA);
        } else {
            datas = mDataType.get(PAYPALDATA);
        }
        adapter.changeData(datas,null,null,mIsActive);
    }
    /**
     * Only the list changes here; mTypeTag and mIsActive keep their old values, and the popup and
     * price reach the adapter only when the popup is on screen.
     */
    public void changeData(String payType, String price) {
        if (WECHATDATA.equals(payType)) {
            datas = mDataType.get(WECHATDATA);
        } else {
            datas = mDataType.get(PAYPALDATA);
        }
        if (null!=pop&&pop.isShowing()){
            adapter.changeData(datas,pop,price,null);
        }else {
            adapter.changeData(datas,null,null,null);
        }

    }

    public AlertPushFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_alert_push,
                container, false);
        // Without arguments datas, mDataType and mIsActive stay null, and the adapter is built
        // with a null list.
        Bundle args = getArguments();
        if (args != null) {
            mTypeTag = args.getString("typeTag");
            mIsActive = args.getString("isActive");
            mDataType = (Map<String, List<CouldTypeBean>>) args.getSerializable("dataType");
            if (WECHATDATA.equals(mTypeTag)) {
                datas = mDataType.get(WECHATDATA);
            } else {
                datas = mDataType.get(PAYPALDATA);
            }
        }

        initView(rootView);

        return rootView;
    }

    private void initView(final View rootView) {
        mRecycle = (RecyclerView) rootView.findViewById(R.id.cloud_service_recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // mIsActive is passed in so the adapter and the click handler judge the same active flag.
        adapter = new CloudServiceRecycleAdapter(getContext(), datas,mIsActive);
        mRecycle.setAdapter(adapter);
        // A plan is free when its canBeGift value is "1" and the active flag is "0", e.g.
        // canBeGift "1" with isActive "1" still opens the payment popup; the currency check below
        // then preselects WeChat for "CNY" and PayPal for anything else.
        adapter.setChooseStatusListener(new CloudServiceRecycleAdapter.ChooseStatusListener() {
            @Override
            public void chooseStatus(View mPayView, final int position) {
                //免费体验
                if (datas.get(position).getCanBeGift().equals("1") && mIsActive.equals("0")) {
                    EventBus.getDefault().post(new ChangeOrPayEvent("freegiftorder",datas.get(position),null));

                }else{
                    //付费体验
                    pop = (PaymentPopup) new PaymentPopup(getContext()).createPopup();
                    // The popup is anchored to the bottom of this fragment's root view, after
                    // which the default method and price label are set.
                    pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    if (datas.get(position).getCurrency().equals("CNY")) {//如果价格为CNY 默认选择微信支付
                        pop.weChatIsChecked("\uffe5" + datas.get(position).getPrice());
                    }else{//否则默认选择paypal支付
                        pop.paypalIsChecked("$" + datas.get(position).getPrice());
                    }

                    // Each listener reads datas when the click happens, so a list swapped by
                    // changeData while the popup is open yields the plan at the same position in
                    // the new list.
                    pop.weChatClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //微信支付
                            EventBus.getDefault().post(new ChangeOrPayEvent("wechatpay", null, datas.get(position).getPfspId()));
                        }
                    });
                    pop.paypalClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //paypal支付
                            EventBus.getDefault().post(new ChangeOrPayEvent("paypalpay", null, datas.get(position).getPfspId()));
                        }
                    });
                    // The popup is dismissed before the confirm event is posted, so subscribers
                    // never see it still open.
                    pop.confirmOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确认
                            pop.dismiss();
                            EventBus.getDefault().post(new ChangeOrPayEvent("confirmpay",datas.get(position),null));
                        }
                    });
                }

            }
        });
    }
}
