/*
 * Wraps the mediacontroller_subtitles_button layout, exposing nothing but its FrameLayout root.
 * The layout has no required children, so bind just rejects a null root and casts it.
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

public final class MediacontrollerSubtitlesButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private MediacontrollerSubtitlesButtonBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediacontrollerSubtitlesButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediacontrollerSubtitlesButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params at inflation; the root is attached afterwards
        // by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.mediacontroller_subtitles_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediacontrollerSubtitlesButtonBinding bind(@NonNull View rootView) {
        // Explicit check because nothing else here dereferences rootView; null fails with an NPE
        // whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root type other than FrameLayout throws ClassCastException.
        return new MediacontrollerSubtitlesButtonBinding((FrameLayout) rootView);
    }
}
