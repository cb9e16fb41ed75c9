/*
 * Binds the media_controller layout: five image buttons, a seek bar and two text views under a
 * LinearLayout root. bind looks up the eight children in a fixed order, leaves the labelled block
 * at the first one absent, and builds the holder only after all eight are found. Both inflate
 * overloads end in bind, so every public field is non-null on any returned holder.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class MediaControllerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton ffwd;

    @NonNull
    public final ImageButton fullscreen;

    /**
     * The SeekBar found under R.id.mediacontroller_progress.
     */
    @NonNull
    public final SeekBar mediacontrollerProgress;

    @NonNull
    public final ImageButton pause;

    @NonNull
    public final ImageButton rew;

    /**
     * Typed as ImageButton, so this is a clickable image and not a text view.
     */
    @NonNull
    public final ImageButton subtitleView;

    /**
     * time and timeCurrent are two separate TextViews with separate IDs; time is checked first.
     */
    @NonNull
    public final TextView time;

    @NonNull
    public final TextView timeCurrent;

    private MediaControllerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ffwd, @NonNull ImageButton fullscreen, @NonNull SeekBar mediacontrollerProgress, @NonNull ImageButton pause, @NonNull ImageButton rew, @NonNull ImageButton subtitleView, @NonNull TextView time, @NonNull TextView timeCurrent) {
        this.rootView = rootView;
        this.ffwd = ffwd;
        this.fullscreen = fullscreen;
        this.mediacontrollerProgress = mediacontrollerProgress;
        this.pause = pause;
        this.rew = rew;
        this.subtitleView = subtitleView;
        this.time = time;
        this.timeCurrent = timeCurrent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root; a given parent only supplies layout
        // params until addView attaches it.
        View root = inflater.inflate(R.layout.media_controller, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaControllerBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            // Lookups run ffwd, fullscreen, mediacontroller_progress, pause, rew, subtitle_view,
            // time, time_current; if both pause and rew are absent, the error names pause.
            id = R.id.ffwd;
            ImageButton ffwd = ViewBindings.findChildViewById(rootView, id);
            if (ffwd == null) {
                break missingId;
            }

            id = R.id.fullscreen;
            ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
            if (fullscreen == null) {
                break missingId;
            }

            id = R.id.mediacontroller_progress;
            SeekBar mediacontrollerProgress = ViewBindings.findChildViewById(rootView, id);
            if (mediacontrollerProgress == null) {
                break missingId;
            }

            id = R.id.pause;
            ImageButton pause = ViewBindings.findChildViewById(rootView, id);
            if (pause == null) {
                break missingId;
            }

            id = R.id.rew;
            ImageButton rew = ViewBindings.findChildViewById(rootView, id);
            if (rew == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            ImageButton subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.time_current;
            TextView timeCurrent = ViewBindings.findChildViewById(rootView, id);
            if (timeCurrent == null) {
                break missingId;
            }

            // The root must be a LinearLayout, matching getRoot's return type, or the cast throws
            // ClassCastException.
            return new MediaControllerBinding((LinearLayout) rootView, ffwd, fullscreen, mediacontrollerProgress, pause, rew, subtitleView, time, timeCurrent);
        }
        // id still holds the failing ID, e.g. R.id.time_current when only that label is absent,
        // and getResourceName gives its package:id/time_current form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
