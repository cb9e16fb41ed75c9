/*
 * Shows the About screen: a share button sends a plain-text invitation, an HTML description is
 * shown with clickable links that have no underline, and a watch button plays a brand video. The
 * watch handler looks up a media component in a lifecycle-bound coroutine, builds a PlayInfo from
 * it and hands it to VideoRouter. New instances come from createFragment, which attaches the
 * screen info arguments FragmentBase expects.
 */
package com.gartatix.android.jesusfilm.ui

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.databinding.FragmentAboutBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.PlayInfo
import com.gartatix.android.jesusfilm.ui.videoplayer.VideoRouter
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.SystemPreferences
import kotlinx.coroutines.launch

class AboutUsFragment : FragmentBase<FragmentAboutBinding>() {

    /**
     * Link span that keeps the base link styling except the underline; stripUnderlines swaps these
     * in for the spans that Html.fromHtml creates.
     */
    private inner class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            // The base call applies the link colour and underline first, so the underline must be
            // cleared after it or it would be turned back on.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAboutBinding {
        return FragmentAboutBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setTitle(R.string.about_us)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.aboutDescription?.btnShare?.setOnClickListener {
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_subject))
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.app_share_app) + " https://videoapp.example/app")
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)
        }

        val textView = binding.aboutDescription?.textDescription2 as TextView
        // LinkMovementMethod makes taps on the URLSpans in the HTML text open their links.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = Html.fromHtml(requireContext().resources.getString(R.string.about_description2))

        // Must run after the text is set, because it reads the spans out of the current text.
        stripUnderlines(textView)

        binding.btnWatch.setOnClickListener {
            lifecycleScope.launch {
                val mediaComponentRepository = MediaComponentRepository(DratevanCacheDb.getDatabase(requireActivity().application, this).mediaDao())
                val mediaComponent = mediaComponentRepository.getMediaComponent("2_0-Brand_Video", LanguagePreferences.getInstance(requireActivity().application).readingLanguage)
                // Playback uses the fallback language constant, whose mediaLanguageId picks the
                // HLS stream, even though the component was looked up by reading language.
                val resolution = Constants.EMERGENCY_FALLBACK_DEFAULT_MEDIA_LANGUAGE
                val apiSessionId = SystemPreferences.getInstance().apiSessionId
                // If no component is found, playInfo stays null and the tap does nothing.
                val playInfo = mediaComponent?.let { component ->
                    PlayInfo(component, resolution, component.data.getHlsUrl(resolution.mediaLanguageId, apiSessionId))
                }
                playInfo?.let {
                    VideoRouter.playVideo(requireActivity(), it)
                }
            }
        }
    }

    // Replaces each link span with one that draws without an underline
    private fun stripUnderlines(textView: TextView?) {
        // A mutable copy lets spans be removed and added; the copy is written back to the view at
        // the end.
        val span = SpannableString(textView!!.text)
        val spans = span.getSpans(0, span.length, URLSpan::class.java)
        for (url in spans) {
            val spanStart = span.getSpanStart(url)
            val spanEnd = span.getSpanEnd(url)
            span.removeSpan(url)
            // Same start and end as the removed span, so the new link covers the same characters.
            span.setSpan(URLSpanNoUnderline(url.url), spanStart, spanEnd, 0)
        }
        textView.text = span
    }

    override fun getFriendlyName(): String = "About Us"

    companion object {
        @JvmStatic
        fun createFragment(): AboutUsFragment {
            val args = Bundle()
            // Passes the friendly name as the first value, null for the next two and true for the
            // last.
            FragmentBase.bindFragmentScreenInfo(args, "About Us", null, null, true)

            return AboutUsFragment().apply {
                arguments = args
            }
        }
    }
}
