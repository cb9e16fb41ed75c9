/*
 * Shows each media component as a checkbox row so the user can pick interests. InterestsViewModel
 * supplies the components and the selected ids through LiveData, and the activity's observers push
 * both into InterestsAdapter, which checks a row when its mediaComponentId is among the selected
 * ids. A tap goes back through OnSelectedListener to add or remove that id in the view model and
 * to log an analytics event. The view model's updated selection then redraws the list.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.databinding.InterestsActivityBinding
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.ui.ActivityBaseSimple
import com.gartatix.android.jesusfilm.util.Util

class InterestsActivity : ActivityBaseSimple() {
    private lateinit var binding: InterestsActivityBinding
    private lateinit var viewModel: InterestsViewModel
    private lateinit var listAdapter: InterestsAdapter

    /**
     * Each emitted list is appended to the adapter's backing list rather than replacing it.
     */
    private val showAllInterests = Observer { components: List<MediaComponent> ->
        listAdapter.addAll(components)
    }

    private val setSelected = Observer { selectedIds: List<String> ->
        listAdapter.setSelected(selectedIds)
    }

    override fun getFriendlyName(): String? {
        return "Interests"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate; tablets keep the default orientation.
        if(!Util.isTablet(this)){
            @SuppressLint("SourceLockedOrientationActivity")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        binding = InterestsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupUI must run first because the observers added in setupViewModel call listAdapter as
        // soon as data arrives. The listener reads viewModel only on a click, after setupViewModel
        // has assigned it.
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        supportActionBar?.title = getString(R.string.interests)

        listAdapter = InterestsAdapter(
            this, R.layout.item_checkbox, ArrayList(),
            object : InterestsAdapter.OnSelectedListener {
                override fun onItemChecked(interest: MediaComponent) {
                    viewModel.addInterest(interest.data.mediaComponentId)
                    AppAnalytics.getInstance().eventInterest("Pick Interest", interest.data.asMediaItemJava(), screenInfo)
                }

                override fun onItemUnchecked(interest: MediaComponent) {
                    viewModel.removeInterest(interest.data.mediaComponentId)
                    AppAnalytics.getInstance().eventInterest("Remove Interest", interest.data.asMediaItemJava(), screenInfo)
                }
            })
        binding.listView.adapter = listAdapter
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(InterestsViewModel::class.java)

        viewModel.components.observe(this, showAllInterests)
        viewModel.selectedInterests.observe(this, setSelected)
    }

    /**
     * The interests list is handed to ArrayAdapter as its backing list, so addAll on the adapter
     * grows the same list that getView indexes by position.
     */
    class InterestsAdapter(
        context: Context,
        private val layoutResource: Int,
        private var interests: ArrayList<MediaComponent>,
        private val checkedListener: OnSelectedListener
    ) : ArrayAdapter<MediaComponent>(context, layoutResource, interests) {

        /**
         * Holds the ids of checked interests. Every row's checked state is rebuilt from this list,
         * not kept in the CheckBox.
         */
        private var selectedInterests: List<String?> = emptyList()

        interface OnSelectedListener {
            fun onItemChecked(interest: MediaComponent)
            fun onItemUnchecked(interest: MediaComponent)
        }


        fun setSelected(selectedInterests: List<String?>) {
            this.selectedInterests = selectedInterests
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled, so the layout's root must be a CheckBox, and the text, checked
            // state and listener are reset for every position.
            var view = convertView as CheckBox?
            if (view == null) {
                view = LayoutInflater.from(context)
                    .inflate(layoutResource, parent, false) as CheckBox
            }
            val interest = interests[position]

            view.text = interest.metadata.title
            view.isChecked = selectedInterests.contains(interest.data.mediaComponentId)
            // A CheckBox toggles itself before calling its click listener, so isChecked here is
            // already the new state.
            view.setOnClickListener { checkView: View ->
                if ((checkView as CheckBox).isChecked) {
                    checkedListener.onItemChecked(interest)
                } else {
                    checkedListener.onItemUnchecked(interest)
                }
            }

            return view
        }
    }

    companion object {
        fun createIntent(context: Context?, screenInfo: ScreenInfo): Intent {
            val intent = Intent(context, InterestsActivity::class.java)
            // Attaches screenInfo to the intent through bindActivityScreenInfo.
            bindActivityScreenInfo(intent, screenInfo)

            return intent
        }
    }
}
