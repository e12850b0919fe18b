/*
 * Feeds a fixed list of fragments to a ViewPager and labels each page from a parallel array of
 * string resource ids, which are resolved through the context only when a title is asked for.
 * mTitles needs at least as many entries as mFragments, because getPageTitle indexes it by page
 * position.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private int[] mTitles;

    public MyFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> mFragments, int[] mTitles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
        mContext = context;
    }

    /**
     * Only the title ids are replaced; the fragment list stays the same, and the refresh makes the
     * pager ask for titles again.
     */
    public void notifyTabTitle(int[] mTitles) {
        this.mTitles = mTitles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mTitles[position]);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
