/*
 * Builds the consent dialog for the VR, feedback or cloud-storage types, or returns null when no
 * dialog is needed. Consent is kept as three string flags in StringCache, and a flag counts as
 * given only when it equals "agree_start_sure". The dialog text is made of segments in which the
 * agreement titles are linked, and tapping one opens WebActivity. Agreeing writes the flags and
 * then runs the sure callback. The no-agree button, or any dismiss that did not come from a
 * button, runs the cancel callback instead.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import java.util.HashMap;
import java.util.Map;

import pellarel.com.hdbitvision.ui.activity.WebActivity;
import pellarel.com.hdbitvision.utils.LinkTextViewUtils;

/**
 * 弹窗
 *
 */

public class AgreementPopUtils {
    /**
     * These three values are the only popType values createPop accepts; any other value makes it
     * return null.
     */
    public static final int VR_POP = 921;

    public static final int FEEDBACK_POP = 504;
    public static final int CLOUD_STORAGE_POP = 503;

    /**
     * Returns null for a null context, an unknown popType or consent already given, so callers
     * must check the result before showing it. Example: with the first two flags set, VR_POP
     * returns null, while CLOUD_STORAGE_POP still builds a popup unless the third flag is also
     * set.
     */
    public static AppSettingPopup createPop(final Context context, int popType, final Runnable sure, final Runnable cancel){
        if (context == null) return null;
        if (popType != VR_POP && popType != FEEDBACK_POP && popType != CLOUD_STORAGE_POP) return null;

        String file = StringCache.getInstance().queryCache("key_agree_start_app", "");
        String other1 = StringCache.getInstance().queryCache("key_other_agree_start_app1", "");
        String other0 = StringCache.getInstance().queryCache("key_other_agree_start_app0", "");

        boolean agree = "agree_start_sure".equals(file);
        boolean agree1 = "agree_start_sure".equals(other1);
        boolean agree0 = "agree_start_sure".equals(other0);

        if ((popType == VR_POP || popType == FEEDBACK_POP) && agree && agree1)return null;
        if (popType == CLOUD_STORAGE_POP && (agree && agree1 && agree0 ))return null;

        final AppSettingPopup appSettingPopup = (AppSettingPopup) new AppSettingPopup(context).createPopup();
        appSettingPopup.agreement();
        // Keys are positions in the strings array built below, each pointing at a link title: 1 is
        // user_agreement, 3 is private_agreement and 5, for cloud storage only, is
        // cloud_storage_agreement.
        Map<Integer,ClickableSpan> clickableSpans = new HashMap<>();
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //用户协议
                WebActivity.start(context,2);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私政策
                WebActivity.start(context,1);
            }
        };
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //云存储协议
                WebActivity.start(context,0);
            }
        };

        String[] strings = null;
        switch (popType) {
            case VR_POP:
                strings = new String[]{
                        context.getString(R.string.fip_vr_Interncom_Agreement_Tip),
                        context.getString(R.string.user_agreement),
                        context.getString(R.string.fip_feedback_Agreement_Tip_and),
                        context.getString(R.string.private_agreement),
                        context.getString(R.string.fip_feedback_Agreement_Tip_end)
                };
                clickableSpans.put(1,span1);
                clickableSpans.put(3,span2);
                break;
            case FEEDBACK_POP:
                strings = new String[]{
                        context.getString(R.string.fip_feedback_Agreement_Tip),
                        context.getString(R.string.user_agreement),
                        context.getString(R.string.fip_feedback_Agreement_Tip_and),
                        context.getString(R.string.private_agreement),
                        context.getString(R.string.fip_feedback_Agreement_Tip_end)
                };
                clickableSpans.put(1,span1);
                clickableSpans.put(3,span2);
                break;
            case CLOUD_STORAGE_POP:
                // The cloud-storage text has seven segments instead of five, so it can hold the
                // extra linked title at position 5.
                strings = new String[]{
                        context.getString(R.string.fip_cloud_storage_Agreement_Tip),
                        context.getString(R.string.user_agreement),
                        context.getString(R.string.fip_cloud_storage_Agreement_Tip_fh),
                        context.getString(R.string.private_agreement),
                        context.getString(R.string.fip_feedback_Agreement_Tip_and),
                        context.getString(R.string.cloud_storage_agreement),
                        context.getString(R.string.fip_feedback_Agreement_Tip_end)
                };
                clickableSpans.put(1,span1);
                clickableSpans.put(3,span2);
                clickableSpans.put(5,span3);
                break;

            default:break;
        }

        // strings stays null only when no case matched, which the popType check above already
        // rules out.
        if (strings == null) return null;
        LinkTextViewUtils.linkText(appSettingPopup.getContentTextView(), strings, clickableSpans);

        appSettingPopup.setSureText(context.getString(R.string.agree_rule));
        appSettingPopup.setPermissText(context.getString(R.string.no_agree));
        // Agreeing sets the first two flags for every type and the third only for cloud storage.
        // So a cloud agreement also satisfies the VR and feedback check, but not the other way
        // round.
        appSettingPopup.sureTextOnClickListener(v -> {
            // The clicked mark is set before dismiss so that the dismiss listener below does not
            // also run cancel.
            appSettingPopup.setClick(true);
            StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
            StringCache.getInstance().addCache("key_other_agree_start_app1", "agree_start_sure");
            if (popType == CLOUD_STORAGE_POP){
                StringCache.getInstance().addCache("key_other_agree_start_app0", "agree_start_sure");
            }
            appSettingPopup.dismiss();
            if (sure != null) {
                sure.run();
            }
        });
        appSettingPopup.cancelTextOnClickListener(v -> {
            // Marked as clicked for the same reason as above, so cancel runs once here and not
            // again from the dismiss listener.
            appSettingPopup.setClick(true);
            appSettingPopup.dismiss();
            if (cancel != null) {
                cancel.run();
            }
        });
        // Covers a dismiss that came from neither button. Such an unclicked dismiss is treated as
        // a refusal and runs cancel.
        appSettingPopup.setOnDismissListener(() -> {
            if (!appSettingPopup.isClick()){
                if (cancel != null) {
                    cancel.run();
                }
            }
        });
        return appSettingPopup;
    }

}
