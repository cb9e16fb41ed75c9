/*
 * Binds the ask_take_survey layout: a header text, a body text, an icon, three buttons and a
 * LinearLayout, all under a RelativeLayout root. Both inflate overloads inflate the layout and
 * hand the root to bind. bind resolves the seven children by id in a fixed order and builds the
 * binding only when every one of them is found. A missing view ends the search at once, so only
 * the first absent id is reported.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class AskTakeSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnDelay;

  @NonNull
  public final AppCompatButton btnDismiss;

  @NonNull
  public final AppCompatButton btnTake;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final LinearLayout llButtonsLeft;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtHeader;

  private AskTakeSurveyBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnDelay,
      @NonNull AppCompatButton btnDismiss, @NonNull AppCompatButton btnTake,
      @NonNull AppCompatImageView imgIcon, @NonNull LinearLayout llButtonsLeft,
      @NonNull TextView txtBody, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.btnDelay = btnDelay;
    this.btnDismiss = btnDismiss;
    this.btnTake = btnTake;
    this.imgIcon = imgIcon;
    this.llButtonsLeft = llButtonsLeft;
    this.txtBody = txtBody;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskTakeSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskTakeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachment happens below, and a true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.ask_take_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskTakeSurveyBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit: each failed lookup breaks to the code after it,
    // with id holding the id just tried. For example, if btn_delay and btn_dismiss are found but
    // btn_take is missing, id is R.id.btn_take and the exception names that resource.
    missingId: {
      id = R.id.btn_delay;
      AppCompatButton btnDelay = ViewBindings.findChildViewById(rootView, id);
      if (btnDelay == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      AppCompatButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_take;
      AppCompatButton btnTake = ViewBindings.findChildViewById(rootView, id);
      if (btnTake == null) {
        break missingId;
      }

      id = R.id.img_icon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.ll_buttons_left;
      LinearLayout llButtonsLeft = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsLeft == null) {
        break missingId;
      }

      id = R.id.txt_body;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded, and the cast requires a
      // RelativeLayout root.
      return new AskTakeSurveyBinding((RelativeLayout) rootView, btnDelay, btnDismiss, btnTake,
          imgIcon, llButtonsLeft, txtBody, txtHeader);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
