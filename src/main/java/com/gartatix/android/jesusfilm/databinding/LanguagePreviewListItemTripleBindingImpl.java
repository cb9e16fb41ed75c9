/*
 * Concrete binding for the three-text language preview row: it finds the row's views through a
 * static id-to-slot table, hands them to the base class, and holds no bound data. Construction
 * ends with invalidateAll, which sets the dirty flag and requests a rebind. executeBindings later
 * clears that flag, and hasPendingBindings reports whether it is still set. All flag access
 * synchronizes on the binding.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.language.LanguagePreviewButton;

public class LanguagePreviewListItemTripleBindingImpl extends LanguagePreviewListItemTripleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Five ids map to slots 1 to 5: the constructor casts bindings[1] to the play button, [2]
        // and [3] to the two language texts, [4] to the items-available text and [5] to the action
        // button, with slot 0 holding the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_play, 1);
        sViewsWithIds.put(R.id.text_language, 2);
        sViewsWithIds.put(R.id.text_language_native, 3);
        sViewsWithIds.put(R.id.text_items_available, 4);
        sViewsWithIds.put(R.id.action_button, 5);
    }

    private long mDirtyFlags = -1L;

    public LanguagePreviewListItemTripleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LanguagePreviewListItemTripleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[5]
            , (LanguagePreviewButton) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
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
        // Returns true for any id and stores nothing, since the class declares no variable fields
        // to receive a value.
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
