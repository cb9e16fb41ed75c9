/*
 * List adapter that shows locales as rows, marks the selected one with a checkmark, and supports
 * filtering by text. The full list stays in allLocales. getView, getCount and getItem read
 * shownLocales, which starts as that same list and is replaced by each filter result.
 * LanguageUIFilter matches case-insensitively against each locale's toString text.
 */
package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartatix.common.language.ReadingLanguageSwitcher.LocaleHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class LanguageUIAdapter extends BaseAdapter implements Filterable
{
    private Activity context;
    private LocaleHolder selectedLocale;
    private ArrayList<LocaleHolder> allLocales;
    private ArrayList<LocaleHolder> shownLocales;
    private Filter filter;

    public final class LanguageUIFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            ArrayList<LocaleHolder> filteredList = new ArrayList<>();
            String query = constraint == null ? "" : constraint.toString().toLowerCase();
            int tot = allLocales.size();
            for(int i = 0; i < tot; i++){
                LocaleHolder thisLocale = allLocales.get(i);
                String lookup = thisLocale.toString().toLowerCase();
                if(lookup.contains(query)){
                    filteredList.add(thisLocale);
                }
            }
            FilterResults finalResults = new FilterResults();
            finalResults.count = filteredList.size();
            finalResults.values = filteredList;
            return finalResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the UI thread. The unchecked cast holds because performFiltering always
            // stores an ArrayList<LocaleHolder> in values.
            shownLocales = (ArrayList<LocaleHolder>)results.values;
            notifyDataSetChanged();
        }

    }

    public LanguageUIAdapter(Activity context, ArrayList<LocaleHolder> allLocales, LocaleHolder selectedLocale){
        super();
        this.context = context;
        this.selectedLocale = selectedLocale;
        this.allLocales = allLocales;
        // Holds a reference to the caller's list, not a copy, until the first filter result
        // replaces it.
        shownLocales = allLocales;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.language_preview_list_item_single, parent, false);
        }
        ImageButton playButton = (ImageButton) view.findViewById(R.id.button_play);
        // The button only acts as a checkmark here, so it takes no clicks or focus, and taps go to
        // the list row.
        playButton.setClickable(false);
        playButton.setFocusable(false);

        // On API levels above 15, the button's background is cleared by calling
        // setBackground(null) through reflection. Any failure is only printed, and the background
        // is left as it was.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Method method = View.class.getMethod("setBackground", Drawable.class);
                method.invoke(playButton, (Drawable) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // Compares the underlying Locale values, not the holder objects. When selectedLocale is
        // null, no row is marked.
        boolean isLocaleSelected = (selectedLocale != null && shownLocales.get(position).getLocale().equals(selectedLocale.getLocale()));

        if (isLocaleSelected) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.icn_grey_checkmark);
        }
        else {
            // INVISIBLE keeps the button's space in the layout, so the text lines up with the
            // checked row.
            playButton.setVisibility(View.INVISIBLE);
        }

        TextView languageTextView = (TextView) view.findViewById(R.id.text_language);
        languageTextView.setText(shownLocales.get(position).toString());
        return view;
    }

    @Override
    public int getCount() {
        return shownLocales.size();
    }

    @Override
    public Object getItem(int index) {
        return shownLocales.get(index);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused after that, so all callers share one filter
        // instance.
        if(filter == null)
            filter = new LanguageUIFilter();
        return filter;
    }

}
