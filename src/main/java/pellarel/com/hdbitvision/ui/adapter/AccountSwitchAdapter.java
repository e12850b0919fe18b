/*
 * Shows one row per saved account plus a trailing add row, so the item count is always the list
 * size plus one and any position at or past the list size is the add row. The caller supplies the
 * list with setData and marks the account in use with setChoosePosition, whose notify redraws the
 * check marks. Taps on a row and on its delete button pass the row's adapter position to the
 * AccountSwitchClickListener. The add row posts a MessageEvent on the default EventBus instead of
 * calling the listener.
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
import com.fenlenia.lsplat.work.mode.LoginAccountInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.event.MessageEvent;

/**
 * Saved accounts, the current one checked, each with a delete button; the last row adds an
 * account (page AddAccountFragment).
 */
public class AccountSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ACCOUNT = 0;
    private static final int TYPE_ADD = 1;

    private Context mContext;
    private List<LoginAccountInfo> mDatas = new ArrayList<>();
    /** Row of the account in use; -1 when none. */
    private int mChoosePosition = -1;
    private AccountSwitchClickListener mListener;

    public AccountSwitchAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself and does not notify, so the rows change only after a later
     * notify, such as the one in setChoosePosition. Null becomes an empty list, leaving just the
     * add row.
     */
    public void setData(List<LoginAccountInfo> datas) {
        mDatas = datas == null ? new ArrayList<LoginAccountInfo>() : datas;
    }

    public void setChoosePosition(int position) {
        mChoosePosition = position;
        notifyDataSetChanged();
    }

    public void setAccountSwitchClickListener(AccountSwitchClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 accounts, positions 0 and 1 are accounts and position 2, the extra one from
        // getItemCount, is the add row.
        return position < mDatas.size() ? TYPE_ACCOUNT : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_account_add, parent, false);
            return new AddViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_account_switch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add row never reaches mListener; it posts the page name as a
                    // MessageEvent with a null payload on the default bus.
                    EventBus.getDefault().post(new MessageEvent<Object, Object>("AddAccountFragment.class", null));
                }
            });
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.account.setText(mDatas.get(position).getAccount());
        // Only the row equal to mChoosePosition gets the checked icon; with -1 every row shows
        // unchecked.
        viewHolder.choose.setImageResource(position == mChoosePosition
                ? R.drawable.icon_select_all_3x : R.drawable.icon_uncheck_3x);
        // The position is read when the click happens, so it matches the row's current place.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION is skipped, so a tap on a row that is being removed reports nothing.
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.delete(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the add button, so an empty list still shows one row.
        return mDatas.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView account;
        ImageView choose;
        TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            account = itemView.findViewById(R.id.ui2_account_name);
            choose = itemView.findViewById(R.id.ui2_account_choose);
            delete = itemView.findViewById(R.id.ui2_account_delete);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface AccountSwitchClickListener {
        void onItemClick(int pos);

        void delete(int pos);
    }
}
