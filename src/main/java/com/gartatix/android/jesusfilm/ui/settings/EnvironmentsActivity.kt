/*
 * Lets the user pick the server addresses used for three services and saves each choice to
 * SystemPreferences as soon as a radio button is checked. onCreate builds the fixed Couchbase and
 * Nexus buttons and shows a blocking progress dialog. It then observes EnvironmentsViewModel: the
 * environments list adds one button per entry to the third group and dismisses the dialog, and the
 * three stored URLs check the buttons whose tags match. Each button's tag holds its URL, a String
 * in the fixed groups and a Uri in the environment group. While the view model reports a changed
 * Dratevan URL, back shows a restart prompt.
 */
package com.gartatix.android.jesusfilm.ui.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.MoreEnvironmentActivityBinding
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanEnvironmentsHandler
import com.gartatix.android.jesusfilm.ui.ActivityBase
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.gartatix.android.jesusfilm.util.Util

class EnvironmentsActivity : ActivityBase() {

    override fun getFriendlyName(): String = "More Environment"

    private lateinit var binding: MoreEnvironmentActivityBinding
    /**
     * Null until showProgressDialog runs; the safe calls in showDratevanAPIs and onDestroy cover
     * both the null and the already-dismissed case.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Replaced by a new dialog each time shouldGoBack finds a changed URL.
     */
    var restartDialog: AlertDialog? = null
    lateinit var viewModel: EnvironmentsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MoreEnvironmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        // The dialog is shown before the observers are attached, because showDratevanAPIs
        // dismisses it and can run as soon as environments holds a value.
        showProgressDialog()
        setupViewModel()
        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!Util.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    
    /**
     * The androidx get operator throws IndexOutOfBoundsException if either fixed group has fewer
     * than two children, and the casts need those children to be RadioButtons.
     */
    private fun setupUI() {
        //Couch Base
        binding.couchbaseRadioGroup[0].tag = "https://couchbase.dratevan.org:4984/sync_gateway/"
        (binding.couchbaseRadioGroup[0] as RadioButton).text = "Test" + "\n" + "https://couchbase.dratevan.org:4984/sync_gateway/"
        binding.couchbaseRadioGroup[1].tag = "https://couchbase.dratevan.org:4984/sync_gateway/"
        (binding.couchbaseRadioGroup[1] as RadioButton).text = "Production" + "\n" + "https://couchbase.dratevan.org:4984/sync_gateway/"
        
        // The listener also runs when an observer checks a button, so restoring a stored value
        // writes it back again.
        binding.couchbaseRadioGroup
            .setOnCheckedChangeListener { group, checkedId ->
                val tag = group.findViewById<View>(checkedId).tag as String
                saveCouchbaseUrl(tag)
            }

        //Nexus
        binding.nexusRadioGroup[0].tag = "https://nexus.dratevan.org/api/"
        (binding.nexusRadioGroup[0] as RadioButton).text = "Test" + "\n" + "https://nexus.dratevan.org/api/"
        binding.nexusRadioGroup[1].tag = "https://nexus.dratevan.org/api/"
        (binding.nexusRadioGroup[1] as RadioButton).text = "Production" + "\n" + "https://nexus.dratevan.org/api/"
        binding.nexusRadioGroup
            .setOnCheckedChangeListener { group, checkedId ->
                val tag = group.findViewById<View>(checkedId).tag as String
                saveNexusUrl(tag)
            }

        // The cast expects the Uri tags that showDratevanAPIs assigns from environment.url.
        binding.environmentRadioGroup
            .setOnCheckedChangeListener { group, checkedId ->
                val tag = group.findViewById<View>(checkedId).tag as Uri
                saveDratevanUrl(tag)
            }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(EnvironmentsViewModel::class.java)
        // Registered before dratevanUrl so that the environment buttons exist before
        // showArlightUrl looks for the one to check.
        viewModel.environments.observe(this, showDratevanAPIs)
        viewModel.dratevanUrl.observe(this, showArlightUrl)
        viewModel.couchbaseUrl.observe(this, showCouchbaseUrl)
        viewModel.nexusUrl.observe(this, showNexusUrl)
    }

    /**
     * Tags are compared with equals, so a Uri matches any equal Uri instance. If no tag matches,
     * the group's current check is left as it is.
     */
    private val showArlightUrl = Observer<Uri> { dratevanUrl ->
            for (i in 0 until binding.environmentRadioGroup.childCount) {
                if (binding.environmentRadioGroup[i].tag == dratevanUrl) {
                    (binding.environmentRadioGroup.getChildAt(i) as RadioButton).isChecked = true
                }
            }
    }

