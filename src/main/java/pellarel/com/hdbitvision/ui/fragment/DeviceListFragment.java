/*
 * Shows the group, device and channel tree in a six-column grid, either for managing it or for
 * picking devices for another screen, depending on mStartMode. newInstance sets the mode and
 * playing list, initView builds the adapter and touch callback, and initData creates the
 * ItemTouchHelper and calls refreshView, which sets controls and drag handling for the mode.
 * refresh sends a list request through BitdogInterface.exec, and replies come back as EventBus
 * DataKey and Result events. Drags send a reorder command and show a progress popup, and
 * completeSort reloads the list when the reply arrives.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.WorkContext;
import com.fenlenia.lsplat.work.mode.ChannelInfoEntity;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.Group;
import com.fenlenia.lsplat.work.mode.event.DataKey;
import com.fenlenia.lsplat.work.mode.event.GroupList;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.NapGridLayoutManager;
import pellarel.com.hdbitvision.widget.treerecycle.factory.BaseRecyclerAdapter;
import pellarel.com.hdbitvision.widget.treerecycle.factory.TreeRecyclerAdapter;
import pellarel.com.hdbitvision.widget.treerecycle.helper.SimpleItemTouchCallback;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItem;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备列表
 */
public class DeviceListFragment extends BaseFragment {

    @BindView(R.id.device_list_title)
    TitleView mDeviceListTitle;
    @BindView(R.id.add_device)
    LinearLayout mAddDevice;
    @BindView(R.id.demo_device)
    LinearLayout mDemoDevice;
    @BindView(R.id.cloud_device)
    LinearLayout mCloudDevice;
    @BindView(R.id.edit_device_ll)
    LinearLayout mEditDeviceLl;
    @BindView(R.id.device_list)
    RecyclerViewForEmpty mDeviceList;

    /**
     * Start modes. Any value other than the four screen modes behaves like TYPE_COMMON, which
     * shows the management buttons and allows dragging; the back, confirm and refresh logic all
     * switch on these same values.
     */
    public static final int TYPE_PRE_VIEW = 1; // 到实时预览
    public static final int TYPE_PLAY_BACK = 2; // 到回放
    public static final int TYPE_VR = 4; // 到VR
    public static final int TYPE_SMART = 7; // 到AI
    public static final int TYPE_COMMON = 10; // 常规状态

    /**
     * refreshView overwrites this, so later back presses, confirms and refreshes follow the last
     * mode passed in.
     */
    private int mStartMode = TYPE_COMMON;
    private TreeRecyclerAdapter mAdapter;
    private SimpleItemTouchCallback mSimpleItemTouchCallback;
    private ItemTouchHelper mHelper;
    /**
     * Handed to the adapter through setPlayingList only in initData; refreshView replaces the
     * field but does not pass a new list to the adapter.
     */
    private List mPlayings;
    /**
     * Set on long press. onMoveChange compares the drop position with mPressPos to skip drags that
     * end where they began, and completeGroupSort reads mTreeItem's group when moving a group to
     * the front.
     */
    private int mPressPos;
    private TreeItem mTreeItem;

