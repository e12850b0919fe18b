/*
 * Shows an agreement page in a WebView and records the user's acceptance in StringCache, using a
 * key chosen by the "start_params" extra. initData skips the page when acceptance is already
 * stored; otherwise it requests the page URL with command 2072, and getUrl loads it. Accepting
 * stores the flag and returns RESULT_OK. Cancel, back, and a failed 2072 request all return
 * AGREE_ERROR. With no start parameter (-1), the screen also opens the main activity on exit.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.base.SkipAction;

import org.greenrobot.eventbus.Subscribe;

public class FirstAgreeActivity extends BaseActivity {

    @BindView(R.id.web_first)
    WebView mWebFirst;
    @BindView(R.id.cancel_agree)
    TextView mCancelAgree;
    @BindView(R.id.sure_agree)
    TextView mSureAgree;

    /**
     * 启动参数 从哪个界面启动 用不同的存储key
     */
    private static final String START_PARAMS = "start_params";
    /**
     * 启动参数
     */
    private int startParams = -1;
    /**
     * 同意隐私协议启动app的存储key
     */
    public static final String AGREE_START_APP_KEY = "key_agree_start_app";

    /**
     * Prefix for start parameters other than -1 and 2: the parameter is appended, so startParams 5
     * uses "key_other_agree_start_app5".
     */
    public static final String AGREE_START_APP_OTHER_KEY = "key_other_agree_start_app";
    /**
     * 同意隐私协议
     */
    public static final String SURE_AGREE_START = "agree_start_sure";
    /**
     * 拒绝  点击回退键等异常时的结果码
     */
    public static final int AGREE_ERROR = 589;

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_agree;
    }

    @Override
    public void initView() {
        // JavaScript is enabled for the loaded agreement page.
        WebSettings settings = mWebFirst.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        mWebFirst.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        mWebFirst.setWebViewClient(new WebViewClient());
        mCancelAgree.setText(R.string.cancel);
        mSureAgree.setText(R.string.agree_rule);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(START_PARAMS)) {
                startParams = intent.getIntExtra(START_PARAMS, -1);
            }
        }
        // No extra (-1) and 2 share the main app key, so accepting under either one also counts
        // for the other.
        if (startParams == 2 || startParams == -1) {
            if (SURE_AGREE_START.equals(StringCache.getInstance().queryCache(AGREE_START_APP_KEY, ""))) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        } else {
            if (SURE_AGREE_START.equals(StringCache.getInstance().queryCache(AGREE_START_APP_OTHER_KEY + startParams, ""))) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        }
        showProgressPopup();
        // -1 is sent as agree_type 2; for example, startParams 3 sends {"agree_type":3}.
        BitdogInterface.getInstance().exec(2072, "{\"agree_type\":" + ((startParams == -1) ? 2 : startParams) + "}", 1);
    }

    @OnClick({R.id.cancel_agree, R.id.sure_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_agree:
                // When the screen was launched without a start parameter, the app continues to the
                // main activity even after a refusal.
                if (startParams == -1) {
                    SkipAction.startMainActivity(this);
                }
                setResult(AGREE_ERROR);
                finish();
                break;
            case R.id.sure_agree:
                if (startParams == 2 || startParams == -1) {
                    // The acceptance flag is stored under the same key that initData checks.
                    StringCache.getInstance().addCache(AGREE_START_APP_KEY, SURE_AGREE_START);
                } else {
                    StringCache.getInstance().addCache(AGREE_START_APP_OTHER_KEY + startParams, SURE_AGREE_START);
                }
                // Only the parameterless launch starts MainActivity itself; other callers just
                // receive RESULT_OK.
                if (startParams == -1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Subscribe
    public void getUrl(Result result) {
        // Results for other commands are ignored and leave the progress popup showing.
        if (null == result || result.getCmd() != 2072) {
            return;
        }
        dismissProgressPopup();
        if (result.getExecResult() == 0) {
            // A successful reply without a String URL returns early, leaving a blank page with the
            // buttons still usable.
            if (result.getObj() == null || !(result.getObj() instanceof String)) {
                return;
            }
            String url = (String) result.getObj();
            if (null == mWebFirst) {
                return;
            }
            // EventBus may call this method on the posting thread, so loading the WebView is moved
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebFirst.loadUrl(url);
                }
            });
        } else {
            // A failed URL request is treated like a refusal.
            if (startParams == -1) {
                SkipAction.startMainActivity(this);
            }
            setResult(AGREE_ERROR);
            finish();
        }
    }

    /**
     * Back behaves exactly like the cancel button.
     */
    @Override
    public void onBackPressed() {
        if (startParams == -1) {
            SkipAction.startMainActivity(this);
        }
        setResult(AGREE_ERROR);
        finish();
    }
}
