/*
 * A RecyclerView adapter that lists device groups by name and lets the user mark one row as
 * selected. Tapping a row moves the selection index and redraws every row, so only one check icon
 * is shown at a time. While edit mode is on, each row also shows an edit icon, and tapping it
 * hands that row's Group to the registered listener. Groups whose id is "1" or "0" cannot be
 * selected while edit mode is on. The list is only read: callers supply it through setData and
 * must refresh the adapter themselves.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Group;

import java.util.List;

import pellarel.com.hdbitvision.utils.ToastUtils;

public class DeviceGroupEditAdapter extends RecyclerView.Adapter<DeviceGroupEditAdapter.ViewHolder> {
    private Context mContext;
    private List<Group> datas;
    /**
     * Index of the selected row; -1 means no row is selected. It changes through setChoosePosition
     * or a row tap.
     */
    private int IMG_SHOW_POSITION = -1;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private boolean canEdit=false;
    public DeviceGroupEditAdapter(Context context) {
        this.mContext = context;

    }


    public void setCanEdit(boolean edit) {
        canEdit = edit;
    }

    /**
     * Negative values are ignored, so this method can never set the selection back to -1.
     */
    public void setChoosePosition(int position){
        if (position < 0) return;
        IMG_SHOW_POSITION = position;
    }

    public int getChoosePosition(){return IMG_SHOW_POSITION;}


    @NonNull
    @Override
    public DeviceGroupEditAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_gropu_edit, parent, false);
        return new DeviceGroupEditAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeviceGroupEditAdapter.ViewHolder holder, final int position) {
        // The bound position is stored as a tag on the name view so the row click handler can read
        // the current position from the clicked view.
        holder.edit_img.setTag(position);
        holder.groupName.setTag(position);
        holder.groupName.setText(datas.get(position).getGroupName());

        // The -1 check keeps every row unchecked when nothing has been picked.
        if(IMG_SHOW_POSITION==position&&IMG_SHOW_POSITION!=-1){
            holder.select_img.setBackgroundResource(R.drawable.icon_select_all_3x);
        }else {
            holder.select_img.setBackgroundResource(R.drawable.icon_store_password_3x);
        }

        if (canEdit) {
            holder.edit_img.setVisibility(View.VISIBLE);
        } else {
            holder.edit_img.setVisibility(View.GONE);
        }
        // This listener uses the position captured when the row was bound, and it calls whatever
        // listener was set through setOnItemClickListener.
        holder.edit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, datas.get(position));
            }
        });

        holder.group_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // The handler looks up the group_name view inside the clicked row and reads its
              // position tag, which was set in the latest bind.
              final   int p= (int) (((TextView)v.findViewById(R.id.group_name)).getTag());
                // In edit mode, groups with id "1" or "0" only show a toast, and the selection
                // stays as it was.
                if (canEdit && (("1").equals(datas.get(p).getGroupId()) || ("0").equals(datas.get(p).getGroupId()))) {
                    ToastUtils.ToastMessage(mContext, mContext.getString(R.string.group_edit_tips));
                    return;
                }

                // After the index changes, a full refresh redraws the old and the new row so the
                // check icon moves.
                IMG_SHOW_POSITION=p;
                notifyDataSetChanged();



            }
        });


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * This only swaps the list reference and does not notify the adapter, so the caller has to
     * trigger a refresh.
     */
    public void setData(List<Group> data) {
        this.datas = data;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView select_img;
        ImageView edit_img;
        TextView groupName;
        RelativeLayout group_rel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            edit_img = itemView.findViewById(R.id.edit_device_group_img);
            select_img = itemView.findViewById(R.id.select_img);
            groupName = itemView.findViewById(R.id.group_name);
            group_rel = itemView.findViewById(R.id.group_rel);
        }
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Group info);
    }
}
