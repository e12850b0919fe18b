/*
 * Connects the bound fields of FavoritesDetailFragment to views in a layout and later releases
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * field. unbind sets every one of those fields back to null. The binding holds the fragment in
 * target until unbind, which may run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class FavoritesDetailFragment_ViewBinding implements Unbinder {
  private FavoritesDetailFragment target;

  public FavoritesDetailFragment_ViewBinding(FavoritesDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view has another type, naming the
    // field in the message.
    target.mFavoritesTitle = Utils.findRequiredViewAsType(source, R.id.favorites_title, "field 'mFavoritesTitle'", TitleView.class);
    target.mDeviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mDeviceType'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'mSerialNumber'", TextView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mChannelNumberRl = Utils.findRequiredViewAsType(source, R.id.channel_number_rl, "field 'mChannelNumberRl'", LinearLayout.class);
    target.mDeviceNameRelay = Utils.findRequiredViewAsType(source, R.id.device_name_relay, "field 'mDeviceNameRelay'", LinearLayout.class);
    target.mFavoriteFragment = Utils.findRequiredViewAsType(source, R.id.favorite_fragment, "field 'mFavoriteFragment'", LinearLayout.class);
    target.mDeviceChanelName = Utils.findRequiredViewAsType(source, R.id.device_chanel_name, "field 'mDeviceChanelName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesDetailFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFavoritesTitle = null;
    target.mDeviceType = null;
    target.mChannelName = null;
    target.mSerialNumber = null;
    target.mDeviceName = null;
    target.mChannelNumberRl = null;
    target.mDeviceNameRelay = null;
    target.mFavoriteFragment = null;
    target.mDeviceChanelName = null;
  }
}
