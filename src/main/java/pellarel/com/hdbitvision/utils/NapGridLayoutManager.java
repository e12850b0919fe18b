package pellarel.com.hdbitvision.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.lsapc.lsacore.sapi.log.KLog;

/**
 * A GridLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when the adapter's data changes during a layout pass: the pass is dropped
 * and the next one lays out the new data.
 */
public class NapGridLayoutManager extends GridLayoutManager {

    public NapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            KLog.getInstance().e("layout skipped: %s", e.getMessage()).tag("NapGridLayoutManager").print();
        }
    }
}
