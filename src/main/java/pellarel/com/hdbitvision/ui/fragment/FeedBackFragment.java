/*
 * Collects a feedback message, an email address, an optional phone number and an optional picture,
 * and sends them with command 2050. The picture source is chosen in a popup: checkThePermisson
 * asks for the matching permission, doPermission starts the camera or gallery, and
 * onActivityResult stores the image path in mImgUri and shows a preview. submit validates the text
 * fields, sends the request and shows progress. feedBackEvent then leaves the screen on success or
 * passes the error to handleError.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.io.File;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.popup.PicChangePopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class FeedBackFragment extends BaseFragment {
    @BindView(R.id.feedback_title)
    TitleView mFeedbackTitle;
    @BindView(R.id.suggest_edit)
    EditText mSuggestEdit;
    @BindView(R.id.show_img)
    ImageView mShowImg;
    @BindView(R.id.add_img)
    ImageView mAddImg;
    @BindView(R.id.address_edit)
    EditText mAddressEdit;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.feed_back_linear)
    LinearLayout mFeedBackLinear;

    /**
     * Path of the chosen picture, sent as pic by submit; it keeps its initial value when no
     * picture was picked.
     */
    private String mImgUri = "";
    private PicChangePopup mPicChangePopup;

    private File mTempDir = null;
    /**
     * Camera output file, named once in initView, so every capture on this screen writes to the
     * same file.
     */
    private File mTempFile = null;

    public static FeedBackFragment newInstance() {
        Bundle args = new Bundle();
        FeedBackFragment fragment = new FeedBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        onBackKeyListener();

        // The cache directory is created if needed so the camera has a place to write mTempFile.
        mTempDir = new File(FileManager.getCacheFileDir());
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        mTempFile = new File(mTempDir, MediaUtils.getPhotoFileName());

        mFeedbackTitle.setTitle(getString(R.string.feed_back));
        mFeedbackTitle.setTitleRightText(getString(R.string.submit));
        mFeedbackTitle.setLeftButtonOnClickListener((v) -> getFragmentManager().popBackStack());
        mFeedbackTitle.setRightTextOnClickListener((v) -> submit());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    public void initData() {

    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        // Codes match showChangeIconPop: 2 follows the camera permission, 1 the storage permission
        // used for the gallery.
        switch (requestCode) {
            case 2:
                MediaUtils.takePhoto(mTempFile, this);
                break;
            case 1:
                MediaUtils.openLocalImage(FeedBackFragment.this);
                break;
        }
    }

    @OnClick(R.id.add_img)
    public void onClick() {
        showChangeIconPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.getInstance().d("feedBack onActivityResult request = %d , result = %d", requestCode, resultCode).pIntent(data).print();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery results carry the picked URI in data, which is turned into a file path
                // for mImgUri.
                case 5002:
                    if (data != null) {
                        Uri uri = data.getData();
                        mImgUri = MediaUtils.getRealPathFromURI(mContext, uri);
                        Glide.with(mContext).load(mImgUri).into(mShowImg);
                        mAddImg.setVisibility(View.GONE);
                    }
                    break;
                // For camera results data is not read; the image comes from mTempFile, whose
                // absolute path becomes mImgUri.
                case 5001:
                    Uri uri = MediaUtils.getImgUri(mContext, mTempFile);
                    if (uri != null) {
                        if (mTempFile != null) {
                            mImgUri = mTempFile.getAbsolutePath();
                        }
                        mAddImg.setVisibility(View.GONE);
                        Glide.with(mContext).load(uri).into(mShowImg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showChangeIconPop() {
        mPicChangePopup = (PicChangePopup) new PicChangePopup(mContext).createPopup();
        mPicChangePopup.albumClick((v) -> {
            mPicChangePopup.dismiss();
            checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));
        }).photoClick((v) -> {
            mPicChangePopup.dismiss();
            checkThePermisson(new String[]{Manifest.permission.CAMERA}, 2, getString(R.string.camera_permi));
        });
        mPicChangePopup.setTitleText(getString(R.string.upload_tips));
        mPicChangePopup.showAtLocation(mFeedBackLinear, Gravity.BOTTOM, 0, 0);
    }


    private void submit() {
        String suggestContent = mSuggestEdit.getText().toString().trim();
        String emailAddress = mAddressEdit.getText().toString().trim();
        String phoneNumber = mPhoneEdit.getText().toString().trim();

        // The message is required; text that trim reduces to nothing stops submission with a
        // toast.
        if (TextUtils.isEmpty(suggestContent)) {
            Toast.makeText(mContext, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
            return;
        }

        // The email must be non-empty and match Patterns.EMAIL_ADDRESS; the phone number is not
        // checked and may be empty.
        if (TextUtils.isEmpty(emailAddress) || !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            Toast.makeText(mContext, getString(R.string.mail_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // the values are user input, so they are quoted and escaped for the JSON
        Result result = BitdogInterface.getInstance().exec(2050, String.format("{\"message\":%s,\"email\":%s,\"phone\":%s,\"pic\":%s}", JSONObject.quote(suggestContent), JSONObject.quote(emailAddress), JSONObject.quote(phoneNumber), JSONObject.quote(mImgUri)), 1);

        // Progress appears only when exec reports 0 at once; feedBackEvent dismisses it later.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }

    }

    /**
     * Uses the default EventBus thread mode, so it runs on whichever thread posted the Result.
     */
    @Subscribe
    public void feedBackEvent(Result result) {
        // A null Result only clears the progress popup.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("feedBackEvent----result------ %s", result).print();
        // Only command 2050 is handled: success closes progress, confirms with a toast and leaves
        // the screen, while any other code goes to handleError with the command and payload.
        if (result.getCmd() == 2050) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.submit_success));
                getFragmentManager().popBackStack();
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }
}
