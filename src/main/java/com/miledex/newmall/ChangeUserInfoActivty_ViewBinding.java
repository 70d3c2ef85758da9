/*
 * Binds the profile editing screen's views onto a ChangeUserInfoActivty with ButterKnife helpers.
 * Text and image views are looked up and cast by id; six row layouts are also wired with
 * debouncing click listeners that all call target.onViewClicked, and their uncast views are kept
 * so unbind can detach those listeners. unbind clears every bound field, removes the listeners and
 * drops target, throwing if it runs a second time.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.newmall.view.NewCircleImageView;

public class ChangeUserInfoActivty_ViewBinding<T extends ChangeUserInfoActivty> implements Unbinder {
    /**
     * Set in the constructor and cleared only by unbind; a null value marks the binding as
     * released.
     */
    protected T target;

    /**
     * Kept solely for unbind, like the other five View fields; none is read anywhere else in this
     * class.
     */
    private View mChangeHeaderView;

    private View mChangeNameView;

    private View mBirthdayRelativeView;

    private View mSignRelativeView;

    private View mAuthenticationView;

    private View mAuthenticationFigureView;

    @UiThread
    public ChangeUserInfoActivty_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The head image itself gets no listener; only the ChangeHeader row bound next receives
        // one.
        target.mUserHeadImg = Utils.findRequiredViewAsType(source, R.id.userHeadImg, "field 'mUserHeadImg'", NewCircleImageView.class);
        // findRequiredView throws when the id is absent from source, so every one of these ids
        // must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.ChangeHeader, "field 'mChangeHeader' and method 'onViewClicked'");
        target.mChangeHeader = Utils.castView(view, R.id.ChangeHeader, "field 'mChangeHeader'", RelativeLayout.class);
        mChangeHeaderView = view;
        // Debouncing drops a click that comes before the previous one has been handled, so a fast
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Value views such as mName only display data; clicks are taken by the RelativeLayout
        // rows.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.changeName, "field 'mChangeName' and method 'onViewClicked'");
        target.mChangeName = Utils.castView(view, R.id.changeName, "field 'mChangeName'", RelativeLayout.class);
        mChangeNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.birthdayRelative, "field 'mBirthdayRelative' and method 'onViewClicked'");
        target.mBirthdayRelative = Utils.castView(view, R.id.birthdayRelative, "field 'mBirthdayRelative'", RelativeLayout.class);
        mBirthdayRelativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", TextView.class);
        view = Utils.findRequiredView(source, R.id.signRelative, "field 'mSignRelative' and method 'onViewClicked'");
        target.mSignRelative = Utils.castView(view, R.id.signRelative, "field 'mSignRelative'", RelativeLayout.class);
        mSignRelativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Unlike the earlier rows, this row and Authentication_figure are not preceded by a bound
        // value TextView.
        view = Utils.findRequiredView(source, R.id.Authentication, "field 'mAuthentication' and method 'onViewClicked'");
        target.mAuthentication = Utils.castView(view, R.id.Authentication, "field 'mAuthentication'", RelativeLayout.class);
        mAuthenticationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Authentication_figure, "field 'mAuthenticationFigure' and method 'onViewClicked'");
        target.mAuthenticationFigure = Utils.castView(view, R.id.Authentication_figure, "field 'mAuthenticationFigure'", RelativeLayout.class);
        mAuthenticationFigureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two text views are bound without listeners and are only reachable through their
        // fields.
        target.mPhotographer = Utils.findRequiredViewAsType(source, R.id.photographer, "field 'mPhotographer'", TextView.class);
        target.mAmbassador = Utils.findRequiredViewAsType(source, R.id.ambassador, "field 'mAmbassador'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice hits this check because target is nulled at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserHeadImg = null;
        target.mChangeHeader = null;
        target.mName = null;
        target.mChangeName = null;
        target.mBirthday = null;
        target.mBirthdayRelative = null;
        target.mSign = null;
        target.mSignRelative = null;
        target.mAuthentication = null;
        target.mAuthenticationFigure = null;
        target.mPhotographer = null;
        target.mAmbassador = null;

        // Listeners are removed so the anonymous classes, which capture target, no longer keep the
        // activity reachable from these views.
        mChangeHeaderView.setOnClickListener(null);
        mChangeHeaderView = null;
        mChangeNameView.setOnClickListener(null);
        mChangeNameView = null;
        mBirthdayRelativeView.setOnClickListener(null);
        mBirthdayRelativeView = null;
        mSignRelativeView.setOnClickListener(null);
        mSignRelativeView = null;
        mAuthenticationView.setOnClickListener(null);
        mAuthenticationView = null;
        mAuthenticationFigureView.setOnClickListener(null);
        mAuthenticationFigureView = null;

        this.target = null;
    }
}
