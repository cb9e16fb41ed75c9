/*
 * Wraps an inflated list_item_wifibox_subitem layout so callers reach its image button, content
 * container, circular progress bar and two text views through typed fields instead of repeated
 * lookups. Both inflate overloads end in bind, which resolves every child once and either returns
 * a fully populated holder or throws, so no public field is left null. The holder only keeps
 * references to the views and adds no behaviour of its own.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.downloads.CircleProgressBar;

public final class ListItemWifiboxSubitemBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; bind's cast means the layout's top element must be a
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView deleteButton;

    @NonNull
    public final LinearLayout linearContent;

    @NonNull
    public final CircleProgressBar progressBar;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Private so bind is the only way to build one, which guarantees all five children were found
     * first.
     */
    private ListItemWifiboxSubitemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView deleteButton, @NonNull LinearLayout linearContent, @NonNull CircleProgressBar progressBar, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.linearContent = linearContent;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemWifiboxSubitemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemWifiboxSubitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the new root rather than the parent,
        // which bind needs; a non-null parent still supplies layout params, and attaching happens
        // by hand below.
        View root = inflater.inflate(R.layout.list_item_wifibox_subitem, parent, false);
        // Passing true with a null parent fails at addView, so attaching needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemWifiboxSubitemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            id = R.id.deleteButton;
            AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.linearContent;
            LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
            if (linearContent == null) {
                break missingId;
            }

            id = R.id.progressBar;
            CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ListItemWifiboxSubitemBinding((RelativeLayout) rootView, deleteButton, linearContent, progressBar, subtitle, title);
        }
        // id still holds the ID that failed, e.g. R.id.progressBar when only the progress bar is
        // absent, and getResourceName turns it into its package:id/progressBar form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
