/*
 * Lets the user pick entries of a single device from a tree list and report the choice back.
 * initData shows the device from MANAGER_DEVICE_KEY in a six-column grid with selection enabled
 * and marks entries from the "playings" extra as already playing. Pressing the confirm text posts
 * a DeviceListEvent through EventBus carrying the caller's request code, the value 1 and the
 * chosen list, so the caller receives the result as an event rather than as an activity result.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.event.DeviceListEvent;
import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.widget.treerecycle.factory.TreeRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

public class SingDeviceManagerActivity extends BaseActivity {


    /**
     * Intent extra key under which callers pass the EqupInfo to manage.
     */
    public  static  final  String   MANAGER_DEVICE_KEY  =  "manager_device_key";

    @BindView(R.id.device_list)
    RecyclerViewForEmpty mDeviceRecycle;
    @BindView(R.id.device_list_title)
    TitleView mDeviceListTitle;

    private TreeRecyclerAdapter  mAdapter;
    private  EqupInfo mDevice;
    private  List<EqupInfo> mPlayings;
    /**
     * Stays -1 when no "request_code" extra arrives; it is echoed in the event so the receiver can
     * tell which request it answers.
     */
    private  int mRequestCode = -1;

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list_sn;
    }

    @Override
    public void initView() {
        mDeviceListTitle.setTitle(getString(R.string.dev_manager));
        mDeviceListTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDeviceListTitle.setTitleRightText(getString(R.string.sure));
        mDeviceListTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen list is read before finish(); the event is posted afterwards, which
                // still works because finish() does not tear the activity down at once.
                List<EqupInfo> equpList = mAdapter.getChooseList();
                finish();
                EventBus.getDefault().post(new DeviceListEvent(mRequestCode,1,equpList));
            }
        });
    }

    @Override
    public void initData() {
        // Six spans per row; item span sizes are left to the adapter.
        mDeviceRecycle.setLayoutManager(new GridLayoutManager(this, 6));
        mDeviceRecycle.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TreeRecyclerAdapter();
        // Selection mode is set before any data is given to the adapter.
        mAdapter.setNeedChoose(true);
        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra(MANAGER_DEVICE_KEY)){
                mDevice = (EqupInfo) intent.getSerializableExtra(MANAGER_DEVICE_KEY);
                // The request code is read only when the device extra is present, otherwise it
                // keeps -1.
                mRequestCode = intent.getIntExtra("request_code",-1);
                List<EqupInfo> equpList = new ArrayList<>();
                equpList.add(mDevice);
                mAdapter.updateData2(equpList);
            }
            if(intent.hasExtra("playings")){
                // Unchecked cast: the extra is assumed to be a serializable list of EqupInfo.
                mPlayings = (List<EqupInfo>) intent.getSerializableExtra("playings");
                mAdapter.setPlayingList(mPlayings);

            }
        }
        // The adapter is attached only after its data and playing list are set.
        mDeviceRecycle.setAdapter(mAdapter);
    }



}
