/*
 * Inflates the profile-input layout and exposes its LinearLayout root plus thirteen child views as
 * typed final fields. Both inflate overloads produce the view tree and delegate to bind, which can
 * also take a root inflated elsewhere. bind resolves every required child by id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names it.
 * Otherwise it passes all of them to the private constructor. The btnAddNotificationCountry,
 * btnAddNotificationLanguage and btnHomeCountry fields are LinearLayouts, while btnDelete and
 * btnLogout are Buttons.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentProfileInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAddNotificationCountry;

  @NonNull
  public final LinearLayout btnAddNotificationLanguage;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final LinearLayout btnHomeCountry;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final LinearLayout llInterests;

  @NonNull
  public final LinearLayout llNotificationCountries;

  @NonNull
  public final LinearLayout llNotificationLanguages;

  @NonNull
  public final LinearLayout paddingAb;

  /**
   * txtEmail, txtNameFirst and txtNameLast are EditTexts, but txtHomeCountry is a plain TextView,
   * so its getText returns a CharSequence rather than an Editable.
   */
  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final TextView txtHomeCountry;

  @NonNull
  public final EditText txtNameFirst;

  @NonNull
  public final EditText txtNameLast;

  /**
   * Private; bind is the only caller and supplies views it has already null-checked.
   */
  private FragmentProfileInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddNotificationCountry,
      @NonNull LinearLayout btnAddNotificationLanguage, @NonNull Button btnDelete,
      @NonNull LinearLayout btnHomeCountry, @NonNull Button btnLogout,
      @NonNull LinearLayout llInterests, @NonNull LinearLayout llNotificationCountries,
      @NonNull LinearLayout llNotificationLanguages, @NonNull LinearLayout paddingAb,
      @NonNull EditText txtEmail, @NonNull TextView txtHomeCountry, @NonNull EditText txtNameFirst,
      @NonNull EditText txtNameLast) {
    this.rootView = rootView;
    this.btnAddNotificationCountry = btnAddNotificationCountry;
    this.btnAddNotificationLanguage = btnAddNotificationLanguage;
    this.btnDelete = btnDelete;
    this.btnHomeCountry = btnHomeCountry;
    this.btnLogout = btnLogout;
    this.llInterests = llInterests;
    this.llNotificationCountries = llNotificationCountries;
    this.llNotificationLanguages = llNotificationLanguages;
    this.paddingAb = paddingAb;
    this.txtEmail = txtEmail;
    this.txtHomeCountry = txtHomeCountry;
    this.txtNameFirst = txtNameFirst;
    this.txtNameLast = txtNameLast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the optional addView below does the attaching, and bind is
    // given the inflated root, never the parent.
    View root = inflater.inflate(R.layout.fragment_profile_input, parent, false);
    // parent may be null only when attachToParent is false; otherwise the addView call on it
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was missing; the order
    // of the checks decides which id is reported when several views are absent.
    missingId: {
      id = R.id.btn_add_notification_country;
      // Searches the descendants of rootView by id; null means the inflated tree has no such view.
      LinearLayout btnAddNotificationCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNotificationCountry == null) {
        break missingId;
      }

      id = R.id.btn_add_notification_language;
      LinearLayout btnAddNotificationLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNotificationLanguage == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_home_country;
      LinearLayout btnHomeCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeCountry == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.ll_interests;
      LinearLayout llInterests = ViewBindings.findChildViewById(rootView, id);
      if (llInterests == null) {
        break missingId;
      }

      id = R.id.ll_notification_countries;
      LinearLayout llNotificationCountries = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationCountries == null) {
        break missingId;
      }

      id = R.id.ll_notification_languages;
      LinearLayout llNotificationLanguages = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationLanguages == null) {
        break missingId;
      }

      id = R.id.padding_ab;
      LinearLayout paddingAb = ViewBindings.findChildViewById(rootView, id);
      if (paddingAb == null) {
        break missingId;
      }

      id = R.id.txt_email;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_home_country;
      TextView txtHomeCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtHomeCountry == null) {
        break missingId;
      }

      id = R.id.txt_name_first;
      EditText txtNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (txtNameFirst == null) {
        break missingId;
      }

      id = R.id.txt_name_last;
      EditText txtNameLast = ViewBindings.findChildViewById(rootView, id);
      if (txtNameLast == null) {
        break missingId;
      }

      // Only reached after all thirteen lookups succeeded; the cast here is the one check on the
      // root's type.
      return new FragmentProfileInputBinding((LinearLayout) rootView, btnAddNotificationCountry,
          btnAddNotificationLanguage, btnDelete, btnHomeCountry, btnLogout, llInterests,
          llNotificationCountries, llNotificationLanguages, paddingAb, txtEmail, txtHomeCountry,
          txtNameFirst, txtNameLast);
    }
    // Example: if btn_delete is missing, the first two lookups succeed, id becomes
    // R.id.btn_delete, and the message reads "Missing required view with ID: " followed by that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
