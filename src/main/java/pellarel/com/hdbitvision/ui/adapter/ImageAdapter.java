/*
 * Groups ImageInfo entries by the day string from TimeUtils.getStringToDate and sorts those groups
 * newest first. Each group is shown as a row with a date header and a MyGridView backed by a fresh
 * GridAdapter. The adapter also owns the selection: child GridAdapters read and change chooseList
 * through isChoose, addChoose and removeChoose. Every change to the selection goes through
 * dateChanged, which rebinds all rows and reports chosen and total counts to the
 * ChooseStatusListener. Outside choose mode, a tap opens the image browser for tag 1 entries and
 * plays the mp4 for the others.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pellarel.com.hdbitvision.ui.view.MyGridView;
import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.TimeUtils;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The flat list last passed to setData; it supplies the total count for the listener and the
     * source for chooseAll.
     */
    private List<ImageInfo> files;
    /**
     * One list per day, ordered newest day first; a RecyclerView position indexes this list.
     */
    private ArrayList<List<ImageInfo>> datas = new ArrayList<>();
    private boolean canChoose = false;
    /**
     * Selected entries shared by all child grids; it is emptied whenever choose mode is switched
     * off.
     */
    private List<ImageInfo> chooseList = new ArrayList<>();
    private ChooseStatusListener listener;
    /**
     * The GridAdapter of the last grid that was tapped, overwritten on each tap.
     */
    private GridAdapter ad;

    public ImageAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }
    public void setChooseStatusListener(ChooseStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_adapter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header uses the first entry's time; groups built by sortImageInfo always hold at
        // least one entry.
        String time = String.valueOf(datas.get(position).get(0).getTime());
        // The row index is stored on the grid view so the click handler can find the day group;
        // the handler's own position parameter is the cell index within the grid.
        holder.gridView.setTag(position);
        holder.time.setText(TimeUtils.getStringToDate(time));
        // A new GridAdapter is created on every bind, so each notifyDataSetChanged rebuilds the
        // grids with the current selection and canChoose.
        holder.adapter = new GridAdapter(mContext, this);
        holder.gridView.setAdapter(holder.adapter);
        holder.adapter.setData(datas.get(position));
        holder.adapter.setCanChoose(canChoose);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                       // tag is the row index, that is, which day group was
                                                       // tapped.
                                                       int tag = (int) parent.getTag();//点击gridview外层地点
                                                       ad = (GridAdapter) parent.getAdapter();
                                                       if (canChoose) {
                                                           if (ad != null) {
                                                               ad.setCanChoose(true);
                                                               ad.clickAction(position);
                                                           }
                                                       } else {
                                                           if (datas.get(tag).get(position).getTag() == 1) {//点击图片
                                                               ad.setAeeaylist(position);

                                                           } else {//点击视频
                                                               MediaUtils.playVideo(mContext, datas.get(tag).get(position).getMp4Path());
                                                           }
                                                       }

                                                   }
                                               }

        );


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Leaving choose mode empties the selection; entering it only refreshes, so the markers appear
     * with an empty selection.
     */
    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
        if (!this.canChoose) {
            removeAllChoose();
        } else {
            dateChanged();
        }
    }


    public void addChoose(ImageInfo statusBean) {
        if (statusBean == null) return;
        // contains relies on ImageInfo.equals, so an entry already present is not added twice.
        if (!chooseList.contains(statusBean)) {
            chooseList.add(statusBean);
        }
        dateChanged();
    }

    public void chooseAll() {
        chooseList.clear();
        // Copies every entry from files, so setData must have been called first.
        chooseList.addAll(files);
        dateChanged();
    }

    public boolean isChoose(ImageInfo bean) {
        if (canChoose) {
            if (bean == null) return false;
            for (ImageInfo temp : chooseList) {
                // Matches by time, dName and tag rather than by equals, so a different instance
                // with the same values counts as chosen. Outside choose mode this always returns
                // false, whatever chooseList holds.
                if (((temp.getTime()) == (bean.getTime()))&&(temp.getdName().equals(bean.getdName()))&&temp.getTag()==bean.getTag()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeChoose(ImageInfo statusBean) {
        if (statusBean == null) return;
        if (chooseList.contains(statusBean)) {
            chooseList.remove(statusBean);
        }
        dateChanged();
    }

    public void removeAllChoose() {
        chooseList.clear();
        dateChanged();
    }

    /**
     * Refreshes every row, then reports the counts; it reads files.size(), so setData must precede
     * any selection change while a listener is set.
     */
    private void dateChanged() {
        notifyDataSetChanged();
        if (listener != null) {
            listener.chooseStatus(chooseList.size(), files.size());
        }
    }

    public void setData(List<ImageInfo> list) {
        // A null list is ignored and the previous data stays.
        if (list == null) return;
        files = list;
        HashMap<String, List<ImageInfo>> sortData = sortImageInfo(files);
        List<List<ImageInfo>> imageInfos = new ArrayList<>();
        Iterator<Map.Entry<String, List<ImageInfo>>> iterator = sortData.entrySet().iterator();
        while (iterator.hasNext()) {
            imageInfos.add(iterator.next().getValue());
        }
        // Orders groups by their first entry's time, descending. Example: groups starting at 200
        // and 100 compare as -1, so the 200 group comes first. Entries within a group keep their
        // input order.
        Collections.sort(imageInfos, new Comparator<List<ImageInfo>>() {
            @Override
            public int compare(List<ImageInfo> o1, List<ImageInfo> o2) {
                if (o1 == null || o2 == null) return 0;
                if (o1.size() == 0) return -1;
                if (o2.size() == 0) return 1;
                long time1 = o1.get(0).getTime();
                long time2 = o2.get(0).getTime();
                if (time1 > time2) return -1;
                else if (time1 < time2) return 1;
                else return 0;
            }
        });
        // Clearing and refilling keeps the same datas instance that the bound rows refer to.
        datas.clear();
        datas.addAll(imageInfos);
        notifyDataSetChanged();
    }


    /**
     * Buckets entries by the day string of their time, keeping input order within each bucket.
     * HashMap gives no order, which is why setData sorts the buckets afterwards.
     */
    private HashMap<String, List<ImageInfo>> sortImageInfo(List<ImageInfo> sortData) {
        if (sortData == null) return null;
        final HashMap<String, List<ImageInfo>> map = new HashMap<>();
        for (ImageInfo info : sortData) {
            String key = TimeUtils.getStringToDate(String.valueOf(info.getTime()));
            if (!map.containsKey(key)) {
                List<ImageInfo> infos = new ArrayList<>();
                infos.add(info);
                map.put(key, infos);
            } else {
                map.get(key).add(info);
            }
        }
        return map;
    }

    /**
     * Sorts by time in descending order and rewrites the given list in place: larger times, then
     * the pivot, then equal times, then smaller times. Example: times [5,9,5,1] with pivot 5 gives
     * bigger [9], eq [5] and smaller [1], so the result is [9,5,5,1].
     */
    private List<ImageInfo> quickSort(List<ImageInfo> list) {
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return list;
        }
        ImageInfo key = list.get(0);
        List<ImageInfo> bigger = new ArrayList<>();
        List<ImageInfo> smaller = new ArrayList<>();
        List<ImageInfo> eq = new ArrayList<>();
        //移动元素位置
        for (ImageInfo statusBean : list) {

            if (statusBean.getTime() < key.getTime()) {
                smaller.add(statusBean);
            }

            if (statusBean.getTime() > key.getTime()) {
                bigger.add(statusBean);
            }


            // The identity check keeps the pivot itself out of eq, because it is added separately
            // before the equal entries.
            if (statusBean != key && statusBean.getTime() == key.getTime()) {
                eq.add(statusBean);
            }

        }
        //递归排序较大的子序列
        bigger = quickSort(bigger);
        //递归排序较小的子序列
        smaller = quickSort(smaller);
        list.clear();
        list.addAll(bigger);
        list.add(key);
        list.addAll(eq);
        list.addAll(smaller);
        KLog.getInstance().d("after imageAdapter setData data = %s", list).print();
        return list;
    }


    public List<ImageInfo> getChoose() {
        return chooseList;
    }

    public interface ChooseStatusListener {
        void chooseStatus(int chooseCount, int allCount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        MyGridView gridView;
        GridAdapter adapter;


        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.date);
            gridView = (MyGridView) itemView.findViewById(R.id.grid_image);
        }
    }


}
