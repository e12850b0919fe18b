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
     * Shows new plans. The payment popup and price are those of a payment in progress; the popup
     * keeps its own state, so only the list and, when given, the active flag change here.
     */
    public void changeData(List<CouldTypeBean> datas, PaymentPopup popup, String price, String isActive) {
        mDatas = datas == null ? new ArrayList<CouldTypeBean>() : datas;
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
