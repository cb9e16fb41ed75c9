/*
 * Binds the login_activity layout, exposing its toolbar and the frame that holds the screen's
 * content, with a ConstraintLayout root. Both inflate overloads end in bind, which either finds
 * both children and builds the holder or throws with the name of the absent ID.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class LoginActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Toolbar loginActivityAppbar;

    @NonNull
    public final FrameLayout loginActivityContent;

    private LoginActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar loginActivityAppbar, @NonNull FrameLayout loginActivityContent) {
        this.rootView = rootView;
        this.loginActivityAppbar = loginActivityAppbar;
        this.loginActivityContent = loginActivityContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root rather than the parent; a given parent
        // only supplies layout params until addView attaches the root.
        View root = inflater.inflate(R.layout.login_activity, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            // The toolbar is checked before the content frame, so if both are absent the error
            // names login_activity_appbar.
            id = R.id.login_activity_appbar;
            Toolbar loginActivityAppbar = ViewBindings.findChildViewById(rootView, id);
            if (loginActivityAppbar == null) {
                break missingId;
            }

            id = R.id.login_activity_content;
            FrameLayout loginActivityContent = ViewBindings.findChildViewById(rootView, id);
            if (loginActivityContent == null) {
                break missingId;
            }

            // Reached only after both lookups succeeded; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new LoginActivityBinding((ConstraintLayout) rootView, loginActivityAppbar, loginActivityContent);
        }
        // getResourceName maps the saved numeric ID to its readable package:id/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
