/*
 * Holds typed references to the views of the register layout. That layout has first name, last
 * name, email, password and confirm-password fields, each a TextInputEditText inside its own
 * TextInputLayout. It also has signup, login, terms and privacy buttons, an image and a title.
 * Both inflate methods inflate the layout and pass its root to bind, and bind can also wrap a root
 * that already exists. bind looks up every required child by id, then either builds the binding
 * with all of them or throws, naming the first one it could not find.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gartatix.android.jesusfilm.R;

public final class RegisterBinding implements ViewBinding {
  /**
   * The top of the inflated hierarchy and the value getRoot returns. bind casts the view it
   * receives to ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnTos;

  @NonNull
  public final ImageView imgJfp;

  @NonNull
  public final TextInputEditText registerConfirmpassword;

  @NonNull
  public final TextInputLayout registerConfirmpasswordInput;

  @NonNull
  public final TextInputEditText registerEmail;

  @NonNull
  public final TextInputLayout registerEmailInput;

  @NonNull
  public final TextInputEditText registerFirstname;

  @NonNull
  public final TextInputLayout registerFirstnameInput;

  @NonNull
  public final TextInputEditText registerLastname;

  @NonNull
  public final TextInputLayout registerLastnameInput;

  @NonNull
  public final Button registerLogin;

  @NonNull
  public final TextInputEditText registerPassword;

  @NonNull
  public final TextInputLayout registerPasswordInput;

  @NonNull
  public final Button registerSignup;

  @NonNull
  public final TextView registerTitle;

  /**
   * Not the same view as rootView: this is a child LinearLayout found by the id root below the
   * ConstraintLayout, while getRoot returns the outer layout.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Only stores views that bind has already found and checked for null, so every public field is
   * non-null for the life of the object.
   */
  private RegisterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPrivacy,
      @NonNull Button btnTos, @NonNull ImageView imgJfp,
      @NonNull TextInputEditText registerConfirmpassword,
      @NonNull TextInputLayout registerConfirmpasswordInput,
      @NonNull TextInputEditText registerEmail, @NonNull TextInputLayout registerEmailInput,
      @NonNull TextInputEditText registerFirstname, @NonNull TextInputLayout registerFirstnameInput,
      @NonNull TextInputEditText registerLastname, @NonNull TextInputLayout registerLastnameInput,
      @NonNull Button registerLogin, @NonNull TextInputEditText registerPassword,
      @NonNull TextInputLayout registerPasswordInput, @NonNull Button registerSignup,
      @NonNull TextView registerTitle, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnPrivacy = btnPrivacy;
    this.btnTos = btnTos;
    this.imgJfp = imgJfp;
    this.registerConfirmpassword = registerConfirmpassword;
    this.registerConfirmpasswordInput = registerConfirmpasswordInput;
    this.registerEmail = registerEmail;
    this.registerEmailInput = registerEmailInput;
    this.registerFirstname = registerFirstname;
    this.registerFirstnameInput = registerFirstnameInput;
    this.registerLastname = registerLastname;
    this.registerLastnameInput = registerLastnameInput;
    this.registerLogin = registerLogin;
    this.registerPassword = registerPassword;
    this.registerPasswordInput = registerPasswordInput;
    this.registerSignup = registerSignup;
    this.registerTitle = registerTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root has no parent and the caller
   * must add getRoot() to a container.
   */
  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the parent's type
    // without adding the view. bind therefore receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.register, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent fails with
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, and the code below the block reports it. Reaching the end of the block means every
    // view was found. Example: if btn_tos and img_jfp are both absent, the search stops at
    // btn_tos, so only that name is reported.
    missingId: {
      id = R.id.btn_privacy;
      // A view with the right id but a different type fails at this assignment with
      // ClassCastException, not with a missing-view error.
      Button btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_tos;
      Button btnTos = ViewBindings.findChildViewById(rootView, id);
      if (btnTos == null) {
        break missingId;
      }

      id = R.id.img_jfp;
      ImageView imgJfp = ViewBindings.findChildViewById(rootView, id);
      if (imgJfp == null) {
        break missingId;
      }

      id = R.id.register_confirmpassword;
      TextInputEditText registerConfirmpassword = ViewBindings.findChildViewById(rootView, id);
      if (registerConfirmpassword == null) {
        break missingId;
      }

      id = R.id.register_confirmpassword_input;
      TextInputLayout registerConfirmpasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (registerConfirmpasswordInput == null) {
        break missingId;
      }

      id = R.id.register_email;
      TextInputEditText registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_email_input;
      TextInputLayout registerEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailInput == null) {
        break missingId;
      }

      id = R.id.register_firstname;
      TextInputEditText registerFirstname = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstname == null) {
        break missingId;
      }

      id = R.id.register_firstname_input;
      TextInputLayout registerFirstnameInput = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstnameInput == null) {
        break missingId;
      }

      id = R.id.register_lastname;
      TextInputEditText registerLastname = ViewBindings.findChildViewById(rootView, id);
      if (registerLastname == null) {
        break missingId;
      }

      id = R.id.register_lastname_input;
      TextInputLayout registerLastnameInput = ViewBindings.findChildViewById(rootView, id);
      if (registerLastnameInput == null) {
        break missingId;
      }

      id = R.id.register_login;
      Button registerLogin = ViewBindings.findChildViewById(rootView, id);
      if (registerLogin == null) {
        break missingId;
      }

      id = R.id.register_password;
      TextInputEditText registerPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.register_password_input;
      TextInputLayout registerPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordInput == null) {
        break missingId;
      }

      id = R.id.register_signup;
      Button registerSignup = ViewBindings.findChildViewById(rootView, id);
      if (registerSignup == null) {
        break missingId;
      }

      id = R.id.register_title;
      TextView registerTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerTitle == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup succeeds, so a wrong root type
      // shows up as ClassCastException at this point.
      return new RegisterBinding((ConstraintLayout) rootView, btnPrivacy, btnTos, imgJfp,
          registerConfirmpassword, registerConfirmpasswordInput, registerEmail, registerEmailInput,
          registerFirstname, registerFirstnameInput, registerLastname, registerLastnameInput,
          registerLogin, registerPassword, registerPasswordInput, registerSignup, registerTitle,
          root);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException even though nothing was dereferenced, so
    // code that handles this case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
