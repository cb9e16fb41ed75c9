/*
 * Builds the settings screen by wiring each row of the bound layout to an action: a picker
 * activity started for a result, a browser or share intent, a download preference switch, or a
 * navigation action. setupUI attaches the listeners first, then setupViewModel subscribes the
 * Observer fields at the bottom to the view model's LiveData, which fill in login state, profile
 * details, interest lists, the audio language and sync toasts. Picker results return through
 * onActivityResult, which dispatches on the companion's request codes and writes the choice into
 * LanguagePreferences or the view model. A hidden debug section, toggled by repeated taps on the
 * version row and kept in shared preferences, exposes sync, crash, environment and identifier
 * tools. As a sync listener, the fragment forwards each state change into the view model's
 * syncProgress, which drives the toast observer.
 */
package com.gartatix.android.jesusfilm.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_CHANGED_DEFAULT_LANGUAGE_FOR_LISTENING
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_CHANGED_DEFAULT_LANGUAGE_FOR_READING
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_GIVE
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_OPEN_LOGIN
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_OPEN_PRIVACY_POLICY
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_OPEN_PROFILE
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_OPEN_TERMS_OF_SERVICE
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_P2P_ENABLE_RECEIVE
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_TAB_SWITCH_ABOUT
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent.EVENT_ID_TELL_EXPERIENCE
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanSync
import com.gartatix.android.jesusfilm.database.SyncState
import com.gartatix.android.jesusfilm.databinding.FragmentSettingsBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.model.LocalizedCountry
import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.network.download.DownloadService
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.StartupActivity
import com.gartatix.android.jesusfilm.ui.country.CountriesInterestActivity
import com.gartatix.android.jesusfilm.ui.language.LanguageInterestsActivity
import com.gartatix.android.jesusfilm.ui.language.ReadingLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.language.selector.MediaLanguageSelectionActivity
import com.gartatix.android.jesusfilm.ui.login.LoginActivity
import com.gartatix.android.jesusfilm.ui.profile.InterestsActivity
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.LocaleUtils
import com.gartatix.android.jesusfilm.util.SurveyHandler
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.gartatix.android.jesusfilm.util.Util
import com.gartatix.android.jesusfilm.util.logger
import com.gartatix.android.jesusfilm.util.sharing.Email

import java.io.File
import java.util.Locale

import org.apache.commons.io.FileUtils
import org.apache.commons.lang3.text.WordUtils
import org.slf4j.LoggerFactory

/**
 * Implements the sync listener so that a sync started from the debug section reports its states
 * back here. The layout binding comes from getViewBinding through FragmentBase.
 */
class SettingsFragment : FragmentBase<FragmentSettingsBinding>(), DratevanSync.SyncStateChangeListener {

    /**
     * Assigned in setupViewModel, which runs after setupUI. Listeners that touch it, such as
     * logout, only read it on click, and onResume follows onViewCreated, so it is set before
     * either reads it.
     */
    private lateinit var viewModel: SettingsViewModel

    /**
     * Counts taps on the version row toward the debug toggle, and drops back to 0 each time the
     * toggle fires.
     */
    private var appClicks = 0
    private var cancelled = false
    /**
     * Filled in onCreate, which runs before onViewCreated, so setupUI can read the download and
     * debug flags from it.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Mirrors the persisted SHOW_DEBUG flag and decides whether setDebugView shows or hides the
     * debug container.
     */
    private var showDebug = false
    /**
     * Holds the messaging token, or the failure message, once the asynchronous token request
     * completes. Until then the copy action copies this initial value.
     */
    private var firebaseId: String? = ""

    override fun getFriendlyName(): String {
        return "Settings"
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = sharedPreferences
    }

    override fun onStart() {
        super.onStart()
        cancelled = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile on every resume, so changes made in the login or profile screens
        // appear when the user comes back.
        viewModel.refreshProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // UI listeners are bound before the view model exists. The observers added next then
        // overwrite the placeholder text once their data arrives.
        setupUI()
        setupViewModel()
    }

