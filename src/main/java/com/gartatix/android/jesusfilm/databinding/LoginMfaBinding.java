/*
 * Binds the login_mfa layout: a logo, a subtitle, a label and edit text for the code, and a
 * button, under a ConstraintLayout root. bind finds all five children by ID in a fixed order, and
 * the private constructor is reached only after every lookup succeeded, so inflate and bind return
 * only fully populated holders.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class LoginMfaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Shares the ID R.id.login_jfp_logo with LoginBinding; lookups are scoped to this root, so the
     * same ID in other layouts does not interfere.
     */
    @NonNull
    public final AppCompatImageView loginJfpLogo;

    @NonNull
    public final AppCompatButton loginLogin;

    /**
     * A plain EditText with no TextInputLayout wrapper field, unlike the fields in LoginBinding.
     */
    @NonNull
    public final EditText loginMfa;

    @NonNull
    public final TextView loginMfaLabel;

    /**
     * Shares R.id.loginSubtitle with LoginBinding; it is resolved only within this root.
     */
    @NonNull
    public final TextView loginSubtitle;

    private LoginMfaBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView loginJfpLogo, @NonNull AppCompatButton loginLogin, @NonNull EditText loginMfa, @NonNull TextView loginMfaLabel, @NonNull TextView loginSubtitle) {
        this.rootView = rootView;
        this.loginJfpLogo = loginJfpLogo;
        this.loginLogin = loginLogin;
        this.loginMfa = loginMfa;
        this.loginMfaLabel = loginMfaLabel;
        this.loginSubtitle = loginSubtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginMfaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginMfaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root; a given parent only supplies layout
        // params until addView attaches it.
        View root = inflater.inflate(R.layout.login_mfa, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginMfaBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            // The logo is checked first, so when several views are absent the error names
            // login_jfp_logo.
            id = R.id.login_jfp_logo;
            AppCompatImageView loginJfpLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginJfpLogo == null) {
                break missingId;
            }

            id = R.id.login_login;
            AppCompatButton loginLogin = ViewBindings.findChildViewById(rootView, id);
            if (loginLogin == null) {
                break missingId;
            }

            id = R.id.login_mfa;
            EditText loginMfa = ViewBindings.findChildViewById(rootView, id);
            if (loginMfa == null) {
                break missingId;
            }

            id = R.id.login_mfa_label;
            TextView loginMfaLabel = ViewBindings.findChildViewById(rootView, id);
            if (loginMfaLabel == null) {
                break missingId;
            }

            id = R.id.loginSubtitle;
            TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (loginSubtitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout to match getRoot's type, or the cast throws
            // ClassCastException.
            return new LoginMfaBinding((ConstraintLayout) rootView, loginJfpLogo, loginLogin, loginMfa, loginMfaLabel, loginSubtitle);
        }
        // getResourceName turns the saved numeric ID into its package:id/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
