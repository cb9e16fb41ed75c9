/*
 * A bottom sheet that adds a fixed set of media items to a playlist the user picks, or to a new
 * one they name. newInstance packs the items and the playlist ids to exclude into the fragment
 * arguments. onViewCreated reads those arguments, wires the list adapter, then observes the view
 * model's playlists, previews and login state. Tapping a playlist adds the items, records
 * analytics, notifies the listener and closes the sheet. If the user is logged out, a login prompt
 * is shown, and a failed login closes the sheet with a toast.
 */
package com.gartatix.android.jesusfilm.ui.playlists

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.databinding.FragmentPlaylistSelectionDialogBinding
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.ui.login.LoginActivity
import com.gartatix.android.jesusfilm.util.Util

import org.slf4j.LoggerFactory

/**
 * DialogFragment for selecting a playlist to add their selected media to.
 */
class PlaylistSelectionDialogFragment : BottomSheetDialogFragment(), PlaylistsAdapter.OnPlaylistClickedListener {

    /**
     * Assigned in setupViewModel; onResume and both click paths use it, so they rely on
     * onViewCreated having run first.
     */
    private lateinit var viewModel: PlaylistDialogViewModel
    /**
     * Non-null only from onCreateView until onDestroy.
     */
    private var _binding: FragmentPlaylistSelectionDialogBinding? = null
    private var listener: PlaylistDialogListener? = null
    /**
     * Set only by parseArgs when arguments exist, which holds for fragments built through
     * newInstance.
     */
    private lateinit var itemsToAdd: List<MediaIdPair>
    /**
     * Null until parseArgs runs; while null, showPlaylists passes no exclusions to the adapter.
     */
    private var disallowedPlaylistIds:Set<String>? = null
    /**
     * Created with the fragment rather than the view, so the same adapter is reattached when
     * setupUI runs again.
     */
    private val playlistAdapter = PlaylistsAdapter(PlaylistsAdapter.ListStyle.SMALL)

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroy.
     */
    private val binding get() = _binding!!

