/*
 * Binds a list of account strings owned by the caller and routes taps on each row to a
 * DelHistoryListener. Only the account text and the delete icon take clicks, not the whole row.
 * The adapter never changes the list or notifies on its own, so after delHistory the caller must
 * remove the entry and notify before the row goes away.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Login history drop-down: one account per row, tap to pick it, the cross to delete it. The list
 * is shared with the caller, which removes deleted entries itself.
 */
public class DelLoginHistoryAdapter extends RecyclerView.Adapter<DelLoginHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mDatas;
    private DelHistoryListener mListener;

    public DelLoginHistoryAdapter(Context context, List<String> datas) {
        mContext = context;
        // The list is kept, not copied, so the count and texts follow whatever the caller does to
        // it; null becomes empty.
        mDatas = datas == null ? new ArrayList<String>() : datas;
    }

    public void setItemClickListener(DelHistoryListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_login_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.account.setText(mDatas.get(position));
        holder.account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so after the caller removes earlier rows and
                // notifies, the index still matches its list; a row being removed gives
                // NO_POSITION and is skipped.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.clickItem(pos);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Reports only the index; removing and redrawing are left to the listener.
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.delHistory(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView account;
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            account = itemView.findViewById(R.id.ui2_history_account);
            delete = itemView.findViewById(R.id.ui2_history_delete);
        }
    }

    public interface DelHistoryListener {
        void clickItem(int position);

        void delHistory(int position);
    }
}
