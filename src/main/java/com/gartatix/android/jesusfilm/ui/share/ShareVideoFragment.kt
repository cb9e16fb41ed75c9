/*
 * Bottom sheet that lets the user share a video, passed in as navigation arguments, either through
 * another installed app or through a peer-to-peer send screen. When the view is created, it builds
 * one plain-text ACTION_SEND intent holding a subject and a message with the share URL. It then
 * asks the PackageManager which activities accept that intent and shows them, sorted by label, in
 * a four-column grid. Tapping an app points that same intent at the chosen activity and starts it.
 * The view binding is valid only between onCreateView and onDestroyView.
 */
package com.gartatix.android.jesusfilm.ui.share

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.FragmentShareVideoBinding
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.sharing.Social

import java.util.Collections

private const val COLUMN_COUNT = 4

class ShareVideoFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentShareVideoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShareVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pm = requireContext().packageManager
        val args: ShareVideoFragmentArgs by navArgs()
        val mediaComponent: MediaComponent? = args.mediaComponent
        val mediaLanguage: MediaLanguage? = args.mediaLanguage
        // Both arguments are needed for the subject and URL below, so if either is missing the
        // sheet closes with a toast instead of showing an empty list.
        if (mediaComponent == null || mediaLanguage == null) {
            Toast.makeText(requireContext(), "Unable to share video", Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }
        val title = getString(
            R.string.social_share_video_email_subject,
            mediaComponent.metadata.title,
            mediaLanguage.name
        )
        val text = getString(
            R.string.social_share_video_generic_message,
            Social.getShareUrl(mediaComponent.data.asMediaItemJava(), mediaLanguage)
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        // Sorting in place by display label puts the apps in alphabetical order of the names shown
        // to the user.
        val apps = pm.queryIntentActivities(intent, 0).also {
            Collections.sort(it, ResolveInfo.DisplayNameComparator(pm))
        }
        val adapter = SharOptionsAdapter(
            requireContext(),
            pm,
            apps
        ) { resolveInfo ->
            val activity = resolveInfo.activityInfo
            val name =
                ComponentName(activity.applicationInfo.packageName, activity.name)
            // The same intent object is reused for every tap, so each click replaces the component
            // set by the previous one before starting the chosen activity.
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            intent.component = name
            requireContext().startActivity(intent)
        }

        with(binding) {
            appsGrid.layoutManager = GridLayoutManager(requireContext(), COLUMN_COUNT)
            appsGrid.adapter = adapter
            startP2p.setOnClickListener {
                findNavController().navigate(
                    ShareVideoFragmentDirections.openP2pSend(
                        mediaLanguage,
                        mediaComponent
                    )
                )
            }
        }
    }
}
