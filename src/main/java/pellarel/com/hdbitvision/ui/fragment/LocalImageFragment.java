/*
 * Lists locally stored images and lets the user select and delete them through numbered
 * BitdogInterface commands. When the fragment becomes visible it asks for write-storage
 * permission, and the grant triggers command 2060 to scan. The Result event for 2060 fills the
 * adapter. Delete sends command 2061 with a JSON array of the chosen images, and a successful 2061
 * result hides the edit bar and scans again. The adapter reports selection counts through
 * chooseStatus, which keeps isSelectAll and the select-all button in step.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.adapter.ImageAdapter;
import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * des: 本地图片界面
 */

public class LocalImageFragment extends BaseFragment implements ImageAdapter.ChooseStatusListener {
    @BindView(R.id.image_recycle)
    RecyclerViewForEmpty mImageRecycle;
    @BindView(R.id.selece_all)
    TextView mSeleceAll;
    @BindView(R.id.delete_btn)
    TextView mDeleteBtn;
    @BindView(R.id.image_bottom_ll)
    LinearLayout mImageBottomLl;
    @BindView(R.id.no_msg_text)
    TextView mNoMsgText;
    private List<ImageInfo> datas;
    /**
     * Decides whether the select-all button selects everything or clears the selection; only
     * chooseStatus changes it.
     */
    private boolean isSelectAll = false;
    private ImageAdapter mAdapter;
    /**
     * Single worker thread on which the scan result is handed off before the list is updated.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static LocalImageFragment newInstance() {
        Bundle bundle = new Bundle();
        LocalImageFragment fragment = new LocalImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_image_layout;
    }

    @Override
    public void initView() {
        mImageRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ImageAdapter(getContext());
        mImageRecycle.setAdapter(mAdapter);
        mImageRecycle.setEmptyView(mNoMsgText);
        mDeleteBtn.setText(getString(R.string.delete));
    }

    @Override
    public void initData() {

    }

    @Override
    public void changeLanguage() {
        mNoMsgText.setText(getString(R.string.no_msg_device_tips));
        mDeleteBtn.setText(getString(R.string.delete));
        mSeleceAll.setText(R.string.select_all);
    }

    @Override
    public void onVisibleToUser(boolean isVisi) {
        super.onVisibleToUser(isVisi);
        if (isVisi) {
            // Request code 1 must match the check in doPermission, or the scan never starts.
            checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));
        }
    }

    @Override
    public void chooseStatus(int chooseNum, int listSize) {
        // With 5 of 5 chosen, the button offers "select none" and the next tap clears; with 4 of 5
        // it offers "select all". An empty list (0 of 0) also counts as all selected.
        if (chooseNum == listSize) {
            mSeleceAll.setText(R.string.select_null);
            mSeleceAll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_store_password_3x), null, null);
            isSelectAll = true;
        } else {
            mSeleceAll.setText(R.string.select_all);
            mSeleceAll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_select_all_3x), null, null);
            isSelectAll = false;
        }
    }

    @OnClick({R.id.selece_all, R.id.delete_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selece_all:
                if (mAdapter == null)
                    return;
                // Only the button text changes here; isSelectAll waits for the adapter to report
                // counts through chooseStatus.
                if (!isSelectAll) {
                    mSeleceAll.setText(R.string.select_null);
                    mAdapter.chooseAll();
                } else {
                    mSeleceAll.setText(R.string.select_all);
                    mAdapter.removeAllChoose();
                }
                break;
            case R.id.delete_btn:
                deleteChoose();
                break;
        }
    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        if (requestCode == 1) {
            scanImageCallBack();
        }
    }

    private void scanImageCallBack() {
        // The scan answer arrives later as a Result event with cmd 2060, handled in scanImage.
        BitdogInterface.getInstance().exec(2060, "", 1);
    }

    /**
     * 方法描述：删除图片、
     */
    private void deleteChoose() {
        List<ImageInfo> datas = mAdapter.getChoose();
        // An empty selection shows a hint and sends no command.
        if (datas == null || datas.size() == 0) {
            ToastUtils.ToastMessage(getContext(), getString(R.string.select_photos));
            return;
        }
        // Each chosen image becomes an object with path, file_name and playMode, so two images
        // give a two-element array. If building the array throws, the error is printed and nothing
        // is sent.
        try {
            JSONArray jsonArray = new JSONArray();
            for (ImageInfo info : datas) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", info.getPath());
                jsonObject.put("file_name", info.getFileName());
                jsonObject.put("playMode", info.getPlayMode());
                jsonArray.put(jsonObject);
            }
            BitdogInterface.getInstance().exec(2061, jsonArray.toString(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives command results from the event bus; results for any cmd other than 2060 or 2061 are
     * ignored.
     */
    @Subscribe
    public void scanImage(Result result) {
        if (result == null) {
            return;
        }
        if (result.getCmd() == 2060) {
            // An exec result of 0 means success; any other value goes to handleError together with
            // the command number and payload.
            if (result.getExecResult() == 0) {
                executorService.execute(()->{
                    BitdogInterface.getInstance().post(()-> {
                        // For cmd 2060 the payload is cast to List<ImageInfo> without a check, and
                        // the list is assigned and shown inside the posted runnable rather than on
                        // the executor thread.
                        datas = (List<ImageInfo>) result.getObj();
                        upDateView();
                    }, 3);
                });
            }else {
                handleError(result.getExecResult(),result.getCmd(),result.getObj());
            }
        } else if (result.getCmd() == 2061) {
            if (result.getExecResult() == 0) {
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // After a delete succeeds, edit mode ends and a fresh scan reloads the
                        // list so removed images disappear.
                        mImageBottomLl.setVisibility(View.GONE);
                        mAdapter.setCanChoose(false);
                        scanImageCallBack();
                    }
                },3);
            }else {
                handleError(result.getExecResult(),result.getCmd(),result.getObj());
            }
        }
    }

    //更新界面
    private void upDateView() {
        // An empty result shows the no-message text instead of the list, and the selection
        // listener is attached only when there are images to select.
        if (datas.size() < 1) {
            mImageRecycle.setVisibility(View.GONE);
            mNoMsgText.setVisibility(View.VISIBLE);
            mAdapter.setData(datas);
        } else {
            mImageRecycle.setVisibility(View.VISIBLE);
            mNoMsgText.setVisibility(View.GONE);
            mAdapter.setData(datas);
            mAdapter.setChooseStatusListener(this);
        }
    }

    /**
     * Turns edit mode on or off from outside: the bottom bar's visibility follows the flag, and so
     * does whether the adapter accepts selections.
     */
    public void setEditImage(boolean visible) {
        if (visible) {
            mImageBottomLl.setVisibility(View.VISIBLE);
            mAdapter.setCanChoose(true);
        } else {
            mImageBottomLl.setVisibility(View.GONE);
            mAdapter.setCanChoose(false);
        }
    }
}
