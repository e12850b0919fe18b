/*
 * Shows a plain list of strings, one text row each, and reports taps by position to an optional
 * listener. Each ViewHolder registers itself as its text view's click handler once, when it is
 * created, so binding only sets the text and recycled holders keep their listener.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.List;

public class ParamsListAdapter extends RecyclerView.Adapter<ParamsListAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mStrings;
    private onItemClickListener listener;

    public void setItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public ParamsListAdapter(Context mContext, List<String> mStrings) {
        this.mContext = mContext;
        this.mStrings = mStrings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.groupTx.setText(mStrings.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if(mStrings == null){
            return 0;
        }
        return mStrings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView groupTx;

        public ViewHolder(View itemView) {
            super(itemView);
            groupTx = itemView.findViewById(R.id.group_name_tx);
            // The click handler is set once here rather than on every bind. The position is read
            // when the click happens, so it follows the holder after recycling.
            groupTx.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener is set.
            if (listener != null) {
                listener.clickItem(getPosition());
            }
        }
    }

    public interface onItemClickListener {
        void clickItem(int position);
    }
}
