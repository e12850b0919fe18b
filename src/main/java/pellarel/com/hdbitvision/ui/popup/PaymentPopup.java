/*
 * Full-width, dimmed popup that slides from the bottom. It shows a price, two payment-method rows,
 * each with a check icon, and a confirm button. initViews finds the views. weChatIsChecked and
 * paypalIsChecked set the price text and swap the icons so that one row appears selected. All
 * click behaviour comes from the caller through the chainable listener setters. Like the two check
 * methods, these setters use views found in initViews.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class PaymentPopup extends BaseCustomPopup {
    private TextView priceText;
    private TextView confirm;
    private RelativeLayout paypal;
    private RelativeLayout wechat;
    private ImageView paypalChoose;
    private ImageView wechatChoose;
    public PaymentPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_payment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_bottom)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }
    @Override
    protected void initViews(View contentView) {
        priceText = getView(R.id.price_text);
        confirm = getView(R.id.confirm);
        paypal = getView(R.id.paypal_pay);
        wechat = getView(R.id.wechat_pay);
        paypalChoose = getView(R.id.paypal_check);
        wechatChoose = getView(R.id.wechat_check);
    }

    /**
     * No field records the choice. The selection exists only as the icons shown, so the caller has
     * to track which method was picked.
     */
    public void weChatIsChecked(String price) {
        priceText.setText(price);
        paypalChoose.setImageResource(R.drawable.icon_uncheck_3x);
        wechatChoose.setImageResource(R.drawable.icon_select_all_3x);
    }
    public void paypalIsChecked(String price) {
        priceText.setText(price);
        paypalChoose.setImageResource(R.drawable.icon_select_all_3x);
        wechatChoose.setImageResource(R.drawable.icon_uncheck_3x);
    }

    /**
     * A null listener is ignored, so any listener already on the row stays.
     */
    public PaymentPopup weChatClickListener(View.OnClickListener listener) {
        if (null != listener) {
            wechat.setOnClickListener(listener);
        }
        return this;
    }

    public PaymentPopup paypalClickListener(View.OnClickListener listener) {
        if (null != listener) {
            paypal.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Apart from the caller's listener, confirm has no handler, so the popup stays open unless
     * that listener dismisses it.
     */
    public PaymentPopup confirmOnClickListener(View.OnClickListener listener) {
        if (null != listener) {
            confirm.setOnClickListener(listener);
        }
        return this;
    }
}
