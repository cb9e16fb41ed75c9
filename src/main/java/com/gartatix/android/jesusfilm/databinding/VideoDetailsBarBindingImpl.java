/*
 * Concrete binding for video_details_bar that adapts two views to the device's is_tablet flag. The
 * constructor maps the inflated tree into a ten-slot array, passes the typed views to the base
 * class and calls invalidateAll, which sets the dirty bit and asks for a rebind. executeBindings
 * later reads and clears the bits under a lock. When bit 0x1 was set, it sets the language
 * selector's end and right padding and the language text's visibility from resources. No variables
 * or observable fields feed it, so only invalidation triggers work.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.gartatix.android.jesusfilm.R;

public class VideoDetailsBarBindingImpl extends VideoDetailsBarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id-only view to its slot in the bindings array. Slots 0 to 2 are not listed; they
     * hold the root, btnLanguageMedia and txtLanguage, whose tags are cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_language_media, 3);
        sViewsWithIds.put(R.id.ll_buttons, 4);
        sViewsWithIds.put(R.id.btn_fav, 5);
        sViewsWithIds.put(R.id.btn_download, 6);
        sViewsWithIds.put(R.id.btn_share, 7);
        sViewsWithIds.put(R.id.btn_add_to_playlist, 8);
        sViewsWithIds.put(R.id.btn_god_tools, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VideoDetailsBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 covers slots 0 through 9, one per view placed in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private VideoDetailsBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.gartatix.android.jesusfilm.ui.AutoScaleTextView) bindings[3]
            );
        // Tags on the three tag-mapped views are reset to null once they are resolved; setRootTag
        // then tags the root with this binding.
        this.btnLanguageMedia.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtLanguage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used here: it stands for a full refresh and replaces whatever
                // value the field held, including the all-ones initial value.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the lock means an invalidateAll arriving during
            // this run sets the bit again and leads to another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean btnLanguageMediaIsTablet = false;
        boolean txtLanguageIsTablet = false;

        if ((dirtyFlags & 0x1L) != 0) {
                btnLanguageMediaIsTablet = btnLanguageMedia.getResources().getBoolean(R.bool.is_tablet);
                txtLanguageIsTablet = txtLanguage.getResources().getBoolean(R.bool.is_tablet);
            if((dirtyFlags & 0x1L) != 0) {
                if(btnLanguageMediaIsTablet) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(txtLanguageIsTablet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // tablets get an 8dp end/right padding, phones none
            ViewBindingAdapter.setPaddingEnd(btnLanguageMedia,
                    btnLanguageMedia.getResources().getBoolean(R.bool.is_tablet)
                    ? btnLanguageMedia.getResources().getDimension(R.dimen.size_8dp)
                    : btnLanguageMedia.getResources().getDimension(R.dimen.size_0dp));
            // The right padding gets the same value as the end padding, so the relative and
            // absolute sides match.
            ViewBindingAdapter.setPaddingRight(btnLanguageMedia,
                    btnLanguageMedia.getResources().getBoolean(R.bool.is_tablet)
                    ? btnLanguageMedia.getResources().getDimension(R.dimen.size_8dp)
                    : btnLanguageMedia.getResources().getDimension(R.dimen.size_0dp));
            // GONE rather than INVISIBLE, so on phones the text takes no space in the bar.
            txtLanguage.setVisibility(txtLanguage.getResources().getBoolean(R.bool.is_tablet) ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
