/*
 * Collects an email, a name, a device serial and a camera photo, and submits them as one
 * JSON-formatted request with command 4002. Tapping the upload image picks a fresh temp file and
 * asks for camera permission. doPermission(2) opens the camera, and onActivityResult stores the
 * photo path and shows a preview. A serial comes from newInstance or, on each resume, from the
 * shared temp map; the agreement flag mIsChoose gates submit. submit shows a progress popup when
 * exec accepts the request, and unbindApply handles the later Result event, dismissing the popup
 * and on success deleting the photo and leaving the screen.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.Constants;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnbindApplyFragment extends BaseFragment {
    /**
     * The view fields below are assigned by the generated binding class after inflation and set
     * back to null by its unbind, so they are usable only between those calls.
     */
    @BindView(R.id.unbind_title)
    TitleView mUnbindTitle;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.scan_img)
    ImageView mScanImg;
    @BindView(R.id.scan_tips_text)
    TextView mScanTipsText;
    @BindView(R.id.serial_number_text)
    TextView mSerialNumberText;
    @BindView(R.id.upload_img)
    ImageView mUploadImg;
    @BindView(R.id.click_upload_text)
    TextView mClickUploadText;
    @BindView(R.id.take_photo_img)
    ImageView mTakePhotoImg;
    @BindView(R.id.select_agree)
    ImageView mSelectAgree;
    @BindView(R.id.agree_text)
    TextView mAgreeText;
    @BindView(R.id.agree_layout)
    RelativeLayout mAgreeLayout;
    @BindView(R.id.unbind_apply)
    TextView mUnbindApply;

    /**
     * Set by newInstance and replaced in onResume when the temp map holds a value; submit refuses
     * to send while this is empty.
     */
    private String mSerial;

    /**
     * Created in initData; mTempFile is replaced with a new file name in this directory on every
     * upload tap.
     */
    private File mTempDir = null;
    private File mTempFile = null;
    /**
     * Absolute path of the captured photo, set only after a successful capture; its presence is
     * what submit checks for an image.
     */
    private String mImgUri;
    /**
     * Built from mImgUri in submit and deleted after a successful result.
     */
    private File mFile;

    /**
     * Agreement state; each agree tap flips it, and submit taps are ignored while it is false.
     */
    private boolean mIsChoose = false;

    /**
     * The serial goes straight into the field, while the argument Bundle stays empty.
     */
    public static UnbindApplyFragment newInstance(String serial) {
        Bundle args = new Bundle();
        UnbindApplyFragment unbindFragment = new UnbindApplyFragment();
        unbindFragment.mSerial = serial;
        unbindFragment.setArguments(args);
        return unbindFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unbind_apply;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mUnbindTitle.setTitle(getString(R.string.unbind_apply));
        mUnbindTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        onBackKeyListener();
    }

    @Override
    public void initData() {
        // Makes sure the directory exists before the camera writes into it; the mkdirs result is
        // not checked.
        mTempDir = new File(FileManager.getIconFileDir());
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a non-empty value in the temp map replaces mSerial and swaps
        // the scan icon and tip for the serial text; a missing or empty value leaves the scan
        // controls shown.
        if (!TextUtils.isEmpty(Constants.tempMap.get("UNBIND_DEVICE_MODE"))) {
            mSerial = Constants.tempMap.get("UNBIND_DEVICE_MODE");
            mScanImg.setVisibility(View.GONE);
            mScanTipsText.setVisibility(View.GONE);
            mSerialNumberText.setVisibility(View.VISIBLE);
            mSerialNumberText.setText(mSerial);
        }
    }

    @Override
    public void changeLanguage() {

    }

    @OnClick({R.id.unbind_apply, R.id.upload_img, R.id.agree_layout,
            R.id.select_agree, R.id.scan_img, R.id.serial_number_text,
            R.id.click_upload_text, R.id.take_photo_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unbind_apply:
                // With the agreement unticked the tap does nothing, and no message is shown.
                if (mIsChoose) {
                    submit();
                }
                break;
            case R.id.upload_img:
                // Each tap picks a fresh file name, so every capture lands in its own file; 2 is
                // the type that doPermission handles by launching the camera into mTempFile.
                mTempFile = new File(mTempDir, MediaUtils.getPhotoFileName());
                checkThePermisson(new String[]{Manifest.permission.CAMERA}, 2, getString(R.string.camera_permi));
                break;
            case R.id.agree_layout:
            case R.id.select_agree:
                // The row and the icon share this toggle, and the icon and the submit button's
                // background color change together with the flag. Taps on click_upload_text and
                // take_photo_img reach this method but match no case.
                if (mIsChoose) {
                    mSelectAgree.setImageResource(R.drawable.unbind_unchoice_3x);
                    mUnbindApply.setBackgroundColor(Color.parseColor("#999999"));
                    mIsChoose = !mIsChoose;
                } else {
                    mSelectAgree.setImageResource(R.drawable.unbind_choice_3x);
                    mUnbindApply.setBackgroundColor(Color.parseColor("#e60012"));
                    mIsChoose = !mIsChoose;
                }
                break;
            case R.id.scan_img:
            case R.id.serial_number_text:
                scanImg();
                break;
        }
    }

    /**
     * Delivered on the main thread. A null result only dismisses the popup, and results for
     * commands other than 4002 are ignored; exec result 0 means success, and any other value goes
     * to handleError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unbindApply(Result result) {
        if (null == result) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("UnbindApplyActivity----result------ %s", result).print();
        if (result.getCmd() == 4002) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.submit_success));
                // mImgUri came from mTempFile, so both files name the same path.
                mTempFile.delete();
                mFile.delete();
                getFragmentManager().popBackStack();
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the previous preview and mImgUri as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case 5001:
                    // The preview appears only when MediaUtils can produce a URI for the temp
                    // file; the upload prompt is then hidden and Glide loads the image from its
                    // path.
                    if (MediaUtils.getImgUri(mContext, mTempFile) != null) {
                        if (mTempFile != null) {
                            mImgUri = mTempFile.getAbsolutePath();
                        }
                        mUploadImg.setVisibility(View.GONE);
                        mClickUploadText.setVisibility(View.GONE);
                        mTakePhotoImg.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(mImgUri).into(mTakePhotoImg);
                    }
                    break;
            }
        }
    }

    @Override
    public void doPermission(int type) {
        super.doPermission(type);
        switch (type) {
            case 2:
                //相机（拍摄）
                MediaUtils.takePhoto(mTempFile, this);
                break;
            default:

                break;
        }
    }


    /**
     * Posts a MessageEvent addressed "QrFragment.class" with code 509 and flag false.
     */
    private void scanImg() {
        EventBus.getDefault().post(new MessageEvent<>("QrFragment.class",
                509, false));
    }

    private void submit() {
        // Checks email, name, serial and image in that order; the first empty one shows its toast
        // and stops the submit. The name is checked but is not put into the request.
        String email = mEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.account_null));
            return;
        }

        if (TextUtils.isEmpty(mName.getText().toString().trim())) {
            ToastUtils.ToastMessage(mContext, getString(R.string.name_null));
            return;
        }

        if (TextUtils.isEmpty(mSerial)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.serial_null));
            return;
        }

        if (TextUtils.isEmpty(mImgUri)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.img_null));
            return;
        }

        mFile = new File(mImgUri);

        //{"device_id":"","email":"","pic":""}
        String str = String.format("{\"device_id\":\"%s\",\"email\":\"%s\",\"pic\":\"%s\"}"
                , mSerial, email, FileManager.getIconFileDir() + mFile.getName());
        // Only the immediate result is checked here: 0 shows the progress popup that unbindApply
        // later dismisses, and any other value shows nothing.
        Result i = BitdogInterface.getInstance().exec(4002, str, 1);
        if (i.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 压缩图片
     */
    public String compressBitmap(String path) {
        // Encodes at quality 50 first, then, while the output exceeds 500 KB, re-encodes at 90, 80
        // and so on. The size uses integer division, so 513023 bytes counts as 500 KB and passes,
        // while 513024 counts as 501. The result is decoded again and written over the original
        // file at quality 50, and the same path is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        //首先进行一次大范围的压缩
        // begin compress
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //设置压缩的方式
        // Set compression way
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        //设置初始质量选项（可根据实际情况微调）
        //Set the initial quality choice
        int options = 100;
        //如果压缩之后的大小依旧大于500kb则循环
        // If the compressed size is still greater than 500kb loop
        while (bos.toByteArray().length / 1024 > 500) {
            //清空输出流
            //empty output stream
            bos.reset();
            //这里一次递减10（可根据实际情况微调）
            //Once decreasing 10 here
            options -= 10;
            //The method, compression quality, the output stream has options
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
        }
        //Will be compressed after the data to a ByteArrayInputStream
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        Bitmap afterBitmap = BitmapFactory.decodeStream(bis, null, null);
        File file = new File(path);
        try {
            //设置压缩后的文件路径
            //Set the path to the compressed file
            FileOutputStream fos = new FileOutputStream(file);
            //把位图的压缩信息写入到一个指定的输出流中
            //The compression information of the bitmap is written in an output stream
            afterBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            //把缓存的数据有效的刷出来
            // Flush buffer data effectively
            fos.flush();
            //关闭流
            // close stream
            fos.close();
        } catch (IOException e) {
            // The path is returned even when writing fails.
            e.printStackTrace();
        }
        return path;
    }
}
