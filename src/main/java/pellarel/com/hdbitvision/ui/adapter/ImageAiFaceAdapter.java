/*
 * Lists face records of two kinds in a RecyclerView. "face_capture_attr" records show the captured
 * picture, a fixed stranger image, and rows for age, gender, glasses, hat and date.
 * "face_compare_result" records show the library and captured pictures with name, similarity and
 * date. Pictures are loaded by Glide from FileManager.getMediaImgDir(5) joined with the record's
 * file name. In choose mode, taps on image_ll toggle records in chooseFaceAttrInfos, refresh that
 * row and report counts to the listener. setData and setCanChoose both empty the selection.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.utils.TimeUtils;

public class ImageAiFaceAdapter extends RecyclerView.Adapter<ImageAiFaceAdapter.ViewHolder> {
    private Context ctx;
    private List<FaceAttrInfo> faceAttrInfos;
    /**
     * Selected records, matched with equals through contains and remove.
     */
    private List<FaceAttrInfo> chooseFaceAttrInfos = new ArrayList<>();
    private boolean canChoose = false;
    private ChooseStatusListener listener;

    public ImageAiFaceAdapter(Context ctx, List<FaceAttrInfo> faceAttrInfos) {
        this.ctx = ctx;
        this.faceAttrInfos = faceAttrInfos;
    }

    public void setChooseStatusListener(ChooseStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the data empties the selection, so it holds no records from the previous list.
     */
    public void setData(List<FaceAttrInfo> faceAttrInfos) {
        this.faceAttrInfos = faceAttrInfos;
        chooseFaceAttrInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * The selection is emptied on both entering and leaving choose mode.
     */
    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
        chooseFaceAttrInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds only records not already selected, so calling it twice leaves no duplicates.
     */
    public void allChoose() {
        for (FaceAttrInfo faceAttrInfo : faceAttrInfos) {
            if (!chooseFaceAttrInfos.contains(faceAttrInfo)) {
                chooseFaceAttrInfos.add(faceAttrInfo);
            }
        }
        notifyDataSetChanged();
    }

    public void clearAllChoose() {
        chooseFaceAttrInfos.clear();
        notifyDataSetChanged();
    }

    public List<FaceAttrInfo> getChoose() {
        return chooseFaceAttrInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_ai_face_image_adapter, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bound position is stored on the view, and the click handler reads it back when the
        // tap happens.
        holder.imageLl.setTag(position);
        if (faceAttrInfos.get(position).getType().equals("face_capture_attr")) {
            holder.libImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.compareImage.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(ctx)
                    .load(new File(FileManager.getMediaImgDir(5) + faceAttrInfos.get(position).getCapturePicName()))
                    .into(holder.libImage);
            // Clearing any pending Glide request first stops an earlier load for this recycled
            // view from replacing the stranger image.
            Glide.with(ctx).clear(holder.compareImage);
            holder.compareImage.setImageResource(R.drawable.stranger);
            holder.firstLow.setText(String.format("%s%d", ctx.getString(R.string.age), faceAttrInfos.get(position).getAge()));
            // A value of 3 shows "--", 1 shows male and any other value shows female.
            if (faceAttrInfos.get(position).getSex() == 3) {
                holder.secondLow.setText(String.format("%s%s", ctx.getString(R.string.gender), "--"));
            } else {
                holder.secondLow.setText(String.format("%s%s", ctx.getString(R.string.gender),
                        faceAttrInfos.get(position).getSex() == 1 ? ctx.getString(R.string.male) : ctx.getString(R.string.female)));
            }
            // A value of 5 shows "--", 1 shows no and any other value shows yes.
            if (faceAttrInfos.get(position).getEyeocc() == 5) {
                holder.thirdLow.setText(String.format("%s%s", ctx.getString(R.string.glasses), "--"));
            } else {
                holder.thirdLow.setText(String.format("%s%s", ctx.getString(R.string.glasses),
                        faceAttrInfos.get(position).getEyeocc() == 1 ? ctx.getString(R.string.no) : ctx.getString(R.string.yes)));
            }
            // A value of 6 shows "--", 1 shows yes and any other value shows no.
            if (faceAttrInfos.get(position).getHeadwear() == 6) {
                holder.forthLow.setText(String.format("%s%s", ctx.getString(R.string.hat), "--"));
            } else {
                holder.forthLow.setText(String.format("%s%s", ctx.getString(R.string.hat),
                        faceAttrInfos.get(position).getHeadwear() == 1 ? ctx.getString(R.string.yes) : ctx.getString(R.string.no)));
            }

            holder.fifthLow.setText(String.format("%s：%s", ctx.getString(R.string.date), TimeUtils.timeMillisecond(String.valueOf(faceAttrInfos.get(position).getTime()))));
            // Visibility is restored here because the compare branch hides the fourth and fifth
            // rows, and this holder may have been bound to a compare record before.
            holder.fifthLow.setVisibility(View.VISIBLE);
            holder.thirdLow.setVisibility(View.VISIBLE);
            holder.forthLow.setVisibility(View.VISIBLE);
        } else if (faceAttrInfos.get(position).getType().equals("face_compare_result")) {
            holder.libImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.compareImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.firstLow.setText(String.format("%s%s", ctx.getString(R.string.name), faceAttrInfos.get(position).getName()));
            // The similarity is printed with a percent sign; for example, 87 shows as the label
            // followed by "87%".
            holder.secondLow.setText(String.format("%s%d%%", ctx.getString(R.string.similar), faceAttrInfos.get(position).getSimilarity()));
            holder.thirdLow.setVisibility(View.VISIBLE);
            // In compare records the third row carries the date and the fourth and fifth rows are
            // hidden.
            holder.thirdLow.setText(String.format("%s：%s", ctx.getString(R.string.date), TimeUtils.timeMillisecond(String.valueOf(faceAttrInfos.get(position).getTime()))));
            holder.forthLow.setVisibility(View.GONE);
            holder.fifthLow.setVisibility(View.GONE);
            Glide.with(ctx)
                    .load(new File(FileManager.getMediaImgDir(5) + faceAttrInfos.get(position).getCompareLibPicName()))
                    .into(holder.libImage);
            Glide.with(ctx)
                    .load(new File(FileManager.getMediaImgDir(5) + faceAttrInfos.get(position).getCompareCapPicName()))
                    .into(holder.compareImage);
        }

        // Resets the marker to unchecked before the selection state decides it, since the holder
        // may be recycled.
        holder.selectImg.setBackgroundResource(R.drawable.icon_uncheck_3x);

        if (canChoose) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        // A selected record gets a grey multiply tint on image_view and the checked icon;
        // otherwise the tint is cleared so it does not carry over.
        if (canChoose && chooseFaceAttrInfos.contains(faceAttrInfos.get(position))) {
            holder.imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.selectImg.setBackgroundResource(R.drawable.icon_checked_3x);
        } else {
            holder.imageView.clearColorFilter();
            holder.selectImg.setBackgroundResource(R.drawable.icon_uncheck_3x);
        }
        holder.imageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                if (canChoose) {
                    if (chooseFaceAttrInfos.contains(faceAttrInfos.get(position))) {
                        chooseFaceAttrInfos.remove(faceAttrInfos.get(position));
                    } else {
                        chooseFaceAttrInfos.add(faceAttrInfos.get(position));
                    }
                    // Only the tapped row is rebound, not the whole list.
                    notifyItemChanged(position);
                    // Reports chosen and total counts after each toggle; a listener must be set
                    // before taps in choose mode.
                    listener.chooseStatus(chooseFaceAttrInfos.size(), faceAttrInfos.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return faceAttrInfos == null ? 0 : faceAttrInfos.size();
    }


    public interface ChooseStatusListener {
        void chooseStatus(int chooseCount, int allCount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            libImage = (ImageView) itemView.findViewById(R.id.libImage);
            compareImage = (ImageView) itemView.findViewById(R.id.compareImage);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            firstLow = (TextView) itemView.findViewById(R.id.firstLow);
            secondLow = (TextView) itemView.findViewById(R.id.secondLow);
            thirdLow = (TextView) itemView.findViewById(R.id.thirdLow);
            forthLow = (TextView) itemView.findViewById(R.id.fourthLow);
            fifthLow = (TextView) itemView.findViewById(R.id.fifthLow);
            imageLl = (LinearLayout) itemView.findViewById(R.id.image_ll);
        }

        /**
         * Views looked up once in the constructor and reused on every bind of this holder.
         */
        ImageView libImage,compareImage,imageView,selectImg;
        TextView firstLow,secondLow,thirdLow,forthLow,fifthLow;
        LinearLayout imageLl;
    }
}
