/*
 * Inflates the profile-edit layout and holds typed references to its ScrollView root and twelve
 * child views, so callers reach them as fields instead of looking each one up. Either inflate
 * overload turns the layout resource into a view tree and passes its root to bind. bind can also
 * be called directly on a view tree inflated elsewhere. It looks up each required child by id and
 * hands them all to the private constructor. If any child is absent, no binding is built and a
 * NullPointerException naming the first missing id is thrown.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;

public final class FragmentProfileEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView editPhotoButton;

  @NonNull
  public final LinearLayout emailAddressLayout;

  @NonNull
  public final TextView emailAddressTextView;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final LinearLayout firstNameLayout;

  @NonNull
  public final RelativeLayout homeCountryLayout;

  @NonNull
  public final TextView homeCountryTextView;

  @NonNull
  public final TextView homeCountryTitle;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final LinearLayout lastNameLayout;

  @NonNull
  public final CardView profilePicLayout;

  @NonNull
  public final SimpleDraweeView profilePicView;

  /**
   * Private so that every instance comes from bind, where each argument has already been checked
   * to be non-null.
   */
  private FragmentProfileEditBinding(@NonNull ScrollView rootView, @NonNull TextView editPhotoButton,
      @NonNull LinearLayout emailAddressLayout, @NonNull TextView emailAddressTextView,
      @NonNull EditText firstNameEditText, @NonNull LinearLayout firstNameLayout,
      @NonNull RelativeLayout homeCountryLayout, @NonNull TextView homeCountryTextView,
      @NonNull TextView homeCountryTitle, @NonNull EditText lastNameEditText,
      @NonNull LinearLayout lastNameLayout, @NonNull CardView profilePicLayout,
      @NonNull SimpleDraweeView profilePicView) {
    this.rootView = rootView;
    this.editPhotoButton = editPhotoButton;
    this.emailAddressLayout = emailAddressLayout;
    this.emailAddressTextView = emailAddressTextView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameLayout = firstNameLayout;
    this.homeCountryLayout = homeCountryLayout;
    this.homeCountryTextView = homeCountryTextView;
    this.homeCountryTitle = homeCountryTitle;
    this.lastNameEditText = lastNameEditText;
    this.lastNameLayout = lastNameLayout;
    this.profilePicLayout = profilePicLayout;
    this.profilePicView = profilePicView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's own layout attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand below, so the parent is
    // used only to create matching layout parameters, and bind receives the layout root itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first view that was not found; lookups run in field order and the first failure skips
    // the rest.
    missingId: {
      id = R.id.editPhotoButton;
      // Searches the descendants of rootView and returns null when no view has this id.
      TextView editPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoButton == null) {
        break missingId;
      }

      id = R.id.emailAddressLayout;
      LinearLayout emailAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressLayout == null) {
        break missingId;
      }

      id = R.id.emailAddressTextView;
      TextView emailAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextView == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameLayout;
      LinearLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.homeCountryLayout;
      RelativeLayout homeCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeCountryLayout == null) {
        break missingId;
      }

      id = R.id.homeCountryTextView;
      TextView homeCountryTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeCountryTextView == null) {
        break missingId;
      }

      id = R.id.homeCountryTitle;
      TextView homeCountryTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeCountryTitle == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameLayout;
      LinearLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.profilePicLayout;
      CardView profilePicLayout = ViewBindings.findChildViewById(rootView, id);
      if (profilePicLayout == null) {
        break missingId;
      }

      id = R.id.profilePicView;
      SimpleDraweeView profilePicView = ViewBindings.findChildViewById(rootView, id);
      if (profilePicView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new FragmentProfileEditBinding((ScrollView) rootView, editPhotoButton,
          emailAddressLayout, emailAddressTextView, firstNameEditText, firstNameLayout,
          homeCountryLayout, homeCountryTextView, homeCountryTitle, lastNameEditText, lastNameLayout,
          profilePicLayout, profilePicView);
    }
    // For example, if every view before lastNameEditText was found but that one was not, id is
    // R.id.lastNameEditText and the message ends with its full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
