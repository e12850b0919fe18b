/*
 * Shows the user's nickname, real name, email and avatar from the shared "userInfo" entry of
 * BitdogInterface, and lets the user change the two names and the avatar. Name edits go through an
 * EditPopup whose confirm button sends command 2024 or 2025 with a JSON payload. Avatar changes go
 * from PicChangePopup through a permission check, then the camera or gallery, UCrop cropping and
 * Luban compression, before command 2029 sends the compressed file's path. Results arrive as
 * Result events on the @Subscribe methods, which update the views and write mInfo back to
 * "userInfo" on success. The pending values sit in mNewName, mPhoto and mImgpath between request
 * and result, so each field holds only one pending value at a time.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.popup.PicChangePopup;
import pellarel.com.hdbitvision.ui.view.CircleImageView;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Both subscriber methods take a Result, so each Result event reaches both of them. Each one
 * filters by getCmd() and acts only on its own command codes, but a null Result closes the
 * progress popup in both.
 */
public class UserInfoFragment extends BaseFragment {

    @BindView(R.id.use_msg_title)
    TitleView mUseMsgTitle;
    @BindView(R.id.background_img)
    ImageView mBackgroundImg;
    @BindView(R.id.head_img)
    CircleImageView mHeadImg;
    @BindView(R.id.name_nick)
    TextView mNameNick;
    @BindView(R.id.img_next)
    ImageView mImgNext;
    @BindView(R.id.nickname_rel)
    LinearLayout mNicknameRel;
    @BindView(R.id.fragment_user)
    LinearLayout mFragmentUser;
    @BindView(R.id.name_real)
    TextView mNameReal;
    @BindView(R.id.img_next1)
    ImageView mImgNext1;
    @BindView(R.id.realname_rel)
    LinearLayout mRealnameRel;
    @BindView(R.id.email_textview)
    TextView mEmailTextview;
    @BindView(R.id.email_rel)
    RelativeLayout mEmailRel;

    /**
     * Read once in initData from the shared store. When it is null, onVisibleToUser leaves the
     * page. The edit and upload handlers call its getters directly, so they expect a non-null
     * value.
     */
    private UserInfo mInfo;
    private EditPopup mEditPopup;
    /**
     * Passed to showEditPop to choose which field the popup pre-fills and which command its
     * confirm button sends.
     */
    public static final int USER_NICENAME_TYPE = 1;
    public static final int USER_REALNAME_TYPE = 2;
    private PicChangePopup mPicChangePopup;
    /**
     * Decoded from the cropped image. It is put into mHeadImg only after command 2029 reports
     * success.
     */
    private Bitmap mPhoto;
    /**
     * Path of the compressed image, set in Luban's onSuccess. It is sent as file_path and stored
     * as the icon path once the upload succeeds.
     */
    private String mImgpath;

    /**
     * Directory that receives the camera capture, the UCrop output and the Luban output.
     */
    private File mTempDir = null;
    /**
     * Named once in initData, so every camera capture during this fragment's life writes to the
     * same file.
     */
    private File mTempFile = null;
    /**
     * Holds the confirmed popup text until setName applies it on a successful result.
     */
    private String mNewName;

    /**
     * Takes no parameters; the arguments bundle is set but stays empty.
     */
    public static UserInfoFragment newInstance() {

        Bundle args = new Bundle();

        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mUseMsgTitle.setMidleText(getString(R.string.user_center));
        mUseMsgTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        //头像文件夹
        mTempDir = new File(FileManager.getIconFileDir());
        // The directory has to exist before mTempFile is used as the camera target and as Luban's
        // output directory.
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        mTempFile = new File(mTempDir, MediaUtils.getPhotoFileName());
        // When the lookup gives null, the page pops itself the first time it becomes visible.
        mInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
    }

