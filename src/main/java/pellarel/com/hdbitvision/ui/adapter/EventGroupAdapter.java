/*
 * A RecyclerView adapter for alarm event messages. Each row shows the device name with an alarm
 * type label, the time, and a picture loaded with Glide. In choose mode, tapping a picture toggles
 * the message in a selection list and reports the counts to a ChooseStatusListener. Outside choose
 * mode, the tap posts the message on the default EventBus under the key
 * "EventDetailFragment.class". The adapter keeps its own copy of the data for display, and also a
 * reference to the caller's list, which chooseAll and the reported total use.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EventMsg;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class EventGroupAdapter extends RecyclerView.Adapter<EventGroupAdapter.ViewHolder> {

    /**
     * This is the adapter's own copy for display. setData refills it, so later changes to the
     * caller's list do not show up here.
     */
    private List<EventMsg> datas = new ArrayList<>();
    private boolean canChoose = false;
    private Context mContext;
    private List<EventMsg> chooseList = new ArrayList<>();
    private ChooseStatusListener listener;
    /**
     * This holds the same list object the caller passed to setData. chooseAll copies from it, and
     * the total in each status report is its size.
     */
    private List<EventMsg> files;

    public EventGroupAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 回调选择的信息
     *
     * @return
     */
    public List<EventMsg> getChoose() {
        return chooseList;
    }

    public void setChooseStatusListener(ChooseStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 从外部设置数据
     *
     * @param data
     */
    public void setData(List<EventMsg> data) {
        // The copy is refilled, but the adapter is not notified; a refresh comes later from the
        // caller or from a selection change.
        datas.clear();
        datas.addAll(data);
        files = data;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Because files is the caller's list, this also empties the list that was passed to
        // setData.
        datas.clear();
        if (files != null) {
            files.clear();
        }

        notifyDataSetChanged();
    }


    /**
     * 设置是否能够选择
     *
     * @param canChoose
     */
    public void setCanChoose(boolean canChoose) {
        // Turning choose mode on still runs dateChanged, so the select icons appear and the
        // listener hears the current counts.
        this.canChoose = canChoose;
        if (!this.canChoose) removeAllChoose();
        else dateChanged();

    }


    /**
     * 添加一个选中项目
     *
     * @param data
     */
    public void addChoose(EventMsg data) {
        // Null input and duplicates are ignored. Duplicates are found with EventMsg.equals through
        // List.contains.
        if (data == null) return;
        if (!chooseList.contains(data)) chooseList.add(data);
        dateChanged();
    }


    /**
     * 选择全部
     */
    public void chooseAll() {
        // setData must have been called first, because the selection is copied from files.
        chooseList.clear();
        chooseList.addAll(files);
        dateChanged();
    }


    /**
     * 删除一个选中的项目
     *
     * @param data
     */
    public void removeChoose(EventMsg data) {
        if (data == null) return;
        if (chooseList.contains(data)) chooseList.remove(data);
        dateChanged();
    }

    /**
     * 清除所有选择
     */
    public void removeAllChoose() {
        chooseList.clear();
        dateChanged();
    }

    /**
     * 判断当前的是否处于被选择的状态
     *
     * @return
     */
    public boolean isChoose(EventMsg data) {
        // Outside choose mode, no message counts as chosen, whatever the list holds.
        if (!canChoose) {
            return false;
        }
        if (data == null) return false;
        // A message matches when both am_id and create_time are equal. addChoose and removeChoose
        // instead test membership with EventMsg.equals.
        for (EventMsg i : chooseList) {
            if (i.getAm_id().equals(data.getAm_id()) && i.getCreate_time().equals(data.getCreate_time()))
                return true;
        }
        return false;
    }

    /**
     * The total is 0 when no data has been set. Each selection change redraws all rows and reports
     * the counts.
     */
    private void dateChanged() {
        notifyDataSetChanged();
        if (listener != null) listener.chooseStatus(chooseList.size(), files == null ? 0 : files.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event_group_recycle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final EventMsg msg = datas.get(position);
        // The message is logged before the null check, so null entries are logged too.
        KLog.getInstance().e("EventGroupActivity----msg----- %s",msg).print();

        if (msg == null) {
            return;
        }

        // Type "2" and type "3" get their own alarm labels; any other type gets the general alarm
        // label. For example, type "3" on a device named "Door" gives the title "Door_" plus the
        // smoke alarm string.
        String type = mContext.getString(R.string.alarm_str);
        if (msg.getType().equals("2")) {
            type = mContext.getString(R.string.infrared_alarm);
        } else if (msg.getType().equals("3")) {
            type = mContext.getString(R.string.smoke_alarm);
        }

        String title = msg.getDevice_name() + "_" + type;
        holder.name.setText(title);
        holder.time.setText(TimeUtils.getStringToDate(msg.getCreate_time(), "HH:mm:ss"));

        Glide.with(mContext).load(msg.getPic()).placeholder(R.drawable.holder_map).into(holder.img);

        if (canChoose) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }

        // Selected pictures are darkened with a grey multiply filter. Otherwise the filter is
        // cleared so recycled rows look normal.
        if (canChoose && isChoose(datas.get(position))) {
            holder.img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.selectImg.setBackgroundResource(R.drawable.icon_select_all_3x);
        } else {
            holder.selectImg.setBackgroundResource(R.drawable.icon_store_password_3x);
            holder.img.clearColorFilter();
        }


        // The position is stored under the key R.id.event_img, which leaves the view's plain tag
        // free for Glide.
        holder.img.setTag(R.id.event_img, position);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click exits early if the tag is missing, is not an Integer, or points past
                // the end of the current data.
                if (v.getTag(R.id.event_img) == null || !(v.getTag(R.id.event_img) instanceof Integer))
                    return;

                int position = (int) v.getTag(R.id.event_img);

                if (position >= datas.size()) return;

                if (canChoose) {

                    if (isChoose(datas.get(position))) removeChoose(datas.get(position));
                    else addChoose(datas.get(position));

                } else {
                    // Outside choose mode, the message is sent on the EventBus for whichever
                    // subscriber handles this key.
                    EventBus.getDefault().post(new MessageEvent<>("EventDetailFragment.class", datas.get(position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView name;
        ImageView img;
        ImageView selectImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.event_time);
            name = itemView.findViewById(R.id.event_device_name);
            img = itemView.findViewById(R.id.event_img);
            selectImg = itemView.findViewById(R.id.select_img);
        }
    }

    public interface ChooseStatusListener {
        void chooseStatus(int chooseSize, int allSize);
    }
}
