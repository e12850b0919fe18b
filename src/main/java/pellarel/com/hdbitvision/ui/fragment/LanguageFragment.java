/*
 * Shows the language names from a string-array resource as a list and highlights the one whose
 * index is saved under "language_key". Tapping a row saves that index, applies it through MyUtils,
 * clears the back stack and posts a ChangeLanguageEvent so other screens refresh. initData copies
 * mLanguagesId, so it relies on initView having filled that array first. onResume highlights the
 * saved row, but only once initData has created the adapter.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import java.util.ArrayList;
import java.util.Collections;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.ui.adapter.LanguageAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MyUtils;

import org.greenrobot.eventbus.EventBus;

public class LanguageFragment extends BaseFragment {
    @BindView(R.id.language_title)
    TitleView mLanguageTitle;
    @BindView(R.id.language_recycle_view)
    RecyclerView mLanguageRecycleView;
    private LanguageAdapter mAdapter;
    private ArrayList<String> mLanguages;
    private String[] mLanguagesId;
    /**
     * Saved language index read from the cache, or -1 when nothing has been saved yet.
     */
    private int mLanguage;
    /**
     * Position of the tapped row; stays -1 until a tap, which setLanguage treats as nothing to
     * apply.
     */
    private int mLanguagePos = -1;

    public static LanguageFragment newInstance() {
        Bundle bundle = new Bundle();
        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initView() {
        onBackKeyListener();
        mLanguagesId = getResources().getStringArray(R.array.language_arrays);
        mLanguageTitle.setTitle(getString(R.string.language));
        mLanguageTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button leaves the screen without changing the language.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void initData() {
        mLanguages = new ArrayList<>();
        // The default "-1" marks "no saved choice"; the value is always written with
        // String.valueOf, so parsing it back yields the index that was stored.
        mLanguage = Integer.parseInt(StringCache.getInstance().queryCache("language_key", "-1"));
        Collections.addAll(mLanguages, mLanguagesId);
        mLanguageRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LanguageAdapter(mContext, mLanguages);
        mLanguageRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                mLanguagePos = pos;
                setLanguage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置选中
        setChoose();
    }

    private void setChoose() {
        if (mAdapter == null) {
            return;
        }
        // With "2" saved, row 2 is highlighted; with nothing saved, row 0 is highlighted.
        if (mLanguage != -1) {
            mAdapter.setChoosePosition(mLanguage);
        } else {
            mAdapter.setChoosePosition(0);
        }
    }

    private void setLanguage() {
        // Ignores a position below zero, such as the initial -1, or one past the list size.
        if (mLanguagePos < 0 || mLanguagePos > mLanguages.size()) {
            return;
        }
        //写入缓存
        StringCache.getInstance().addCache("language_key", String.valueOf(mLanguagePos));
        // The index is cached before it is applied, so anything reading "language_key" afterwards
        // sees the new value; only then is the whole back stack popped and the refresh event
        // posted.
        MyUtils.setLanguage(mContext,mLanguagePos);
        //刷新界面
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        //发通知
        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_language;
    }
}
