/*
 * Concrete data binding for the onboarding layout. It has no variables, and its only binding
 * expression picks the root CoordinatorLayout background from the is_tablet boolean resource. The
 * constructor maps the layout's views into a seven-slot array, hands them to the base class, then
 * calls invalidateAll, which marks the single dirty bit and requests a rebind. executeBindings
 * later takes that bit under the same lock and applies the background.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.R;

public class ActivityOnboardingBindingImpl extends ActivityOnboardingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutNavigationButtons, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.skip, 4);
        sViewsWithIds.put(R.id.footerHrule, 5);
        sViewsWithIds.put(R.id.pageIndicator, 6);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator;

    public ActivityOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of slots, indices 0 through 6, matching the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The included layout is bound only when its root view was found; otherwise the field is
        // set to null.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[5]
            , bindings[2] != null ? com.gartatix.android.jesusfilm.databinding.OnboardingNavigationButtonsBinding.bind((android.view.View) bindings[2]) : null
            , (com.viewpagerindicator.CirclePageIndicator) bindings[6]
            , (com.gartatix.android.jesusfilm.ui.onboarding.JfmViewPager) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            );
        this.container.setTag(null);
        this.rootCoordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag that executeBindings acts on. Writing it replaces the
                // all-ones starting value, so after construction mDirtyFlags is exactly 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction or invalidateAll until executeBindings clears
            // mDirtyFlags.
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
        // No observable fields are tracked, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset inside the lock, so an invalidateAll that arrives during
            // the work below sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTablet = false;
        if ((dirtyFlags & 0x1L) != 0) {
                // Example: where is_tablet is true the tablet drawable is chosen, otherwise
                // splash_bg. A second executeBindings with no invalidateAll in between sees
                // dirtyFlags 0 and leaves the background as it is.
                isTablet = rootCoordinator.getResources().getBoolean(R.bool.is_tablet);
            if((dirtyFlags & 0x1L) != 0) {
                if(isTablet) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Tablets get a dedicated onboarding background
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootCoordinator, isTablet ? androidx.appcompat.content.res.AppCompatResources.getDrawable(rootCoordinator.getContext(), R.drawable.onboarding_tablet_background) : androidx.appcompat.content.res.AppCompatResources.getDrawable(rootCoordinator.getContext(), R.drawable.splash_bg));
        }
    }
    /**
     * This starts with every bit set; the constructor's invalidateAll overwrites it with 0x1
     * before any binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
