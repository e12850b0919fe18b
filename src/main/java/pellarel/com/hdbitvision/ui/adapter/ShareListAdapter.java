/*
 * Shows members with an avatar, a name and a check box, and keeps a multi-selection in mChooseList
 * that callers read through getChoose. Tapping a row toggles that member: groupIsChoose decides by
 * matching user ids, then removeChoose or addChoose edits the list and refreshes every row so the
 * checks redraw. changeData replaces the member list but keeps the current selection.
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

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Member;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ViewHolder> {
    private Context mContext;
    private List<Member> mMembers;
    /**
     * Selected members in the order they were tapped. getChoose hands out this same list object.
     */
    private List<Member> mChooseList = new ArrayList<>();


    public ShareListAdapter(Context context, List<Member> mMembers) {
        mContext = context;
        this.mMembers = mMembers;
    }

    private void removeChoose(Member member) {
        if (member == null) {
            return;
        }
        // Removal uses the list's equals-based contains and remove, while the checked state shown
        // in rows comes from the user-id comparison in groupIsChoose.
        if (mChooseList.contains(member)) {
            mChooseList.remove(member);
        }
        notifyDataSetChanged();
    }

    public void changeData(List<Member> mMembers) {
        this.mMembers = mMembers;
        notifyDataSetChanged();
    }

    private boolean groupIsChoose(Member member) {
        if (member == null) {
            return false;
        }
        // Linear scan over the selection: a member counts as chosen when any selected entry has
        // the same user id.
        for (Member add : mChooseList) {
            if (add.getUserId() == member.getUserId()) {
                return true;
            }
        }
        return false;
    }

    private void addChoose(Member member) {
        if (member == null) {
            return;
        }
        // The contains check stops the same member from being added twice.
        if (!mChooseList.contains(member)) {
            mChooseList.add(member);
        }
        notifyDataSetChanged();
    }

    public List<Member> getChoose() {
        return mChooseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_user_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Member member = mMembers.get(i);
        viewHolder.memberRely.setTag(i);
        if (member != null) {
            // Glide shows the no_icon drawable until the avatar has loaded.
            Glide.with(mContext).load(member.getUserImg()).placeholder(R.drawable.no_icon).into(viewHolder.icon);
            // The nickname is shown when it is non-null; otherwise the real name is shown.
            if (member.getNickName() != null) {
                viewHolder.name.setText(member.getNickName());
            } else {
                viewHolder.name.setText(member.getRealName());
            }

            viewHolder.select.setVisibility(View.VISIBLE);
            if (groupIsChoose(member)) {
                viewHolder.select.setBackgroundResource(R.drawable.icon_select_all_3x);
            } else {
                viewHolder.select.setBackgroundResource(R.drawable.icon_uncheck_3x);
            }
            // The listener captures this row's member, so the toggle acts on that object. A new
            // listener replaces it on each bind.
            viewHolder.memberRely.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupIsChoose(member)) {
                        removeChoose(member);
                    } else {
                        addChoose(member);
                    }
                }
            });
            viewHolder.memberRely.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mMembers == null) {
            return 0;
        }
        return mMembers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView select;
        RelativeLayout memberRely;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.member_icon);
            name = (TextView) itemView.findViewById(R.id.member_name);
            select = (ImageView) itemView.findViewById(R.id.member_select);
            memberRely = (RelativeLayout) itemView.findViewById(R.id.member_rely);
        }
    }
}
