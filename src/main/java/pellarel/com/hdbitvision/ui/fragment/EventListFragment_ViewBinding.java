/*
 * Binds the views of fragment_event_list to the fields of EventListFragment and routes clicks on
 * the previous-day, next-day, select-all and delete views to its onClick. The constructor finds
 * each view by id, checks its type and stores it in the fragment, wrapping the four clickable
 * views in debouncing listeners. Those four views are also kept here so that unbind, which may run
 * only once, can detach their listeners after clearing the fragment's fields.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class EventListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private EventListFragment target;

  /**
   * Holds the delete_btn view so unbind can remove its listener.
   */
  private View view7f0900cc;

  /**
   * Holds the last_date view so unbind can remove its listener.
   */
  private View view7f0901a2;

  /**
   * Holds the nextDate view so unbind can remove its listener.
   */
  private View view7f0901e4;

  /**
   * Holds the selece_all view so unbind can remove its listener.
   */
  private View view7f09026e;

  public EventListFragment_ViewBinding(final EventListFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes ButterKnife throw here, so every listed id
    // must exist in the layout.
    target.mEventGroupTitle = Utils.findRequiredViewAsType(source, R.id.event_group_title, "field 'mEventGroupTitle'", TitleView.class);
    target.mLimitDaysTv = Utils.findRequiredViewAsType(source, R.id.limit_days_tv, "field 'mLimitDaysTv'", TextView.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.last_date, "field 'mLastDate' and method 'onClick'");
    target.mLastDate = Utils.castView(view, R.id.last_date, "field 'mLastDate'", FrameLayout.class);
    view7f0901a2 = view;
    // The debouncing listener drops a click that follows too closely after another, then passes
    // the clicked view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Clicked) {
        target.onClick( p_Clicked);
      }
    });
    target.mEventGroupDate = Utils.findRequiredViewAsType(source, R.id.event_group_date, "field 'mEventGroupDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextDate, "field 'mNextDate' and method 'onClick'");
    target.mNextDate = Utils.castView(view, R.id.nextDate, "field 'mNextDate'", FrameLayout.class);
    view7f0901e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Clicked) {
        target.onClick( p_Clicked);
      }
    });
    target.mSelectDate = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'mSelectDate'", LinearLayout.class);
    target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", FrameLayout.class);
    target.mEventRecycle = Utils.findRequiredViewAsType(source, R.id.event_recycle, "field 'mEventRecycle'", RecyclerViewForEmpty.class);
    target.mEventRefreshLayout = Utils.findRequiredViewAsType(source, R.id.event_refreshLayout, "field 'mEventRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.selece_all, "field 'mSeleceAll' and method 'onClick'");
    target.mSeleceAll = Utils.castView(view, R.id.selece_all, "field 'mSeleceAll'", TextView.class);
    view7f09026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Clicked) {
        target.onClick( p_Clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", TextView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Clicked) {
        target.onClick( p_Clicked);
      }
    });
    target.mImageBottomLl = Utils.findRequiredViewAsType(source, R.id.image_bottom_ll, "field 'mImageBottomLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EventListFragment t = target;
    // A second call finds target already null and throws instead of clearing again.
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    t.mEventGroupTitle = null;
    t.mLimitDaysTv = null;
    t.mTextNum = null;
    t.mLastDate = null;
    t.mEventGroupDate = null;
    t.mNextDate = null;
    t.mSelectDate = null;
    t.mNoMsgText = null;
    t.mEventRecycle = null;
    t.mEventRefreshLayout = null;
    t.mSeleceAll = null;
    t.mDeleteBtn = null;
    t.mImageBottomLl = null;

    // Listeners are removed so the views no longer reach the fragment through them.
    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
    view7f0901e4.setOnClickListener(null);
    view7f0901e4 = null;
    view7f09026e.setOnClickListener(null);
    view7f09026e = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
  }
}
