/*
 * Binds the signature screen's edit text, count label and button to fields on the target, and
 * sends button taps to the target's no-argument onViewClicked(); unbind clears these again and may
 * run only once.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalitySignatureActivity_ViewBinding<T extends PersonalitySignatureActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the button view so unbind can remove its listener.
     */
    private View mBtnLoginView;

    @UiThread
    public PersonalitySignatureActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mEditTex = Utils.findRequiredViewAsType(source, R.id.editTex, "field 'mEditTex'", EditText.class);
        target.mAllNumber = Utils.findRequiredViewAsType(source, R.id.allNumber, "field 'mAllNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btnLogin, "field 'mBtnLogin'", Button.class);
        mBtnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no view argument, since this button is the only clickable view
                // bound here.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditTex = null;
        target.mAllNumber = null;
        target.mBtnLogin = null;

        mBtnLoginView.setOnClickListener(null);
        mBtnLoginView = null;

        this.target = null;
    }
}
