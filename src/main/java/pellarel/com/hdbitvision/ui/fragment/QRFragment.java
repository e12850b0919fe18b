/*
 * Scans QR codes and barcodes, either live from the camera preview or from a gallery image, and
 * forwards the decoded text to other screens over EventBus according to the start mode. When the
 * fragment becomes visible it asks for camera permission; doPermission(2) then runs creatCamera,
 * and the surface callbacks call initCamera. initCamera opens the camera, maps the on-screen crop
 * box into camera coordinates and creates the CaptureActivityHandler. Decoded text reaches
 * handleDecode, or onActivityResult for a gallery image, and both pass it to solveResult.
 * solveResult either posts at once or starts a 3 s timer that later forwards mResult, so mResult
 * is shared between the two.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.Constants;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.interfaces.OnScanerListener;
import pellarel.com.hdbitvision.tools.scanner.BitmapLuminanceSource;
import pellarel.com.hdbitvision.tools.scanner.CameraManager;
import pellarel.com.hdbitvision.tools.scanner.CaptureActivityHandler;
import pellarel.com.hdbitvision.tools.scanner.decoding.InactivityTimer;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.AnimationTool;
import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 二维码扫码界面
 */

public class QRFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Start modes given to newInstance; they pick the title extras, the visible buttons and the
     * screen that solveResult posts to.
     */
    public static final int SN_LOGIN_MODE = 0x74;
    public static final int ADD_DEVICE_MODE = 0x1de;
    public static final int UNBIND_DEVICE_MODE = 0x1FD;

    /**
     * Beep gain used on both channels in initBeepSound; the vibration length is in milliseconds.
     */
    private static final float BEEP_VOLUME = 0.5f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Non-null only after initCamera succeeds; hiding the fragment quits it and sets it back to
     * null, so a later show opens the camera again.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer mInactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it decides whether the camera can
     * open now or must wait for the surface.
     */
    private boolean hasSurface;
    private boolean vibrate;
    private EditPopup mEditPopup;

    private String serial;
    /**
     * Last decoded text, read later by the timer's onFinish as well as by solveResult.
     */
    private String mResult;
    /**
     * Parts of a ';'-separated result; only its length is checked.
     */
    private String[] device;
    /**
     * Crop origin and size in camera-resolution pixels, written by initCamera through the setters.
     */
    private int x = 0;
    private int y = 0;
    private int mCropWidth = 0;
    private int mCropHeight = 0;
    private boolean playBeep;
    /**
     * -1 matches none of the three modes, so a plain barcode in that state is not posted anywhere.
     */
    private int mStartMode = -1;

    @BindView(R.id.qr_title)
    TitleView mQrTitle;
    @BindView(R.id.capture_preview)
    SurfaceView mCapturePreview;
    @BindView(R.id.qr_picture)
    ImageView mQrPicture;
    @BindView(R.id.capture_scan_line)
    ImageView mCaptureScanLine;
    @BindView(R.id.qr_flash)
    ImageView mQrFlash;
    @BindView(R.id.capture_crop_layout)
    RelativeLayout mCaptureCropLayout;
    @BindView(R.id.fragment_qr)
    RelativeLayout mQrFragment;
    /**
     * Static, so one listener is shared by every instance; when set, gallery decode results go to
     * it instead of solveResult.
     */
    private static OnScanerListener mScanerListener;

    /**
     * The mode is stored on the field; the arguments bundle carries nothing.
     */
    public static QRFragment newInstance(int startMode) {
        Bundle args = new Bundle();
        QRFragment fragment = new QRFragment();
        fragment.mStartMode = startMode;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        onBackKeyListener();
        // Unbind mode hides the gallery and flash buttons; add-device mode also gets a right-hand
        // "input" text that opens manual serial entry.
        if (mStartMode == UNBIND_DEVICE_MODE) {//解绑设备
            mQrPicture.setVisibility(View.GONE);
            mQrFlash.setVisibility(View.GONE);
        } else {
            mQrPicture.setVisibility(View.VISIBLE);
            mQrFlash.setVisibility(View.VISIBLE);
            mQrTitle.setTitle(R.string.scan_the_serial_number);
        }
        mQrTitle.setTitle(getString(R.string.scan_the_serial_number));
        if (mStartMode == ADD_DEVICE_MODE) {//扫码进入添加设备
            mQrTitle.setTitleRightText(getString(R.string.input));
        }

        mQrTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back just pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });

        mQrTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditPop();
            }
        });
        initScanerAnimation();
    }


    @Override
    public void changeLanguage() {

    }

    @Override
    public void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        if (isVisible) {
            // Flag 2 comes back through doPermission, which runs creatCamera.
            checkThePermisson(new String[]{Manifest.permission.CAMERA}, 2, getString(R.string.camera_permi));
            CameraManager.get();
            SurfaceHolder surfaceHolder = mCapturePreview.getHolder();
            // hasSurface is true only between surfaceCreated and surfaceDestroyed.
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still
                // exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the
                // camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            // Beep only when the ringer is in normal mode; silent or vibrate mode turns it off,
            // while vibration is always turned on.
            playBeep = true;
            AudioManager audioService = (AudioManager) mActivity.getSystemService(mContext.AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeepSound();
            vibrate = true;
        } else {
            // On hide, stop decoding and close the camera; handler is nulled so the next show
            // reopens it.
            if (handler != null) {
                handler.quitSynchronously();
                CameraManager.get().closeDriver();
                handler = null;
            }
        }
    }

    @Override
    public void doPermission(int flag) {
        super.doPermission(flag);
        // Flags match the requests: 2 is the camera, 1 is the gallery picker.
        switch (flag) {
            case 2:
                creatCamera();
                break;
            case 1:
                getPicture();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops a pending onFinish from popping the back stack and posting
        // after the fragment is gone.
        timer.cancel();
        mScanerListener = null;
        super.onDestroy();
    }

    /**
     * 手动输入的弹出窗
     */
    private void showEditPop() {
        // The OK handler rejects empty input and anything shorter than 13 characters. A valid
        // serial closes the popup, pops this screen and posts DataEvevt type 2 to the
        // serial-binding screen.
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        mEditPopup.setTitleText(getString(R.string.serial_number))
                .setEditHint(getString(R.string.please_input_serial))
                .setNameLength(13)
                .sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        serial = mEditPopup.getEditText();
                        if (TextUtils.isEmpty(serial)) {
                            ToastUtils.ToastMessage(mContext, getString(R.string.please_input_serial));
                            return;
                        }
                        if (serial.length() < 13) {
                            ToastUtils.ToastMessage(mContext, getString(R.string.device_id_error));
                            return;
                        }
                        mEditPopup.dismiss();
                        getFragmentManager().popBackStack();
                        EventBus.getDefault().post(new MessageEvent<>("SerialBindDeviceFragment.class", new DataEvevt(2, new String[]{serial})));
                    }
                })
                .cancelTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditPopup.dismiss();
                    }
                });
        mEditPopup.showAtLocation(mQrFragment, Gravity.CENTER, 0, 0);
    }

    /**
     * CameraManager.init must run before any CameraManager.get() use in initCamera; handleDecode
     * depends on the InactivityTimer created here.
     */
    private void creatCamera() {
        // 初始化 CameraManager
        CameraManager.init(mContext);
        // If the surface already exists, surfaceCreated will not come again, so the camera is
        // opened here.
        mInactivityTimer = new InactivityTimer(mActivity);
        // Retries the open when the surface already exists but an earlier attempt left handler
        // null.
        if (hasSurface && handler == null) {
            initCamera(mCapturePreview.getHolder());
        }
    }

    /**
     * Opens the camera, then scales the crop box from view pixels into camera-resolution pixels
     * using integer division. Example: camera 1920x1080, fragment 1080x1920, crop at left 240 and
     * top 480, size 600x600. That gives x=240*1920/1080=426, y=480*1080/1920=270, width=1066,
     * height=337, and the height is doubled to 674. If the layout has zero width, the division
     * throws an ArithmeticException, which is caught, so no handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();

            int width = point.x;
            int height = point.y;

            int x = mCaptureCropLayout.getLeft() * width / mQrFragment.getWidth();
            int y = mCaptureCropLayout.getTop() * height / mQrFragment.getHeight();

            int cropwidth = mCaptureCropLayout.getWidth() * width / mQrFragment.getWidth();
            int cropheight = mCaptureCropLayout.getHeight() * height / mQrFragment.getHeight();

            // Only the height is doubled before it is stored; the width is kept as scaled.
            int crophei = cropheight * 2;

            setX(x);
            setY(y);
            setCropWidth(cropwidth);
            int cDop = crophei;
            setCropHeight(cDop);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Returns null until the camera has opened and after the fragment is hidden.
     */
    public Handler getHandler() {
        return handler;
    }

    private void initScanerAnimation() {
        AnimationTool.ScaleUpDowm(mCaptureScanLine);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCropWidth() {
        return mCropWidth;
    }

    /**
     * Also writes the static CameraManager.FRAME_WIDTH, so the crop size applies to every
     * CameraManager user.
     */
    public void setCropWidth(int mCropWidth) {
        this.mCropWidth = mCropWidth;
        CameraManager.FRAME_WIDTH = mCropWidth;
    }

    public int getCropHeight() {
        return mCropHeight;
    }

    /**
     * Mirrors the stored height into the static CameraManager.FRAME_HEIGHT.
     */
    public void setCropHeight(int crophei) {
        this.mCropHeight = crophei;
        CameraManager.FRAME_HEIGHT = mCropHeight;
    }

    /**
     * true means the torch is off; light() flips it and swaps the icon to match.
     */
    private boolean flag = true;

    private void light() {
        if (flag) {
            flag = false;
            // 开闪光灯
            CameraManager.get().openLight();
            mQrFlash.setImageResource(R.drawable.s_light_on);

        } else {
            flag = true;
            // 关闪光灯
            CameraManager.get().offLight();
            mQrFlash.setImageResource(R.drawable.s_light_off);
        }
    }

    /**
     * Resets the inactivity timer, gives sound and vibration feedback, keeps the text in mResult
     * and routes it through solveResult.
     */
    public void handleDecode(Result rawResult) {
        mInactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        mResult = rawResult.getText();
        KLog.getInstance().d("QRActivity------mResult-------- %s", mResult).print();
        solveResult(mResult);
    }

    /**
     * 获取相册二维码
     */
    private void getPicture() {
        MediaUtils.openLocalImage(this);
    }

    /**
     * Prepares the beep played after a scan; it rewinds after each play.
     */
    private void initBeepSound() {
        // The player is built once and reused; if loading the beep fails it is dropped, and
        // playBeepSoundAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinding on completion lets the next start() play the beep from the
                    // beginning.
                    mediaPlayer.seekTo(0);
                }
            });
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set true on every show, so every decode vibrates.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mActivity.getSystemService(
                    Activity.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Runs 3 s with 1 s ticks; onFinish leaves this screen and forwards mResult, the last decoded
     * text.
     */
    private CountDownTimer timer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The progress popup is shown again on each tick.
            showProgressPopup();
        }

        @Override
        public void onFinish() {
            dismissProgressPopup();
            getFragmentManager().popBackStack();
            // Posts DataEvevt type 1 with the decoded text to the add-device settings screen,
            // after this fragment is popped.
            EventBus.getDefault().post(new MessageEvent<>("AddDeviceSettingFragment.class", new DataEvevt(1, new String[]{mResult})));
        }
    };

    /**
     * @param result 处理扫描结果
     */
    private void solveResult(String result) {
        // Closes any manual-entry popup so it does not stay over the result.
        if (mEditPopup != null) {
            mEditPopup.dismiss();
        }
        KLog.getInstance().d("QRActivity-----mResult-------- %s", result).print();
        // Results with ';' and exactly three parts take the timer path; other ';' results are
        // treated as barcodes. Trailing empty parts are kept, so "a;b;" yields 3.
        if (result.contains(";")) {
            device = result.split(";", -1);
            if (device.length == 3) {    // 二维码（传入三个）
                timer.start();
            } else if (!TextUtils.isEmpty(result)) {     //条形码
                if (mStartMode == UNBIND_DEVICE_MODE) {//解绑
                    // The trimmed text is kept in the shared tempMap under "UNBIND_DEVICE_MODE"
                    // and is also posted; this path does not pop the back stack.
                    Constants.tempMap.put("UNBIND_DEVICE_MODE", result.trim());
                    EventBus.getDefault().post(new MessageEvent<>("UnbindApplyFragment.class", result.trim()));
                } else if (mStartMode == ADD_DEVICE_MODE) {//添加设备
                    // The add-device path for ';' text posts the untrimmed result and stays on
                    // this screen.
                    EventBus.getDefault().post(new MessageEvent<>("SerialBindDeviceFragment.class", new DataEvevt(2, new String[]{result})));
                }
            } else {
                Constants.tempMap.clear();
                ToastUtils.ToastMessage(mContext, getString(R.string.scan_error));
            }
        } else if (result.contains("token")) {// 二维码(只传入token)
            timer.start();
        } else if (!TextUtils.isEmpty(result)) {     //条形码
            if (mStartMode == SN_LOGIN_MODE) {  //直连登录
                // Direct-login mode wraps the trimmed text as the equipment id and posts it with
                // the Integer 3.
                EqupInfo info = new EqupInfo();
                info.setEqupId(result.trim());
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<>("AddDirectDeviceFragment.class", Integer.valueOf(3), info));
            } else if (mStartMode == UNBIND_DEVICE_MODE) {//解绑
                Constants.tempMap.put("UNBIND_DEVICE_MODE", result.trim());
                EventBus.getDefault().post(new MessageEvent<>("UnbindApplyFragment.class", result.trim()));
            } else if (mStartMode == ADD_DEVICE_MODE) {//添加设备
                // Example: "1234567890123" in add-device mode is stored as serial, then the screen
                // is popped and DataEvevt type 2 is posted.
                serial = result;
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<>("SerialBindDeviceFragment.class", new DataEvevt(2, new String[]{result})));
            }
        } else {
            // An empty result clears the whole shared tempMap and shows a scan-error toast.
            Constants.tempMap.clear();
            ToastUtils.ToastMessage(mContext, getString(R.string.scan_error));
        }
    }


    /**
     * The click wiring for both ids is set up by QRFragment_ViewBinding.
     */
    @OnClick({R.id.qr_picture, R.id.qr_flash})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_picture:   //获取相册
                getPicture();
                break;
            case R.id.qr_flash:     //二维码闪光
                light();
                break;

        }
    }

    /**
     * 按给定宽高缩放图片
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // The x and y scale factors are independent, so the aspect ratio may change. Example:
        // 2000x1000 to 1000x500 gives 0.5 and 0.5, and filtering smooths the result.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; the superclass is called only for successful results.
        if (resultCode == -1) {
            switch (requestCode) {
                case 5002:
                    ContentResolver contentResolver = mActivity.getContentResolver();
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            Bitmap image = MediaStore.Images.Media.getBitmap(contentResolver, uri);
                            if (image != null) {
                                int imagWidth = image.getWidth();
                                int imageHeight = image.getHeight();
                                // Decodes a half-size copy; the full image is recycled right
                                // after, since only bmp is used from here on.
                                Bitmap bmp = zoomBitmap(image, imagWidth / 2, imageHeight / 2);
                                image.recycle();
                                MultiFormatReader multiFormatReader = new MultiFormatReader();
                                // 解码的参数
                                Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
                                // 可以解析的编码类型
                                Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
                                if (decodeFormats == null || decodeFormats.isEmpty()) {
                                    decodeFormats = new Vector<BarcodeFormat>();

                                    // 设置可扫描的类型：一维码、二维码、DataMatrix
                                    decodeFormats.add(BarcodeFormat.UPC_A);
                                    decodeFormats.add(BarcodeFormat.UPC_E);
                                    decodeFormats.add(BarcodeFormat.EAN_13);
                                    decodeFormats.add(BarcodeFormat.EAN_8);
                                    decodeFormats.add(BarcodeFormat.CODE_39);
                                    decodeFormats.add(BarcodeFormat.CODE_93);
                                    decodeFormats.add(BarcodeFormat.CODE_128);
                                    decodeFormats.add(BarcodeFormat.ITF);
                                    decodeFormats.add(BarcodeFormat.QR_CODE);
                                    decodeFormats.add(BarcodeFormat.DATA_MATRIX);
                                }
                                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
                                multiFormatReader.setHints(hints);
                                Result result = null;
                                try {
                                    // Decode failures, such as no code found, are caught and leave
                                    // result null, which leads to the failure branch.
                                    result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bmp))));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Without a listener the text takes the same solveResult path as a
                                // camera scan.
                                if (result != null) {
                                    if (null == mScanerListener) {
                                        mResult = result.getText();
                                        solveResult(mResult);
                                    } else {
                                        mScanerListener.onSuccess("From to Picture", result);
                                    }
                                } else {
                                    if (null == mScanerListener) {
                                        Toast.makeText(mContext, R.string.image_recognition_failed, Toast.LENGTH_SHORT).show();
                                    } else {
                                        mScanerListener.onFail("From to Picture", getString(R.string.image_recognition_failed));
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
