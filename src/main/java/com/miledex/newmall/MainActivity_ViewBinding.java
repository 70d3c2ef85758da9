/*
 * Binds five clickable views, R0 through R4, onto a MainActivity through ButterKnife helpers. Each
 * is found by id, cast to the field's type and given a debouncing listener that forwards to
 * onViewClicked, and each raw view is kept so unbind can detach the listener again. unbind nulls
 * the five fields, removes the five listeners and releases target, and a second call throws.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.newmall.view.NotifyRadioButton;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * viewR0 to viewR4 mirror the five target fields one to one and exist only for unbind.
     */
    private View viewR0;

    private View viewR1;

    private View viewR2;

    private View viewR3;

    private View viewR4;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The lookup throws if R.id.R0 is absent from source, so all five ids must be present in
        // the bound layout.
        view = Utils.findRequiredView(source, R.id.R0, "field 'mR0' and method 'onViewClicked'");
        target.mR0 = Utils.castView(view, R.id.R0, "field 'mR0'", RadioButton.class);
        viewR0 = view;
        // A click that arrives before the previous one is handled is dropped, so onViewClicked
        // runs once for a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.R1, "field 'mR1' and method 'onViewClicked'");
        target.mR1 = Utils.castView(view, R.id.R1, "field 'mR1'", RadioButton.class);
        viewR1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.R2, "field 'mR2' and method 'onViewClicked'");
        // Unlike the others, R2 is cast to ImageView, so the layout must hold an ImageView or
        // subclass at that id or binding throws.
        target.mR2 = Utils.castView(view, R.id.R2, "field 'mR2'", ImageView.class);
        viewR2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.R3, "field 'mR3' and method 'onViewClicked'");
        // R3 is cast to the custom NotifyRadioButton type rather than a plain RadioButton.
        target.mR3 = Utils.castView(view, R.id.R3, "field 'mR3'", NotifyRadioButton.class);
        viewR3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.R4, "field 'mR4' and method 'onViewClicked'");
        target.mR4 = Utils.castView(view, R.id.R4, "field 'mR4'", RadioButton.class);
        viewR4 = view;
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
        // Guards a repeated unbind; target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mR0 = null;
        target.mR1 = null;
        target.mR2 = null;
        target.mR3 = null;
        target.mR4 = null;

        viewR0.setOnClickListener(null);
        viewR0 = null;
        viewR1.setOnClickListener(null);
        viewR1 = null;
        viewR2.setOnClickListener(null);
        viewR2 = null;
        viewR3.setOnClickListener(null);
        viewR3 = null;
        viewR4.setOnClickListener(null);
        viewR4 = null;

        this.target = null;
    }
}
