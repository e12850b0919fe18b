/*
 * Lets the user store a face photo with a name, credential number and phone number into a chosen
 * face-attribute library on a device, and add or delete those libraries. The photo comes from the
 * gallery, the camera or an in-app gallery event, then passes through cropping, compression and
 * even-size re-encoding into filePath. Library changes and the face upload are sent with
 * BitdogInterface.exec and show a progress popup. Their replies arrive later as Result events in
 * getTheResult, which dismisses the popup and either leaves the screen or reloads the library
 * list. equpInfo and deviceNativeInfo must be set through newInstance before initData runs.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.DeviceNativeInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.ui.adapter.NvrAiFaceStorageAdapter;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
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

public class AiFaceAttrToNvrDeviceFragment extends BaseFragment {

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
    @BindView(R.id.ai_face_recycler)
    RecyclerView mAiFaceRecycler;
    @BindView(R.id.ai_face_add)
    TextView mAiFaceAdd;


    /**
     * Created in initView and filled in initData; getTheResult also refreshes it, so initView must
     * run before either.
     */
    private NvrAiFaceStorageAdapter mAiFaceStorageAdapter;
    private PicChangePopup picChangePopup;
    private EditPopup nvrAiFacePopup;
    /**
     * tempDir is the target folder for both cropping and compression; tempFile is the camera
     * output, named once in initData.
     */
    private File tempDir = null;
    private File tempFile = null;
    /**
     * Set only after a picked image has been compressed and resized; submit refuses to upload
     * while it is null.
     */
    private String filePath;
    private EqupInfo equpInfo;
    private DeviceNativeInfo deviceNativeInfo;
    /**
     * Index into datas of the selected library; 0 picks the first entry by default.
     */
    private int choosePosition = 0;
    /**
     * -1 means no delete is pending; onDeleteClick sets it so getChooseLibrary can shift the
     * selection once the new list arrives.
     */
    private int deletePosition = -1;
    private List<String> datas = new ArrayList<>();

    /**
     * The two model objects are stored in fields rather than in the Bundle, so the Bundle set as
     * arguments stays empty.
     */
    public static AiFaceAttrToNvrDeviceFragment newInstance(EqupInfo equpInfo, DeviceNativeInfo deviceNativeInfo) {
        Bundle args = new Bundle();
        AiFaceAttrToNvrDeviceFragment fragment = new AiFaceAttrToNvrDeviceFragment();
        fragment.equpInfo = equpInfo;
        fragment.deviceNativeInfo = deviceNativeInfo;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_face_attr_to_nvr_device;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mFaceDeviceTitle.setTitle(getString(R.string.face_storage));
        mFaceDeviceTitle.setTitleRightText(getString(R.string.submit));
        mFaceDeviceTitle.setLeftButtonOnClickListener(v -> getFragmentManager().popBackStack());
        mFaceDeviceTitle.setRightTextOnClickListener(v -> submit());

        mAiFaceStorageAdapter = new NvrAiFaceStorageAdapter(mContext);
        // Hides the hint while the field has focus by saving it into the view tag, and restores it
        // from the tag on blur. The restore relies on the tag saved at the earlier focus gain. The
        // same handler is repeated for the next two fields.
        mFaceUsername.setOnFocusChangeListener((v, hasFocus) -> {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                editText.setHint(editText.getTag().toString());
            } else {
                editText.setTag(editText.getHint().toString());
                editText.setHint(null);
            }
        });
        mFaceCredentialsNumber.setOnFocusChangeListener((v, hasFocus) -> {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                editText.setHint(editText.getTag().toString());
            } else {
                editText.setTag(editText.getHint().toString());
                editText.setHint(null);
            }
        });
        mFacePhoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                editText.setHint(editText.getTag().toString());
            } else {
                editText.setTag(editText.getHint().toString());
                editText.setHint(null);
            }
        });

        mAiFaceStorageAdapter.setOnItemClickListener(new NvrAiFaceStorageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AiFaceAttrToNvrDeviceFragment.this.choosePosition = position;
            }

            @Override
            public void onDeleteClick(int position) {
                deletePosition = position;
                // Only asks the device to delete; the list itself changes when the 1002 reply
                // reaches getTheResult.
                addAndDeleteLibrary("delete_face_attr_library", datas.get(position));
            }
        });
    }

    @Override
    public void initData() {
        // Without both models there is no device to talk to, so the screen closes at once.
        if (equpInfo == null || deviceNativeInfo == null) {
            getFragmentManager().popBackStack();
            return;
        }

        tempDir = new File(FileManager.getIconFileDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        tempFile = new File(tempDir, MediaUtils.getPhotoFileName());

        // The initial library list comes from the passed-in model; later lists replace it from
        // 1002 replies.
        datas = deviceNativeInfo.getFaceAttrLibrary();
        setRecyParam(datas);
        mAiFaceRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAiFaceRecycler.setItemAnimator(new DefaultItemAnimator());
        mAiFaceRecycler.setAdapter(mAiFaceStorageAdapter);
        mAiFaceStorageAdapter.setData(datas);
        getChooseLibrary();
    }

    @Override
    public void changeLanguage() {

    }

    @OnClick({R.id.ai_face_add, R.id.face_img_show, R.id.face_img_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the preview image and the add icon open the same photo-source popup.
            case R.id.face_img_show:
            case R.id.face_img_add:
                showChangeIconPop();
                break;
            case R.id.ai_face_add:
                addAiFace();
                break;
        }
    }

    /**
     * Requires a name, a processed photo and a valid non-empty selected library; the credential
     * and phone fields may be empty. The credential text is sent under the IDcard key.
     */
    private void submit() {
        String name = mFaceUsername.getText().toString().trim();
        String type = mFaceCredentialsNumber.getText().toString().trim();
        String phone = mFacePhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, getString(R.string.user_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (filePath == null) {
            Toast.makeText(mContext, getString(R.string.img_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (datas == null || choosePosition < 0 || choosePosition >= datas.size()
                || TextUtils.isEmpty(datas.get(choosePosition))) {
            Toast.makeText(mContext, getString(R.string.nvr_aiface_empty_item), Toast.LENGTH_SHORT).show();
            return;
        }
        KLog.getInstance().e("UCrop.REQUEST_CROP-----submit 姓名： %s ",
                name + " \n 证件类型：" + type + " \n 手机：" + phone + " \n 照片：" + filePath).print();
        faceStorage(name, type, phone, datas.get(choosePosition));
    }

    private void addAiFace() {
        showAiFaceNamePopop();
    }

    private void showAiFaceNamePopop() {
        nvrAiFacePopup = (EditPopup) new EditPopup(mContext).createPopup();
        nvrAiFacePopup.setTitleText(getString(R.string.nvr_aiface_item_add));
        nvrAiFacePopup.setNameLength(16);
        nvrAiFacePopup.setOnDismissListener(() -> {
            nvrAiFacePopup.dismiss();
        });
        nvrAiFacePopup.sureTextOnClickListener(v -> {
            String name = nvrAiFacePopup.getEditText();
            // An empty name leaves the popup open, so nothing is sent.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            nvrAiFacePopup.dismiss();
            addAndDeleteLibrary("add_face_attr_library", name);
        });
        nvrAiFacePopup.cancelTextOnClickListener(v -> {
            nvrAiFacePopup.dismiss();
        });
        if (nvrAiFacePopup != null && !nvrAiFacePopup.getPopupWindow().isShowing()) {
            nvrAiFacePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showChangeIconPop() {
        picChangePopup = (PicChangePopup) new PicChangePopup(mContext).createPopup();
        // Codes 1 and 2 passed to the permission check are the cases that doPermission handles: 1
        // opens the local picker and 2 takes a photo.
        picChangePopup.albumClick(v -> {
            picChangePopup.dismiss();
            checkThePermisson(new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, 1,
                    getString(R.string.write_permi));
        }).photoClick(v -> {
            picChangePopup.dismiss();
            checkThePermisson(new String[]{Manifest.permission
                            .CAMERA}, 2,
                    getString(R.string.camera_permi));
        }).aifaceClick(v -> {
            picChangePopup.dismiss();
            SkipAction.startAiFaceGalleryActivity(mContext);
        }).isAiface(true);

        picChangePopup.setTitleText(getString(R.string.click_upload));
        picChangePopup.showAtLocation(getRootView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sizes the list at 40.5dp per row and caps it at four rows (162dp); an empty list keeps one
     * row of space. Example: 3 items give 121.5dp, 7 items give 162dp.
     */
    private void setRecyParam(List<String> data) {

        ViewGroup.LayoutParams layoutParams = mAiFaceRecycler.getLayoutParams();

        if (data == null) {
            return;
        }
        if (data.size() > 4) {
            layoutParams.height = DensityUtil.dp2px(162);
        } else if (data.size() == 0) {
            layoutParams.height = DensityUtil.dp2px(40.5f);
        } else {
            layoutParams.height = DensityUtil.dp2px((float) (data.size() * 40.5));
        }

        mAiFaceRecycler.setLayoutParams(layoutParams);
    }

    /**
     * Keeps the selection on the same library after a delete, then clamps it into range. Example:
     * libraries A..D with D (3) selected and B (1) deleted gives 2, which is still D. If D itself
     * is deleted, the loop clamps 3 down to 2.
     */
    private void getChooseLibrary() {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (deletePosition != -1 && choosePosition > deletePosition) {
            choosePosition--;
        }
        deletePosition = -1;
        while (choosePosition >= datas.size()) {
            choosePosition--;
        }
        if (mAiFaceStorageAdapter != null) {
            mAiFaceStorageAdapter.setDefauteChoose(choosePosition);
        }
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are loaded; if decoding fails,
     * BitmapFactory reports -1 for both sizes.
     */
    public int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return new int[]{width, height};
    }

    /**
     * Luban compresses in the background and writes its result into tempDir; the later steps run
     * only from onSuccess.
     */
    public void compressImg(String path) {
        Luban.with(mContext)
                .load(new File(path))                     //传人要压缩的图片
                .setTargetDir(tempDir.getAbsolutePath())                        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        filePath = resizeBitmap(file.getPath());
                        mFaceImgAdd.setVisibility(View.GONE);
                        Glide.with((Context) mContext).load(filePath).into(mFaceImgShow);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();    //启动压缩
    }

    /**
     * Crops off the last column or row when a dimension is odd, then overwrites the same file as
     * JPEG at quality 50 and returns the unchanged path. Example: 1081x721 becomes 1080x720, while
     * 1080x720 keeps its size but is still re-encoded.
     */
    public String resizeBitmap(String path) {
        int[] i = getImageWidthHeight(path);
        int fw = i[0];
        int fh = i[1];
        int w = fw % 2 == 0 ? fw : fw - 1;
        int h = fh % 2 == 0 ? fh : fh - 1;
        Bitmap oldBitmap = BitmapFactory.decodeFile(path);
        Bitmap save = Bitmap.createBitmap(oldBitmap, 0, 0, w, h);
        File f2 = new File(path);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(f2);
            save.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * path is the JSON key naming the action, either add_face_attr_library or
     * delete_face_attr_library, and name is the library it applies to.
     */
    private void addAndDeleteLibrary(String path, String name) {
        JSONObject params = new JSONObject();
        try {
            params.put("cmd", "cmd_set_param");
            params.put("device_id", equpInfo.getEqupId());
            params.put("dev_username", equpInfo.getLocalUser());
            params.put("dev_passwd", equpInfo.getLocalPwd());
            params.put("channel_id", 0);
            params.put("channel", 0);
            params.put(path, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Result result = BitdogInterface.getInstance().exec(1002, params.toString(), 1);
        // The progress popup appears only when the call was accepted; getTheResult later dismisses
        // it.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    private void faceStorage(String name, String type, String phone, String attrLibrary) {
        // The uploaded width, height and byte length are all read from the file at filePath, so
        // they match the base64 data sent with them.
        int[] image = getImageWidthHeight(filePath);
        JSONObject params = new JSONObject();
        try {
            params.put("cmd", "cmd_upload_face_lib");
            params.put("device_id", equpInfo.getEqupId());
            params.put("dev_username", equpInfo.getLocalUser());
            params.put("dev_passwd", equpInfo.getLocalPwd());
            params.put("face_attr_library", attrLibrary);

            JSONObject faceLibInfo = new JSONObject();
            faceLibInfo.put("face_lib_data", StringUtils.imageToBase64(filePath));
            faceLibInfo.put("face_lib_data_len", new File(filePath).length());
            faceLibInfo.put("face_lib_pic_width", image[0]);
            faceLibInfo.put("face_lib_pic_height", image[1]);
            faceLibInfo.put("face_lib_name", name);
            faceLibInfo.put("face_lib_pic_type", "JPG");
            faceLibInfo.put("face_lib_pic_phone", phone);
            faceLibInfo.put("face_lib_pic_IDcard", type);
            params.put("face_lib_info", faceLibInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Result result = BitdogInterface.getInstance().exec(3021, params.toString(), 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }


    @Override
    public void doPermission(int i) {
        super.doPermission(i);
        switch (i) {
            case 1:
                MediaUtils.openLocalImage(this);
                break;
            case 2:
                MediaUtils.takePhoto(tempFile, this);
                break;
        }
    }

    private Uri getImgUri() {
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", tempFile);
        } else {
            imgUri = Uri.fromFile(tempFile);
        }
        return imgUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.getInstance().d("menu onActivityResult request = %d , result = %d", requestCode, resultCode)
                .pIntent(data).print();
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 5001:// 从相机进入
                    // The camera writes into tempFile, so the crop input is rebuilt from it rather
                    // than taken from data.
                    MediaUtils.initUCrop(getImgUri(), tempDir, this);
                    break;
                case 5002:// 返回照片进行裁剪
                    if (data != null) {
                        MediaUtils.initUCrop(data.getData(), tempDir, this);
                    }
                    break;
                case 69:
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The cropped file is compressed next, so filePath is set only once
                        // onSuccess has run.
                        compressImg(resultUri.getPath());
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
            }
        }
    }

    /**
     * Handles Result events posted to the bus. The work is handed to BitdogInterface.post, and the
     * popup is dismissed before the command code decides the outcome. A 3021 success closes the
     * screen, and a 1002 success reloads the library list and re-applies the selection.
     */
    @Subscribe
    public void getTheResult(Result result) {
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissProgressPopup();
                if (result.getCmd() == 3021) {
                    if (result.getExecResult() == 0) {
                        ToastUtils.ToastMessage(mContext, getString(R.string.action_success));
                        getFragmentManager().popBackStack();
                    } else {
                        handleError(result.getExecResult(), result.getCmd(), result.getObj());
                    }
                } else if (result.getCmd() == 1002) {
                    if (result.getExecResult() == 0) {
                        deviceNativeInfo = (DeviceNativeInfo) result.getObj();
                        // A reply without a library list leaves the current list and selection
                        // untouched.
                        if (deviceNativeInfo == null || deviceNativeInfo.getFaceAttrLibrary() == null) {
                            return;
                        }
                        datas = deviceNativeInfo.getFaceAttrLibrary();
                        setRecyParam(datas);
                        mAiFaceStorageAdapter.setData(datas);
                        getChooseLibrary();
                    } else {
                        handleError(result.getExecResult(), result.getCmd(), result.getObj());
                    }
                }
            }
        }, 3);

    }

    /**
     * Takes String events on the main thread as image paths; a non-empty path goes through the
     * same compress-and-resize path as a cropped photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAiFaceImg(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            compressImg(imgPath);
        } else {
            Toast.makeText(mContext, getString(R.string.img_null), Toast.LENGTH_SHORT).show();
        }
    }
}
