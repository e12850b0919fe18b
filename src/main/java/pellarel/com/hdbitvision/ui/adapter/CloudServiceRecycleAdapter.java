package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CouldTypeBean;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.ui.popup.PaymentPopup;

/**
 * Cloud-storage plans: name, price and a button. The button reads "free trial" for a plan that
 * can be given away while the device has no active service ("0"), "buy" otherwise; a tap goes to
 * the ChooseStatusListener.
 */
public class CloudServiceRecycleAdapter extends RecyclerView.Adapter<CloudServiceRecycleAdapter.ViewHolder> {
    private Context mContext;
    private List<CouldTypeBean> mDatas;
    private String mIsActive;
    private ChooseStatusListener mListener;

    public CloudServiceRecycleAdapter(Context context, List<CouldTypeBean> datas, String isActive) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<CouldTypeBean>() : datas;
        mIsActive = isActive;
    }

    /**
     * Shows new plans (the other channel's list). With the payment popup of a payment in progress,
     * price is the pfspId of the plan being paid: the popup then shows the same row of the new list,
     * its price and its channel.
     */
    public void changeData(List<CouldTypeBean> datas, PaymentPopup popup, String price, String isActive) {
        int chosen = -1;
        for (int i = 0; popup != null && i < mDatas.size(); i++) {
            if (mDatas.get(i).getPfspId().equals(price)) {
                chosen = i;
            }
        }
        mDatas = datas == null ? new ArrayList<CouldTypeBean>() : datas;
        if (chosen >= 0 && chosen < mDatas.size()) {
            CouldTypeBean bean = mDatas.get(chosen);
            if ("CNY".equals(bean.getCurrency())) {
                popup.weChatIsChecked("\uffe5" + bean.getPrice());
            } else {
                popup.paypalIsChecked("$" + bean.getPrice());
            }
        }
        if (isActive != null) {
            mIsActive = isActive;
        }
        notifyDataSetChanged();
    }

    public void setChooseStatusListener(ChooseStatusListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_cloud_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CouldTypeBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        String symbol = "CNY".equals(bean.getCurrency()) ? "\uffe5" : "$";
        holder.price.setText(symbol + bean.getPrice());
        boolean gift = "1".equals(bean.getCanBeGift()) && "0".equals(mIsActive);
        holder.pay.setText(gift ? R.string.ui2_free_trial : R.string.ui2_buy);
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.chooseStatus(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView pay;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ui2_service_name);
            price = itemView.findViewById(R.id.ui2_service_price);
            pay = itemView.findViewById(R.id.ui2_service_pay);
        }
    }

    public interface ChooseStatusListener {
        void chooseStatus(View mPayView, int position);
    }
}