    @Override
    public void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        // Refills the views each time the page becomes visible, so it reflects the latest mInfo.
        if (visible) {
            if (mInfo != null) {
                mNameNick.setText(mInfo.getSubName());
                mNameReal.setText(mInfo.getRealName());
                mEmailTextview.setText(mInfo.getEmail());
                Glide.with(getActivity()).load(mInfo.getUserIconPath()).into(mHeadImg);
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void doPermission(int code) {
        super.doPermission(code);
        // These codes are the ones passed to checkThePermisson in showChangeIconPop: 1 follows the
        // storage request and opens the gallery, and 2 follows the camera request.
        switch (code) {
            case 1:
                MediaUtils.openLocalImage(this);
                break;
            case 2:
                // The camera writes to mTempFile. Request 5001 in onActivityResult rebuilds the
                // same URI through getImgUri.
                MediaUtils.takePhoto(mTempFile, this);
                break;
        }
    }

    @OnClick({R.id.head_img, R.id.nickname_rel, R.id.realname_rel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img:
                showChangeIconPop();
                break;
            case R.id.nickname_rel:
                showEditPop(USER_NICENAME_TYPE);
                break;
            case R.id.realname_rel:
                showEditPop(USER_REALNAME_TYPE);
                break;
        }
    }

    private void showEditPop(int type) {
        // Each call builds a new popup and overwrites the field, so the listeners below always act
        // on the popup that is currently shown.
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        if (type == USER_NICENAME_TYPE) {
            mEditPopup.setTitleText(getString(R.string.change_nick));
            mEditPopup.setNameEdit(mInfo.getSubName());
        } else if (type == USER_REALNAME_TYPE) {
            mEditPopup.setTitleText(getString(R.string.change_real));
            mEditPopup.setNameEdit(mInfo.getRealName());
        }
        mEditPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewName = mEditPopup.getEditText();
                // Empty text is rejected with a toast, and the popup stays open so the user can
                // correct it.
                if (TextUtils.isEmpty(mNewName)) {
                    Toast.makeText(mContext, R.string.content_null, Toast.LENGTH_SHORT).show();
                } else {
                    if (type == USER_NICENAME_TYPE) {
                        // An unchanged name sends nothing, but the popup still closes below.
                        if (!mInfo.getSubName().equals(mNewName)) {
                            // JSONObject.quote adds the surrounding quotes and escapes the text.
                            // For example, a"b becomes "a\"b", giving {"nick_name":"a\"b"}. The
                            // progress popup appears only when exec returns 0, and the name itself
                            // is applied later in setName.
                            Result execSync = BitdogInterface.getInstance().exec(2024, String.format("{\"nick_name\":%s}", JSONObject.quote(mNewName)), 1);
                            if (execSync.getExecResult() == 0) {
                                showProgressPopup();
                            }
                        }
                    } else if (type == USER_REALNAME_TYPE) {
                        if (!mInfo.getRealName().equals(mNewName)) {
                            Result execSync = BitdogInterface.getInstance().exec(2025, String.format("{\"real_name\":%s}", JSONObject.quote(mNewName)), 1);
                            if (execSync.getExecResult() == 0) {
                                showProgressPopup();
                            }
                        }
                    }
                    // Runs whether or not a request was sent, including when exec returned
                    // non-zero.
                    mEditPopup.dismiss();
                }
            }
        }).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPopup.dismiss();
            }
        });

        mEditPopup.showAtLocation(mFragmentUser, Gravity.CENTER, 0, 0);
    }

    //更换用户头像
    private void showChangeIconPop() {
        mPicChangePopup = (PicChangePopup) new PicChangePopup(mContext).createPopup();
        mPicChangePopup.albumClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicChangePopup.dismiss();
                // Request code 1 comes back through doPermission and opens the gallery; code 2
                // below opens the camera.
                checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));

            }
        }).photoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicChangePopup.dismiss();
                checkThePermisson(new String[]{Manifest.permission.CAMERA}, 2, getString(R.string.camera_permi));
            }
        });
        mPicChangePopup.showAtLocation(mFragmentUser, Gravity.BOTTOM, 0, 0);

    }

    //图片 压缩上传
    private void configCompress(String imgUri) {
        // Compresses asynchronously into mTempDir, so this method returns before onSuccess runs.
        Luban.with(mContext)
                .load(new File(imgUri))                     //传入要压缩的图片
                .setTargetDir(mTempDir.getAbsolutePath())             //缓存压缩图片路径
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        mImgpath = file.getPath();
                        KLog.getInstance().e("UCrop.REQUEST_CROP-----mImgpath2 %s", mImgpath).print();
                        //调接口
                        Result execSync = BitdogInterface.getInstance().exec(2029, String.format("{\"file_path\":\"%s\"}", mImgpath),1);
                        if (execSync.getExecResult() == 0) {
                            showProgressPopup();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }

    //获取拍照的uri
    private Uri getImgUri() {
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later a content URI is built through FileProvider. Its authority,
            // package name plus ".fileProvider", must match a provider declared by the app.
            return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", mTempFile);
        } else return Uri.fromFile(mTempFile);
    }

    @Subscribe
    public void getResult(Result result) {
        // A null event still clears any progress popup left open by a pending request.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        if (result.getCmd() == 2029) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                // The bitmap is applied through BitdogInterface.post, while the icon path and the
                // shared "userInfo" entry are updated right away.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mHeadImg.setImageBitmap(mPhoto);
                    }
                }, 3);

                mInfo.setUserIconPath(mImgpath);
                BitdogInterface.getInstance().putData("userInfo", mInfo);
            } else {
                ToastUtils.ToastMessage(mContext, getString(R.string.set_failed));
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.getInstance().d("menu onActivityResult request = %d , result = %d", requestCode, resultCode).pIntent(data).print();

        // Any result other than RESULT_OK, such as a cancelled pick, is ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5001://拍照的
                    // The camera returns the picture in mTempFile rather than in data, so the URI
                    // is rebuilt from the file.
                    MediaUtils.initUCrop(getImgUri(), mTempDir, this);
                    break;
                case 5002://相册的
                    if (data != null) {
                        // The gallery returns the chosen image's URI in the intent.
                        MediaUtils.initUCrop(data.getData(), mTempDir, this);
                    }
                    break;

                //获取裁剪结果
                case UCrop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri output = UCrop.getOutput(data);

                        KLog.getInstance().e("UCrop.REQUEST_CROP-----imguri %s", output).print();
                        if (output != null) {
                            try {
                                // The bitmap is decoded now so it can be shown once the upload
                                // succeeds. configCompress returns before Luban finishes, so the
                                // mImgpath logged next can still hold the previous path.
                                mPhoto = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(output));
                                configCompress(output.getPath());
                                KLog.getInstance().e("UCrop.REQUEST_CROP-----mImgpath1 %s", mImgpath).print();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        UCrop.getError(data);
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread, so the TextViews can be set directly. Priority 1 puts it ahead of
     * default-priority subscribers of the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void setName(Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("setName-----reslut %s", result).print();
        // The results of commands 2024 and 2025 are sent by the confirm button in showEditPop.
        if (result.getCmd() == 2024) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                // mNewName still holds the last confirmed popup text, which is why the local model
                // and view are set from it.
                mInfo.setSubName(mNewName);
                mNameNick.setText(mNewName);
                BitdogInterface.getInstance().putData("userInfo", mInfo);
            } else {
                ToastUtils.ToastMessage(mContext, getString(R.string.set_failed));
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 2025) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                mInfo.setRealName(mNewName);
                mNameReal.setText(mNewName);
                BitdogInterface.getInstance().putData("userInfo", mInfo);
            } else {
                ToastUtils.ToastMessage(mContext, getString(R.string.set_failed));
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }

        }

    }
}
