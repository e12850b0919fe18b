/*
 * Lists video files from a media directory in a grid and lets the user choose and delete them.
 * Files load only after the write-storage permission request with code 1 comes back through
 * doPermission. loadData then builds the DownloadAdapter on the first load, or hands it new data
 * on later loads. The title's right text toggles an edit mode, which shows the bottom bar and lets
 * the adapter accept choices; the adapter reports choices back through chooseStatus. Deleting
 * removes the files at once, then a worker thread waits and posts a message to MyHandler, which
 * leaves edit mode and reloads the list.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.adapter.DownloadAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

public class DownloadFragment extends BaseFragment implements DownloadAdapter.ChooseStatusListener {
    @BindView(R.id.download_title)           TitleView mDownloadTitle;
    @BindView(R.id.selece_all)            TextView mSeleceAll;
    @BindView(R.id.delete_btn)            TextView mDeleteBtn;
    @BindView(R.id.image_bottom_ll)       LinearLayout mImageBottomLl;
    @BindView(R.id.grid_image)            GridView  mGridImage;
    @BindView(R.id.no_msg_text)           TextView  mNoMsgText;
    /**
     * Holds the list read by the last loadData; deleteChoose removes deleted entries from it
     * before the reload.
     */
    private List<File>  mDownloadFiles;
    /**
     * Built in initData on that thread's looper, so the delete thread's message is handled on that
     * thread, where the views may be touched.
     */
    private MyHandler   mHandler;
    private DownloadAdapter mAdapter;//数据适配器
    /**
     * Set only by chooseStatus, so it follows the adapter's count of chosen items rather than the
     * last button press.
     */
    private boolean    mIsSelectAll = false;  //是否已经全选
    /**
     * True while in edit mode, when the bottom bar is visible and the adapter accepts choices.
     */
    private boolean    mIsCanEditorVideo = false;

    public static DownloadFragment newInstance(){
         Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void changeLanguage() {
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mDownloadTitle.setTitle(getString(R.string.download));
        // When the adapter is empty, the grid shows the no-message text instead of blank cells.
        mGridImage.setEmptyView(mNoMsgText);
        mDownloadTitle.setLeftButtonVisibility(View.GONE);
        mDownloadTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mDownloadTitle.setTitleRightText(R.string.edit);
        mDownloadTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null){
                    return;
                }
                // Both branches flip the flag and pass the new value to the adapter; they differ
                // only in the title label and in whether the bottom bar shows.
                if (mIsCanEditorVideo) {//之前可用用状态
                    mDownloadTitle.setTitleRightText(R.string.edit);
                    mImageBottomLl.setVisibility(View.GONE);
                    mIsCanEditorVideo = !mIsCanEditorVideo;
                    mAdapter.setCanChoose(mIsCanEditorVideo);
                } else {
                    mDownloadTitle.setTitleRightText(R.string.cancel);
                    mImageBottomLl.setVisibility(View.VISIBLE);
                    mIsCanEditorVideo = !mIsCanEditorVideo;
                    mAdapter.setCanChoose(mIsCanEditorVideo);
                }
            }
        });
        // doPermission checks for this request code 1 before it calls loadData.
        checkThePermisson(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1,
                getString(R.string.write_permi));
    }


    @Override
    public void initData() {
        mHandler = new MyHandler(Looper.myLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        System.out.println("DownloadFragment.doPermission");
        // Only the storage request from initView loads data; other codes only reach the base
        // class.
        if (requestCode == 1){
            loadData();
        }
    }

    @Override
    public void chooseStatus(int choose, int total) {
        // The adapter passes the chosen and total counts. Equal counts, for example 3 of 3, switch
        // the button to select-none and set the flag; 2 of 3 switches it back to select-all. A
        // count of 0 of 0 also counts as all chosen.
        if (choose == total){
            mSeleceAll.setText(R.string.select_null);
            mSeleceAll.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_store_password_3x),null,null);
            mIsSelectAll = true;
        }else {
            mSeleceAll.setText(R.string.select_all);
            mSeleceAll.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_select_all_3x),null,null);
            mIsSelectAll = false;
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        mDownloadFiles = FileManager.getLinkedFiles(FileManager.getMediaVideoDir(4));
        // A null or empty result hides the edit text and the grid and returns without touching an
        // existing adapter.
        if (mDownloadFiles == null || mDownloadFiles.size()<1) {
            mDownloadTitle.setRightTextVisibility(View.GONE);
            mGridImage.setVisibility(View.GONE);
            return;
        }

        // The first load sorts the files newest first and builds the adapter. Later loads pass the
        // list to setDatas in the order getLinkedFiles returns it, without sorting here.
        if (mAdapter == null) {
            Collections.sort(mDownloadFiles,new FileComparator());
            mGridImage.setVisibility(View.VISIBLE);
            mAdapter = new DownloadAdapter(mContext,mDownloadFiles);
            mAdapter.setChooseStatusListener(this);
            mDownloadTitle.setRightTextVisibility(View.VISIBLE);
            // 适配器
            mGridImage.setAdapter(mAdapter);
        }else {
            mAdapter.setDatas(mDownloadFiles);
        }
    }

    /**
     * 删除选择的下载内容
     */
    private void deleteChoose(final List<File> chooseList){
        // Only files that still exist are removed from the list and deleted; this list change
        // happens before the reload in MyHandler.
        for (File file : chooseList){
            if (file.exists()){
                mDownloadFiles.remove(file);
                file.delete();
            }
        }
        // The popup stays while the worker thread sleeps 500 ms per chosen file, so 4 files keep
        // it up for 2000 ms. An interrupt cuts the wait short, but the message is still sent.
        showProgressPopup();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(chooseList.size()*500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                // MyHandler acts only on this same what value.
                message.what = 20180227;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Orders files by last-modified time, newest first. With times 2000 and 1000, compare returns
     * -1, so the 2000 file sorts ahead; equal times return 0, and Collections.sort keeps their
     * existing order.
     */
    class FileComparator implements Comparator<File>{

        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() == o2.lastModified()){
                return 0;
            }
            if (o1.lastModified() < o2.lastModified()){
                return 1;
            }
            return -1;
        }
    }

    @OnClick({R.id.selece_all, R.id.delete_btn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.selece_all:
                if (mAdapter == null){
                    return;
                }
                // Only the label changes here; mIsSelectAll is updated when the adapter calls
                // chooseStatus.
                if (!mIsSelectAll){
                    mSeleceAll.setText(R.string.select_null);
                    mAdapter.chooseAll();
                }else {
                    mSeleceAll.setText(R.string.select_all);
                    mAdapter.removeAllChoose();
                }
                break;
            case R.id.delete_btn:
                List<File> chooseList = mAdapter.getChoose();
                // With nothing chosen, the user gets a toast and nothing is deleted.
                if (chooseList == null || chooseList.size() == 0){
                    ToastUtils.ToastMessage(mContext,getString(R.string.select_videos));
                    return;
                }
                deleteChoose(chooseList);
                break;
            default:

            break;
        }


    }

    class MyHandler extends Handler {

        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Leaves edit mode the same way the title toggle does, then reloads so that the grid
            // and its empty state match what remains on disk.
            if (msg.what == 20180227) {
                dismissProgressPopup();
                mDownloadTitle.setTitleRightText(R.string.edit);
                mImageBottomLl.setVisibility(View.GONE);
                mIsCanEditorVideo = false;
                mAdapter.setCanChoose(mIsCanEditorVideo);
                loadData();
            }
        }
    }


}
