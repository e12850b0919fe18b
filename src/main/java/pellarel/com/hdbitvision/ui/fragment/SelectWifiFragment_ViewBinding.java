/*
 * Binds SelectWifiFragment's view fields: the constructor looks up each id in the source view and
 * assigns it with the expected type, and unbind sets every one of them back to null.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.TitleView;

/**
 * Holds the fragment only between construction and unbind.
 */
public class SelectWifiFragment_ViewBinding implements Unbinder {
  private SelectWifiFragment target;

  public SelectWifiFragment_ViewBinding(SelectWifiFragment target, View source) {
    this.target = target;

    // The string names the field for the error that findRequiredViewAsType raises when the id is
    // missing or the view has the wrong type.
    target.mAddByWifiTitle = Utils.findRequiredViewAsType(source, R.id.add_by_wifi_title, "field 'mAddByWifiTitle'", TitleView.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'mWifiPwd'", EditText.class);
    target.mWifiPwdRelay = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_relay, "field 'mWifiPwdRelay'", RelativeLayout.class);
    target.mWifiRecycleView = Utils.findRequiredViewAsType(source, R.id.wifi_recycle_view, "field 'mWifiRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mAddByWifiLayout = Utils.findRequiredViewAsType(source, R.id.add_by_wifi_layout, "field 'mAddByWifiLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectWifiFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddByWifiTitle = null;
    target.mWifiName = null;
    target.mWifiPwd = null;
    target.mWifiPwdRelay = null;
    target.mWifiRecycleView = null;
    target.mRefreshLayout = null;
    target.mAddByWifiLayout = null;
  }
}