    /**
     * Mode and list are kept only in fields; the Bundle is left empty, so neither is stored in the
     * fragment's arguments.
     */
    public static DeviceListFragment newInstance(int startMode, List<EqupInfo> playings) {
        Bundle args = new Bundle();
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.mStartMode = startMode;
        fragment.mPlayings = playings;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public void initView() {
        mDeviceListTitle.setTitle(getString(R.string.dev_manager));
        mDeviceListTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the screen that opened the list with null data, so nothing is chosen;
                // in common mode the button does nothing.
                switch (mStartMode) {
                    case TYPE_PRE_VIEW: // 来自实时预览
                        EventBus.getDefault().post(new MessageEvent<>("RealFragment.class", null));
                        break;
                    case TYPE_PLAY_BACK: // 来自回放
                        EventBus.getDefault().post(new MessageEvent<>("ReplayFragment.class", null));
                        break;
                    case TYPE_VR: // 来自VR
                        EventBus.getDefault().post(new MessageEvent<>("VRFragment.class", null));
                        break;
                    case TYPE_SMART: // 来自AI
                        EventBus.getDefault().post(new MessageEvent<>("AiPlayerFragment.class", null));
                        break;
                    default:
                        // 常规状态
                        break;
                }
            }
        });
        mDeviceList.setLayoutManager(new NapGridLayoutManager(mContext, 6));
        mDeviceList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TreeRecyclerAdapter();
        // The callback wraps the adapter so drags can reorder it; its ItemTouchHelper is created
        // only in initData and attached in refreshView.
        mSimpleItemTouchCallback = new SimpleItemTouchCallback(mAdapter);
        mAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ViewHolder holder, int position) {
                // Only records which item was pressed; the drag that follows is reported through
                // onMoveChange, which relies on these two fields.
                mTreeItem = mAdapter.getItemManager().getItem(position);
                mPressPos = position;
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The back key is taken over only in selection modes, where it posts the return event
        // instead of the default back action.
        if (mStartMode != TYPE_COMMON) {
            onBackKeyListener();
        }
        mAdapter.setPlayingList(mPlayings);
        // Must exist before refreshView runs, because refreshView attaches it to the list.
        mHelper = new ItemTouchHelper(mSimpleItemTouchCallback);
        refreshView(mStartMode, mPlayings); // 刷新设备列表视图
    }

    /**
     * Relabels the four buttons on the assumption that each row's first child is a TextView; any
     * other first child would fail the cast.
     */
    @Override
    public void changeLanguage() {
        ((TextView) mAddDevice.getChildAt(0)).setText(R.string.add_device);
        ((TextView) mDemoDevice.getChildAt(0)).setText(R.string.demo_device);
        ((TextView) mCloudDevice.getChildAt(0)).setText(R.string.cloud_device);
        ((TextView) mEditDeviceLl.getChildAt(0)).setText(R.string.device_group_edit);
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        // Each time the fragment becomes visible the list is requested again with the cache
        // allowed, so cached data can show before the reply.
        if (isVisibleToUser) { // 显示，刷新UI
            refresh(); // 刷新设备列表
        }
    }

    @OnClick({R.id.add_device, R.id.demo_device, R.id.cloud_device, R.id.edit_device_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_device: // 添加设备--跳转[AddNewDeviceFragment]
                EventBus.getDefault().post(new MessageEvent<>("AddNewDeviceFragment.class", null));
                break;
            case R.id.demo_device: // DEMO
                EventBus.getDefault().post(new MessageEvent<>("DemoFragment.class", null));
                break;
            case R.id.cloud_device: // 云设备--跳转[CloudDeviceFragment]
                EventBus.getDefault().post(new MessageEvent<>("CloudDeviceFragment.class", null));
                break;
            case R.id.edit_device_ll: // 编辑设备--跳转[DeviceGroupEditFragment]
                // Pops the top child back-stack entry at once before asking for the edit screen.
                getChildFragmentManager().popBackStackImmediate(null, 0);
                EventBus.getDefault().post(new MessageEvent<>("DeviceGroupEditFragment.class", new DataEvevt(0, new String[]{""})));
                break;
        }
    }

    /** 实现返回按钮监听 */
    @Override
    public void onBackKeyListener() {
        super.onBackKeyListener();
        // Consumes only the ACTION_DOWN of the back key, and returns true in every mode, so the up
        // event and all other keys fall through to default handling.
        getRootView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                switch (mStartMode) {
                    case TYPE_PRE_VIEW: // 来自实时预览
                        EventBus.getDefault().post(new MessageEvent<>("RealFragment.class", null));
                        break;
                    case TYPE_PLAY_BACK: // 来自回放
                        EventBus.getDefault().post(new MessageEvent<>("ReplayFragment.class", null));
                        break;
                    case TYPE_VR: // 来自VR
                        EventBus.getDefault().post(new MessageEvent<>("VRFragment.class", null));
                        break;
                    case TYPE_SMART: // 来自AI
                        EventBus.getDefault().post(new MessageEvent<>("AiPlayerFragment.class", null));
                        break;
                    default:
                        // 常规状态
                        break;
                }
                return true;
            }
            return false;
        });
    }

    /** 校验登录切换编辑按钮的显示 */
    private void checkIsLogin() {
        // Login state is stored as a string; anything other than exactly "true", including null,
        // counts as logged out.
        if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
            mEditDeviceLl.setVisibility(View.VISIBLE);
            mCloudDevice.setVisibility(View.VISIBLE);
        } else {
            mEditDeviceLl.setVisibility(View.GONE);
            mCloudDevice.setVisibility(View.GONE);
        }
    }

    /** 刷新设备列表视图 */
    public void refreshView(int startMode, List<EqupInfo> playings) {
        mStartMode = startMode;
        mPlayings = playings;
        // VR和AI 只能选一个
        if (mStartMode == TYPE_VR || mStartMode == TYPE_SMART) {
            // VR and AI allow a single choice; the other modes have no practical limit.
            mAdapter.setChooseMax(1);
        } else {
            mAdapter.setChooseMax(Integer.MAX_VALUE);
        }
        // Selection modes hide the management buttons, turn off dragging and show the title with a
        // confirm button.
        if (mStartMode == TYPE_PRE_VIEW || mStartMode == TYPE_PLAY_BACK || mStartMode == TYPE_VR || mStartMode == TYPE_SMART) {
            mAdapter.setNeedChoose(true);
            mSimpleItemTouchCallback.setCanDrag(false);

            mAddDevice.setVisibility(View.GONE);
            mDemoDevice.setVisibility(View.GONE);
            mCloudDevice.setVisibility(View.GONE);
            mEditDeviceLl.setVisibility(View.GONE);

            mDeviceListTitle.setVisibility(View.VISIBLE);
            mDeviceListTitle.setTitleRightText(getString(R.string.sure));
            mDeviceListTitle.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen list and mStartMode are read when confirm is clicked, not when
                    // the listener was set, so a later refreshView changes where the choice is
                    // sent.
                    List list = mAdapter.getChooseList();
                    switch (mStartMode) {
                        case TYPE_PRE_VIEW:
                            EventBus.getDefault().post(new MessageEvent<>("RealFragment.class", list));
                            break;
                        case TYPE_PLAY_BACK:
                            EventBus.getDefault().post(new MessageEvent<>("ReplayFragment.class", list));
                            break;
                        case TYPE_VR:
                            EventBus.getDefault().post(new MessageEvent<>("VRFragment.class", list));
                            break;
                        case TYPE_SMART:
                            EventBus.getDefault().post(new MessageEvent<>("AiPlayerFragment.class", list));
                            break;
                        default:

                            break;
                    }
                }
            });
        } else {
            // Common mode: no title and dragging on, while the cloud and edit buttons follow the
            // login state in checkIsLogin.
            mDeviceListTitle.setVisibility(View.GONE); // 隐藏标题视图
            mAddDevice.setVisibility(View.VISIBLE); // 添加设备按钮视图
            mDemoDevice.setVisibility(View.VISIBLE);
            mSimpleItemTouchCallback.setCanDrag(true);

            checkIsLogin();
        }

        // This runs on every refreshView call, so the helper, adapter and move listener are set
        // again each time; mHelper must already exist.
        mHelper.attachToRecyclerView(mDeviceList);
        mDeviceList.setAdapter(mAdapter);

        // 拖拽完成后回调该方法
        mAdapter.setOnItemMoveListener(new BaseRecyclerAdapter.OnItemMoveListener() {
            @Override
            public void onMoveChange(TreeItem from, int position, TreeItem to, int type) {
                // from: 拖拽目标上的item, to: 拖拽的item, type：0.分组 1.设备 2.通道
                if (mPressPos != position) { // 位移
                    // The drag type picks the reorder request: 0 for a group, 1 for a device and 2
                    // for a channel. Any other type sends nothing.
                    KLog.getInstance().e("DeviceManagerActivity----type= %s", type).print();
                    if (type == 0) { // Group变动
                        completeGroupSort(from, to);
                    } else if (type == 1) { // 设备移动
                        completeDeviceSort(from, to);
                    } else if (type == 2) { // 通道变动
                        completeChannelSort(from, to);
                    }
                }
            }
        });
    }

    /**
     * 设备分组排序
     */
    private void completeGroupSort(TreeItem from, TreeItem to) {
        // to is the dragged group and from is the group it lands on. Example: a group at position
        // "3" dropped on one at "5" sends new_order "5" with the dragged group's cate_id. A
        // dragged group with no position, or one below 1, sends the long-pressed group's id with
        // order "1". A non-numeric position string makes parseInt throw.
        Group newGroup = (Group) to.getData();
        Group group = (Group) from.getData();
        int groupPos = -1;
        if (newGroup.getGroupPosition() != null) { // 获取不到放置到第一位
            groupPos = Integer.parseInt(newGroup.getGroupPosition());
        }

        String newPosition = "1";
        String groupId;
        if (groupPos < 1) { // 放到第一位
            groupId = ((Group) mTreeItem.getData()).getGroupId();
        } else {
            newPosition = group.getGroupPosition();
            groupId = newGroup.getGroupId();
            if (newPosition == null && groupId != null) { // 没有位置时放到第一位
                newPosition = "1";
            }
        }
        // A zero exec result shows the progress popup. completeSort or getGroupDevice dismisses it
        // later, once a reply event arrives.
        Result result = BitdogInterface.getInstance().exec(2043,
                String.format("{\"new_order\":\"%s\",\"cate_id\":\"%s\"}",
                        newPosition, groupId), 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 设备排序
     */
    private void completeDeviceSort(TreeItem from, TreeItem to) {
        // The dragged device keeps its own cate_id; only the order number comes from the drop
        // target.
        EqupInfo newDevice = (EqupInfo) to.getData();

        String equId = newDevice.getEqupId();
        String cateId = newDevice.getCateId();
        String orderNum;

        if (from.getData() instanceof Group || from.getData() == null) { // 落到Group/空白项上
            orderNum = "1";
        } else if (from.getData() instanceof EqupInfo) { // 落到设备上
            EqupInfo device = (EqupInfo) from.getData();
            orderNum = device.getOrder_num();
        } else {
            // Any other target, such as a channel, ends the drag without a request.
            return;
        }

        Result result = BitdogInterface.getInstance().exec(2044,
                String.format("{\"device_id\":\"%s\",\"cate_id\":\"%s\",\"order_num\":\"%s\"}",
                        equId, cateId, orderNum), 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 通道排序
     */
    private void completeChannelSort(TreeItem from, TreeItem to) {
        ChannelInfoEntity newChannel = (ChannelInfoEntity) to.getData();

        // The channel number is sent as a string. As with devices, a group or blank target gives
        // order "1".
        String id = newChannel.getDevice_id();
        String channel = String.valueOf(newChannel.getChannel());
        String orderNum;

        if (from.getData() instanceof Group || from.getData() == null) { // 来源是Group/BlankView
            orderNum = "1";
        } else if (from.getData() instanceof ChannelInfoEntity) { // 落到通道上
            ChannelInfoEntity channelEntity = (ChannelInfoEntity) from.getData();
            orderNum = String.valueOf(channelEntity.getOrder_num());
        } else {
            // A target that is neither a group, a blank entry nor a channel sends no request.
            return;
        }
        Result result = BitdogInterface.getInstance().exec(2045,
                String.format("{\"device_id\":\"%s\",\"channel\":\"%s\",\"order_num\":\"%s\"}",
                        id, channel, orderNum), 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 移动通道、移动设备位置、移动分组位置后回调--更新本地数据
     */
    @Subscribe
    public void completeSort(final Result result) {
        // A null result only closes the popup.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("DeviceManagerActivity----completeSort result = %s", result).print();

        // Only the three reorder commands are handled here; all other results are ignored.
        if (result.getCmd() == 2043 || result.getCmd() == 2044 || result.getCmd() == 2045) {
            if (result.getExecResult() == 0) { // 更新UI
                dismissProgressPopup();
                // Success reloads without the cache (need_cache "0" and no loadCache), so the list
                // shows the new order from the request rather than stored data.
                refresh(false); // 刷新设备列表
            } else {
                // Failure reloads with the cache, so the stored order replaces the one the drag
                // changed, and then reports the error. The popup stays open until getGroupDevice
                // receives the reload.
                refresh(); // 刷新设备列表
                // 错误码处理
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * 获取分组设备回调
     * cmd: 2016|2015|3023|2014|2052
     */
    @Subscribe
    public void getGroupDevice(final DataKey key) {
        // Dismisses the popup for every DataKey, including null and unrelated commands.
        dismissProgressPopup();
        if (key == null) return;
        KLog.getInstance().e("DeviceManagerActivity datakey = %s", key).print();
        // These five codes are the list requests that refresh can send.
        if (key.getCmd() == 2016 || key.getCmd() == 2015
                || key.getCmd() == 3023 || key.getCmd() == 2014
                || key.getCmd() == 2052) {
            if (key.getResultCode() == 0) {
                GroupList groupList = (GroupList) BitdogInterface.getInstance().getData(key.getKEY());
                // On success the stored list under the event's key is shown through loadCache.
                loadCache(key.getKEY());
            } else if (key.getCmd() == 2052 && key.getResultCode() == 20003) { // 未登录时返回20003
                // 清空列表
                mAdapter.updateData(new ArrayList<>());
                // The empty list is set at once, and the redraw is posted separately with the same
                // argument that loadCache uses for its redraw.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 3);
            } else {
                handleError(key.getResultCode(), key.getCmd(), key.getErrMsg());
            }
        }
    }

    /** 收到刷新设备列表事件时刷新 */
    @Subscribe
    public void refreshUI(MessageEvent event) {
        // Refreshes only when the tag matches and the payload is Boolean true; all other tags are
        // ignored.
        if (event.getTag().equals("refresh_device_list")) {
            if ((boolean) event.getObj()) {
                refresh();
            }
        }
    }

    private void refresh() {
        // The default refresh allows cached data.
        refresh(true);
    }

    private void refresh(boolean isNeedCache) {
        // The command depends on login and mode. Logged out always uses 2052. Logged in uses 2016
        // for preview, 2015 for VR, 3023 for AI and 2014 otherwise, including playback.
        int cmd;
        if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) { // 登录
            if (mStartMode == TYPE_PRE_VIEW) { // 实时预览模式
                cmd = 2016;
            } else if (mStartMode == TYPE_VR) { // VR模式
                cmd = 2015;
            } else if (mStartMode == TYPE_SMART) { // AI模式
                cmd = 3023;
                // AI never uses the cache: it sends need_cache "0" and skips loadCache.
                isNeedCache = false;
            } else {
                cmd = 2014;
            }

        } else { // 未登录
            cmd = 2052;
        }

        String param = "";
        // The cache key joins a fixed prefix and the command; for example, cmd 2014 gives
        // "group_device_data_work2014", which is the key loadCache reads.
        String key = "group_device_data_work" + cmd;
        // With nothing cached, the request goes out with an empty param and no cache load, except
        // for logged-out VR below.
        if (BitdogInterface.getInstance().getData(key) == null) {
            // 没有缓存数据，直接请求
        } else if (mStartMode == TYPE_PLAY_BACK) { // 回放模式
            // Playback asks for direct access only when WorkContext.CONTEXT_APP is 2, while
            // preview always sends "1".
            param = String.format("{\"need_cache\":\"%s\",\"need_direct\":\"%s\"}", (isNeedCache ? "1" : "0"), WorkContext.CONTEXT_APP == 2 ? "1" : "0");
            // Cached data is shown before the reply arrives, but never when logged out.
            if (isNeedCache && cmd != 2052) {
                loadCache(key);
            }
        } else if (mStartMode == TYPE_PRE_VIEW) { // 实时预览模式
            param = String.format("{\"need_cache\":\"%s\",\"need_direct\":\"%s\"}", (isNeedCache ? "1" : "0"), "1");
            if (isNeedCache && cmd != 2052) {
                loadCache(key);
            }
        } else {
            param = String.format("{\"need_cache\":\"%s\"}", (isNeedCache ? "1" : "0")); // 获取分组设备数据
            if (isNeedCache && cmd != 2052) {
                loadCache(key);
            }
        }
        // Logged-out VR replaces whatever param was built with a fixed vr flag.
        if (cmd == 2052 && mStartMode == TYPE_VR) { // 未登录VR
            param = "{\"vr\":1}";
        }
        // 接口获取设备
        BitdogInterface.getInstance().exec(cmd, param, 1);
    }

    /** 加载缓存 */
    private void loadCache(String key) {
        // The list update runs in a Runnable handed to BitdogInterface.post; a null adapter skips
        // it.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    return;
                }
                boolean isDo = false;
                GroupList list = (GroupList) BitdogInterface.getInstance().getData(key);
                // VR and AI remove only the first group whose id is "-2". They work on a copy of
                // the group list and store that copy back into the GroupList.
                if (mStartMode == TYPE_VR || mStartMode == TYPE_SMART) { // VR/AI模式移除分组Id为-2的分组
                    if (list == null || list.getGroups() == null) {
                    } else {
                        List<Group> resultList = new ArrayList<>(list.getGroups());
                        for (Iterator<Group> iterator = resultList.iterator(); iterator.hasNext(); ) {
                            Group lineGroup = iterator.next();
                            if (lineGroup != null && "-2".equals(lineGroup.getGroupId())) {
                                iterator.remove();
                                break;
                            }
                        }
                        list.setGroups(resultList);
                        mAdapter.updateData(addBlankView(list));
                        isDo = true;
                    }
                }
                // Other modes, and VR or AI with no groups, update from the list as is. A null
                // list leaves the adapter unchanged but still posts the redraw.
                if (!isDo && list != null) {
                    mAdapter.updateData(addBlankView(list));
                }
                // notifyDataSetChanged is posted on its own after updateData, so the redraw
                // follows the data change.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 3);
            }
        }, 1);
    }

    /** 去掉已有的分隔线，在分组Id为1的分组后添加一条分隔线数据 */
    private List<Group> addBlankView(GroupList list) {
        // Example: entries with ids 1, a line, 5 become 1, new blank, 5. Old line entries are
        // dropped, and one blank follows each entry whose id is "1", with the same blank object
        // reused if several match. The GroupList is modified in place, and null groups return
        // null.
        List<Group> groups = list.getGroups();
        Group blankGroup = new Group();
        blankGroup.setLine(true);
        if (list.getGroups() != null) {
            groups = new ArrayList<>();
            for (Group group : list.getGroups()) {
                if (!group.isLine()) {
                    groups.add(group);
                }
                if ("1".equals(group.getGroupId())) groups.add(blankGroup);
            }
            list.setGroups(groups);
        }
        return groups;
    }

}
