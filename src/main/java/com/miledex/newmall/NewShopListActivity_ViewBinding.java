/*
 * Binds the shop-list activity's views to fields on the target through ButterKnife and sends taps
 * on eight of them to the target's onViewClicked(View). That single method tells the sources apart
 * by the view passed in. The constructor runs once on the UI thread against the inflated layout.
 * Each required lookup throws if its id is missing or the view has another type, and uses the
 * quoted description in the message. Each clickable view is also kept in a private field of this
 * binder so unbind can later detach its listener; unbind undoes all of this and may be called only
 * once.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewShopListActivity_ViewBinding<T extends NewShopListActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Each private View field below holds one clickable view so unbind can remove the listener
     * that captures target; views without a click handler get no field here.
     */
    private View view2131624162;

    private View view2131624101;

    private View view2131624238;

    private View view2131624441;

    private View view2131624444;

    private View view2131624447;

    private View view2131624450;

    private View view2131624442;

    /**
     * Looks up each view under source, casts it to the declared field type and assigns it to
     * target. For clickable views the lookup and the cast are split so the untyped view can be
     * stored and given a listener. Throws on the first missing or mistyped id, leaving the fields
     * assigned before it in place.
     */
    @UiThread
    public NewShopListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view between its lookup, cast and listener
        // setup.
        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131624162 = view;
        // DebouncingOnClickListener drops rapid repeat taps, then forwards the tapped view to the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title view is bound to the field textTitle and is clickable too, sharing the same
        // handler.
        view = Utils.findRequiredView(source, R.id.title, "field 'textTitle' and method 'onViewClicked'");
        target.textTitle = Utils.castView(view, R.id.title, "field 'textTitle'", TextView.class);
        view2131624101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.map, "field 'mapImage' and method 'onViewClicked'");
        target.mapImage = Utils.castView(view, R.id.map, "field 'mapImage'", ImageView.class);
        view2131624238 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // editSearch only gets a field; this binder routes no taps or input from it.
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_layout_list, "field 'searchLayoutList' and method 'onViewClicked'");
        target.searchLayoutList = Utils.castView(view, R.id.search_layout_list, "field 'searchLayoutList'", RelativeLayout.class);
        view2131624441 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // layoutMenu is looked up without a listener, while layoutMenu1 to layoutMenu3 below each
        // forward taps to onViewClicked.
        target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layoutMenu'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_menu1, "field 'layoutMenu1' and method 'onViewClicked'");
        target.layoutMenu1 = Utils.castView(view, R.id.layout_menu1, "field 'layoutMenu1'", LinearLayout.class);
        view2131624444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu2, "field 'layoutMenu2' and method 'onViewClicked'");
        target.layoutMenu2 = Utils.castView(view, R.id.layout_menu2, "field 'layoutMenu2'", LinearLayout.class);
        view2131624447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu3, "field 'layoutMenu3' and method 'onViewClicked'");
        target.layoutMenu3 = Utils.castView(view, R.id.layout_menu3, "field 'layoutMenu3'", LinearLayout.class);
        view2131624450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here the views are plain field lookups with no click handling, including the list,
        // the grid, the refresh layout and the no-data and network message views.
        target.selctMenu = Utils.findRequiredViewAsType(source, R.id.selctMenu, "field 'selctMenu'", LinearLayout.class);
        target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", GridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.imageIndex = Utils.findRequiredViewAsType(source, R.id.imageIndex, "field 'imageIndex'", ImageView.class);
        target.textContent1 = Utils.findRequiredViewAsType(source, R.id.text_content1, "field 'textContent1'", TextView.class);
        target.textContent2 = Utils.findRequiredViewAsType(source, R.id.text_content2, "field 'textContent2'", TextView.class);
        target.textContent3 = Utils.findRequiredViewAsType(source, R.id.text_content3, "field 'textContent3'", TextView.class);
        target.hasNoDataImage = Utils.findRequiredViewAsType(source, R.id.has_no_data_image, "field 'hasNoDataImage'", ImageView.class);
        target.hasNoDataLayoutText = Utils.findRequiredViewAsType(source, R.id.has_no_data_layout_text, "field 'hasNoDataLayoutText'", TextView.class);
        target.networkText = Utils.findRequiredViewAsType(source, R.id.network_text, "field 'networkText'", TextView.class);
        target.hasNoDataLayout = Utils.findRequiredViewAsType(source, R.id.has_no_data_layout, "field 'hasNoDataLayout'", LinearLayout.class);
        target.nodataView = Utils.findRequiredViewAsType(source, R.id.nodataView, "field 'nodataView'", LinearLayout.class);
        target.networkNoText = Utils.findRequiredViewAsType(source, R.id.network_no_text, "field 'networkNoText'", TextView.class);
        target.viewLine1 = Utils.findRequiredViewAsType(source, R.id.view_line1, "field 'viewLine1'", View.class);
        target.viewLine2 = Utils.findRequiredViewAsType(source, R.id.view_line2, "field 'viewLine2'", View.class);
        target.viewLine3 = Utils.findRequiredViewAsType(source, R.id.view_line3, "field 'viewLine3'", View.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        // The cart icon is the last clickable view; its lookup comes after the plain lookups but
        // it shares the same handler.
        view = Utils.findRequiredView(source, R.id.iv_cart, "field 'ivCart' and method 'onViewClicked'");
        target.ivCart = Utils.castView(view, R.id.iv_cart, "field 'ivCart'", ImageView.class);
        view2131624442 = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from keeping references to views of a layout that
        // is being torn down.
        target.back = null;
        target.textTitle = null;
        target.mapImage = null;
        target.editSearch = null;
        target.searchLayoutList = null;
        target.layoutMenu = null;
        target.layoutMenu1 = null;
        target.layoutMenu2 = null;
        target.layoutMenu3 = null;
        target.selctMenu = null;
        target.messageList = null;
        target.listview = null;
        target.refreshLayout = null;
        target.imageIndex = null;
        target.textContent1 = null;
        target.textContent2 = null;
        target.textContent3 = null;
        target.hasNoDataImage = null;
        target.hasNoDataLayoutText = null;
        target.networkText = null;
        target.hasNoDataLayout = null;
        target.nodataView = null;
        target.networkNoText = null;
        target.viewLine1 = null;
        target.viewLine2 = null;
        target.viewLine3 = null;
        target.appBarLayout = null;
        target.ivCart = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // holds target; the stored view field is then cleared as well.
        view2131624162.setOnClickListener(null);
        view2131624162 = null;
        view2131624101.setOnClickListener(null);
        view2131624101 = null;
        view2131624238.setOnClickListener(null);
        view2131624238 = null;
        view2131624441.setOnClickListener(null);
        view2131624441 = null;
        view2131624444.setOnClickListener(null);
        view2131624444 = null;
        view2131624447.setOnClickListener(null);
        view2131624447 = null;
        view2131624450.setOnClickListener(null);
        view2131624450 = null;
        view2131624442.setOnClickListener(null);
        view2131624442 = null;

        // Cleared last, so the null check at the top fails on any later call.
        this.target = null;
    }
}
