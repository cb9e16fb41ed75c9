/*
 * Binds the single-language preview row layout to typed view references and sets no data, so it
 * only tracks whether a rebind is pending. The static table maps three view ids to slots in the
 * array that mapBindings fills. The private constructor casts those slots into the base class
 * fields, then invalidateAll marks the binding dirty and asks for a rebind, which executeBindings
 * completes by clearing the flag. mDirtyFlags is shared by these methods and guarded by
 * synchronizing on the binding.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public class LanguagePreviewListItemSingleBindingImpl extends LanguagePreviewListItemSingleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the bindings[] indexes cast in the private constructor; slot 0
        // is left for the root RelativeLayout, which is why mapBindings is asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_play, 1);
        sViewsWithIds.put(R.id.text_language, 2);
        sViewsWithIds.put(R.id.icon_check, 3);
    }

    /**
     * Starts at -1 so a new binding counts as pending; invalidateAll replaces it with 1 and
     * executeBindings with 0.
     */
    private long mDirtyFlags = -1L;

    public LanguagePreviewListItemSingleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LanguagePreviewListItemSingleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageButton) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.root.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
}
