/*
 * Fills AccountSwitchFragment's title and RecyclerView fields from the inflated layout by id,
 * failing if either id is absent, and clears them on unbind. Because target is set to null on the
 * first unbind, a second call throws IllegalStateException.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AccountSwitchFragment_ViewBinding implements Unbinder {
  private AccountSwitchFragment target;

  public AccountSwitchFragment_ViewBinding(AccountSwitchFragment target, View source) {
    this.target = target;

    target.mAccountSwitchTitle = Utils.findRequiredViewAsType(source, R.id.account_switch_title, "field 'mAccountSwitchTitle'", TitleView.class);
    target.mAccountSwitchRecycle = Utils.findRequiredViewAsType(source, R.id.account_switch_recycle, "field 'mAccountSwitchRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountSwitchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call fail instead of nulling the fields twice.
    this.target = null;

    target.mAccountSwitchTitle = null;
    target.mAccountSwitchRecycle = null;
  }
}
