/*
 * Wires an EditorViewHolder's five view fields to the views with matching ids inside a row, and
 * clears them again on unbind. The constructor is meant for the UI thread. unbind works only once:
 * it nulls target, so a second call throws.
 */
package com.miledex.newmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;
import com.miledex.newmall.view.UpRoundImageView;

public class ChaoShowAdapter$EditorViewHolder_ViewBinding<T extends ChaoShowAdapter.EditorViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChaoShowAdapter$EditorViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view is not of the
        // given class, and the quoted field name goes into the message.
        target.mEditorImg = Utils.findRequiredViewAsType(source, R.id.editor_img, "field 'mEditorImg'", UpRoundImageView.class);
        target.mEditorTitle = Utils.findRequiredViewAsType(source, R.id.editor_title, "field 'mEditorTitle'", TextView.class);
        target.mLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'mLine'", TextView.class);
        target.mEditorSummary = Utils.findRequiredViewAsType(source, R.id.editor_summary, "field 'mEditorSummary'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditorImg = null;
        target.mEditorTitle = null;
        target.mLine = null;
        target.mEditorSummary = null;
        target.mContainer = null;

        this.target = null;
    }
}
