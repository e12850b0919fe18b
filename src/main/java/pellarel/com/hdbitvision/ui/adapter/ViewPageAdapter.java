/*
 * Shows a list of picture sources as pager pages, one ImageView per position, built in
 * instantiateItem and removed again in destroyItem. The adapter keeps its own copy of the list and
 * setData replaces it whole. Each page loads its picture with Glide, from a local file when one
 * exists at that path and from the string itself otherwise. getItemPosition answers POSITION_NONE,
 * so notifyDataSetChanged makes the pager drop and rebuild every live page.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of full-screen pictures from file paths (or addresses); a long press on a page reports
 * its position.
 */
public class ViewPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImages;
    private ImageClickLongListener mListener;

    public ViewPageAdapter(Context context, List<String> images) {
        mContext = context;
        // A null list gives zero pages instead of a crash in getCount.
        mImages = images == null ? new ArrayList<String>() : new ArrayList<>(images);
    }

    /**
     * Shows a copy of this list (the caller's list may change before it calls again); every page
     * is rebuilt, so removed pictures disappear.
     */
    public void setData(List<String> images) {
        mImages = images == null ? new ArrayList<String>() : new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public void setImageClickLongListener(ImageClickLongListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager destroys and re-creates each live page on notifyDataSetChanged, so every
        // picture is loaded again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = mImages.get(position);
        File file = new File(path);
        // File.exists is false for a web address, so that string goes to Glide unchanged and is
        // loaded as a URL.
        Glide.with(mContext).load(file.exists() ? file : path).into(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    // The position is captured when the page is built; since every data change
                    // rebuilds the pages, it matches the current list.
                    mListener.onImageLongClick(position);
                    return true;
                }
                // With no listener the press is not consumed, so normal long-press handling still
                // runs.
                return false;
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    public interface ImageClickLongListener {
        void onImageLongClick(int position);
    }
}
