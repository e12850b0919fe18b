/*
 * Lists Group names in a RecyclerView, one TextView per row, and reports taps on a name to an
 * optional GroupItemClickListener as the row position. The list given to the constructor is kept
 * and read directly, and there is no setter to replace it.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Group;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    private Context mContext;
    private List<Group> mGroups;

    private GroupItemClickListener listener;

    public void setItemClickListener(GroupItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public GroupListAdapter(Context context, List<Group> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(GroupListAdapter.ViewHolder holder, int position) {
        holder.groupTx.setText(mGroups.get(position).getGroupName());
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null group list shows no rows.
        return mGroups == null ? 0 : mGroups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView groupTx;

        public ViewHolder(View itemView) {
            super(itemView);
            groupTx = (TextView) itemView.findViewById(R.id.group_name_tx);
            // Only the name TextView receives clicks, so taps elsewhere in the row are not
            // reported.
            groupTx.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getPosition gives the holder's position at click time; taps are dropped when no
                // listener has been set.
                listener.clickItem(getPosition());
            }
        }
    }

    public interface GroupItemClickListener {
        void clickItem(int position);
    }

}
