package com.gartatix.android.jesusfilm.language;

import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclassed {@link RecyclerView.OnScrollListener} whose {@link StickyLanguageHeaderScrollListener#onScrolled(RecyclerView, int, int)}
 * method positions a language item's header view to appear "sticky" at the top of the recyclerView.
 *
 */
class StickyLanguageHeaderScrollListener extends RecyclerView.OnScrollListener {
    private static final Logger logger = LoggerFactory.getLogger(StickyLanguageHeaderScrollListener.class);

    private LanguageStackAdapter adapter;
    private ViewGroup stickyContainerView;
    private LanguagePreviewAdapter.LanguageHolder languageHolder;
    /**
     * Sections with a lower index are not language sections and hide the sticky header. Section 0
     * is skipped when highlighted items are shown.
     */
    private int firstLanguageSection = 0;
    /**
     * -1 means nothing is bound yet. bindViewToSection ignores it, so rebindView does nothing
     * before the first successful bind.
     */
    private int lastBoundSection = -1;
    private boolean didFirstLayout = false;

    StickyLanguageHeaderScrollListener(final RecyclerView recyclerView, final LanguageStackAdapter adapter, final ViewGroup stickyContainerView, final LanguagePreviewAdapter.LanguageHolder languageHolder, final LanguageStackFragment.LanguageStackStyle languageStackStyle) {
        super();
        this.adapter = adapter;
        this.stickyContainerView = stickyContainerView;
        this.languageHolder = languageHolder;
        if (LanguageStackFragment.LanguageStackStyle.showsHighlightedLanguageItems(languageStackStyle)) {
            firstLanguageSection = 1;
        }

        this.adapter.countryHeaderAndLanguageAdapter.setOnLanguageClickListener(new LanguagePreviewAdapter.OnClickListenerInterface() {
            @Override
            public void onClick(View v, MediaLanguageId mediaLanguageId) {
                int scrollPosition;
                // Tapping the sticky header scrolls to the start of the section it currently
                // shows.
                if (v == languageHolder.itemView) {
                    // sticky header was clicked, scroll to the start of its section
                    scrollPosition = adapter.getPositionForSection(lastBoundSection);
                } else {
                    // one of the language items was clicked, find its adapter position
                    scrollPosition = recyclerView.getChildAdapterPosition(v);
                }
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, scrollPosition);
            }
        });
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The first update is posted so it runs after the container has been laid out and
        // getHeight is real. Until that runnable runs, every scroll posts another update.
        if (!didFirstLayout) {
            // check for sticky header layout
            stickyContainerView.post(new Runnable() {
                @Override
                public void run() {
                    updateView(recyclerView);
                    didFirstLayout = true;
                }
            });
        } else {
            updateView(recyclerView);
        }
    }

    private void updateView(RecyclerView recyclerView) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        int topSection = adapter.getSectionForPosition(topPosition);

        if (topSection < firstLanguageSection) {
            // the top item is not in a language section, don't show the sticky header
            stickyContainerView.setVisibility(View.GONE);
        } else {
            // this is a language item that is at the top of view port, get its view (to get the position of the item)
            RecyclerView.ViewHolder topViewHolder = recyclerView.findViewHolderForLayoutPosition(topPosition);
            View topView = null;
            if (topViewHolder != null) {
                topView = topViewHolder.itemView;
            }
            // update sticky header view as needed
            if (topSection != lastBoundSection) {
                // bind sticky header for this item's parent section
                bindViewToSection(topSection);
            }
            stickyContainerView.setVisibility(View.VISIBLE);
            // slide stickyContainerView view based on position and height of the top item in view port
            int positionBelow = topPosition + 2;
            float translationY = 0;
            int sectionBelow = adapter.getSectionForPosition(positionBelow);
            if (sectionBelow > topSection) {
                // bring another language header into view
                if (adapter.isSectionFooter(topPosition)) {
                    // this is the last item in your section, cover it with the next language header
                    translationY = -stickyContainerView.getHeight();
                } else if (topView != null) {
                    // Follows the top row's Y, which goes negative as that row scrolls out, so the
                    // header slides up with it.
                    translationY = topView.getY();
                }

            }
            // Reset to 0 whenever no later section is within two rows.
            stickyContainerView.setTranslationY(translationY);
        }
    }

    private void bindViewToSection(int sectionIndex) {
        if(sectionIndex==-1) {
            return;
        }

        try {
            int sectionModelStartPosition = adapter.getPositionForSection(sectionIndex);
            // +1 skips the section header row to reach the section's first language row. That
            // position is then turned into a cursor index that ignores section rows.
            int modelCursorPosition = adapter.getPositionIndexWithoutSections(sectionModelStartPosition+1);
            Cursor cursor = adapter.getCursorAtPosition(modelCursorPosition);
            if (cursor != null) {
                adapter.countryHeaderAndLanguageAdapter.onBindItemViewHolder(languageHolder, cursor);
                stickyContainerView.invalidate();
                languageHolder.itemView.invalidate();
                // Recorded only after a successful bind, so a failed bind is retried on the next
                // scroll.
                lastBoundSection = sectionIndex;
            } else {
                logger.error("Cursor is null at StickyLanguageHeaderScrollListener.bindViewToSection({})",sectionIndex);
            }

        } catch (IllegalStateException e) {
            // A closed cursor shows up as IllegalStateException. lastBoundSection keeps its old
            // value.
            logger.error("Cursor is closed at StickyLanguageHeaderScrollListener.bindViewToSection({})",sectionIndex,e);
        }
    }

    /**
     * Binds the sticky header again to the last bound section, so it is refreshed
     * without waiting for the top section to change.
     */
    public void rebindView() {
        bindViewToSection(lastBoundSection);
    }
}
