/*
 * Wires CloudVideoFragment's five view fields to views found in the inflated layout, and clears
 * them again on unbind. Each lookup fails at once if the id is missing or the view has another
 * type, so a layout change that drops or retypes one of these views breaks here rather than later.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class CloudVideoFragment_ViewBinding implements Unbinder {
    private CloudVideoFragment target;

    public CloudVideoFragment_ViewBinding(CloudVideoFragment target, View source) {
        this.target = target;

        // The quoted text only names the field in the error message if the lookup fails.
        target.mCloudVideoTitle = Utils.findRequiredViewAsType(source, R.id.cloud_video_title, "field 'mCloudVideoTitle'", TitleView.class);
        target.mCloudVideoRecycle = Utils.findRequiredViewAsType(source, R.id.cloud_video_recycle, "field 'mCloudVideoRecycle'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", TextView.class);
        target.mCloudVideoLinear = Utils.findRequiredViewAsType(source, R.id.cloud_video_linear, "field 'mCloudVideoLinear'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CloudVideoFragment target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding the destroyed view tree.
        target.mCloudVideoTitle = null;
        target.mCloudVideoRecycle = null;
        target.mRefreshLayout = null;
        target.mNoMsgText = null;
        target.mCloudVideoLinear = null;
    }
}
