/*
 * Shows the face images captured by the device in a grid and lets the user pick one to pass back
 * to whichever screen listens on EventBus. initData shows a progress popup and sends command 3018
 * through BitdogInterface. Result events reach scanImage on the main thread, which hides the popup
 * and, through notifyDatas, either fills the adapter or swaps the grid for an empty-state layout.
 * Tapping the title's right text calls submitImg, which reads the list stored by notifyDatas and
 * the adapter's checked position. It posts that image's path and closes the screen.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.ui.adapter.AiFaceGalleryAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.GridItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiFaceGalleryActivity extends BaseActivity {

    @BindView(R.id.aiface_gallery_title)
    TitleView mAifaceGalleryTitle;
    @BindView(R.id.aiface_gallery_recy)
    RecyclerView mAifaceGalleryRecy;
    @BindView(R.id.aiface_no_msg_rl)
    RelativeLayout mAifaceNoMsgRl;

    private AiFaceGalleryAdapter mGalleryAdapter;
    private List<FaceAttrInfo> mFaceAttrInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_face_gallery;
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void initView() {
        mGalleryAdapter = new AiFaceGalleryAdapter(this);
        mAifaceGalleryTitle.setTitle(getString(R.string.aiface_check_gallery));
        mAifaceGalleryTitle.setTitleRightText(getString(R.string.aiface_check_complete));
        mAifaceGalleryTitle.setLeftButtonOnClickListener(view -> finish());
        mAifaceGalleryTitle.setRightTextOnClickListener(view -> submitImg());
        // Lays the images out nine per row.
        mAifaceGalleryRecy.setLayoutManager(new GridLayoutManager(this, 9));
        GridItemDecoration itemDecoration = new GridItemDecoration(15, 15, 15, 100, 9);
        mAifaceGalleryRecy.addItemDecoration(itemDecoration);
        mAifaceGalleryRecy.setAdapter(mGalleryAdapter);

    }

    @Override
    public void initData() {
        showProgressPopup();
        requestCaptureAiImage();

    }

    private void submitImg() {
        // Nothing is posted until a non-empty list has arrived, but the screen closes in every
        // case. The posted value is a plain String: the media image directory for key 5 followed
        // directly by the checked item's capture file name.
        if (mFaceAttrInfos != null && mFaceAttrInfos.size() > 0) {
            EventBus.getDefault().post(FileManager.getMediaImgDir(5) + mFaceAttrInfos.get(mGalleryAdapter.getCheckPos()).getCapturePicName());
        }
        finish();
    }

    //请求ai抓拍图片
    private void requestCaptureAiImage() {
        // This only sends the request; the list is read later in scanImage from a Result whose
        // command is 3018.
        BitdogInterface.getInstance().exec(3018, "", 1);
    }

    /**
     * The field is replaced by whatever list the Result carries, so an empty or missing list also
     * makes a later submitImg post nothing.
     */
    private void notifyDatas(Result result) {
        mFaceAttrInfos = (List<FaceAttrInfo>) result.getObj();
        if (mFaceAttrInfos != null && mFaceAttrInfos.size() > 0) {
            mGalleryAdapter.setData(mFaceAttrInfos);
        } else {
            mAifaceGalleryRecy.setVisibility(View.GONE);
            mAifaceNoMsgRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any Result event hides the popup. A null result or a non-zero exec result goes straight to
     * notifyDatas. A successful result is used only when its command is 3018, so successful
     * replies to other commands change nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanImage(Result result) {
        dismissProgressPopup();
        if (result == null) {
            notifyDatas(result);
        } else if (result.getExecResult() == 0) {
            if (result.getCmd() == 3018) {
                notifyDatas(result);
            }
        } else {
            notifyDatas(result);
        }

    }


}
