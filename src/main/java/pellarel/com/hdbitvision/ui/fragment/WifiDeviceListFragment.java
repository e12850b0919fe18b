/*
 * Shows the devices passed to newInstance in a list, with an empty-state text when there are none.
 * The list travels in the fragment arguments and is read back in initView. Tapping an entry pops
 * this fragment and posts the entry's device id, in a DataEvevt built with KEYMODE, to the serial
 * binding page over EventBus.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LocalDevice;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.SearchResultAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;

/**
 * The cameras found on the LAN after Wi-Fi setup. Picking one binds it by its serial number
 * (SerialBindDeviceFragment, serial mode).
 */
public class WifiDeviceListFragment extends BaseFragment {

    /**
     * The mode value carried by every DataEvevt this fragment posts.
     */
    private static final int KEYMODE = 2;

    /**
     * Read from the arguments in initView; the adapter is built on this same list.
     */
    private List<LocalDevice> mDevices;
    private SearchResultAdapter mAdapter;

    /**
     * @param devices the devices found; entries that are not LocalDevice are skipped
     */
    public static WifiDeviceListFragment newInstance(List<?> devices) {
        Bundle args = new Bundle();
        WifiDeviceListFragment fragment = new WifiDeviceListFragment();
        ArrayList<LocalDevice> found = new ArrayList<>();
        if (devices != null) {
            for (Object device : devices) {
                if (device instanceof LocalDevice) {
                    found.add((LocalDevice) device);
                }
            }
        }
        // Kept in the arguments, so a recreated fragment lists them too.
        args.putSerializable("devices", found);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui2_wifi_device_list;
    }

    @Override
    public void initView() {
        // Requires creation through newInstance; without its arguments this lookup has nothing to
        // read.
        mDevices = (List<LocalDevice>) getArguments().getSerializable("devices");
        onBackKeyListener();
        View root = getRootView();
        TitleView title = root.findViewById(R.id.ui2_wifi_device_title);
        title.setTitle(getString(R.string.wifi_add));
        title.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        RecyclerView recyclerView = root.findViewById(R.id.ui2_wifi_device_recycle);
        TextView empty = root.findViewById(R.id.ui2_wifi_device_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchResultAdapter(mContext, mDevices);
        recyclerView.setAdapter(mAdapter);
        // The empty text is set once, from the list given at creation.
        empty.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.setOnItemClickListener(new SearchResultAdapter.SearchItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside the list is ignored, so a stale or invalid adapter position
                // cannot index past the end.
                if (position < 0 || position >= mDevices.size()) {
                    return;
                }
                String serial = mDevices.get(position).getDeviceId();
                // The back-stack pop is requested before the event is posted, and the serial goes
                // out as a one-element string array.
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<DataEvevt, Object>("SerialBindDeviceFragment.class",
                        new DataEvevt(KEYMODE, new String[]{serial})));
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void changeLanguage() {
    }
}
