/*
 * Base Fragment that inflates the layout from setContentView, binds it with ButterKnife and calls
 * lazyLoad at most once per created view. tryLoad is called from onActivityCreated,
 * setUserVisibleHint and onHiddenChanged, and loads only when the view exists, the fragment is
 * marked visible to the user and it is not hidden, so the load happens in whichever of those
 * callbacks first meets all three conditions.
 */
package com.miledex.newmall.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miledex.newmall.httpReq.OkHttpManager;

import butterknife.ButterKnife;

/**
 * 懒加载 Fragment：视图已创建且对用户可见时才加载数据，每个视图加载一次
 */
public abstract class LazyLoadFragment extends Fragment {
    protected OkHttpManager manager;
    /**
     * setUserVisibleHint can run before onCreateView, and this flag keeps tryLoad from loading
     * before there is a view to fill.
     */
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        ButterKnife.bind(this, view);
        manager = OkHttpManager.getInstance();
        isViewCreated = true;
        isLoaded = false;//视图被销毁后重建时，需要为新视图重新加载
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    private void tryLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint() && !isHidden()) {
            // Set before lazyLoad runs, so a visibility callback arriving during the load does not
            // start it a second time.
            isLoaded = true;
            lazyLoad();
        }
    }

    protected abstract int setContentView();

    protected abstract void lazyLoad();
}
