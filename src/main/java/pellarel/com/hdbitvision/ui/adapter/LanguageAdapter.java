/*
 * Shows a single-choice list of language names with a check icon on at most one row. The chosen
 * index lives in IMG_SHOW_POSITION. The host can preset it with setChoosePosition and read it back
 * with getChoosePosition. Tapping a row stores that row's index, reports it to the registered
 * listener, then redraws every row so only the new choice shows the checked icon. Row 0 always
 * shows the localized auto string instead of its own entry in datas.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the checked row. -1 means no row is checked, and onBindViewHolder then draws every
     * row with the unchecked icon.
     */
    private int IMG_SHOW_POSITION = -1;

    public LanguageAdapter(Context context, ArrayList<String> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Negative positions are ignored, so a chosen row cannot be cleared back to -1 through this
     * method.
     */
    public void setChoosePosition(int position) {
        if (position < 0) {
            return;
        }
        IMG_SHOW_POSITION = position;
        notifyDataSetChanged();
    }

    public int getChoosePosition() {
        return IMG_SHOW_POSITION;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language_select, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The row index is stored as a tag so the click listener can read which row was tapped.
        viewHolder.languageRel.setTag(i);
        viewHolder.chooseImg.setTag(i);
        // Position 0 is shown as the localized auto label, so the first string in datas is never
        // displayed.
        if(i == 0){
            viewHolder.name.setText(mContext.getText(R.string.auto));
        }else{
            viewHolder.name.setText(datas.get(i));
        }

        // The extra -1 test keeps the no-choice state unchecked even though no row index equals
        // -1.
        if (IMG_SHOW_POSITION == i && IMG_SHOW_POSITION != -1) {
            viewHolder.chooseImg.setImageResource(R.drawable.icon_select_all_3x);
        } else {
            viewHolder.chooseImg.setImageResource(R.drawable.icon_uncheck_3x);
        }
        viewHolder.languageRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored choice is updated before the listener is called. The full refresh
                // that follows lets the previously checked row lose its icon.
                int position = (int) v.getTag();
                IMG_SHOW_POSITION = position;
                onItemClickListener.onItemClick(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout languageRel;
        ImageView chooseImg;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            languageRel = itemView.findViewById(R.id.language_layout);
            chooseImg = itemView.findViewById(R.id.language_choose);
            name = itemView.findViewById(R.id.language_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
