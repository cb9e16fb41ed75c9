/*
 * Subscribes once to the selection helper's stream of selected sets and keeps the latest set in
 * selectedItems for the action mode callbacks to read. An emission while selecting with no mode
 * open starts the action mode. Later emissions invalidate it, so it recomputes its title or closes
 * itself when the set is empty. Closing the mode clears the selection and forgets the mode, so the
 * next selection opens a new one.
 */
package com.gartatix.android.jesusfilm.util;

import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.gartatix.android.jesusfilm.R;

import io.reactivex.functions.Consumer;

import java.util.Set;

/**
 * Wires an {@link ObservableSelectionHelper} to a selection action mode, showing the action mode
 * to users while selection is happening and clearing the selection when it is closed.
 *
 * Note that the Selectable type should either be a primitive type, or something that has sane
 * equals and hashCode implementations since it is being stored in a Set.
 *
 * @param <Selectable> the type of the selectable items
 */
public class SelectionActionModeHelper<Selectable> {
    private Set<Selectable> selectedItems;
    private ActionMode actionMode;

    public SelectionActionModeHelper(final ObservableSelectionHelper<Selectable> selectionHelper, final AppCompatActivity activity, final int menuRes, final MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        selectionHelper
                .getSelectedItemsObservable()
                .subscribe(new Consumer<Set<Selectable>>() {
                    @Override
                    public void accept(Set<Selectable> selectedItems) throws Exception {
                        // The set is stored before invalidate or start because onPrepareActionMode
                        // reads it to count items.
                        SelectionActionModeHelper.this.selectedItems = selectedItems;

                        if (actionMode != null) {
                            actionMode.invalidate();
                        } else if (selectionHelper.isSelecting()) {
                            activity.startSupportActionMode(new ActionMode.Callback() {
                                @Override
                                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                                    actionMode.getMenuInflater().inflate(menuRes, menu);
                                    // Keeping the mode lets later emissions invalidate it instead
                                    // of starting another one.
                                    SelectionActionModeHelper.this.actionMode = actionMode;
                                    return true;
                                }

                                @Override
                                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                                    // An empty set finishes the mode, which leads to
                                    // onDestroyActionMode and resets the helper.
                                    if (SelectionActionModeHelper.this.selectedItems.isEmpty()) {
                                        actionMode.finish();
                                    } else {
                                        int selectedItemsCount = SelectionActionModeHelper.this.selectedItems.size();
                                        Resources resources = activity.getResources();
                                        // The count is both the plural selector and the format
                                        // argument; for example, 3 selected items choose the
                                        // plural form for 3 and fill 3 into it.
                                        String selectedCountString = resources.getQuantityString(R.plurals.x_selected, selectedItemsCount, selectedItemsCount);
                                        actionMode.setTitle(selectedCountString);
                                    }

                                    return true;
                                }

                                @Override
                                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                                    // Clicks go to the caller's listener, whose return value
                                    // reports whether the click was handled.
                                    return onMenuItemClickListener.onMenuItemClick(menuItem);
                                }

                                @Override
                                public void onDestroyActionMode(ActionMode actionMode) {
                                    // Clearing only while still selecting avoids a redundant
                                    // selectNone when the selection has already ended; a back
                                    // press that closes the mode also arrives here.
                                    if (selectionHelper.isSelecting()) {
                                        selectionHelper.selectNone();
                                    }

                                    // Resetting to null makes the next emission during selection
                                    // start a fresh action mode.
                                    SelectionActionModeHelper.this.actionMode = null;
                                }
                            });
                        }
                    }
                });
    }
}
