/*
 * Pages through the image addresses passed in the images extra, showing an index counter and, when
 * gridItems are supplied, each image's name. If canSave was set, a long press on an image can save
 * it to the media store. The delete button sends a delete command through BitdogInterface for the
 * current item. The reply arrives later as a Result on the Subscribe method, which removes the
 * item from both lists and then refreshes the pager or closes the screen; mImages and mGridItems
 * are edited at the same index, and mPosition tracks the page shown.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.List;
import java.util.concurrent.ExecutionException;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.ui.adapter.ViewPageAdapter;
import pellarel.com.hdbitvision.ui.popup.ImageSavePopup;
import pellarel.com.hdbitvision.ui.view.ViewPagerFixed;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

public class ImageBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.hint)
    TextView mHint;
    @BindView(R.id.image_name)
    TextView mImageName;
    @BindView(R.id.delete)
    TextView mDelete;

    /**
     * Index of the page on screen; set from the position extra and then by onPageSelected, and
     * used as the delete index.
     */
    private int mPosition;
    /**
     * Index captured on long press so the save button knows which image to fetch.
     */
    private int mSavePosition;
    private boolean mCanSave = false;
    private List<String> mImages;
    /**
     * Entry details matched to mImages by index; null when the caller passed no gridItems, which
     * disables names and deletion.
     */
    private List<ImageInfo> mGridItems;
    private ViewPageAdapter mAdapter;
    private ImageSavePopup mImageSavePopup;

    @Override
    public int getLayoutId() {
        // Side effect: the status bar is made transparent whenever the layout id is requested.
        setStatusColor(Color.TRANSPARENT);
        return R.layout.activity_image_browse;
    }

    @Override
    public void initView() {

        Intent intent  = getIntent();

        mImages = intent.getStringArrayListExtra("images");
        mPosition = intent.getIntExtra("position",0);
        if(intent.hasExtra("gridItems")){
            mGridItems = (List<ImageInfo>) intent.getSerializableExtra("gridItems");
            KLog.getInstance().e("ImageBrowseActivity----gridItems----- %s", mGridItems).print();

        }
        if(intent.hasExtra("canSave")){
            mCanSave = intent.getBooleanExtra("canSave",false);
        }
        // A position of -2 hides the counter, the delete button and the name text.
        if(mPosition == -2){
            mHint.setVisibility(View.INVISIBLE);
            mDelete.setVisibility(View.INVISIBLE);
            mImageName.setVisibility(View.INVISIBLE);
        }else {
            mHint.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);
            mImageName.setVisibility(View.VISIBLE);
        }
        // Without images there is nothing to page through, so the screen closes before any adapter
        // is made.
        if(mImages == null){
            finish();
            return;
        }
        mAdapter = new ViewPageAdapter(this,mImages);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The popup only exists when canSave is true, and the long-press handler checks the same
        // flag before showing it.
        if(mCanSave){
            mImageSavePopup =  (ImageSavePopup) new ImageSavePopup(mContext).createPopup();
            mImageSavePopup
                    .saveOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1, getString(R.string.write_permi));
                            final String image = mImages.get(mSavePosition);
                            // A one-element array lets the background thread hand the bitmap to
                            // the UI-thread runnable, since anonymous classes can only capture
                            // effectively final locals.
                            final Bitmap[] bitmap = {null};
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Glide's get blocks until the image is loaded, so the
                                        // load runs on its own thread at full size instead of on
                                        // the UI thread.
                                        bitmap[0] = Glide.with((Context) mContext)
                                                .asBitmap()
                                                .load(image)
                                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                .get();
                                    } catch (InterruptedException | ExecutionException e) {
                                        e.printStackTrace();
                                    }finally {
                                        // Runs in finally, so a toast appears and the popup closes
                                        // whether or not the load threw; a null bitmap or a null
                                        // insertImage result counts as failure.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(bitmap[0] != null
                                                        && MediaStore.Images.Media.insertImage(getContentResolver(), bitmap[0], "title", "description") != null){
                                                    ToastUtils.ToastMessage(mContext,getString(R.string.save_image_success));
                                                }else {
                                                    ToastUtils.ToastMessage(mContext,getString(R.string.save_image_failure));
                                                }
                                                mImageSavePopup.dismiss();
                                            }
                                        });
                                    }

                                }
                            }).start();

                        }
                    })
                    .cancelOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mImageSavePopup.dismiss();
                        }
                    });
        }
        setImageBrowse(mPosition);
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(mGridItems == null){
            return;
        }
        // The label comes from the grid entry at the position being scrolled, so names follow
        // mGridItems order.
        mImageName.setText(mGridItems.get(position).getdName());
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Shows a one-based counter; for example, position 0 of 5 images reads 1/5.
        mHint.setText(position + 1 + "/" + mImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.delete)
    public void onClick() {
        // Repeated quick taps on delete are ignored.
        if(ButtonUtils.isFastDoubleClick(R.id.delete)){
            return;
        }
        //删除图片
        if(mGridItems == null){
            return;
        }
        // With several images the current page is deleted if it has a grid entry; with one image,
        // index 0 is the only entry.
        if(mImages.size()!=1) {
            if (mGridItems.size() > mPosition){
                deleteImage(mGridItems.get(mPosition));
            }
        }else {
            deleteImage(mGridItems.get(0));
        }

    }

    /**
     * Pushes the edited list to the adapter, moves to the given page and rewrites the counter for
     * it.
     */
    public void notifyData(int position) {
        mAdapter.setData(mImages);
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(this);
        mHint.setText(position + 1 + "/" + mImages.size());
    }

    private void setImageBrowse(int position) {

        // An empty or missing list leaves the pager without data, a page listener or long-press
        // handling.
        if (mImages != null && mImages.size() != 0) {
            mAdapter.setData(mImages);
            mViewPager.setCurrentItem(position);
            mViewPager.setOnPageChangeListener(this);
            mHint.setText(position + 1 + "/" + mImages.size());

            mAdapter.setImageClickLongListener(new ViewPageAdapter.ImageClickLongListener() {
                @Override
                public void onImageLongClick(int position) {
                    if(mCanSave){
                        // A long press records which page to save and shows the save popup
                        // anchored to the pager.
                        mSavePosition = position;
                        mImageSavePopup.showAtAnchorView(mViewPager,4, 0, 0, 0);
                    }
                }
            });
        }



    }
    /**
     * Receives BitdogInterface results from EventBus; only replies to command 2061, the same
     * number deleteImage(ImageInfo) sends, are handled, and a nonzero exec result goes to
     * handleError.
     */
    @Subscribe
    public void deleteImage(Result mResult) {
        if (mResult == null) {
            return;
        }
        KLog.getInstance().e("ImageBrowseActivity----gridItems----- %s", mGridItems).print();
        if (mResult.getCmd() == 2061) {
            if (mResult.getExecResult() == 0) {
                // The list edits run inside a Runnable handed to BitdogInterface.post, not
                // directly in this subscriber.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //删除成功，更新图片列表
                        if (mImages.size() == 1) {
                            mImages.remove(0);
                            finish();
                        } else {
                            //删除一张图片则刷新适配器 position减一
                            if (mGridItems.size() > mPosition ){
                                mImages.remove(mPosition);
                                mGridItems.remove(mPosition);
                                if((mImages.size() != 0) && mPosition != 0){
                                    notifyData(mPosition -1);
                                }else if((mImages.size() != 0) && mPosition ==0){
                                    notifyData(mPosition);
                                }else {
                                    finish();
                                }
                            }else {
                                // mPosition has no grid entry, so nothing is removed and the
                                // screen closes.
                                finish();
                            }

                        }
                    }
                }, 3);
            } else {
                handleError(mResult.getExecResult(), mResult.getCmd(), mResult.getObj());
            }
        }
    }

    /**
     * Sends command 2061 with a JSON body holding the entry's path, file name and numeric play
     * mode; the answer comes back through the Result subscriber above.
     */
    private void  deleteImage(ImageInfo imageInfo){
        BitdogInterface.getInstance().exec(2061,
                String.format("{\"path\":\"%s\",\"file_name\":\"%s\",\"playMode\":%d}",
                        imageInfo.getPath(),
                        imageInfo.getFileName(),
                        imageInfo.getPlayMode()),
                1);
    }

}