    /**
     * Set listener for this dialog
     */
    fun setPlaylistDialogListener(listener: PlaylistDialogListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPlaylistSelectionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // On tablet landscape the sheet is forced fully open each time it is shown, instead of
        // stopping at its collapsed height.
        if (Util.isTabletLandscape(context)) {
            dialog.setOnShowListener { dialogInterface ->
                val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parseArgs must run before setupViewModel so the excluded ids are set before the first
        // playlist list arrives.
        parseArgs()
        setupUI()
        setupViewModel()
    }

    private fun parseArgs() {
        val args = arguments
        if (args == null) {
            logger.error("no args")
            return
        }
        // A missing item list becomes empty, so choosing a playlist then adds nothing.
        itemsToAdd = args.getParcelableArrayList("playlist_item_media") ?:  ArrayList()
        val disallowedPlaylistIds = args.getStringArrayList("disallowedplaylistid") ?: ArrayList()
        // Either branch builds a set from the list, so duplicate ids collapse; only membership is
        // used later.
        this.disallowedPlaylistIds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArraySet<String>(disallowedPlaylistIds)
        }else{
            HashSet<String>(disallowedPlaylistIds)
        }
    }

    private fun setupUI() {
        binding.createPlaylistButton.root.setOnClickListener {
            createPlaylistDialog().show()
        }
        playlistAdapter.setOnPlaylistSelectedListener(this)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = playlistAdapter
        binding.list.setHasFixedSize(false)
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(this)[PlaylistDialogViewModel::class.java]
        viewModel.playlists.observe(viewLifecycleOwner, showPlaylists)
        viewModel.previews.observe(viewLifecycleOwner, showPreviews)
        // On false, the create button is hidden and the login prompt opens. On true, the button is
        // shown. Because onResume calls refreshLogin, coming back from LoginActivity can run this
        // again.
        viewModel.isLoggedIn.observe(viewLifecycleOwner) { isLoggedIn: Boolean? ->
            if (!isLoggedIn!!) {
                binding.createPlaylistButton.root.visibility = View.GONE
                showMustLoginDialog()
            } else {
                binding.createPlaylistButton.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Exclusions go to the adapter before the playlists, so the new list is filtered as soon as it
     * is set. invalidate and requestLayout make the list redraw and re-measure for the new item
     * count.
     */
    private val showPlaylists = Observer { playlists: List<Playlist> ->

        disallowedPlaylistIds?.let {
            playlistAdapter.setDisallowedPlaylists(it.toList())
        }
        playlistAdapter.setPlaylists(playlists)
        binding.list.invalidate()
        binding.list.requestLayout()
    }

    /**
     * Maps a string key to a list of strings and hands it straight to the adapter.
     */
    private val showPreviews = Observer  {  previews: Map<String, List<String>> ->
                playlistAdapter.setPreviews(previews)
            }

    /**
     * Records analytics, adds the items and marks the playlist, then asks the listener to open it
     * scrolled to the bottom. With no listener, the sheet still closes.
     */
    override fun onPlaylistClick(playlist: Playlist) {
        viewModel.addItemsAnalytics(itemsToAdd, playlist)
        playlist.addItemsToPlaylist(itemsToAdd)
        playlist.setPlaylistByToMe()
        listener?.openPlaylistDetails(playlist.playlistId, true)
        dismiss()
    }

    /**
     * Create a playlist and add the item to it
     */
    private fun createPlaylistDialog(): AlertDialog {
        val inflater = requireActivity().layoutInflater
        // Inflated with no parent because the AlertDialog takes ownership of the view.
        val dialogView = inflater.inflate(R.layout.create_playlist_dialog_layout, null, false)
        val editText = dialogView.findViewById<EditText>(R.id.playlist_name)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.create_new_playlist)
            .setView(dialogView)
            .setPositiveButton(R.string.create) { dialogInterface: DialogInterface?, i: Int ->
                val value = editText.text.toString()
                // An empty name does nothing. The AlertDialog still closes on the button press, so
                // no playlist is made and the sheet stays open.
                if (value.isNotEmpty()) {
                    // Unlike onPlaylistClick, the new playlist gets both a create event and an
                    // add-items event.
                    val playlist = Playlist()
                    playlist.playlistName = value
                    playlist.addItemsToPlaylist(itemsToAdd)
                    activity?.application?.let {
                        AnalyticsTracker.getInstance(it)
                            .playlistEvent(AnalyticEvent.EVENT_ID_CREATE_PLAYLIST.id, playlist)
                    }
                    viewModel.addItemsAnalytics(itemsToAdd, playlist)
                    // The sheet closes before the listener opens the new playlist, here with
                    // scrollToBottom false.
                    dismiss()
                    if (listener != null) {
                        listener!!.openPlaylistDetails(playlist.playlistId, false)
                    } else {
                        logger.error("openPlaylistDetails not implemented")
                    }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        // Shows the keyboard as the dialog appears so the name field can be typed into at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    /**
     * Show a dialog if the user tries to make a playlist but is not logged in
     */
    private fun showMustLoginDialog() {
        // Cancel, the back key and tapping outside all cancel this dialog. Its cancel listener
        // then dismisses the sheet, so declining to log in closes both.
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.need_login_to_make_a_playlist)
            .setPositiveButton(R.string.login) { d: DialogInterface?, w: Int ->
                if (isAdded) {
                    // Guarded by isAdded because startActivityForResult needs the fragment
                    // attached; a tap after detach is ignored.
                    startActivityForResult(Intent(context, LoginActivity::class.java), REQUEST_LOGIN)
                }
            }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, i: Int -> dialog.cancel() }
            .setCancelable(true)
            .setOnCancelListener { this.dismiss() }
            .create()
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks login on every resume, including the return from LoginActivity.
        viewModel.refreshLogin()
    }

    override fun onDetach() {
        // Drops the host's listener so this fragment stops holding it once detached.
        listener = null
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a login request that did not return RESULT_OK closes the sheet. After a successful
        // login the sheet stays, and the resume refresh updates the button.
        if (requestCode == REQUEST_LOGIN && resultCode != Activity.RESULT_OK) {
            FirebaseCrashlytics.getInstance().log(requireContext().getString(R.string.need_login_to_make_a_playlist)?: "")
            Toast.makeText(context, R.string.need_login_to_make_a_playlist, Toast.LENGTH_LONG)
                .show()
            // Allows the dismiss even if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Listener for interactions with the playlist dialog
     */
    interface PlaylistDialogListener {
        /**
         * Open a specific playlist's details
         */
        fun openPlaylistDetails(playlistId: String, scrollToBottom: Boolean)
    }

    companion object {
        private const val REQUEST_LOGIN = 1

        private val logger = LoggerFactory.getLogger(BottomSheetDialogFragment::class.java)

        /**
         * Creates a new instance for a single item.
         *
         * @param itemToAdd             item to add to their playlist
         * @param disallowedPlaylistIds playlists to disallow from showing
         * @return new instance of the dialog fragment
         */
        @JvmStatic
        fun newInstance(itemToAdd: MediaIdPair, disallowedPlaylistIds: Set<String>?): PlaylistSelectionDialogFragment {
            // Wraps the single item in a one-element list and reuses the list overload.
            return newInstance(listOf<MediaIdPair>(itemToAdd), disallowedPlaylistIds)
        }

        /**
         * Creates a new instance.
         *
         * @param itemsToAdd            items to add to their playlist
         * @param disallowedPlaylistIds playlists to disallow from showing
         * @return new instance of the dialog fragment.
         */
        @JvmStatic
        fun newInstance(itemsToAdd: List<MediaIdPair>, disallowedPlaylistIds: Set<String>?): PlaylistSelectionDialogFragment {
            val args = Bundle()
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            val itemList = ArrayList<MediaIdPair>()
            itemList.addAll(itemsToAdd)
            args.putParcelableArrayList("playlist_item_media", itemList)
            // A null set leaves the key out, and parseArgs then reads it as an empty list, so
            // nothing is excluded.
            disallowedPlaylistIds?.let {
                args.putStringArrayList("disallowedplaylistid", ArrayList(disallowedPlaylistIds))
            }
            val fragment = PlaylistSelectionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
