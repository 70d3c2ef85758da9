/*
 * Binds the article detail screen's views to fields on an ArticalInfoActivity using ButterKnife
 * helpers. The constructor looks up each id in source, casts it to the field's declared type and
 * stores it on target; six views also get a debouncing click listener that forwards to
 * target.onViewClicked. Those six views are kept in private fields so unbind can later detach
 * their listeners, null every bound field and drop target, and unbind may run only once per
 * binding.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.scroll.DetailX5WebView;

/**
 * The type parameter lets a subclass of ArticalInfoActivity be bound with the same field access.
 */
public class ArticalInfoActivity_ViewBinding<T extends ArticalInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listener set on this view; the same holds for the other
     * View fields below.
     */
    private View mColocationView;

    private View mMoreView;

    private View mThumbUpView;

    private View mBackView;

    private View mCommentView;

    private View mShareView;

    @UiThread
    public ArticalInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for every clickable view: it is looked up as a plain View, cast for
        // the field, and the uncast reference is kept for unbind.
        View view;
        // A missing id or a view of the wrong type makes the lookup throw, and the quoted text
        // names the field in that error message.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", NewCircleImageView.class);
        view = Utils.findRequiredView(source, R.id.colocation, "field 'mColocation' and method 'onViewClicked'");
        target.mColocation = Utils.castView(view, R.id.colocation, "field 'mColocation'", ImageView.class);
        mColocationView = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same handler, so onViewClicked must tell them
                // apart by the id of p0.
                target.onViewClicked(p0);
            }
        });
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'mNameView'", TextView.class);
        target.mCommentNumber = Utils.findRequiredViewAsType(source, R.id.commentNumber, "field 'mCommentNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
        target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
        mMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mLayoutComment'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MyListView.class);
        view = Utils.findRequiredView(source, R.id.thumb_up, "field 'mThumbUp' and method 'onViewClicked'");
        target.mThumbUp = Utils.castView(view, R.id.thumb_up, "field 'mThumbUp'", RelativeLayout.class);
        mThumbUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", Toolbar.class);
        // Non-clickable fields such as the web view and scroll view are set but get no listener
        // and no private View reference.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", DetailX5WebView.class);
        target.mScroolView = Utils.findRequiredViewAsType(source, R.id.scroolView, "field 'mScroolView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        mBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mToolRelative = Utils.findRequiredViewAsType(source, R.id.toolRelative, "field 'mToolRelative'", RelativeLayout.class);
        target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'mUserTitle'", RelativeLayout.class);
        target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mImg1'", ImageView.class);
        target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'mImg2'", ImageView.class);
        target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'mImg3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.comment, "field 'mComment' and method 'onViewClicked'");
        target.mComment = Utils.castView(view, R.id.comment, "field 'mComment'", RelativeLayout.class);
        mCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
        target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", RelativeLayout.class);
        mShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mColocation = null;
        target.mNameView = null;
        target.mCommentNumber = null;
        target.more = null;
        target.mLayoutComment = null;
        target.mListView = null;
        target.mThumbUp = null;
        target.mLayout = null;
        target.mWebView = null;
        target.mScroolView = null;
        target.mBack = null;
        target.mToolRelative = null;
        target.mUserTitle = null;
        target.mImg1 = null;
        target.mImg2 = null;
        target.mImg3 = null;
        target.mComment = null;
        target.mShare = null;

        // Clearing listeners matters because each anonymous listener holds the final target, which
        // would keep the activity reachable from its views.
        mColocationView.setOnClickListener(null);
        mColocationView = null;
        mMoreView.setOnClickListener(null);
        mMoreView = null;
        mThumbUpView.setOnClickListener(null);
        mThumbUpView = null;
        mBackView.setOnClickListener(null);
        mBackView = null;
        mCommentView.setOnClickListener(null);
        mCommentView = null;
        mShareView.setOnClickListener(null);
        mShareView = null;

        // Dropping target last makes later unbind calls hit the guard above.
        this.target = null;
    }
}
