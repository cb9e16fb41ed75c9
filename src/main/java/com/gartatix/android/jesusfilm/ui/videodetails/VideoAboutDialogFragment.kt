/*
 * Dialog that shows details of one video passed as navigation arguments: its title, a subtitle
 * with the language count and, when known, the running time, its long description, and related
 * Bible readings split across two columns. Arguments are read in onCreate and the views are filled
 * in onViewCreated, so that order matters. The readings section is hidden when the video lists no
 * citations or no translated citations were passed.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.FragmentVideoAboutBinding
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.network.response.BibleCitations

class VideoAboutDialogFragment : DialogFragment() {

    private val TAG = "VideoAboutDialog"

    private lateinit var mediaComponent: MediaComponent
    private lateinit var citations: Array<BibleCitations>

    private var _binding: FragmentVideoAboutBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: VideoAboutDialogFragmentArgs by navArgs()
        // A null argument returns early, leaving this field and any later lateinit field unset;
        // the isInitialized check in onViewCreated relies on that for citations.
        this.mediaComponent = args.mediaComponent ?: return
        this.citations = args.translatedCitations ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnClose.setOnClickListener { dismiss() }
        binding.textViewTitle.text = mediaComponent.metadata.title

        // Splits whole seconds into h:mm:ss, with only minutes and seconds zero-padded; for
        // example, 3725000 ms gives 3725 s, so seconds is 5, minutes is 62 and then 2, hours is 1,
        // and the label is 1:02:05.
        val lengthInSeconds = mediaComponent.data.lengthInMilliseconds / 1000
        var seconds = lengthInSeconds % 60
        var minutes = lengthInSeconds / 60
        val hours = minutes / 60
        minutes %= 60

        val secondsDisplayString: String = if (seconds < 10) "0$seconds" else "" + seconds
        val minutesDisplayString: String = if (minutes < 10) "0$minutes" else "" + minutes
        val timeLabel = "$hours:$minutesDisplayString:$secondsDisplayString"

        // A length of zero is treated as unknown, so the shorter plural without a time is used.
        binding.txtSubtitle.text = if (mediaComponent.data.lengthInMilliseconds != 0L) {
            resources.getQuantityString(
                R.plurals.x_languages_x_length,
                mediaComponent.data.languageCount,
                mediaComponent.data.languageCount,
                timeLabel
            )
        } else {
            resources.getQuantityString(
                R.plurals.x_languages_available,
                mediaComponent.data.languageCount,
                mediaComponent.data.languageCount
            )
        }

        binding.txtDescription.text = mediaComponent.metadata.longDescription

        if (mediaComponent.data.bibleCitations.isNotEmpty() && ::citations.isInitialized) {
            binding.txtHeaderRelatedReading.text = resources.getQuantityString(R.plurals.header_related_reading, citations.size)
            val verseString1 = StringBuilder("") // Column 1
            val verseString2 = StringBuilder("") // Column 2
            // Even indices go to the first column and odd indices to the second, with a newline
            // before each line after a column's first; five citations give 0, 2, 4 in column 1 and
            // 1, 3 in column 2.
            for (i in citations.indices) {
                if (i % 2 == 1) {
                    if (i >= 2) {
                        verseString2.append("\n")
                    }
                    verseString2.append(citations[i].toString())
                } else {
                    if (i >= 2) {
                        verseString1.append("\n")
                    }
                    verseString1.append(citations[i].toString())
                }
            }
            binding.txtVerses1.text = verseString1.toString()
            binding.txtVerses2.text = verseString2.toString()
        } else {
            binding.llRelatedReadings.visibility = View.GONE
            binding.llHeaderHolderRelatedReading.visibility = View.GONE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the window's title bar; the request is made here, before the dialog's content is
        // set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
