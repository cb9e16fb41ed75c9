/*
 * Binds playlist rows in a list where items can be selected, giving each row a beige layer under
 * its own background, a checkmark and a "more" button whose alphas follow the selection state.
 * While the SelectionHelper reports selecting, taps on the cinematic or the description toggle the
 * row's PlaylistItem instead of running the parent's click handling. Each holder remembers what it
 * last showed and whether its view was detached, so bindViewHolder animates changes only on rows
 * that stayed attached. More-button clicks reach an OnMoreClickListener through its four-argument
 * onClick, which also receives the PlaylistItem.
 */
package com.gartatix.android.jesusfilm.playlists

import android.app.Activity
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView

import com.gartatix.android.jesusfilm.CinematicListItemBinder
import com.gartatix.android.jesusfilm.CinematicListItemModel
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.SelectionHelper
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.dratevan.MediaComponent
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage
import com.gartatix.android.jesusfilm.browse.BrowseAdapter
import com.gartatix.android.jesusfilm.browse.ListStyle
import com.gartatix.android.jesusfilm.couchbase.model.PlaylistItem
import com.nextfaze.poweradapters.Container
import com.nextfaze.poweradapters.Holder

class PlaylistItemBinder(context: Activity, val selectionHelper: SelectionHelper<PlaylistItem>) : CinematicListItemBinder(context, ListStyle.ItemStyle.List) {
    var onMoreClickListener: OnMoreClickListener? = null

    val isSelecting: Boolean
        get() = selectionHelper.isSelecting

    override fun newViewHolder(view: View): PlaylistItemHolder {
        val holder = PlaylistItemHolder(view)
        val oldBackground = view.background
        val selectedBackgroundDrawable = ColorDrawable(ContextCompat.getColor(view.context, R.color.JfmBeige))
        //Old background layered over the selected background.
        val layeredBackground = LayerDrawable(arrayOf<Drawable>(selectedBackgroundDrawable, oldBackground)).mutate()
        ViewCompat.setBackground(view, layeredBackground)
        holder.checkmarkView.visibility = View.VISIBLE //Make sure the checkmark is visible
        return holder
    }

    override fun bindViewHolder(container: Container, item: CinematicListItemModel, itemHolder: BrowseListItemHolder, holder: Holder) {
        // Set before calling super so that the parent's binding sees it for every playlist row.
        item.shouldShowLanguage = true
        super.bindViewHolder(container, item, itemHolder, holder)
        // Throws ClassCastException if the model is not a PlaylistItemModel.
        val model = item as PlaylistItemModel
        val playlistHolder = itemHolder as PlaylistItemHolder

        itemHolder.moreButton.visibility = View.VISIBLE
        // onMoreClickListener is read when the click happens, so a listener set after binding
        // still gets clicks, and a null listener drops them.
        itemHolder.moreButton.setOnClickListener { view ->
            if (onMoreClickListener != null) {
                onMoreClickListener!!.onClick(view, item.mediaComponent,
                        item.mediaLanguage, model.playlistItem)
            }
        }

        // After a detach, and on the first bind, the row takes its state directly without
        // animating.
        if (playlistHolder.detachedFlag) {
            playlistHolder.setSelectionViewProperties(model.isSelected, false)
        } else {
            playlistHolder.setSelectionViewProperties(model.isSelected, true)
        }
        // Cleared so that later rebinds while the row stays attached animate their changes.
        playlistHolder.detachedFlag = false
    }

    override fun onItemCinematicClick(v: View, item: CinematicListItemModel) {
        val model = item as PlaylistItemModel
        if (isSelecting) {
            // Only the helper is told here, and the model's isSelected stays unchanged.
            selectionHelper.toggleSelected(model.playlistItem)
        } else {
            super.onItemCinematicClick(v, item)
        }
    }

    override fun onItemDescriptionClick(v: View, item: CinematicListItemModel) {
        val model = item as PlaylistItemModel
        if (isSelecting) {
            selectionHelper.toggleSelected(model.playlistItem)
        } else {
            super.onItemDescriptionClick(v, item)
        }
    }

    /**
     * The three-argument onClick is final and throws, so subclasses must handle the overload that
     * carries the PlaylistItem, which is the one the binder calls.
     */
    abstract class OnMoreClickListener : BrowseAdapter.OnClickListenerInterface(AppAnalytics.ScreenType.PlaylistDetails) {

        final override fun onClick(v: View, mediaComponent: MediaComponent, mediaLanguage: MediaLanguage) {
            throw IllegalStateException("Use method with PlaylistItem argument")
        }

        abstract fun onClick(v: View, mediaComponent: MediaComponent, mediaLanguage: MediaLanguage, playlistItem: PlaylistItem)
    }

    inner class PlaylistItemHolder(view: View) : BrowseListItemHolder(view) {

        val checkmarkView: ImageView
        /**
         * The starting values mean an unselected row is still treated as a change by the first
         * animated bind.
         */
        var isShowingSelected = true
        var isShowingSelecting = false
        /**
         * Starts true so the first bind sets values without animation, and the detach listener
         * sets it again.
         */
        var detachedFlag = true

        init {
            // Throws if the row layout lacks the checkmark view.
            checkmarkView = view.findViewById(R.id.img_selected_indicator) ?: throw NullPointerException()

            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    detachedFlag = true
                }
            })
        }

        fun setSelectionViewProperties(isSelected: Boolean, animate: Boolean) {
            val moreButton = moreButton
            // Disabled while selecting, which matches its alpha of 0 in that mode.
            moreButton.isEnabled = !isSelecting

            view.isSelected = isSelected

            // Animates only when something shown changes. For example, if the row showed
            // (unselected, selecting) and is now bound as (selected, selecting), it animates.
            val doAnimate = animate && !(isShowingSelected == isSelected && isShowingSelecting == isSelecting)
            val checkAlpha = if (isSelected) 1.0f else 0.0f
            val moreAlpha = if (isSelecting) 0.0f else 1.0f

            if (doAnimate) {
                // The circular reveal needs an attached view and API 21 or higher, and it is used
                // only when the checkmark appears. Hiding, or any case failing these conditions,
                // falls back to a fade.
                if (checkAlpha == 1.0f && Build.VERSION.SDK_INT >= 21 && checkmarkView.isAttachedToWindow) { //Circular reveal animation
                    val anim = checkmarkView

                    // Cancels a running fade so that it cannot override the alpha set after the
                    // reveal starts.
                    anim.animate().cancel()
                    anim.clearAnimation()
                    val centerX = checkmarkView.width / 2
                    val centerY = checkmarkView.height / 2
                    // The reveal grows from the view's center, from radius 0 to the view's width.
                    ViewAnimationUtils.createCircularReveal(anim, centerX, centerY, 0f, checkmarkView.width.toFloat()).start()

                    checkmarkView.alpha = checkAlpha
                } else {
                    checkmarkView.animate().alpha(checkAlpha)
                }

                moreButton!!.animate().alpha(moreAlpha)

            } else {
                // Cancels running fades so they don't overwrite the values set directly here.
                checkmarkView.animate().cancel()
                checkmarkView.alpha = checkAlpha

                moreButton!!.animate().cancel()
                moreButton.alpha = moreAlpha
            }

            isShowingSelected = isSelected
            isShowingSelecting = isSelecting
        }
    }

    class PlaylistItemModel(cursor: Cursor) : CinematicListItemModel(cursor, false, true) {

        var playlistItem: PlaylistItem = PlaylistItem(cursor)
        /**
         * Filled in from the data source's selection state when the model is built.
         */
        var isSelected: Boolean = false
    }

}
