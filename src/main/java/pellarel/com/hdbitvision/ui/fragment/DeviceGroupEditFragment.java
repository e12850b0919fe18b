/*
 * Shows the device group list in one of three modes picked by the int passed to newInstance:
 * editing groups (create, rename, delete), moving a device to another group, or choosing a group
 * for a device being created. Each request (list, create, rename, delete, move) goes out through
 * BitdogInterface.exec, which returns at once; the answer comes back later to one of the two
 * EventBus subscribers on the main thread. A GroupList event fills mGroups and the adapter. A
 * Result event re-fetches the list after create, rename or delete, and leaves after a move. In
 * choose mode no request is sent: the picked group goes into Constants.tempMap and the fragment
 * pops itself. The adapter's choose position indexes mGroups, so a selection only means something
 * after a list has arrived.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Group;
import com.fenlenia.lsplat.work.mode.event.GroupList;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.Constants;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.DeviceGroupEditAdapter;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.popup.LoginOutPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DeviceGroupEditFragment extends BaseFragment {

    /**
     * 进入设备分组时传递的Key
     */
    private int TYPE_CLASS = -1;
    /**
     * 进入新增分组界面
     */
    public static final int EDIT_DEVICE_GROUP = 0;
    /**
     * 设备分组
     */
    public static final int CHANGE_DEVICE_GROUP = 1;
    /**
     * 创建设备时选择分组
     */
    public static final int CHOOSE_DEVICE_GROUP = 2;

    public static final String CATE_ID = "cate_Id";
    public static final String CHANGE_GROUP_KEY = "change_group_only";
    @BindView(R.id.edit_device_group_title)
    TitleView mEditDeviceGroupTitle;
    @BindView(R.id.delete_group_rel)
    RelativeLayout mDeleteGroupRel;
    @BindView(R.id.edit_device_group_recy)
    RecyclerView mEditDeviceGroupRecy;
    @BindView(R.id.group_edit_rel)
    LinearLayout mGroupEditRel;

    /**
     * 设备组名称
     */
    private String  mGroupName;
    /**
     * 设备组ID
     */
    private String mGroupId;
    /**
     * Name of the device's current group in change mode; setData preselects the row whose group
     * name equals it.
     */
    private String mNewGroupName = "";

    /**
     * Name of the group picked in change or choose mode; choose mode hands it to the caller
     * through Constants.tempMap.
     */
    private String mChangeGroupName = "";
    /**
     * 设备分组列表
     */
    private List<Group> mGroups;
    /**
     * 变更当前分组和设备ID
     */
    private String mEuqiId;
    /**
     * cateid变更的分组ID
     */
    private String mCateId;
    /**
     * Holds both the rows and the selected index (-1 when nothing is selected) that the delete,
     * change and choose actions read.
     */
    private DeviceGroupEditAdapter mAdapter;
    /**
     * Replaced on every showEditPop call; its confirm and cancel listeners read this field, so
     * they act on the newest popup.
     */
    private EditPopup mEditPopup;
    /**
     * Confirmation dialog shown before a group is deleted.
     */
    private LoginOutPopup mLoginOutPop;

    public DeviceGroupEditFragment() {
        // Required empty public constructor
    }

    /**
     * Example: a DataEvevt with int 1, a device id and the name "B" opens change mode for that
     * device, with group "B" preselected once the list loads.
     */
    public static DeviceGroupEditFragment newInstance(DataEvevt sameTypes) {
        Bundle args = new Bundle();
        DeviceGroupEditFragment fragment = new DeviceGroupEditFragment();
        // The mode, device id and preselected group name are kept in fields and in the arguments,
        // so they can be restored when the fragment is recreated.
        args.putInt("type_class", sameTypes.getDataInt1());
        args.putString("equi_id", sameTypes.getDataString1());
        args.putString("new_group_name", sameTypes.getDataString2());
        fragment.TYPE_CLASS = sameTypes.getDataInt1();
        fragment.mEuqiId = sameTypes.getDataString1();
        fragment.mNewGroupName = sameTypes.getDataString2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_group_edit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Arguments win over the fields set in newInstance; a missing group name becomes "" and a
        // missing mode becomes -1.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("type_class")) {
            TYPE_CLASS = arguments.getInt("type_class", -1);
            mEuqiId = arguments.getString("equi_id");
            mNewGroupName = arguments.getString("new_group_name", "");
        }
        //back key
        onBackKeyListener();
        mEditDeviceGroupTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's left button pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });
        //recyclerview
        mEditDeviceGroupRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mEditDeviceGroupRecy.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DeviceGroupEditAdapter(mContext);
        // Any value other than 0, 1 or 2 (such as the default -1) matches no case, so no title is
        // set and setCanEdit is never called.
        switch (TYPE_CLASS) {
            case EDIT_DEVICE_GROUP:
                mEditDeviceGroupTitle.setTitle(getString(R.string.device_group_edit));
                mEditDeviceGroupTitle.setTitleRightText(getString(R.string.create));
                //添加新的设备分组
                mEditDeviceGroupTitle.setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Popup type 1 means "create a new group".
                        showEditPop(1);

                    }
                });
                // The delete row is made visible only in edit mode.
                mDeleteGroupRel.setVisibility(View.VISIBLE);
                mAdapter.setCanEdit(true);
                break;
            case CHANGE_DEVICE_GROUP:
                mEditDeviceGroupTitle.setTitle(getString(R.string.device_group_change));
                mEditDeviceGroupTitle.setTitleRightText(getString(R.string.sure));
                mEditDeviceGroupTitle.setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changGroup();
                    }
                });
                mAdapter.setCanEdit(false);
                break;
            case CHOOSE_DEVICE_GROUP:
                mEditDeviceGroupTitle.setTitle(getString(R.string.choose_group));
                mEditDeviceGroupTitle.setTitleRightText(getString(R.string.sure));
                mEditDeviceGroupTitle.setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseGroup();
                    }
                });
                mAdapter.setCanEdit(false);
                break;
        }

        // The right action stays hidden until a non-empty group list arrives in
        // requestDeviceGroup(GroupList).
        mEditDeviceGroupTitle.setRightTextVisibility(View.GONE);
        mEditDeviceGroupRecy.setAdapter(mAdapter);

        //item click
        mAdapter.setOnItemClickListener(new DeviceGroupEditAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Group group) {
                // Stores the tapped group's name and id; the rename popup compares against this
                // name and sends this id.
                mGroupName = group.getGroupName();
                mGroupId = group.getGroupId();
                showEditPop(2);
            }
        });


    }

    @Override
    public void onResume() {
        // The list is fetched again on every resume, so coming back to this screen shows current
        // groups.
        super.onResume();
        //requestDevice
        requestDeviceGroup();
    }

    @OnClick({R.id.delete_group_rel, R.id.edit_device_group_recy})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.delete_group_rel:
                // Delete needs a selected row first; otherwise a "select" message is shown.
                if (mAdapter.getChoosePosition() != -1) {
                    showLogoutPop();
                } else {
                    ToastUtils.ToastMessage(mContext, getString(R.string.select_message));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设备分组变更返回
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupName(Result result) {
        // A null event only closes the progress popup.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("DeviceGroupEditActivity updateGroupName result = " + result)
                .print();
        // The toast is posted through BitdogInterface.post with the argument 3. Because 10013 is
        // not 0, the else branch below also passes this result to handleError.
        if (result.getExecResult() == 10013) {
            dismissProgressPopup();
            BitdogInterface.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.ToastMessage(mContext, getString(R.string.net_unavailable));
                }
            }, 3);
        }
        // On success the action depends on the command code. The create, rename and delete
        // branches re-fetch the list and post "refresh_device_list" so other screens reload their
        // devices.
        if (result.getExecResult() == 0) {
            if (result.getCmd() == 2018) {
                //设备分组名变更
                requestDeviceGroup();
                ToastUtils.ToastMessage(mContext, getString(R.string.group_update_success));
                //提醒刷新设备列表
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            }
            if (result.getCmd() == 2020) {
                //增加一个设备组
                requestDeviceGroup();
                ToastUtils.ToastMessage(mContext, getString(R.string.group_create_success));
                //提醒刷新设备列表
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            }
            // A successful delete shows no toast. notifyDataSetChanged redraws the current rows
            // before the re-fetched list arrives.
            if (result.getCmd() == 2019) {
                //删除设备组
                requestDeviceGroup();
                mAdapter.notifyDataSetChanged();
                //提醒刷新设备列表
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            }
            /**
             * 设备分组变化
             */
            if (result.getCmd() == 2032) {
                //分组变更
                getFragmentManager().popBackStack();
                //提醒刷新设备列表
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            }
        } else {
            //错误相应
            handleError(result.getExecResult(), result.getCmd(), result.getObj());
        }
    }

    /**
     * 获取到设备分组
     *
     * @param groupList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestDeviceGroup(GroupList groupList) {
        // A null event only closes the progress popup.
        if (groupList == null) {
            dismissProgressPopup();
            return;
        }
        // Result code 0 is success; anything else hides the right action and goes to handleError.
        if (groupList.getResultCode() == 0) {
            dismissProgressPopup();
            mGroups = groupList.getGroups();
            // On an empty or null list setData is skipped, so the adapter keeps its previous rows.
            // The right action is hidden, so in edit mode "create" only shows once at least one
            // group exists.
            if (mGroups != null && mGroups.size() > 0) {
                mEditDeviceGroupTitle.setRightTextVisibility(View.VISIBLE);
                setData(mGroups);
            } else {
                mEditDeviceGroupTitle.setRightTextVisibility(View.GONE);
            }
        } else {
            mEditDeviceGroupTitle.setRightTextVisibility(View.GONE);
            handleError(groupList.getResultCode(), groupList.getCmd(), groupList.getErrMsg());
        }

    }

    /**
     * 设备分组信息适配
     *
     * @param data
     */
    private void setData(List<Group> data) {
        // In change mode every row is checked and the last one whose name matches mNewGroupName is
        // selected. Example: groups [A, B, C] with mNewGroupName "B" select position 1. An empty
        // mNewGroupName selects nothing.
        mAdapter.setData(data);
        if (TYPE_CLASS == CHANGE_DEVICE_GROUP) {
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(mNewGroupName) && mNewGroupName.equals(data.get(i).getGroupName()))
                    mAdapter.setChoosePosition(i);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    private void chooseGroup() {
        // A negative choose position means no row is selected.
        if (mAdapter.getChoosePosition() < 0) {
            ToastUtils.ToastMessage(mContext, getString(R.string.select_message));
            return;
        }
        mChangeGroupName = mGroups.get(mAdapter.getChoosePosition()).getGroupName();
        mCateId = mGroups.get(mAdapter.getChoosePosition()).getGroupId();
        // A group whose id is "1" cannot be picked; the user gets a tip toast and stays on the
        // screen.
        if ("1".equals(mCateId)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.group_choose_tips));
            return;
        } else {
            // The caller reads the choice from the shared map under the keys "group_name" and
            // "cate_id" after this fragment is popped.
            Constants.tempMap.put("group_name", mChangeGroupName);
            Constants.tempMap.put("cate_id", mCateId);
            getFragmentManager().popBackStack();
        }
    }


    /**
     * 添加或修改设备组
     */
    private void showEditPop(int popupType) {
        // Builds a new popup on each call and caps the entered name at 32 characters.
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        mEditPopup.setNameLength(32);
        if (popupType == 1) {
            mEditPopup.setTitleText(getString(R.string.create_new_group));
        } else if (popupType == 2) {
            // In rename mode the popup is prefilled with the name stored by the last item click.
            mEditPopup.setTitleText(getString(R.string.update_group_name)).setNameEdit(mGroupName);
        }
        mEditPopup.setEditHint(getString(R.string.input_group_name));
        mEditPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = mEditPopup.getEditText();
                // An empty name shows a toast and leaves the popup open.
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(mContext, R.string.group_name_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (popupType == 1) {
                    createNewGroup(groupName);
                    mEditPopup.dismiss();
                } else if (popupType == 2) {
                    // If the rename leaves the name unchanged, the popup closes without sending a
                    // request.
                    if (mGroupName.equals(groupName)) {
                        mEditPopup.dismiss();
                    } else {
                        upDateGroupName(groupName, mGroupId);
                        mEditPopup.dismiss();
                    }
                }
            }
        }).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPopup.dismiss();
            }
        });
        // The popup is shown centered over the screen's root layout.
        mEditPopup.showAtLocation(mGroupEditRel, Gravity.CENTER, 0, 0);
    }


    /**
     * 删除设备组确认
     */
    private void showLogoutPop() {
        // Confirming calls deleteGroup and then closes the dialog; cancelling only closes it.
        mLoginOutPop = (LoginOutPopup) new LoginOutPopup(mContext).createPopup();
        mLoginOutPop.setContentText(getString(R.string.ensuredeletegroup)).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginOutPop.dismiss();
            }
        }).sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGroup();
                mLoginOutPop.dismiss();
            }
        });
        mLoginOutPop.showAtAnchorView(mGroupEditRel, 0, 0);
    }

    /**
     * 获取设备组列表
     */
    private void requestDeviceGroup() {
        // The progress popup is shown only when the request was accepted (exec result 0). The
        // GroupList reply closes it.
        Result result = BitdogInterface.getInstance().exec(2013, "", 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 修改设备组名
     *
     * @param cateName
     * @param cateId
     */
    private void upDateGroupName(String cateName, String cateId) {
        // the user-entered name is escaped as a JSON string literal
        Result result = BitdogInterface.getInstance().exec(2018, String.format("{\"cate_name\":%s,\"cate_id\":\"%s\"}", JSONObject.quote(cateName), cateId), 1);
        // Shown only if the rename request was accepted. On success updateGroupName re-fetches the
        // list, and that list's arrival closes the popup.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }


    /**
     * 新建设备组
     *
     * @param cateName
     */
    private void createNewGroup(String cateName) {
        // the user-entered name is escaped as a JSON string literal
        Result result = BitdogInterface.getInstance().exec(2020, String.format("{\"cat_name\":%s}", JSONObject.quote(cateName)), 1);
        // The new group shows up through the list that is re-fetched when the create succeeds.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 分组变更
     */
    private void changGroup() {
        // The same selection check and id "1" rule as chooseGroup, but here the move is sent to
        // the device layer rather than returned to the caller.
        if (mAdapter.getChoosePosition() < 0) {
            ToastUtils.ToastMessage(mContext, getString(R.string.select_message));
            return;
        }
        mCateId = mGroups.get(mAdapter.getChoosePosition()).getGroupId();
        mChangeGroupName = mGroups.get(mAdapter.getChoosePosition()).getGroupName();

        if ("1".equals(mCateId)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.group_choose_tips));
            return;
        } else {
            // Example: device id "D1" and group id "5" produce {"device_id":"D1","cate_id":"5"}.
            // Success is handled by the 2032 branch of updateGroupName.
            Result result = BitdogInterface.getInstance().exec(2032, String.format("{\"device_id\":\"%s\",\"cate_id\":\"%s\"}", mEuqiId, mCateId), 1);
            if (result.getExecResult() == 0) {
                showProgressPopup();
            }
        }
    }

    /**
     * 删除设备组
     *
     */
    private void deleteGroup() {
        // The bounds check keeps a selection left over from a longer list from indexing past the
        // end of mGroups.
        if (mGroups != null && mAdapter.getChoosePosition() >= 0 && mGroups.size() > mAdapter.getChoosePosition()) {
            String cateId = mGroups.get(mAdapter.getChoosePosition()).getGroupId();
            // A selected group with an empty id is not sent and the user is asked to select again.
            if (TextUtils.isEmpty(cateId)) {
                ToastUtils.ToastMessage(mContext, getString(R.string.select_message));
            } else {
                // Example: group id "7" sends {"cate_id":"7"}; on success the list is re-fetched.
                Result result = BitdogInterface.getInstance().exec(2019, String.format("{\"cate_id\":\"%s\"}", cateId), 1);
                if (result.getExecResult() == 0) {
                    showProgressPopup();
                }
            }
        }
    }

    /**
     * Nothing on this screen reacts to a language change.
     */
    @Override
    public void changeLanguage() {
    }
}
