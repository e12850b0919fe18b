/*
 * Collects a face photo plus a name, ID number and phone number, and uploads them as one JSON
 * command to the device held in equpInfo. A photo comes from the album or camera through
 * onActivityResult and is cropped with UCrop. A non-empty path posted on the event bus skips
 * cropping. Either way compressImg runs Luban and then compressBitmap, which sets filePath and
 * shows the image. submit checks the name and filePath, then faceStorage builds the payload and
 * executes command 3021. The device's answer arrives later as a Result event, and getTheResult
 * closes the progress popup and leaves the screen on success.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.ui.popup.PicChangePopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.StringUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加设备人脸
 */
public class AiFaceAttrToDeviceFragment extends BaseFragment {

    @BindView(R.id.face_device_title)
    TitleView mFaceDeviceTitle;
    @BindView(R.id.face_img_show)
    ImageView mFaceImgShow;
    @BindView(R.id.face_img_add)
    ImageView mFaceImgAdd;
    @BindView(R.id.face_username)
    EditText mFaceUsername;
    @BindView(R.id.face_credentials_number)
    EditText mFaceCredentialsNumber;
    @BindView(R.id.face_phone_number)
    EditText mFacePhoneNumber;

    /**
     * Built anew on each showChangeIconPop call; kept in a field so the click lambdas can dismiss
     * it.
     */
    private PicChangePopup picChangePopup;
    /**
     * Set only by newInstance and not stored in the arguments Bundle; initData pops the fragment
     * when it is null.
     */
    private EqupInfo equpInfo;
    /**
     * Camera capture target, named once in initData; getImgUri turns it into the Uri handed to the
     * cropper.
     */
    private File tempFile = null;
    /**
     * Icon directory, used both as the UCrop output directory and as Luban's target directory.
     */
    private File tempDir = null;

