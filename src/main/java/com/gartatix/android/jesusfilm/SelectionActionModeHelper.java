/*
 * Keeps a support ActionMode in step with a selection helper's stream of selected sets. Each
 * emitted set is stored. If an action mode is open it is invalidated so its title refreshes;
 * otherwise one is started when the helper reports it is selecting. The mode inflates the given
 * menu, forwards item clicks to the listener and ends itself when the set is empty. On destruction
 * it clears any remaining selection and forgets the mode, so the next selection starts a new one.
 */
package com.gartatix.android.jesusfilm;

import android.support.annotation.MenuRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import io.reactivex.functions.Consumer;

import java.util.Set;

public class SelectionActionModeHelper<Selectable> {
    /**
     * The latest set from the observable, read whenever the action mode is prepared.
     */
    private Set<Selectable> selectedItems;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode. It decides whether a new
     * set invalidates the open mode or starts a new one.
     */
    private ActionMode actionMode;

    public SelectionActionModeHelper(final ObservableSelectionHelper<Selectable> selectionHelper, final AppCompatActivity activity,
                                     @MenuRes final int menuRes, final MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        selectionHelper.getSelectedItemsObservable()
                .subscribe(new Consumer<Set<Selectable>>() {
                    @Override
                    public void accept(Set<Selectable> selectables) throws Exception {
                        selectedItems = selectables;

                        if (actionMode != null) {
                            actionMode.invalidate();
                        } else if (selectionHelper.isSelecting()) {
                            activity.startSupportActionMode(new ActionMode.Callback() {
                                @Override
                                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                    mode.getMenuInflater().inflate(menuRes, menu);
                                    actionMode = mode;
                                    return true;
                                }

                                @Override
                                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                    // An empty selection finishes the mode, which leads to
                                    // onDestroyActionMode. Otherwise the title shows the count
                                    // through the x_selected plural resource, with the count
                                    // passed both as quantity and as format argument, e.g. 3 and
                                    // 3.
                                    if (selectedItems.isEmpty()) {
                                        mode.finish();
                                    } else {
                                        int selectedCount = selectedItems.size();
                                        mode.setTitle(activity.getResources().getQuantityString(R.plurals.x_selected, selectedCount, selectedCount));
                                    }

                                    return true;
                                }

                                @Override
                                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                    return onMenuItemClickListener.onMenuItemClick(item);
                                }

                                @Override
                                public void onDestroyActionMode(ActionMode mode) {
                                    // Closing the mode also clears the selection, but only while
                                    // the helper still reports selecting.
                                    if (selectionHelper.isSelecting()) {
                                        selectionHelper.selectNone();
                                    }

                                    actionMode = null;
                                }
                            });
                        }
                    }
                });
    }
}
