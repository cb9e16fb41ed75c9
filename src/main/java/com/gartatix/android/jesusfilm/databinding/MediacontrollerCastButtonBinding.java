/*
 * Wraps the mediacontroller_cast_button layout, whose FrameLayout root is the only view it
 * exposes. No child is looked up, so bind only checks the root for null and casts it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartatix.android.jesusfilm.R;

public final class MediacontrollerCastButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private MediacontrollerCastButtonBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediacontrollerCastButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediacontrollerCastButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root, which is then added to the parent
        // when asked; true needs a non-null parent.
        View root = inflater.inflate(R.layout.mediacontroller_cast_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediacontrollerCastButtonBinding bind(@NonNull View rootView) {
        // No child lookup touches rootView here, so a null root is caught explicitly with an NPE
        // whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException.
        return new MediacontrollerCastButtonBinding((FrameLayout) rootView);
    }
}
