/*
 * Lists face library names with a check mark on one chosen row, or a single header view when there
 * is no data. While the list is null or empty, getItemCount returns 1 and getItemViewType returns
 * TYPE_HEADER, so exactly one header row is created, and onBindViewHolder leaves it alone. Tapping
 * a row's content reports onItemClick, moves the check mark there and refreshes all rows. Tapping
 * its delete view reports onDeleteClick without changing the choice.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.List;

import pellarel.com.hdbitvision.widget.swipe.SwipeMenuLayout;

public class NvrAiFaceStorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * View type used only for the placeholder row shown while the list is empty.
     */
    private static final int TYPE_HEADER = 1;  //说明是带有Header的
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<String> datas;
    /**
     * Index of the checked row. It starts at 0, so the first entry is checked until
     * setDefauteChoose or a tap changes it.
     */
    private int chooseLibrary;

    public NvrAiFaceStorageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDefauteChoose(int position) {
        chooseLibrary = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            //Header view
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.nvr_aiface_header_itemview, null);
            return new HeaderViewHolder(headerView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.nvr_aiface_itemview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound; the header holder has no views to fill.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Positions stored as tags let the click lambdas find the tapped row.
            viewHolder.nvrAiFaceDelete.setTag(position);
            viewHolder.nvrAiFaceContent.setTag(position);
            viewHolder.nvrAiFaceName.setText(datas.get(position));
            viewHolder.nvrAiFaceDelete.setOnClickListener((View view)->{
                int mPosition = (int) view.getTag();
                mOnItemClickListener.onDeleteClick(mPosition);
            });

            viewHolder.nvrAiFaceContent.setOnClickListener((View view)->{
                    int mPosition = (int) view.getTag();
                    mOnItemClickListener.onItemClick(mPosition);
                    chooseLibrary = mPosition;
                    notifyDataSetChanged();
            });
            // Every bind compares its position with chooseLibrary, so one refresh both clears the
            // old check and draws the new one.
            if(position == chooseLibrary){
                viewHolder.nvrAiFaceCheck.setImageResource(R.drawable.icon_checked_3x);
            }else{
                viewHolder.nvrAiFaceCheck.setImageResource(R.drawable.icon_uncheck_3x);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With data present, super returns the default type 0, which differs from TYPE_HEADER (1),
        // so data rows get a ViewHolder.
        if (datas != null && datas.size() > 0) {
            return super.getItemViewType(position);
        } else {
            return TYPE_HEADER;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one item, the header. For example, an empty list gives
        // a count of 1, and position 0 becomes the header.
        if(datas == null || datas.size() <=0){
            return 1;
        }
        return datas.size();
    }

    /**
     * Setting a list, or null, also switches between header mode and data rows on the refresh.
     */
    public void setData(List<String> lsitData){
        this.datas = lsitData;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        LinearLayout nvrAiFaceContent;
        TextView nvrAiFaceName;
        ImageView nvrAiFaceCheck;
        TextView nvrAiFaceEdit;
        ImageView nvrAiFaceDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = itemView.findViewById(R.id.swipemenulayout);
            nvrAiFaceContent = itemView.findViewById(R.id.nvr_aiface_content);
            nvrAiFaceName = itemView.findViewById(R.id.nvr_aiface_name);
            nvrAiFaceCheck = itemView.findViewById(R.id.nvr_aiface_check);
            nvrAiFaceEdit = itemView.findViewById(R.id.nvr_aiface_edit);
            nvrAiFaceDelete = itemView.findViewById(R.id.nvr_aiface_delete);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }
}
