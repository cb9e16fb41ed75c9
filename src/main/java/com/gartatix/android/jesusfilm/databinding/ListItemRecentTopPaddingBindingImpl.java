/*
 * Binds the top-padding row, whose only mapped view is the root Space, and has no variables or
 * observed fields, so each rebind only clears the dirty flags. The constructor maps the root, tags
 * it and marks everything dirty to schedule one rebind.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

public class ListItemRecentTopPaddingBindingImpl extends ListItemRecentTopPaddingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final Space boundView0;

    public ListItemRecentTopPaddingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view, the root, into bindings[0]; there are no includes or
        // id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemRecentTopPaddingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.boundView0 = (Space) bindings[0];
        // setRootTag below associates this binding with the root view.
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs just after the super call, so the flags read all ones until
     * invalidateAll in the constructor sets them to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