    private fun setupViewModel() {
        // Scoping the view model to the fragment keeps it alive across view recreation. Observers
        // use viewLifecycleOwner, so they detach with the view and are added again on the next
        // onViewCreated.
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        viewModel.isLoggedIn.observe(viewLifecycleOwner, setLoginView)
        viewModel.profileDocument.observe(viewLifecycleOwner, updateProfileView)
        viewModel.languagesOfInterest.observe(viewLifecycleOwner, showLanguagesOfInterest)
        viewModel.countriesOfInterest.observe(viewLifecycleOwner, showCountriesOfInterest)
        viewModel.interests.observe(viewLifecycleOwner, showInterests)
        viewModel.mediaLanguageWithCountry.observe(viewLifecycleOwner, showMediaLanguage)
        viewModel.syncProgress.observe(viewLifecycleOwner, showSyncProgress)
    }

    @SuppressLint("SetTextI18n")
    private fun setupUI() {
        activity?.setTitle(R.string.settings)
        binding.loginButton.setOnClickListener {
            openLogin()
        }

        binding.btnLanguageInterests.setOnClickListener {
            startActivityForResult(LanguageInterestsActivity.createIntent(it.context, R.string.language_notifications,
                nextScreenInfo), REQUEST_CODE_SETTINGS_PREFERRED_LANGUAGES
            )
        }

        binding.btnCountryInterests.setOnClickListener {
            startActivityForResult(CountriesInterestActivity.createIntent(context,
                R.string.country_for_notifcation), REQUEST_CODE_SETTINGS_COUNTRY)
        }
        binding.btnInterests.setOnClickListener {
            startActivityForResult(InterestsActivity.createIntent(context, screenInfo), REQUEST_CODE_INTERESTS)
        }

        // capitalizeFully lowercases the text and then capitalises each word, so "tell US about"
        // becomes "Tell Us About".
        binding.feedbackLabel.text = WordUtils.capitalizeFully(getString(R.string.tell_us_about_your_experience))

        // Shows the app locale as language plus country in parentheses, for example "English
        // (United States)". When the locale has no country, it shows just "English". If the
        // fragment has no activity, the text is set to null.
        binding.txtLanguageUi.text = activity?.let {
            val locale = LanguagePreferences.getInstance(it.application).getAppLocale()
            if (!locale.displayCountry.isNullOrEmpty()) {
                locale.displayLanguage + " (${locale.displayCountry})"
            } else {
                locale.displayLanguage
            }
        }

        binding.btnLanguageUi.setOnClickListener {
            // The chosen Locale comes back in onActivityResult under
            // REQUEST_CODE_SETTINGS_ADD_READING_LANGUAGE.
            startActivityForResult(Intent(context, ReadingLanguageSelectionActivity::class.java), REQUEST_CODE_SETTINGS_ADD_READING_LANGUAGE)
        }
        binding.btnAbout.setOnClickListener {
            activity?.application?.let { AnalyticsTracker.getInstance(it).event(EVENT_ID_TAB_SWITCH_ABOUT) }
            findNavController().navigate(SettingsFragmentDirections.openAboutAction())
        }

        binding.btnDonate.setOnClickListener {
            activity?.application?.let { AnalyticsTracker.getInstance(it).event(EVENT_ID_GIVE) }
            // The analytics event is logged before the browser intent is started.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.org-site.example/how-to-help/ways-to-donate/give-now.html?amount=&frequency=single&campaign=N2WDG2&designation=2879134&thankYouRedirect=https:%2F%2Fwww.org-site.example%2Fspecial%2Fthank-you.html")))
        }

        binding.btnShare.setOnClickListener {
            // The plain-text share is started without a chooser, so the system's own resolver
            // handles picking the target.
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_subject))
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_app) + " https://org-site.example/app")
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
        }

        // Shares the installed APK itself. The handler copies the package file into an "apk"
        // folder under the app's external files directory, wraps it in a content URI, and sends it
        // only to the Bluetooth package. The copy runs on each tap, on the calling thread, before
        // the chooser opens.
        binding.btnShareBluetooth.setOnClickListener {
            val packageManager = activity?.packageManager
            val intent = Intent()

            val appName = getString(R.string.app_name)

            packageManager?.apply {
                // publicSourceDir is the path of the installed package file that gets copied.
                val app = getApplicationInfo(requireActivity().packageName, 0)

                val srcFile = File(app.publicSourceDir)

                // The !! throws when external storage is unavailable and getExternalFilesDir
                // returns null.
                val destFilePath = requireContext().getExternalFilesDir(null)!!.absolutePath +
                        File.separator + "apk"
                var destFileName: String = appName + "_3.28.04.apk"
                val destFile = File(destFilePath, destFileName)

                //ensure directory is created
                destFile.parentFile?.mkdirs()

                FileUtils.copyFile(srcFile, destFile)

                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException. The file must also sit in a path
                // that provider exposes.
                val destUri = FileProvider.getUriForFile(requireActivity(), "com.gartatix.android.jesusfilm", destFile)

                intent.action = Intent.ACTION_SEND
                intent.type = "application/octet-stream"
                // setPackage limits resolution to that one package, so the chooser offers only it.
                // If that package is absent, nothing can handle the intent.
                intent.setPackage("com.android.bluetooth")
                intent.putExtra(Intent.EXTRA_STREAM, destUri)
                startActivity(Intent.createChooser(intent, getString(R.string.share_this_app_bluetooth)))
            }
        }

        binding.btnFeedback.setOnClickListener {
            activity?.application?.let { AnalyticsTracker.getInstance(it).event(EVENT_ID_TELL_EXPERIENCE) }
            openFeedbackDialog()
        }

        binding.btnLearnMore.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.partner-site.example/video/")))
        }

        binding.btnPrivacy.setOnClickListener {
            // Remote Config returns an empty string for a key that is missing or not yet fetched,
            // which triggers the built-in fallback URL. The URL actually opened is also the one
            // sent with the analytics event.
            var privacyPolicyUrl = FirebaseRemoteConfig.getInstance().getString("privacy_url")
            if (privacyPolicyUrl.isEmpty()) {
                privacyPolicyUrl = "https://www.org-site.example/privacy/"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))
            activity?.application?.let {
                AnalyticsTracker.getInstance(it).webLinkEvent(EVENT_ID_OPEN_PRIVACY_POLICY.id, privacyPolicyUrl)
            }
            startActivity(intent)
        }

        binding.btnTermsOfService.setOnClickListener {
            // Uses the same remote-value-then-fallback pattern as the privacy row, with the
            // "terms_url" key.
            var termsOfServiceUrl = FirebaseRemoteConfig.getInstance().getString("terms_url")
            if (termsOfServiceUrl.isEmpty()) {
                termsOfServiceUrl = "https://www.org-site.example/terms/"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(termsOfServiceUrl))
            activity?.application?.let {
                AnalyticsTracker.getInstance(it).webLinkEvent(EVENT_ID_OPEN_TERMS_OF_SERVICE.id, termsOfServiceUrl)
            }
            startActivity(intent)
        }

        binding.btnLogout.setOnClickListener {
            // Logout only happens from the dialog's positive button. Cancel just dismisses the
            // dialog.
            AlertDialog.Builder(activity).setMessage(R.string.dialog_logout_description)
                .setPositiveButton(R.string.logout) { dialog, _ ->
                    dialog.dismiss()

                    viewModel.logout()

                    AppAnalytics.getInstance().event("Logged Out", screenInfo)
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }

        activity?.let {
            // Fills the version format string with the version name and the version number.
            val appVersion = getString(
                R.string.app_version_is_x, Util.getAppVersionName(it.baseContext),
                Util.getAppVersionNumber(it.baseContext)
            )

            binding.txtVersion.text = appVersion
        }

        // The stored flag means "downloads are allowed on metered networks", while the switch
        // means the reverse ("Wi-Fi only"). With the default of true, the switch starts unchecked.
        val swtDownloadsOnWifiEnabled = !prefs.getBoolean("can_download_on_metered_connection", true)

        binding.swtDownloadsWifi.isChecked = swtDownloadsOnWifiEnabled

        // Checking the switch stores false. commit writes synchronously, so the new value is on
        // disk before DownloadService is told the preference changed.
        binding.swtDownloadsWifi.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { checkbox, toggle: Boolean ->
            prefs.edit().putBoolean("can_download_on_metered_connection", !toggle).commit()

            DownloadService.downloadPreferenceChanged(requireActivity())
        })

        binding.downloadsP2p.setOnClickListener {
            activity?.application?.let {
                AnalyticsTracker.getInstance(it).p2pEvent(EVENT_ID_P2P_ENABLE_RECEIVE, "receiver", null, null)
            }
            findNavController().navigate(SettingsFragmentDirections.openReceiveAction())
        }

        // When the user has never toggled the flag, the section's visibility follows
        // Constants.isDebug().
        showDebug = prefs.getBoolean(SHOW_DEBUG, Constants.isDebug())
        setDebugView()

        // Tapping the version row seven times toggles the debug section
        binding.btnAppVersion.setOnClickListener {
            // Because of the pre-increment, taps 1 to 6 do nothing. The seventh tap makes the
            // count 7, which is greater than 6, so it resets to 0 and flips the flag. Each later
            // toggle needs seven more taps.
            if (++appClicks > 6) {
                appClicks = 0
                showDebug = !showDebug
                // apply persists the flag asynchronously. The in-memory showDebug already holds
                // the new value for setDebugView.
                prefs.edit().putBoolean(SHOW_DEBUG, showDebug).apply()
                setDebugView()
            }
        }
    }

    /**
     * Hides the debug container and returns when the flag is off. Otherwise it shows the container
     * and binds every debug listener and info field. Because it runs at setup and on each toggle,
     * turning the section on again rebinds everything and sends a new token request.
     */
    private fun setDebugView() {
        if (!showDebug) {
            binding.testBuild.visibility = View.GONE
            return
        }

        binding.testBuild.visibility = View.VISIBLE

        cancelled = false

        binding.btnSync.setOnClickListener {
            // Passes this fragment as the sync listener, so each state change arrives in
            // onSyncStateChanged and becomes a toast. The completion lambda only writes a log
            // line.
            DratevanSync.startSync(false, requireActivity().application, this) { Log.v("sync", "====== SYNC COMPLETE - MANUAL request ======") }
        }

        binding.btnShutdownContentProvider.setOnClickListener {
        }

        binding.btnCrash.setOnClickListener {
            // Throws on the main thread on purpose, so the app crashes and the crash-reporting
            // path can be exercised.
            throw RuntimeException("Test Crash")
        }

        binding.btnEnvironment.setOnClickListener {
            startActivity(Intent(activity, EnvironmentsActivity::class.java))
        }

        SystemPreferences.getInstance().let { systemPreferences ->
            val html = "<b>Dratevan:</b> ${systemPreferences.dratevanUrl}<br>" +
                    "<b>Couchbase:</b> ${systemPreferences.couchbaseUrl}<br>" +
                    "<b>Nexus:</b> ${systemPreferences.nexusUrl}<br>" +
                    "<b>Firebase:</b> ${FirebaseApp.getInstance().options.projectId}"
            // The labels are bold HTML tags, and fromHtml turns them into styled text for the
            // TextView.
            binding.environmentsInfo.text = Html.fromHtml(html)
        }

        binding.btnShowOnboarding.setOnClickListener {
            // Clears the onboarding-completed flag, then starts StartupActivity in a fresh task.
            // NEW_TASK with CLEAR_TASK drops the existing back stack.
            SystemPreferences.getInstance(requireContext()).setOnboardingCompleted(false)

            val intent = Intent(requireContext().applicationContext, StartupActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("EXIT", true)
            requireContext().startActivity(intent)
        }

        binding.btnShowSurvey.setOnClickListener {
            // Un-dismisses the survey, then restarts StartupActivity with the same task-clearing
            // flags as the onboarding row.
            SurveyHandler.unDismissSurvey(requireContext())

            val intent = Intent(requireContext().applicationContext, StartupActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("EXIT", true)
            requireContext().startActivity(intent)
        }

        // Tapping the user id copies it to the clipboard.
        binding.txtUserId.text = Login.userId
        binding.txtUserId.setOnClickListener {
            copyText(Login.userId)
        }

        binding.txtSyncStatus.text = activity?.application?.let { CouchbaseManager.getInstance(it).syncStatus.toString() }

        // The token arrives asynchronously. If the task fails, the exception message is shown in
        // its place, which assumes that a failed task carries an exception.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            val token = if (!task.isSuccessful) task.exception!!.message else task.result
            firebaseId = token
            binding.txtFirebaseId.text = firebaseId
        }
        binding.txtFirebaseId.setOnClickListener {
            copyText(firebaseId)
        }

        // The Mcid and Jfid rows both show and copy the same jfid value.
        binding.txtMcid.text = AppAnalytics.getInstance().jfid
        binding.txtMcid.setOnClickListener {
            copyText(AppAnalytics.getInstance().jfid)
        }

        binding.txtJfid.text = AppAnalytics.getInstance().jfid
        binding.txtJfid.setOnClickListener {
            copyText(AppAnalytics.getInstance().jfid)
        }

        // Clears the language preferences and then restarts the app into MainActivity.
        binding.btnClearPrefs.setOnClickListener {
            activity?.let {
                val application = it.application
                LanguagePreferences.getInstance(application).clearPrefs()
                LocaleUtils.restartApp(it, MainActivity::class.java)
            }
        }
    }

    /**
     * Logs the event and then opens login, but not for a result. The new login state is picked up
     * by the profile refresh in onResume.
     */
    private fun openLogin() {
        activity?.application?.let {
            AnalyticsTracker.getInstance(it).event(EVENT_ID_OPEN_LOGIN)
        }
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    /**
     * List.toString gives "[a, b]", and the substring drops the brackets. For example, ["English",
     * "French"] becomes "English, French". Null entries print as "null", and an empty list returns
     * "", which the callers replace with a placeholder through ifEmpty.
     */
    private fun stringFromList(items: List<String?>): String {
        return if (items.isNotEmpty()) {
            items.toString().substring(1, items.toString().length - 1)
        } else ""
    }

    /**
     * Every copy uses the clip label "Push token", whatever the text is, and each copy confirms
     * with a short toast.
     */
    private fun copyText(text: String?) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Push token", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * The email body is the user's typed text followed by technicalInfo. technicalInfo is only
     * computed when the send button is pressed. The analytics event fires when the dialog opens,
     * whether or not the user sends.
     */
    private fun openFeedbackDialog() {
        val feedbackView = LayoutInflater.from(context).inflate(R.layout.feedback, null, false)
        val feedback = feedbackView.findViewById<View>(R.id.feedback) as EditText

        val ad = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.send_feedback)
            .setView(feedbackView)
            .setPositiveButton(R.string.send_email) { _: DialogInterface?, _: Int ->
                val body = """
					${feedback.text}
					${technicalInfo}
					""".trimIndent()
                val subject = getString(R.string.feedback_email_subject)
                Email.send(activity, subject, body, "info@org-site.example")
            }
            .setNegativeButton(R.string.cancel, null)
            .show()

        // window is non-null here because show() has already created the dialog. Forcing the soft
        // input visible opens the keyboard for the feedback field.
        ad.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        AppAnalytics.getInstance().event("Tell Experience", screenInfo)
    }

    /**
     * Computed again on each read. It returns four lines: app version, OS release with SDK level,
     * brand and model with manufacturer and device, and display size. For example, the last line
     * could read "Display: 1080 x 2340 @ 440 dpi".
     */
    private val technicalInfo: String
        get() {
            // Falls back to "unknown" when the fragment has no context or the package lookup
            // throws NameNotFoundException.
            val appVersion: String? = try {
                val context = context
                if (context != null) {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } else "unknown"
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "unknown"
            }
            val systemVersion = Build.VERSION.RELEASE
            val systemSdkInt = Build.VERSION.SDK_INT
            val deviceManuf = Build.MANUFACTURER
            val deviceBrand = Build.BRAND
            val deviceName = Build.MODEL
            val deviceDevice = Build.DEVICE

            val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)

            return String.format("App version: %s\n", appVersion) +
                    String.format("OS version: %s (SDK %s)\n", systemVersion, systemSdkInt) +
                    String.format("Device: %s %s (%s %s)\n", deviceBrand, deviceName, deviceManuf, deviceDevice) +
                    String.format(
                        "Display: %d x %d @ %d dpi", displayMetrics.widthPixels,
                        displayMetrics.heightPixels, displayMetrics.densityDpi
                    )
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no data, is logged and ignored, so no setting
        // changes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            logger.error("Result not ok")
            return
        }

        // Only three request codes are handled here: reading language, preferred country and media
        // language.
        when (requestCode) {
            REQUEST_CODE_SETTINGS_ADD_READING_LANGUAGE -> {
                // The cast requires the picker to return a Locale under "locale". A missing extra
                // makes the cast throw.
                val locale = data.getSerializableExtra("locale") as Locale
                setAppLanguageUI(locale)
            }
            REQUEST_CODE_SETTINGS_PREFERRED_COUNTRY -> {
                // The analytics event is logged even when no countryId comes back, but the home
                // country is only set when one is present.
                val result = data.getStringExtra("countryId")
                AppAnalytics.getInstance().event("Pick Home Country", screenInfo)
                if (result != null) {
                    viewModel.setHomeCountry(result)
                }
            }
            REQUEST_CODE_SETTINGS_CHANGE_MEDIA_LANGUAGE -> {
                // Saves the new media language id, asks the view model to reload the media
                // language, and logs the change together with the system language, the reading
                // language and the isDefaultLocale flag as a string.
                val mediaLanguage = data.getParcelableExtra<MediaLanguage>("mediaLanguage")
                if (mediaLanguage != null) {
                    activity?.let { activity ->
                        logger.info("LanguageSwitcher media language $mediaLanguage")
                        LanguagePreferences.getInstance(activity.application).setMediaLanguageId(mediaLanguage.mediaLanguageId)
                        viewModel.refreshMediaLanguage(activity.application)

                        AnalyticsTracker.getInstance(activity.application).languageEvent(
                                EVENT_ID_CHANGED_DEFAULT_LANGUAGE_FOR_LISTENING.id,
                                mediaLanguage,
                                AppAnalytics.getInstance().systemLanguage,
                                LanguagePreferences.getInstance(activity.application).readingLanguage,
                                LanguagePreferences.getInstance(activity.application).isDefaultLocale.toString()
                            )
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the locale is null or the fragment has no activity. Otherwise it applies
     * the locale and logs the reading-language event.
     */
    private fun setAppLanguageUI(locale: Locale?) {
        locale?.let {
            activity?.apply {
                LanguagePreferences.setAppLanguageUI(this.application, it)
                AppAnalytics.getInstance().event(EVENT_ID_CHANGED_DEFAULT_LANGUAGE_FOR_READING.id, screenInfo)
            }
        }
    }

    /**
     * Shows the language name with the country in parentheses unless the country is blank or
     * already part of the name. For example, "Spanish (Español)" with "Mexico" becomes "Spanish
     * (Español) (Mexico)". The click listener is rebound on each emission, so the picker always
     * gets the current language id.
     */
    private val showMediaLanguage = Observer<Pair<LocalizedMediaLanguage, LocalizedCountry>> { pair ->
        pair.first.apply {
            if (pair.second.localizedName.isNotBlank() && !this.nameWithNative.contains(pair.second.localizedName)) {
                binding.txtLanguageAudio.text = "${this.nameWithNative} (${pair.second.localizedName})"
            } else {
                binding.txtLanguageAudio.text = this.nameWithNative
            }
            binding.btnLanguageAudio.setOnClickListener{
                startActivityForResult(MediaLanguageSelectionActivity.createIntent(it.context, null, languageId =this.mediaLanguageId),
                    REQUEST_CODE_SETTINGS_CHANGE_MEDIA_LANGUAGE)
            }
        }
    }

    /**
     * Only ACTIVE, SUCCESS and FAILED show a toast. Other states and null do nothing, through the
     * else branch.
     */
    private val showSyncProgress = Observer<SyncState?> {
        when (it) {
            SyncState.ACTIVE -> Toast.makeText(requireActivity(), "Sync Started", Toast.LENGTH_SHORT).show()
            SyncState.SUCCESS -> Toast.makeText(requireActivity(), "Sync Completed!", Toast.LENGTH_SHORT).show()
            SyncState.FAILED -> Toast.makeText(requireActivity(), "Error Syncing", Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    /**
     * When logged in, it shows the profile, logout and sections views and hides the login button.
     * When logged out, it does the reverse. The edit button listener is only bound in the
     * logged-in case.
     */
    private val setLoginView = Observer<Boolean> {
        if (it) {
            binding.profileBlurbView.visibility = View.VISIBLE
            binding.loginButton.visibility = View.GONE
            binding.profileSections.visibility = View.VISIBLE
            binding.btnLogout.visibility = View.VISIBLE
            binding.logoutView.visibility = View.VISIBLE
            binding.editButton.setOnClickListener {
                activity?.application?.let {
                    AnalyticsTracker.getInstance(it).event(EVENT_ID_OPEN_PROFILE)
                }
                findNavController().navigate(SettingsFragmentDirections.openProfileEditAction())
            }
        } else {
            binding.profileBlurbView.visibility = View.GONE
            binding.loginButton.visibility = View.VISIBLE
            binding.profileSections.visibility = View.GONE
            binding.btnLogout.visibility = View.GONE
            binding.logoutView.visibility = View.GONE
        }
    }

    /**
     * A null profile leaves the previous name, email and picture in place. Tapping the picture
     * opens profile edit without logging the analytics event the edit button sends.
     */
    private val updateProfileView = Observer<Profile?> {profile ->
        profile?.let {
            binding.profilePicView.setImageURI(it.photoUri)
            binding.nameTextView.text = it.fullName
            binding.emailAddress.text = it.email
            binding.profilePicView.setOnClickListener {
                findNavController().navigate(SettingsFragmentDirections.openProfileEditAction())
            }
        }
    }

    /**
     * Language names are joined with ", " by stringFromList. An empty result shows the
     * add-a-language prompt instead.
     */
    private val showLanguagesOfInterest = Observer<List<MediaLanguage>> {
        binding.txtLanguageInterests.text = stringFromList(it.map { mediaLanguage -> mediaLanguage.name }).ifEmpty {
            getString(R.string.interests_add_a_language)
        }
    }

    private val showCountriesOfInterest = Observer<List<Country>> { countries ->
        binding.txtCountryInterests.text = stringFromList(countries.map { country ->  country.name }).ifEmpty {
            getString(R.string.interests_add_a_country)
        }
    }

    private val showInterests = Observer<List<MediaComponent>> { mediaComponent ->
        binding.txtInterests.text = stringFromList(mediaComponent.map {
            it.metadata.title
        }).ifEmpty {
            getString(R.string.interests_add_an_interest)
        }
    }

    override fun onSyncStateChanged(state: SyncState) {
        // postValue can be called from a non-main thread and delivers on the main thread. Several
        // quick posts may merge into one, so only the last state may reach the toast observer.
        viewModel.syncProgress.postValue(state)
    }

    companion object {
        /**
         * Preferences key for the persisted debug-section toggle.
         */
        private const val SHOW_DEBUG = "show_debug"
        private val logger = LoggerFactory.getLogger(SettingsFragment::class.java)
        /**
         * Codes that tell picker results apart in onActivityResult.
         */
        private const val REQUEST_CODE_SETTINGS_ADD_READING_LANGUAGE = 15112
        private const val REQUEST_CODE_SETTINGS_CHANGE_MEDIA_LANGUAGE = 15113
        private const val REQUEST_CODE_SETTINGS_PREFERRED_LANGUAGES = 15114
        private const val REQUEST_CODE_SETTINGS_COUNTRY = 15115
        private const val REQUEST_CODE_INTERESTS = 15115
        private const val REQUEST_CODE_SETTINGS_PREFERRED_COUNTRY = 15116

        /**
         * Builds the fragment with an arguments bundle filled by bindFragmentScreenInfo under the
         * name "Settings".
         */
        @JvmStatic
        fun createFragment(): SettingsFragment {
            val args = Bundle()
            bindFragmentScreenInfo(args, "Settings", null, null, true)

            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