    /**
     * When several children share a tag, each is checked in turn, and the RadioGroup keeps only
     * the last one checked.
     */
    private val showCouchbaseUrl = Observer<String> { couchbaseUrl ->
        for (i in 0 until binding.couchbaseRadioGroup.childCount) {
            if (binding.couchbaseRadioGroup[i].tag == couchbaseUrl) {
                (binding.couchbaseRadioGroup.getChildAt(i) as RadioButton).isChecked = true
            }
        }
    }

    private val showNexusUrl = Observer<String> { nexusUrl ->
        for (i in 0 until binding.nexusRadioGroup.childCount) {
            if (binding.nexusRadioGroup[i].tag == nexusUrl) {
                (binding.nexusRadioGroup.getChildAt(i) as RadioButton).isChecked = true
            }
        }
    }


    /**
     * The dialog is dismissed before the empty check, so it closes whether or not any environments
     * came back. An empty list shows the fetch error instead of adding buttons.
     */
    private val showDratevanAPIs =
        Observer<DratevanEnvironmentsHandler.Environments> { environments ->
            progressDialog?.dismiss()
            if (environments.environments.isEmpty()) {
                showSimpleAlertDialog(this,
                    getString(R.string.unknown_host),
                    viewModel.fetchError.value as String?,
                    getString(R.string.ok))
                return@Observer
            }

            val radioGroup = findViewById<RadioGroup>(R.id.environment_radioGroup)
            // New buttons are appended without removing earlier ones. On a new activity instance,
            // LiveData redelivers the last list, so the group is rebuilt without another fetch.
            for (environment in environments.environments) {
                val radioButton = RadioButton(baseContext)
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Only a 16 dp bottom margin is set, which separates each two-line button from
                    // the next one.
                    setMargins(
                        0,
                        0,
                        0,
                        Util.dpToPx(16f)
                    )
                }
                radioButton.layoutParams = params
                // This tag is what showArlightUrl compares against and what the environment
                // listener casts to Uri.
                radioButton.tag = environment.url
                radioButton.text = environment.name + "\n" + environment.url
                radioGroup.addView(radioButton)
            }
        }


    private fun showProgressDialog() {
        // The dialog is indeterminate and not cancelable, so it stays until showDratevanAPIs
        // dismisses it.
        progressDialog = ProgressDialog.show(this,
            "",
            getString(R.string.loading),
            true,
            false)
    }


    /**
     * Any exception while building or showing the dialog is caught and dropped, so the caller goes
     * on with no alert shown. The neutral button has no listener and only closes the dialog.
     */
    fun showSimpleAlertDialog(context: Context, title: String, message: String?, neutralText: String) {
        try {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutralText, null)
                .create()
                .show()
        } catch (e: Exception) {
        }
    }

    /**
     * Closes the loading dialog if it is still showing when the activity is destroyed, for example
     * when the list never arrived.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (shouldGoBack()) {
            super.onBackPressed()
        }
    }

    private fun shouldGoBack(): Boolean {
        // While the Dratevan URL differs from the starting one, back never leaves this screen. It
        // shows the restart dialog instead, and cancel only closes that dialog.
        return if (viewModel.hasChangedArclighUrl()){
             restartDialog = AlertDialog.Builder(this).setTitle(R.string.restart_needed)
                    .setMessage(R.string.please_restart_the_app)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create().also { it.show() }
             false
         } else {
             return true
        }
    }

    /**
     * The stored value is rewritten only when it differs. This also keeps the echo from
     * showArlightUrl's restore from setting the cache flag.
     */
    private fun saveDratevanUrl(url: Uri) {
        Log.v("EnvironmentsActivity", "Saved tag $url")
        if (SystemPreferences.getInstance().dratevanUrl != url) {
            SystemPreferences.getInstance().setDratevanUrl(url.toString())
            // The cache clear is only scheduled here; it takes effect on the next app start.
            SystemPreferences.getInstance().clearCacheOnRestart = true

        }
    }
    
    /**
     * Unlike saveDratevanUrl, this write is unconditional and schedules no cache clear.
     */
    private fun saveCouchbaseUrl(url: String) {
        SystemPreferences.getInstance().couchbaseUrl = url
        
    }
    
    /**
     * Same as saveCouchbaseUrl: it always overwrites the stored value and sets no restart flag.
     */
    private fun saveNexusUrl(url: String) {
        SystemPreferences.getInstance().nexusUrl = url

    }
}
