/*
 * Shows and edits the note attached to one stored playlist. onCreate loads the playlist document
 * by the id from the navigation arguments, and closes the host activity if that document is
 * missing. onViewCreated sets the notes font and fills the views only when the playlist loaded.
 * onPause compares the edited text and share checkbox with the playlist. When either changed and
 * the playlist has a name, it logs an analytics event and writes the new values back. The playlist
 * field is the state these callbacks share, so onViewCreated and onPause both check that it was
 * initialised before touching it.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.databinding.FragmentPlaylistNotesBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.util.JfmUtil
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.threeten.bp.ZoneId

class PlaylistNotesFragment : FragmentBase<FragmentPlaylistNotesBinding>() {
    private lateinit var playlist: Playlist
    private var showPlaylistName = false

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlaylistNotesBinding {
        return FragmentPlaylistNotesBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val safeArgs: PlaylistNotesFragmentArgs by navArgs()
        val id = safeArgs.playlistId
        // The flag is read straight from the argument bundle and defaults to true when the key or
        // the whole bundle is absent.
        showPlaylistName = arguments?.getBoolean("showplaylistname", true) ?: true
        try {
            val context = requireActivity().application
            val manager = CouchbaseManager.getInstance(context)
            val doc = manager.getExistingDocument(id)
            playlist = if (doc != null) {
                Playlist.of(doc)
            } else {
                Playlist()
                // Throwing here sends a missing document into the catch below, so the playlist
                // field stays uninitialised.
                throw NullCouchbaseDocument()
            }
        } catch (ncd: NullCouchbaseDocument) {
            logger.error("Playlist is null", ncd)
            // The fragment can still reach later lifecycle callbacks after this, which is why they
            // check whether the playlist was set.
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typeface = Typeface.createFromAsset(resources.assets, "RobotoSlab-Regular.ttf")
        binding.txtNotes.typeface = typeface
        // Without a loaded playlist the views keep their layout defaults.
        if (::playlist.isInitialized) updateViews()
    }

    override fun onPause() {
        super.onPause()
        JfmUtil.hideKeyboard(activity)
        // Nothing is saved when loading failed, since there is no playlist to write into.
        if (!::playlist.isInitialized) return
        val note = binding.txtNotes.text.toString()
        val shareNote = binding.chkShareNotes.isChecked
        // For example, if the user reopens the screen and leaves both the text and the checkbox as
        // they were, no event is logged and nothing is written.
        if (note != playlist.note || shareNote != playlist.shareNote) {
            // Playlists without a name are never updated from this screen, even when the note was
            // edited.
            if (playlist.playlistName != null) {
                // The event gets the playlist before its fields change, plus whether the new note
                // is empty.
                AppAnalytics.getInstance().eventEditPlaylistNotes(playlist, note.isEmpty(), getScreenInfo())
                playlist.note = note
                playlist.shareNote = shareNote
                playlist.setPlaylistByToMe()
            }
        }
    }

    private fun updateViews() {
        val lastModified = playlist.modifiedDate
        if (lastModified == null) {
            binding.txtLastModified.visibility = View.GONE
        } else {
            binding.txtLastModified.visibility = View.VISIBLE
            // The stored time is placed in the device's zone before formatting, so the date shown
            // follows local time.
            val modifiedTime = lastModified.atZone(ZoneId.systemDefault())
            binding.txtLastModified.text = resources.getString(R.string.last_modified, JfmUtil.formatDate(modifiedTime, context))
        }
        if (showPlaylistName) binding.textViewTitle.text = resources.getString(R.string.playlist_notes, playlist.playlistName) else binding.textViewTitle.setText(R.string.notes)
        // A null share flag shows as unchecked.
        binding.chkShareNotes.isChecked = playlist.shareNote ?: false
        binding.txtNotes.setText(playlist.note)
    }

    override fun getFriendlyName(): String {
        return "Playlist Notes"
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(PlaylistNotesFragment::class.java)

        /**
         * Safe Args reads the "playlistId" key in onCreate, and "showplaylistname" is read there
         * directly. The screen info is bound into the same bundle.
         */
        fun createFragment(context: Context?, playlistId: String, showPlaylistName: Boolean, screenInfo: ScreenInfo): PlaylistNotesFragment {
            val fragment = PlaylistNotesFragment()
            val args = Bundle()
            args.putString("ExtraPlaylistId", playlistId)
            args.putString("playlistId", playlistId)
            args.putBoolean("showplaylistname", showPlaylistName)
            FragmentBase.bindFragmentScreenInfo(args, screenInfo)
            fragment.arguments = args
            return fragment
        }
    }
}
