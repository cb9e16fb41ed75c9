/*
 * Binds the four views of the photo dialog layout into final fields and fails fast if any is
 * absent. inflate builds the view tree unattached, adds it to parent on request, then calls bind,
 * which looks up each child by id in a fixed order. If all four are found it returns a binding,
 * otherwise the first missing id becomes a NullPointerException naming that resource.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

/**
 * Holds typed references to the dialog_edit_photo views: the photo choices of the profile editor.
 */
public final class DialogEditPhotoBinding implements ViewBinding {
  /**
   * The view bind was given, which getRoot returns.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View openGalleryButton;

  @NonNull
  public final View removePhotoButton;

  @NonNull
  public final View removePhotoButtonDivider;

  @NonNull
  public final View takePhotoButton;

  /**
   * Private, so every instance comes from bind after all lookups succeeded and no field is null.
   */
  private DialogEditPhotoBinding(@NonNull View rootView, @NonNull View openGalleryButton, @NonNull View removePhotoButton, @NonNull View removePhotoButtonDivider, @NonNull View takePhotoButton) {
    this.rootView = rootView;
    this.openGalleryButton = openGalleryButton;
    this.removePhotoButton = removePhotoButton;
    this.removePhotoButtonDivider = removePhotoButtonDivider;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied to any parent layout.
   */
  @NonNull
  public static DialogEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because inflating with attach true would return parent
    // instead of the new root that bind needs.
    View root = inflater.inflate(R.layout.dialog_edit_photo, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws despite the @Nullable
    // parameter.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPhotoBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so a break leaves id naming the first missing view.
    int id;
    // Each break jumps past the return straight to the error path below.
    missingId: {
      id = R.id.open_gallery_button;
      View openGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (openGalleryButton == null) {
        break missingId;
      }

      id = R.id.remove_photo_button;
      View removePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (removePhotoButton == null) {
        break missingId;
      }

      id = R.id.remove_photo_button_divider;
      View removePhotoButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (removePhotoButtonDivider == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      View takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      return new DialogEditPhotoBinding(rootView, openGalleryButton, removePhotoButton, removePhotoButtonDivider, takePhotoButton);
    }
    // The name comes in package:type/entry form, which identifies exactly which view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
