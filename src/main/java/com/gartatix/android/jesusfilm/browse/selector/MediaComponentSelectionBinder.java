/*
 * Renders one media component row in a selection list: the binder inflates the single-item
 * language preview layout, creates a holder that caches its views, and on each bind sets the row's
 * title and a click handler that reports the row's data model to an optional listener.
 */
package com.gartatix.android.jesusfilm.browse.selector;

import android.content.Context;
import android.view.View;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

public class MediaComponentSelectionBinder extends ViewHolderBinder<MediaComponentSelectionDataModel, MediaComponentSelectionHolder> {

    private ClickListener clickListener;
    private Context context;

    public interface ClickListener {
        public void onClick(MediaComponentSelectionDataModel data);
    }

    public MediaComponentSelectionBinder(Context context) {
        this(context, null);
    }

    public MediaComponentSelectionBinder(Context context, ClickListener clickListener) {
        super(R.layout.language_preview_list_item_single);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected MediaComponentSelectionHolder newViewHolder(View view) {
        return new MediaComponentSelectionHolder(view);
    }

    /**
     * The click handler reads the listener field when the row is tapped, not when it is bound, so
     * a listener set later still receives clicks; rebinding a recycled row replaces its handler
     * with one for the new data.
     */
    @Override
    protected void bindViewHolder(final MediaComponentSelectionDataModel data, MediaComponentSelectionHolder holder, Holder adapterHolder) {
        super.bindViewHolder(data, holder, adapterHolder);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(data);
                }
            }
        });

        String title = data.getMediaComponent().titleName;

        // For this product kind, container titles lose the text of lumo_search_removal_string, and
        // single-language items get their language appended; for example, title "Film" with
        // primary language "English" becomes "Film (English)".
        if (data.getMediaComponent().isLumoProduct()) {

            if (data.getMediaComponent().componentType == DratevanCacheDatabase.MediaComponents.ComponentType.Container) {
                title = title.replace(context.getString(R.string.lumo_search_removal_string), "");
            }

            if (data.getMediaComponent().languageCount == 1 && data.getMediaComponent().primaryMediaLanguageName != null) {
                title = title + " (" + data.getMediaComponent().primaryMediaLanguageName + ")";
            }
        }

        holder.txtVideoName.setText(title);

    }

    public void setOnMediaComponentClickListenter(ClickListener listener) {
        clickListener = listener;
    }

}
