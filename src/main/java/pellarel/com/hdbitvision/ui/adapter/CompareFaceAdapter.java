/*
 * Shows face comparison results as one card per entry, loading both pictures from the same media
 * folder with Glide. The list is given at construction or by setData, which redraws; the adapter
 * has no click handling. Each bind sets every view, because a recycled holder would otherwise keep
 * the previous entry's pictures and text.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Strip of recognised faces: the captured face, the matching library face, the name and the
 * similarity. An entry with neither a captured picture nor a name (a placeholder) shows an empty
 * card; a face the device named without a picture shows its name.
 */
public class CompareFaceAdapter extends RecyclerView.Adapter<CompareFaceAdapter.ViewHolder> {
    private Context mContext;
    private List<FaceAttrInfo> mDatas;

    public CompareFaceAdapter(Context context, List<FaceAttrInfo> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<FaceAttrInfo>() : datas;
    }

    /** Keeps the list itself; entries added to it later show after a notify. */
    public void setData(List<FaceAttrInfo> datas) {
        mDatas = datas == null ? new ArrayList<FaceAttrInfo>() : datas;
        // Redraws every card, as the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_compare_face, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FaceAttrInfo info = mDatas.get(position);
        // Captured and library pictures share media mode 5's folder; each file path is that folder
        // string followed directly by the picture name.
        String dir = FileManager.getMediaImgDir(5);
        // A placeholder needs every view cleared, not just left alone, because the holder may come
        // from a filled card.
        if (TextUtils.isEmpty(info.getCapturePicName()) && TextUtils.isEmpty(info.getName())) {
            holder.capture.setImageDrawable(null);
            holder.library.setImageDrawable(null);
            holder.name.setText("");
            holder.similarity.setText("");
            return;
        }
        // Each picture is checked on its own: a named face without a capture clears the capture
        // view but can still show its library picture.
        if (TextUtils.isEmpty(info.getCapturePicName())) {
            holder.capture.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(new File(dir + info.getCapturePicName())).into(holder.capture);
        }
        if (TextUtils.isEmpty(info.getCompareLibPicName())) {
            holder.library.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(new File(dir + info.getCompareLibPicName())).into(holder.library);
        }
        // A null name prints as empty rather than "null".
        holder.name.setText(info.getName() == null ? "" : info.getName());
        // Zero or a negative similarity shows nothing; 87 shows "87%".
        holder.similarity.setText(info.getSimilarity() > 0 ? info.getSimilarity() + "%" : "");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView capture;
        ImageView library;
        TextView name;
        TextView similarity;

        ViewHolder(View itemView) {
            super(itemView);
            capture = itemView.findViewById(R.id.ui2_compare_capture);
            library = itemView.findViewById(R.id.ui2_compare_library);
            name = itemView.findViewById(R.id.ui2_compare_name);
            similarity = itemView.findViewById(R.id.ui2_compare_similarity);
        }
    }
}
