/*
 * Wires the wide-screen landscape variant of the video details fragment layout into the fields of
 * its parent binding class. The constructor maps the inflated view tree into a 19-slot array. It
 * passes the id'd views to the superclass and keeps three container views and one included bar
 * binding itself. No variables or observables are bound, so a rebind only clears the dirty flag
 * and runs the included bar's pending bindings. The dirty flag is guarded by this object's lock in
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.View;

public class FragmentVideoDetailsBindingSw600dpLandImpl extends FragmentVideoDetailsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 3 hold the root containers and the included binding, and slots 4 to 18 hold
        // the id'd views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // The video_details_bar layout is included inside the view in slot 2, and its binding is
        // stored in slot 3.
        sIncludes.setIncludes(2
            , new String[] {"video_details_bar"}
            , new int[] {3}
            , new int[] {com.gartatix.android.jesusfilm.R.layout.video_details_bar});
        // Maps each view id to its slot; for example, appbar goes to slot 5, which the constructor
        // casts to AppBarLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.layout_share, 4);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.appbar, 5);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.coordinatorLayout, 6);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.thumbHolder, 7);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.imglayout, 8);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.img_thumbnail, 9);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.placeholderThumbnail, 10);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.progressBar, 11);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.txt_help_test_jesus_gospel, 12);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.txt_info, 13);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.txt_header_questions, 14);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.layout_questions, 15);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.txt_header_languages, 16);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.tabs, 17);
        sViewsWithIds.put(com.gartatix.android.jesusfilm.R.id.pager, 18);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView1;
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView2;
    @androidx.annotation.NonNull
    private final com.gartatix.android.jesusfilm.databinding.VideoDetailsBarBinding mboundView3;

    public FragmentVideoDetailsBindingSw600dpLandImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the root view and fills the array using the include and id tables
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentVideoDetailsBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, consistent with onFieldChange never
        // reporting a change. The casts must follow the superclass parameter order, not slot
        // order; for example, slot 4 (layout_share) is passed last.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[18]
            , (com.google.android.material.tabs.TabLayout) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (com.gartatix.android.jesusfilm.ui.layout.AspectRatioLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that identified this id-less view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.gartatix.android.jesusfilm.databinding.VideoDetailsBarBinding) bindings[3];
        // Registers the bar binding as a child so it is rebound along with this binding.
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set, meaning rebind everything.
                mDirtyFlags = 0x1L;
        }
        // The included bar must be invalidated separately because it keeps its own dirty flags.
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending for this binding too.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // This layout declares no variables; the value is ignored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bar observes with the same lifecycle owner.
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock before binding lets an invalidate during the pass
            // mark it dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
