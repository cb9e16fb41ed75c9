/*
 * Binds the login layout: email and password fields with their TextInputLayout wrappers, a
 * guideline, a logo, a subtitle, two buttons and a nested sub-layout. bind resolves all ten
 * children in a fixed order and stops at the first one absent. The nested child is found as a
 * plain View and handed to ButtonRoundProgressBinding.bind, so callers reach it through that
 * binding rather than a raw view. Both inflate overloads end in bind, so every public field is
 * non-null on any returned holder.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gartatix.android.jesusfilm.R;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button forgotPasswordButton;

    /**
     * Holds the binding built from the view found under R.id.loginButtonView, not that view
     * itself.
     */
    @NonNull
    public final ButtonRoundProgressBinding loginButtonView;

    /**
     * The editable email field; its TextInputLayout wrapper is looked up separately below, so both
     * IDs must exist in the layout.
     */
    @NonNull
    public final TextInputEditText loginEmailInput;

    @NonNull
    public final TextInputLayout loginEmailView;

    /**
     * A Guideline draws nothing but is still required: removing it from the XML makes bind throw.
     */
    @NonNull
    public final Guideline loginGuidelineHorizontalMiddle;

    @NonNull
    public final AppCompatImageView loginJfpLogo;

    /**
     * The editable password field; like the email pair, it and its wrapper are found by separate
     * IDs.
     */
    @NonNull
    public final TextInputEditText loginPasswordInput;

    @NonNull
    public final TextInputLayout loginPasswordView;

    @NonNull
    public final TextView loginSubtitle;

    @NonNull
    public final Button signupButton;

    private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button forgotPasswordButton, @NonNull ButtonRoundProgressBinding loginButtonView, @NonNull TextInputEditText loginEmailInput, @NonNull TextInputLayout loginEmailView, @NonNull Guideline loginGuidelineHorizontalMiddle, @NonNull AppCompatImageView loginJfpLogo, @NonNull TextInputEditText loginPasswordInput, @NonNull TextInputLayout loginPasswordView, @NonNull TextView loginSubtitle, @NonNull Button signupButton) {
        this.rootView = rootView;
        this.forgotPasswordButton = forgotPasswordButton;
        this.loginButtonView = loginButtonView;
        this.loginEmailInput = loginEmailInput;
        this.loginEmailView = loginEmailView;
        this.loginGuidelineHorizontalMiddle = loginGuidelineHorizontalMiddle;
        this.loginJfpLogo = loginJfpLogo;
        this.loginPasswordInput = loginPasswordInput;
        this.loginPasswordView = loginPasswordView;
        this.loginSubtitle = loginSubtitle;
        this.signupButton = signupButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the new root; a given parent only supplies layout
        // params until addView attaches it.
        View root = inflater.inflate(R.layout.login, parent, false);
        // Passing true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            id = R.id.forgotPasswordButton;
            Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordButton == null) {
                break missingId;
            }

            id = R.id.loginButtonView;
            // Looked up as a plain View because only the nested binding below needs its concrete
            // type.
            View loginButtonView = ViewBindings.findChildViewById(rootView, id);
            if (loginButtonView == null) {
                break missingId;
            }
            // Runs before the later lookups, so any exception from the nested bind leaves this
            // method at once, before later IDs are checked and without this method's missing-ID
            // message.
            ButtonRoundProgressBinding binding_loginButtonView = ButtonRoundProgressBinding.bind(loginButtonView);

            id = R.id.loginEmailInput;
            TextInputEditText loginEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailInput == null) {
                break missingId;
            }

            id = R.id.loginEmailView;
            TextInputLayout loginEmailView = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailView == null) {
                break missingId;
            }

            id = R.id.login_guideline_horizontal_middle;
            Guideline loginGuidelineHorizontalMiddle = ViewBindings.findChildViewById(rootView, id);
            if (loginGuidelineHorizontalMiddle == null) {
                break missingId;
            }

            id = R.id.login_jfp_logo;
            AppCompatImageView loginJfpLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginJfpLogo == null) {
                break missingId;
            }

            id = R.id.loginPasswordInput;
            TextInputEditText loginPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (loginPasswordInput == null) {
                break missingId;
            }

            id = R.id.loginPasswordView;
            TextInputLayout loginPasswordView = ViewBindings.findChildViewById(rootView, id);
            if (loginPasswordView == null) {
                break missingId;
            }

            id = R.id.loginSubtitle;
            TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (loginSubtitle == null) {
                break missingId;
            }

            id = R.id.signupButton;
            Button signupButton = ViewBindings.findChildViewById(rootView, id);
            if (signupButton == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeeded; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return new LoginBinding((ConstraintLayout) rootView, forgotPasswordButton, binding_loginButtonView, loginEmailInput, loginEmailView, loginGuidelineHorizontalMiddle, loginJfpLogo, loginPasswordInput, loginPasswordView, loginSubtitle, signupButton);
        }
        // id still holds the failing ID, e.g. R.id.signupButton if only the sign-up button is
        // absent, and getResourceName gives its package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
