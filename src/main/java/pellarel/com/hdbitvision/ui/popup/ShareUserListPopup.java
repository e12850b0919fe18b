/*
 * Shows a popup listing shared members in a vertical RecyclerView, with a QR code built from the
 * content string and a delete control. The constructor stores the members and content.
 * initAttributes sets up a dimmed window that responds to outside touches. initViews looks up the
 * views, sizes the list, fills the adapter and wires the delete control. Pressing that control
 * hands the adapter's chosen members to the DeleteClickListener, and the caller can then push a
 * new list through changeDate.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Member;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.tools.CreatQRCode;
import pellarel.com.hdbitvision.ui.adapter.ShareListAdapter;
import pellarel.com.hdbitvision.utils.SizeUtils;

/**
 *
 * 列表弹框
 */
public class ShareUserListPopup extends BaseCustomPopup {

    LinearLayout mPopupList;
    RecyclerView mListRecycle;
    ImageView mQrCodeImg;
    RelativeLayout mDeleteGroupRel;

    private List<Member> mMember;
    private String mContent;
    private ShareListAdapter mAdapter;
    private BaseActivity mActivity;
    private DeleteClickListener mListener;

    /**
     * The context is cast to BaseActivity, so passing any other Activity throws ClassCastException
     * here.
     */
    public ShareUserListPopup(Activity context, List<Member> data, String content) {
        super(context);
        mActivity = (BaseActivity)context;
        mMember = data;
        mContent = content;
    }

    @Override
    protected void initAttributes() {
        // The window wraps its content, dims what is behind it with half-opaque black, and is
        // focusable and touchable outside.
        setContentView(R.layout.popup_share_list_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setOutsideTouchable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mListRecycle = (RecyclerView) getView(R.id.list_recycle);
        mQrCodeImg = (ImageView) getView(R.id.qr_code_img);
        mDeleteGroupRel = (RelativeLayout) getView(R.id.delete_group_rel);
        // The listener set through setOnClickListener receives whatever the adapter currently
        // reports as chosen, so it must be set before the popup is shown.
        mDeleteGroupRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.click(mAdapter.getChoose());
            }
        });
        // The list gets 50dp per member, capped at 350dp: 3 members give 150dp, while 8 or more
        // give 350dp and the list scrolls.
        ViewGroup.LayoutParams layoutParams = mListRecycle.getLayoutParams();
        if (mMember.size() > 7) {
            layoutParams.height = SizeUtils.dp2px(350, mActivity);
        } else {
            layoutParams.height = SizeUtils.dp2px(mMember.size()*50, mActivity);
        }
        mListRecycle.setLayoutParams(layoutParams);
        setQrCode();
        mListRecycle.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        getAdapter();
        mAdapter = new ShareListAdapter(mActivity, mMember);
        mListRecycle.setAdapter(mAdapter);
        // With an empty list there is nothing to delete, so the delete control is hidden.
        if (mMember != null && mMember.size() < 1) {
            mDeleteGroupRel.setVisibility(View.GONE);
        } else {
            mDeleteGroupRel.setVisibility(View.VISIBLE);
        }
    }

    private void setQrCode() {
        // Posting to the view delays the work until after layout, so getMeasuredWidth and
        // getMeasuredHeight are filled in; if creating the code throws, the trace is printed and
        // the image stays empty.
        mQrCodeImg.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = CreatQRCode.creatQRCode(mContent, SizeUtils.dp2px(mQrCodeImg.getMeasuredWidth(), mActivity),
                            SizeUtils.dp2px(mQrCodeImg.getMeasuredHeight(), mActivity));
                    mQrCodeImg.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface DeleteClickListener {
        void click(List<Member> delete);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShareUserListPopup setOnClickListener(DeleteClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * This relies on initViews having run, since mDeleteGroupRel and mAdapter are only assigned
     * there; the list height set in initViews is not recomputed for the new size.
     */
    public void changeDate(List<Member> data) {
        mMember = data;
        if (mMember != null && mMember.size() < 1) {
            mDeleteGroupRel.setVisibility(View.GONE);
        } else {
            mDeleteGroupRel.setVisibility(View.VISIBLE);
        }
        mAdapter.changeData(mMember);
    }

    /**
     * Returns the existing adapter, or a fresh one that is not stored in mAdapter.
     */
    private ShareListAdapter getAdapter() {
        if (mAdapter != null) {
            return mAdapter;
        }
        return new ShareListAdapter(mActivity, mMember);
    }
}
