/*
 * Shows captured face pictures in a grid and tracks one checked position, starting at 0. setData
 * swaps the list and redraws. A tap moves the check to the tapped row and redraws every row so the
 * previous check clears. Callers read the choice back with getCheckPos.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of captured face pictures; one can be checked (the first one at the start).
 */
public class AiFaceGalleryAdapter extends RecyclerView.Adapter<AiFaceGalleryAdapter.ViewHolder> {
    private Context mContext;
    private List<FaceAttrInfo> mDatas = new ArrayList<>();
    private int mCheckPos = 0;

    public AiFaceGalleryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<FaceAttrInfo> datas) {
        mDatas = datas == null ? new ArrayList<FaceAttrInfo>() : datas;
        // A check beyond the new list resets to the first row: checked 4 with a new list of 3
        // gives 0. An empty list also leaves 0, so callers must check the size before using
        // getCheckPos.
        if (mCheckPos >= mDatas.size()) {
            mCheckPos = 0;
        }
        notifyDataSetChanged();
    }

    /** Position of the checked picture. */
    public int getCheckPos() {
        return mCheckPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_face_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Pictures are stored in the face capture folder (media mode 5) under their capture name.
        Glide.with(mContext)
                .load(new File(FileManager.getMediaImgDir(5) + mDatas.get(position).getCapturePicName()))
                .into(holder.image);
        holder.check.setImageResource(position == mCheckPos ? R.drawable.icon_checked_3x : R.drawable.icon_uncheck_3x);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // The position is read at tap time, and the whole list is notified because the
                    // old checked row must lose its icon as well.
                    mCheckPos = pos;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There are no extra rows; every position maps straight to an entry, so mCheckPos is an
        // index into the same list.
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ui2_face_image);
            check = itemView.findViewById(R.id.ui2_face_check);
        }
    }
}
