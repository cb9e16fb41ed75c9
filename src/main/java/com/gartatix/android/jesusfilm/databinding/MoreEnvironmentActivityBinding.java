/*
 * Binds the more_environment_activity layout: a title and three radio groups inside a ScrollView
 * root. bind finds the four children in a fixed order and throws for the first absent one. The
 * scroll view is not looked up but taken from the root itself, so the holder references one
 * ScrollView through two fields.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class MoreEnvironmentActivityBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RadioGroup couchbaseRadioGroup;

    @NonNull
    public final RadioGroup environmentRadioGroup;

    @NonNull
    public final TextView environmentTitle;

    @NonNull
    public final RadioGroup nexusRadioGroup;

    /**
     * The same object as rootView, so scrollView and getRoot() always return one ScrollView.
     */
    @NonNull
    public final ScrollView scrollView;

    private MoreEnvironmentActivityBinding(@NonNull ScrollView rootView, @NonNull RadioGroup couchbaseRadioGroup, @NonNull RadioGroup environmentRadioGroup, @NonNull TextView environmentTitle, @NonNull RadioGroup nexusRadioGroup, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.couchbaseRadioGroup = couchbaseRadioGroup;
        this.environmentRadioGroup = environmentRadioGroup;
        this.environmentTitle = environmentTitle;
        this.nexusRadioGroup = nexusRadioGroup;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root; a given parent only supplies layout
        // params until addView attaches it.
        View root = inflater.inflate(R.layout.more_environment_activity, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreEnvironmentActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            // The radio groups and title are checked in the order couchbaseRadioGroup,
            // environment_radioGroup, environment_title, nexusRadioGroup; if the first two are
            // absent, the error names couchbaseRadioGroup.
            id = R.id.couchbaseRadioGroup;
            RadioGroup couchbaseRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (couchbaseRadioGroup == null) {
                break missingId;
            }

            id = R.id.environment_radioGroup;
            RadioGroup environmentRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (environmentRadioGroup == null) {
                break missingId;
            }

            id = R.id.environment_title;
            TextView environmentTitle = ViewBindings.findChildViewById(rootView, id);
            if (environmentTitle == null) {
                break missingId;
            }

            id = R.id.nexusRadioGroup;
            RadioGroup nexusRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (nexusRadioGroup == null) {
                break missingId;
            }

            // The root itself is the ScrollView, so it is cast rather than searched for; a root of
            // another type throws ClassCastException here, after all four lookups succeeded.
            ScrollView scrollView = (ScrollView) rootView;

            // Both root arguments are the same object.
            return new MoreEnvironmentActivityBinding((ScrollView) rootView, couchbaseRadioGroup, environmentRadioGroup, environmentTitle, nexusRadioGroup, scrollView);
        }
        // id holds the ID that failed, e.g. R.id.nexusRadioGroup when only that group is absent,
        // and getResourceName gives its package:id/nexusRadioGroup form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