    /**
     * Path of the final compressed JPEG; it stays null until a compression succeeds, and submit
     * refuses to upload while it is null.
     */
    private String filePath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_face_attr_to_device;
    }

    /**
     *  初始化标题、返回键的监听
     * */
    @Override
    public void initView() {
        onBackKeyListener();
        mFaceDeviceTitle.setTitle(getString(R.string.face_storage));
        mFaceDeviceTitle.setTitleRightText(getString(R.string.submit));
        // The left button leaves without submitting; only the right text triggers submit.
        mFaceDeviceTitle.setLeftButtonOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });
        mFaceDeviceTitle.setRightTextOnClickListener(v -> submit());

    }

    public static AiFaceAttrToDeviceFragment newInstance(EqupInfo equpInfo) {
        Bundle args = new Bundle();
        AiFaceAttrToDeviceFragment fragment = new AiFaceAttrToDeviceFragment();
        // The device goes straight into the field; the Bundle stays empty.
        fragment.equpInfo = equpInfo;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void initData() {
        // Without a device there is nothing to upload to, so the screen closes before any file
        // setup.
        if (equpInfo == null) {
            getFragmentManager().popBackStack();
            return;
        }
        tempDir = new File(FileManager.getIconFileDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The file name is chosen once here, so every camera capture in this fragment's life
        // targets the same file.
        tempFile = new File(tempDir, MediaUtils.getPhotoFileName());

    }

    @OnClick({R.id.face_img_show, R.id.face_img_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.face_img_show:
            case R.id.face_img_add:
                showChangeIconPop();
                break;
            default:
                break;
        }
    }

    @Override
    public void doPermission(int code) {
        super.doPermission(code);
        // Codes 1 and 2 match the request codes passed to checkThePermisson in showChangeIconPop.
        switch (code) {
            case 1://album
                MediaUtils.openLocalImage(this);
                break;
            case 2://photo
                MediaUtils.takePhoto(tempFile, this);
                break;
            default:
                break;
        }
    }

    private void showChangeIconPop() {
        picChangePopup = (PicChangePopup) new PicChangePopup(mContext).createPopup();
        picChangePopup.albumClick(v -> {
            picChangePopup.dismiss();
            checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));
        }).photoClick(v -> {
            picChangePopup.dismiss();
            checkThePermisson(new String[]{Manifest.permission.CAMERA}, 2, getString(R.string.camera_permi));
        }).aifaceClick(v -> {
            picChangePopup.dismiss();
            // The third option starts the gallery activity directly, with no permission check.
            SkipAction.startAiFaceGalleryActivity(mContext);
        }).isAiface(true);
        picChangePopup.setTitleText(getString(R.string.click_upload));
        picChangePopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 提交人员信息
     */
    private void submit() {
        String username = mFaceUsername.getText().toString().trim();
        String credentialsNumber = mFaceCredentialsNumber.getText().toString().trim();
        String PhoneNumber = mFacePhoneNumber.getText().toString().trim();
        // 拿不到用户名称 直接不上传 弹出错误提示
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(mContext, getString(R.string.user_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // filePath is set only when compression succeeds, so null means no photo has finished
        // processing.
        if(filePath == null){
            Toast.makeText(mContext, getString(R.string.img_null), Toast.LENGTH_SHORT).show();
            return;
        }
        KLog.getInstance().e("UCrop.REQUEST_CROP-----submit 姓名： %s " ,username + " \n 证件类型："+credentialsNumber+" \n 手机："+PhoneNumber+" \n 照片："+filePath).print();
        // 名称按 UTF-8 重新编码
        byte [] arrg = username.getBytes(StandardCharsets.UTF_8);
        String newUsername = new String(arrg, StandardCharsets.UTF_8);
        faceStorage(newUsername, credentialsNumber, PhoneNumber);
    }

    /**
     * Reads filePath and equpInfo directly, so it relies on submit having checked filePath and on
     * initData having rejected a null device.
     */
    private void faceStorage(String username, String credentialsNumber, String PhoneNumber) {
        // 先获取图片的宽高
        int[] w_h = getImageWidthHeight(filePath);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "cmd_upload_face_lib");
            jsonObject.put("device_id", equpInfo.getEqupId());
            jsonObject.put("dev_username", equpInfo.getLocalUser());
            jsonObject.put("dev_passwd", equpInfo.getLocalPwd());
            //face_lib_info
            JSONObject json_face_lib_info = new JSONObject();
            // The length is the raw file size in bytes, for example 92160 for a 90 KB JPEG, while
            // the Base64 text in face_lib_data is about a third longer.
            json_face_lib_info.put("face_lib_data_len", new File(filePath).length());
            json_face_lib_info.put("face_lib_pic_width", w_h[0]);
            json_face_lib_info.put("face_lib_pic_height", w_h[1]);
            json_face_lib_info.put("face_lib_name", username);
            json_face_lib_info.put("face_lib_pic_type", "JPG");//文件的格式
            json_face_lib_info.put("face_lib_pic_phone", PhoneNumber); //电话号码
            json_face_lib_info.put("face_lib_pic_IDcard", credentialsNumber); //身份证
            json_face_lib_info.put("face_lib_data", StringUtils.imageToBase64(filePath));
            jsonObject.put("face_lib_info", json_face_lib_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same code 3021 is what getTheResult matches on. A result of 0 here only means the
        // command was accepted; the final outcome arrives later as an event.
        Result result = BitdogInterface.getInstance().exec(3021, jsonObject.toString(), 1);
        // On a non-zero result no popup is shown and nothing is reported here.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    /**
     * 获取照片的宽高
     */
    public int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //此属性设置为true时文件不会被解析 但是依旧能获取文件的宽高
        options.inJustDecodeBounds = true;
        // With bounds-only decoding no bitmap is returned; only outWidth and outHeight are filled
        // in.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 压缩方法
     */
    public void compressImg(String path) {
        // Luban leaves files under 80 KB uncompressed and writes its output into tempDir. The
        // listener then runs the quality loop on that output.
        Luban.with(mContext).load(new File(path)).ignoreBy(80).setTargetDir(tempDir.getAbsolutePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                String newPath = file.getPath();
                //鲁班压缩后再压缩到 100K 以内
                filePath = compressBitmap(newPath);
                mFaceImgAdd.setVisibility(View.GONE);
                // Hides the add icon and shows the processed image itself, not the original photo.
                Glide.with((Context) mContext).load(filePath).into(mFaceImgShow);
            }

            // On failure filePath keeps any earlier value, so a previously chosen photo stays
            // selected.
            @Override
            public void onError(Throwable e) {
            }
        }).launch();


    }


    /**
     * Encodes once at quality 50, then while the result's size in whole KB exceeds 100 re-encodes
     * at 90, 80 and so on. Integer division lets anything under 103424 bytes pass, since 103423 /
     * 1024 is 100.
     */
    public String compressBitmap(String path) {
        Bitmap originImage = BitmapFactory.decodeFile(path);
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        originImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        //循环判断压缩后图片是否达到要求大小
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();  //重置baos即清空baos
            options -= 10;  // 每次都减少10
            originImage.compress(Bitmap.CompressFormat.JPEG, options, baos);  //压缩options%，把压缩后的数据存放到baos中
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap resultBitmap = BitmapFactory.decodeStream(isBm, null, null);
        // Same path as the input, so the source file is replaced by the compressed one.
        File newFile = new File(path);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(newFile);
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    private Uri getImgUri() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        return uri;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTheResult(Result rst) {
        // 先判断是否为人脸入库指令的返回值
        if (rst.getCmd() == 3021) {
            dismissProgressPopup();
            if (rst.getExecResult() == 0) {
                ToastUtils.ToastMessage(mContext, getString(R.string.action_success));
                // Success closes this screen, returning to the previous fragment.
                getFragmentManager().popBackStack();
            } else {
                //失败做提示
                handleError(rst.getExecResult(), rst.getCmd(), rst.getObj());
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAiFaceImg(String path) {
        // Any String event reaches this subscriber, and a non-empty one is treated as an image
        // path and compressed directly, without cropping.
        if (!TextUtils.isEmpty(path)) {
            compressImg(path);
        } else {
            Toast.makeText(mContext, getString(R.string.img_null), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取照片的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.getInstance().d("menu onActivityResult request = %d , result = %d", requestCode, resultCode).pIntent(data).print();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5002:
                    // 5002 carries the picked image's Uri in the returned intent, so a null intent
                    // leaves nothing to crop.
                    if (data != null) {
                        MediaUtils.initUCrop(data.getData(), tempDir, this);
                    }
                    break;
                case 5001:
                    // 5001 returns no Uri, so the crop reads tempFile, where the capture was
                    // written.
                    MediaUtils.initUCrop(getImgUri(), tempDir, this);
                    break;
                case UCrop.REQUEST_CROP:
                    Uri resultData = UCrop.getOutput(data);
                    if (resultData != null) {
                        // The crop output is a local file, so its path can be handed to Luban as a
                        // File.
                        compressImg(resultData.getPath());
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
                default:
                    break;
            }
        }
    }

}
