/*
 * Base class for browse lists whose sort order the user picks from an options-menu dialog.
 * onCreate loads the saved order from shared preferences under a key that each subclass supplies,
 * writes it back and adds it to the inherited query URI. Choosing a dialog entry stores the new
 * order and passes it to the subclass through onSortOrderChange.
 */
package com.gartatix.android.jesusfilm.browse;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.database.JfmContract;

public abstract class SortableBrowseFragment extends BrowseFragment {

    private JfmContract.MyVideosOrder sortMode;
    private SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Retrieve sort mode from shared prefs, falling back to the default
        JfmContract.MyVideosOrder defaultOrder = JfmContract.MyVideosOrder.Date;
        sharedPrefs = getSharedPreferences();
        // A stored name that is not a MyVideosOrder constant falls back to Date. In each branch
        // the result is written back, so the preference ends up holding a valid constant name.
        if (sharedPrefs.contains(getSortPreferenceKey())) {
            try {
                String savedSort = getSharedPreferences().getString(getSortPreferenceKey(), null);
                sortMode = JfmContract.MyVideosOrder.valueOf(savedSort);
                saveSortMode();
            } catch (IllegalArgumentException e) {
                sortMode = defaultOrder;
                saveSortMode();
            }
        } else {
            sortMode = defaultOrder;
            saveSortMode();
        }

        // Set query sort parameter to sort order
        if (queryUri.getQueryParameter("sortOrder") == null) {
            queryUri = queryUri.buildUpon()
                    .appendQueryParameter("sortOrder", sortMode.name())
                    .build();
        }
    }

    /**
     * @return the SharedPrefs key in which the sort mode will be stored
     */
    protected abstract String getSortPreferenceKey();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.my_videos_sort, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort_by) {
            // Show sort-by dialog
            int checked = sortMode.ordinal();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sort_by);
            builder.setSingleChoiceItems(R.array.my_videos_sort_options, checked, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sortMode = JfmContract.MyVideosOrder.values()[which];
                    saveSortMode();
                    // The new order is saved before the subclass is notified, so the stored value
                    // is already current when the subclass reacts.
                    onSortOrderChange(sortMode);
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called when sort order should be changed. It is up to the subclass to reload the cursor, if necessary.
     */
    protected abstract void onSortOrderChange(JfmContract.MyVideosOrder sortOrder);

    protected JfmContract.MyVideosOrder getSortMode() {
        return sortMode;
    }

    /**
     * Saves the sort mode preference
     */
    private void saveSortMode() {
        // apply writes asynchronously; sharedPrefs must already be set, which onCreate does before
        // any save.
        sharedPrefs.edit().putString(getSortPreferenceKey(), sortMode.name())
                .apply();
    }
}
