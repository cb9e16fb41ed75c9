/*
 * Binds a list of Playlist objects to RecyclerView rows whose layout and sizing depend on the
 * ListStyle given at construction. Callers push state through the setters: playlists, preview
 * URLs, the selection map and disallowed ids. Each setter triggers a full rebind. A non-empty
 * selection map puts the adapter in action mode, where row taps go to OnMoreClickListener.onSelect
 * instead of OnPlaylistClickedListener and the more button is hidden. In LARGE style the more
 * button opens a popup whose items forward to onDelete, onShare or onSelect.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.util.ViewUtils

class PlaylistsAdapter(private val listStyle: ListStyle) : RecyclerView.Adapter<PlaylistsAdapter.PlaylistViewHolder>() {
    /**
     * Filled by setPlaylists with a copy of the caller's list, and indexed by adapter position in
     * onBindViewHolder.
     */
    private var playlists: MutableList<Playlist> = mutableListOf()
    /**
     * Keyed by playlist.playlistId, while the selection and disallowed lookups use playlist.id.
     */
    private var previews: Map<String, List<String>> = mapOf()
    private var listener: OnPlaylistClickedListener? = null
    private var onMoreListener: OnMoreClickListener? = null
    /**
     * Keyed by playlist id, and being non-empty is what defines action mode. setSelectedPlaylists
     * stores the caller's map itself, so the caller's later changes show up at the next bind.
     */
    private var selectedPlaylists: HashMap<String, Playlist> = HashMap()
    private var disallowedPlaylists: List<String> = emptyList()

    interface OnPlaylistClickedListener {
        fun onPlaylistClick(playlist: Playlist)
    }

    interface OnMoreClickListener {
        fun onShare(playlist: Playlist)
        fun onDelete(playlist: Playlist)
        fun onSelect(playlist: Playlist)
    }

    class PlaylistViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.root)
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val downloadIndicator: ImageView = view.findViewById(R.id.img_download_indicator)
        val btnMore: View = view.findViewById(R.id.moreButton)
        /**
         * Nullable, so every use goes through a safe call.
         */
        val checkmark: View? = view.findViewById(R.id.checkmark)
        /**
         * The layout's default color lists are captured once per holder, so onBindViewHolder can
         * restore them after a reused row was greyed out as disallowed.
         */
        val titleColors = title.textColors
        val subtitleColors = subtitle.textColors
        internal val playlistPreviewView: PlaylistPreviewView = view.findViewById(R.id.previewView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        // SMALL inflates the compact layout, while HOME and LARGE share the card layout.
        return when (listStyle) {
            ListStyle.SMALL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_playlist_compact, parent, false)
                PlaylistViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_playlist_card, parent, false)
                PlaylistViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = playlists[position]

        holder.title.text = playlist.playlistName
        holder.subtitle.text = playlist.getNumVideosAndOwner(holder.itemView.resources)
        // Reset first because the disallowed branch below overwrites these colors and holders are
        // reused across positions.
        holder.title.setTextColor(holder.titleColors)
        holder.subtitle.setTextColor(holder.subtitleColors)

        when (listStyle) {
            ListStyle.HOME -> resizeForHorizontal(holder)
            ListStyle.LARGE -> holder.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            ListStyle.SMALL -> {
            }
        }

        // Only update image if there is one
        previews[playlist.playlistId]?.let { urls -> holder.playlistPreviewView.setPreviewUrls(urls)}

        val inActionMode = selectedPlaylists.isNotEmpty()
        if (inActionMode) {
            // In action mode, tapping any row reports it to onSelect and starts hiding its
            // checkmark.
            holder.root.setOnClickListener {
                onMoreListener?.onSelect(playlist)
                holder.checkmark?.let { v -> ViewUtils.hideView(v) }
            }
        } else {
            // Disallowed ids only matter in SMALL style outside action mode, where such rows are
            // made unclickable and drawn in the inactive color.
            if (listStyle == ListStyle.SMALL && disallowedPlaylists.contains(playlist.id)) {
                holder.root.isClickable = false
                val color = ContextCompat.getColor(holder.title.context, R.color.JfmInactive)
                holder.title.setTextColor(color)
                holder.subtitle.setTextColor(color)
            }
            else holder.root.setOnClickListener { listener?.onPlaylistClick(playlist) }
        }

        // Sync the checkmark with the current selection
        if (listStyle == ListStyle.LARGE) {
            if (selectedPlaylists.containsKey(playlist.id)) {
                // Selected: show unless a reveal is already running
                if (holder.checkmark?.tag != IS_REVEALING) {
                    holder.checkmark?.visibility = View.VISIBLE
                }
            } else {
                // Not selected: hide unless a hide is already running
                if (holder.checkmark?.tag != IS_HIDING) {
                    holder.checkmark?.visibility = View.GONE
                }
            }
        }

        if (listStyle == ListStyle.LARGE) {
            if (inActionMode) {
                holder.btnMore.visibility = View.GONE
            } else {
                holder.btnMore.visibility = View.VISIBLE
                // The listener is rebuilt on each bind so the popup acts on the playlist currently
                // bound to this holder.
                holder.btnMore.setOnClickListener { v -> showMorePopup(holder, v, playlist) }
            }
        } else {
            holder.btnMore.visibility = View.GONE
        }
    }

    private fun showMorePopup(viewHolder: PlaylistViewHolder, v: View, playlist: Playlist) {
        val popup = PopupMenu(v.context, v)
        // Returns true for the three known items so the menu treats them as handled, and false for
        // anything else.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_playlist_remove -> {
                    onMoreListener?.onDelete(playlist)
                    return@setOnMenuItemClickListener true
                }
                R.id.action_playlist_share -> {
                    onMoreListener?.onShare(playlist)
                    return@setOnMenuItemClickListener true
                }
                R.id.action_playlist_select -> {
                    // The checkmark reveal starts right away, before the listener changes the
                    // selection and triggers a rebind.
                    viewHolder.checkmark?.let { ViewUtils.revealView(it) }
                    Log.v("playlists", "select video")
                    onMoreListener?.onSelect(playlist)
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }
        popup.inflate(R.menu.playlists_item_context_menu)
        popup.show()
    }

    private fun resizeForHorizontal(vh: PlaylistViewHolder) {
        // The width comes from the whole screen, not the parent. For example, a 1080 px wide
        // screen gives 972 px, and the preview height becomes 972 * 4 / 9 = 432 px.
        val horizontalWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.90).toInt()
        vh.playlistPreviewView.layoutParams.height = (horizontalWidth.toFloat() * 4 / 9).toInt() // 9:4 aspect ratio
        // Side margins are cleared so the card is exactly horizontalWidth wide, and reassigning
        // the params makes the view apply them.
        val params = vh.root.layoutParams as RecyclerView.LayoutParams
        params.marginStart = 0
        params.marginEnd = 0
        params.width = horizontalWidth
        vh.root.layoutParams = params
    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    fun setOnPlaylistSelectedListener(listener: OnPlaylistClickedListener) {
        this.listener = listener
    }

    fun setOnMorePressedListener(listener: OnMoreClickListener) {
        onMoreListener = listener
    }

    fun setPlaylists(playlists: List<Playlist>) {
        this.playlists.clear()
        this.playlists.addAll(playlists)
        // Every setter rebinds all rows rather than notifying specific item changes.
        notifyDataSetChanged()
    }

    fun setPreviews(previews: Map<String, List<String>>) {
        this.previews = previews
        notifyDataSetChanged()
    }

    fun setSelectedPlaylists(playlists: HashMap<String, Playlist>) {
        selectedPlaylists = playlists
        Log.v("playlists", "set selected playlists")
        notifyDataSetChanged()
    }

    fun setDisallowedPlaylists(playlistIds: List<String>) {
        disallowedPlaylists = playlistIds
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "playlistsAdapter"
        /**
         * Compared against the checkmark's tag in onBindViewHolder, so binding leaves the
         * checkmark's visibility alone while that state is set.
         */
        private const val IS_REVEALING = "is_revealing"
        private const val IS_HIDING = "is_hiding"
        private const val NONE = "none"
    }

    enum class ListStyle {SMALL, HOME, LARGE}
}
