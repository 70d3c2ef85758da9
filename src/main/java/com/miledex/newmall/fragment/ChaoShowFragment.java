/*
 * Builds a tabbed pager with one ChaoLiuFragment per channel, labelled by a parallel title array,
 * and opens a search screen when the search bar is tapped. Pages are created fresh each time the
 * view is created and are served by a FragmentPagerAdapter over the child fragment manager.
 */
package com.miledex.newmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miledex.newmall.R;
import com.miledex.newmall.SearchChaoShowActivity;
import com.miledex.newmall.view.ViewPagerTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 潮Show：按频道（最新、各街区）分页浏览潮SHOW，顶部搜索
 */
public class ChaoShowFragment extends Fragment implements View.OnClickListener {
    /**
     * 频道：最新（全部）与各街区，即 /api/trend/list 的 location
     */
    private static final String[] CHANNELS = {"new", "春熙路", "太古里", "玉林"};
    /**
     * Must match CHANNELS index by index: the title at position i labels the page built from
     * CHANNELS[i].
     */
    private static final String[] TITLES = {"最新", "春熙路", "太古里", "玉林"};
    private View view;
    private ViewPager mViewPage;
    private ViewPagerTitle mPagerTitle;
    private List<Fragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params that depend on a parent are not applied to
        // the root.
        view = inflater.inflate(R.layout.chao_show_fragment, null);
        mViewPage = (ViewPager) view.findViewById(R.id.viewPage);
        mPagerTitle = (ViewPagerTitle) view.findViewById(R.id.pager_title);
        view.findViewById(R.id.search_layout_list).setOnClickListener(this);

        // onCreateView can run again on the same instance, and clearing here stops pages from
        // piling up as duplicates.
        mFragments.clear();
        for (String channel : CHANNELS) {
            mFragments.add(new ChaoLiuFragment(channel));
        }
        // The child fragment manager nests the pages inside this fragment instead of the activity.
        mViewPage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions map one to one onto mFragments, in CHANNELS order.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mPagerTitle.initData(TITLES, mViewPage, 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_layout_list) {
            startActivity(new Intent(getActivity(), SearchChaoShowActivity.class));
        }
    }
}
