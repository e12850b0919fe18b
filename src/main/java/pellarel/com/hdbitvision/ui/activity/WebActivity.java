/*
 * Shows one agreement document in a WebView whose address is fetched at runtime. start passes the
 * document type as an int extra; initView picks the title from it, sets up the WebView, shows a
 * progress popup and sends command 2072 through BitdogInterface with the type as "agree_type". The
 * reply comes back as an EventBus Result to getUrl, which ignores other commands, dismisses the
 * popup and either loads the returned URL or reports the error and closes.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends BaseActivity {


    private static final String START_TAG = "start_tag";

    /**
     * These type values are also what is sent to the service as agree_type.
     */
    public static final int CLOUD_SERVICE = 0;
    public static final int PRIVACY_POLICY = 1;
    public static final int SERVICE_AGREEMENT = 2;

    private static final String URLS[][] = {
            {"http://www.vendor.example/common/agreement/cloudStorageAgreementInChinese",
                    "http://www.vendor.example/common/agreement/privacyPolicyCn",
                    "http://www.vendor.example/common/agreement/serviceAgreementCn"},
            {"http://www.vendor.example/common/agreement/cloudStorageAgreementInEnglish",
                    "http://www.vendor.example/common/agreement/privacyPolicyEn",
                    "http://www.vendor.example/common/agreement/serviceAgreementEn"}
    };

    @BindView(R.id.web_title)
    TitleView mWebTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Static entry point so callers only supply the document type.
     */
    public static void start(Context context, int tag) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(START_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void initView() {
        final Intent intent = getIntent();
        final int type;
        // A missing extra is treated as type 0, the cloud service document.
        if (intent.hasExtra(START_TAG)) {
            type = intent.getIntExtra(START_TAG, 0);
        } else {
            type = 0;
        }
        mWebTitle = findViewById(R.id.web_title);
        if (type == CLOUD_SERVICE) {
            mWebTitle.setTitle(R.string.terms_of_service);
        } else if (type == PRIVACY_POLICY) {
            mWebTitle.setTitle(R.string.private_agreement_title);
        } else {
            mWebTitle.setTitle(R.string.user_agreement_title);
        }
        mWebTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled so scripted agreement pages render.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放

        mWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        showProgressPopup();
        // For example type 1 produces the payload {"agree_type":1}.
        BitdogInterface.getInstance().exec(2072, String.format("{\"agree_type\":%d}", type), 1);
    }

    @Override
    public void initData() {

    }

    @Subscribe
    public void getUrl(final Result result) {
        // The subscriber receives every Result posted on the bus, so only replies to command 2072
        // are handled.
        if (result == null || result.getCmd() != 2072) {
            return;
        }
        dismissProgressPopup();
        // An exec result of 0 is treated as success; any other value goes to the error branch.
        if (result.getExecResult() == 0) {
            // A null or non-string object leaves the popup dismissed and the page blank.
            if (result.getObj() != null && result.getObj() instanceof String) {
                final String url = (String) result.getObj();
                if (mWebView == null) {
                    return;
                }
                // Loading is pushed to the UI thread because the subscriber may be called on the
                // posting thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                });
            }
        } else {
            // Errors go to the base class handler, and the activity then closes instead of showing
            // an empty page.
            handleError(result.getExecResult(), result.getCmd(), result.getObj());
            finish();
        }
    }
}
