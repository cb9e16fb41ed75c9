/*
 * Shows a list of questions as one block of text. newInstance stores the questions in the fragment
 * arguments as a string array list, and onViewCreated reads them back once the view exists. If the
 * arguments are missing, the text is left unchanged. If only the list is missing, a log line is
 * also written.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gartatix.android.jesusfilm.databinding.FragmentVideoQuestionsBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.util.getLogger

import kotlin.jvm.JvmStatic

class VideoQuestionsFragment : FragmentBase<FragmentVideoQuestionsBinding>() {

    companion object {
        const val ARG_QUESTIONS = "questions"

        /**
         * Create a new instance of the fragment with a list of questions that will be shown to the user
         */
        @JvmStatic
        fun newInstance(questions: List<String>): VideoQuestionsFragment {
            val args = Bundle().apply {
                // The list is copied into an ArrayList because putStringArrayList takes that type.
                putStringArrayList(ARG_QUESTIONS, ArrayList(questions))
            }

            return VideoQuestionsFragment().apply {
                arguments = args
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoQuestionsBinding {
        return FragmentVideoQuestionsBinding.inflate(inflater, container, false)
    }

    override fun getFriendlyName() = "Video Questions"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = this.arguments ?: return
        val questions = arguments.getStringArrayList(ARG_QUESTIONS)

        questions?.let {
            binding.txtQuestions.text = formatQuestionString(it)
        } ?: run {
            getLogger(this).info("questions are null")
        }
    }

    /**
     * Puts a blank line between questions and one newline after the last. For example, A and B
     * become A, two newlines, B, one newline. An empty list gives an empty string.
     */
    private fun formatQuestionString(list: List<String>): String {
        val count = list.size
        val sb = StringBuffer("")

        for (i in 0 until count) {
            sb.append(list[i])

            if (i < count - 1)
                sb.append("\n\n")
            else
                sb.append("\n")
        }

        return sb.toString()
    }

}
