/*
 * Binds the fragment_playlist_notes layout to final fields: a LinearLayout root holding a check
 * box, two text views and an editable text field. The inflate overloads create the view and pass
 * it to bind. bind requires each id to be present and of the declared type before the private
 * constructor runs. The first missing id ends binding with a NullPointerException naming it.
 */
package com.gartatix.android.jesusfilm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;

public final class FragmentPlaylistNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkShareNotes;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView txtLastModified;

  /**
   * Declared EditText, so the view with id txt_notes must be an EditText or a subclass. A plain
   * TextView there makes bind throw ClassCastException.
   */
  @NonNull
  public final EditText txtNotes;

  private FragmentPlaylistNotesBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox chkShareNotes, @NonNull TextView textViewTitle,
      @NonNull TextView txtLastModified, @NonNull EditText txtNotes) {
    this.rootView = rootView;
    this.chkShareNotes = chkShareNotes;
    this.textViewTitle = textViewTitle;
    this.txtLastModified = txtLastModified;
    this.txtNotes = txtNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playlist_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistNotesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The resource ids use underscores (chk_share_notes, txt_last_modified, txt_notes) while the
      // fields are camelCase. Renaming an id in the layout means changing the matching R.id
      // reference here.
      id = R.id.chk_share_notes;
      CheckBox chkShareNotes = ViewBindings.findChildViewById(rootView, id);
      if (chkShareNotes == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.txt_last_modified;
      TextView txtLastModified = ViewBindings.findChildViewById(rootView, id);
      if (txtLastModified == null) {
        break missingId;
      }

      id = R.id.txt_notes;
      EditText txtNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtNotes == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, the type getRoot reports; a different root class throws
      // ClassCastException here.
      return new FragmentPlaylistNotesBinding((LinearLayout) rootView, chkShareNotes, textViewTitle,
          txtLastModified, txtNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
