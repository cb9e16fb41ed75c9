/*
 * Adapts a cursor of one country's languages into a list with a single section.
 * getSectionFromCursor puts every row under "languages", so the list shows one country header and
 * an empty footer around the language rows. The header shows the country's flag, loaded from a
 * remote address built from its id, along with its name and a pluralised count of languages that
 * have media. Each language row uses the three-line layout and adds, on top of the superclass
 * binding, a native-name line and an items-available count.
 */
package com.gartatix.android.jesusfilm.country;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;
import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.language.LanguagePreviewAdapter;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;

import java.util.Locale;

public class CountryHeaderAndLanguageAdapter extends LanguagePreviewAdapter<String, CountryHeaderAndLanguageAdapter.LanguageHeaderHolder, SectionHeaderAndFooterCursorAdapter.NullViewHolder> {

    static final String sectionName = "languages";
    private final MediaCountry mediaCountry;

    public CountryHeaderAndLanguageAdapter(Activity context, Cursor cursor, MediaCountry mediaCountry, MediaLanguageId defaultMediaLanguageId, ScreenInfo screenInfo) {
        super(context, cursor, true, defaultMediaLanguageId, R.layout.country_detail_header, R.layout.empty, R.layout.language_preview_list_item_triple, screenInfo);
        this.mediaCountry = mediaCountry;
    }

    @Override
    public LanguagePreviewAdapter.LanguageHolder onCreateItemViewHolder(View view, ViewGroup parent, int itemType) {
        // Every item row gets a ThreeLineLanguageHolder, which onBindItemViewHolder relies on when
        // it casts the holder.
        return new ThreeLineLanguageHolder(view);
    }

    @Override
    public void onBindItemViewHolder(LanguageHolder holder, Cursor cursor) {
        // Runs the superclass binding first; the native name is then compared with whatever text
        // that binding left in languageTextView.
        super.onBindItemViewHolder(holder, cursor);
        ThreeLineLanguageHolder tlHolder = (ThreeLineLanguageHolder) holder;

        String nativeName = cursor.getString(cursor.getColumnIndexOrThrow("nameNative"));
        CharSequence englishName = holder.languageTextView.getText();

        // The native line appears only when it differs from the shown name; when hidden, its text
        // is also cleared so a recycled row keeps no stale name.
        if (!nativeName.equals(englishName)) {
            tlHolder.languageNativeTextView.setVisibility(View.VISIBLE);
            tlHolder.languageNativeTextView.setText(nativeName);
        } else {
            tlHolder.languageNativeTextView.setVisibility(View.GONE);
            tlHolder.languageNativeTextView.setText(null);
        }

        int count = cursor.getInt(cursor.getColumnIndexOrThrow("containsCountMediaLanguage"));

        tlHolder.setItemsAvailableText(count);
    }

    @Override
    protected LanguageHeaderHolder onCreateSectionHeaderViewHolder(View v, ViewGroup parent) {
        return new LanguageHeaderHolder(v, mediaCountry);
    }

    @Override
    protected SectionHeaderAndFooterCursorAdapter.NullViewHolder onCreateSectionFooterViewHolder(View v, ViewGroup parent) {
        return new SectionHeaderAndFooterCursorAdapter.NullViewHolder(v);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(LanguageHeaderHolder holder, int position, String section) {
        // The flag, name and language count all come from the MediaCountry given at construction,
        // not from the cursor, so the header is the same on every bind.
        setFlag(holder, "https://cdn.example/flags/webp_lossy_50/flag_country_detail_", ".webp");

        holder.countryNameTextView.setText(mediaCountry.name);
        TextView countryLanguagesAvailableTextView = holder.countryLanguagesAvailableTextView;
        Resources resources = mContext.getResources();
        // getQuantityString takes the count twice: once to pick the plural form and once as the
        // format argument, so 1 and 12 select different wordings with the number filled in.
        countryLanguagesAvailableTextView.setText(
                resources.getQuantityString(
                        R.plurals.x_languages_available,
                        mediaCountry.languageHavingMediaCount,
                        mediaCountry.languageHavingMediaCount
                )
        );

    }

    public void setFlag(final LanguageHeaderHolder holder, String flagUrl, String ext) {
        // Appends the country id, lowercased with Locale.US so the result does not depend on the
        // device language, and then the extension; an id given as "AB" with ".webp" makes the
        // address end in "ab.webp".
        flagUrl += this.mediaCountry.countryId.getAsStringForWeb().toLowerCase(Locale.US) + ext;
        final Uri uri = Uri.parse(flagUrl);
        holder.flagImageView.setImageURI(uri);
    }

    @Override
    protected String getDisplayedLanguageName(Cursor cursor) {
        // Language rows display the cursor's name column.
        return cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }


    @Override
    protected void onBindSectionFooterViewHolder(SectionHeaderAndFooterCursorAdapter.NullViewHolder holder, int position, String section) {
        // The footer is empty; nothing to bind.
    }

    @Override
    protected String getSectionFromCursor(Cursor cursor) throws IllegalStateException {
        // Every row returns the same section, so exactly one header comes before all the
        // languages.
        return "languages";
    }

    /**
     * ViewHolder for the country header showing flag, name and language count
     */
    static class LanguageHeaderHolder extends SViewHolder {
        TextView countryNameTextView;
        TextView countryLanguagesAvailableTextView;
        final SimpleDraweeView flagImageView;

        public LanguageHeaderHolder(View v, MediaCountry mediaCountry) {
            super(v);

            this.countryNameTextView = (TextView) findWidgetById(R.id.country_name);
            this.countryLanguagesAvailableTextView = (TextView) findWidgetById(R.id.country_languages_available);
            this.flagImageView = (SimpleDraweeView) findWidgetById(R.id.img_flag);
        }
    }

    public static class ThreeLineLanguageHolder extends LanguageHolder {

        public TextView languageNativeTextView;
        public TextView itemsAvailableTextView;

        private boolean showShortenedItemsAvailable = false;

        public ThreeLineLanguageHolder(View root) {
            super(root);

            this.languageNativeTextView = (TextView) root.findViewById(R.id.text_language_native);

            // A layout may carry either the full or the shortened count view; whichever is found
            // decides how setItemsAvailableText formats the number.
            itemsAvailableTextView = (TextView) root.findViewById(R.id.text_items_available);
            if (itemsAvailableTextView == null) {
                itemsAvailableTextView = (TextView) root.findViewById(R.id.text_items_available_shortened);
                showShortenedItemsAvailable = true;
            }

        }

        /**
         * Shortened views show just the formatted number; full views use the plural resource,
         * where count both picks the wording and fills in the text.
         */
        public void setItemsAvailableText(int count) {
            if (showShortenedItemsAvailable) {
                itemsAvailableTextView.setText(itemsAvailableTextView.getResources().getString(R.string.x_formatted_number, count));
            } else {
                itemsAvailableTextView.setText(itemsAvailableTextView.getResources().getQuantityString(R.plurals.x_items_available, count, count));
            }
        }
    }
}
