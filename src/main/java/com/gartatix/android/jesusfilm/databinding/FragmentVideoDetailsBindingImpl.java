/*
 * Concrete data binding for the video-details layout. A static table tells mapBindings which of 17
 * slots each view fills, and the constructor casts those slots into the parent's typed fields. The
 * only observed object is the included video_details_bar binding: a change in it sets a dirty bit,
 * and executeBindings clears the bits and reruns that child's bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the included binding so that parent and
 * child stay in step.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public class FragmentVideoDetailsBindingImpl extends FragmentVideoDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives the size of the array that mapBindings fills. Slots 0 to 2 hold the layout's bound
        // containers, and slots 3 to 16 hold views with ids or the include.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The container in slot 2 holds the video_details_bar include, and that include's binding
        // is placed in slot 4.
        sIncludes.setIncludes(2, 
            new String[] {"video_details_bar"},
            new int[] {4},
            new int[] {R.layout.video_details_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_details_play, 3);
        sViewsWithIds.put(R.id.video_details_coordinator, 5);
        sViewsWithIds.put(R.id.appbarlayout, 6);
        sViewsWithIds.put(R.id.btn_play, 7);
        sViewsWithIds.put(R.id.img_thumbnail, 8);
        sViewsWithIds.put(R.id.img_download_indicator, 9);
        sViewsWithIds.put(R.id.textViewTitle, 10);
        sViewsWithIds.put(R.id.txt_languages, 11);
        sViewsWithIds.put(R.id.txt_length, 12);
        sViewsWithIds.put(R.id.txt_header, 13);
        sViewsWithIds.put(R.id.tab_layout, 14);
        sViewsWithIds.put(R.id.viewPager, 15);
        sViewsWithIds.put(R.id.toolbar_progress_bar, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;

    public FragmentVideoDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns the 17-slot array that the private
        // constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentVideoDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 declares one observed local field, which onFieldChange treats as id 0.
        // video_details_play in slot 3 is a plain view rather than an include entry, so it is
        // wrapped with VideoDetailsPlayBinding.bind when present and passed as null otherwise.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (com.gartatix.android.jesusfilm.databinding.VideoDetailsBarBinding) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (bindings[3] != null) ? com.gartatix.android.jesusfilm.databinding.VideoDetailsPlayBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Registers the included binding as contained by this one. setRootTag then links the root
        // view to this binding, and invalidateAll requests the first rebind.
        setContainedBinding(this.videoDetailsBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, replacing any earlier bits. The field initializer's all-ones
                // value is overwritten here when the constructor calls this method.
                mDirtyFlags = 0x2L;
        }
        videoDetailsBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (videoDetailsBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is matched: every id is reported as set, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        videoDetailsBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is videoDetailsBar, the one observed object declared by the count of 1;
        // any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVideoDetailsBar((com.gartatix.android.jesusfilm.databinding.VideoDetailsBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideoDetailsBar(VideoDetailsBarBinding VideoDetailsBar, int fieldId) {
        // 0 is the id for a change of any field
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 marks the bar as changed, and returning true tells the base class
                    // that a rebind is needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change that arrives during its rebind
            // sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(videoDetailsBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): VideoDetailsBar
        flag 1 (0x2L): null
    flag mapping end*/
}
