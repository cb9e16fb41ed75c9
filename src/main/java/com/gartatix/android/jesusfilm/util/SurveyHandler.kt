/*
 * Decides whether a remotely configured survey prompt should be shown, and builds and wires that
 * prompt inside a fragment. Both paths read the same JSON string from Firebase Remote Config under
 * the staging or production key. getShouldShowSurvey requires an active flag, the hash key, a
 * matching geofence and language, and no current dismissal. SurveyViewHandler fills an inflated
 * ViewStub from that JSON; its delay and dismiss buttons and a successful survey result write a
 * survey id and a delay-until time to default shared preferences, which isDismissed reads back on
 * the next check.
 */
package com.gartatix.android.jesusfilm.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.legacy.FragmentBase

import java.util.Date

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

object SurveyHandler {
    private const val TAG = "SurveyHandler"
    private val logger = LoggerFactory.getLogger(this::class.java)

    private const val KEY_SURVEY_STAGING = "surveyMessageQA"
    private const val KEY_SURVEY_PROD = "surveyMessage"
    private const val KEY_SURVEY_ID = "surveyId"
    private const val KEY_SURVEY_HEADER = "surveyHeader"
    private const val KEY_SURVEY_BODY = "surveySubtext"
    private const val KEY_SURVEY_TAKE = "surveyPromptTextYes"
    private const val KEY_SURVEY_DELAY = "surveyPromptTextDelay"
    private const val KEY_SURVEY_DISMISS = "surveyPromptTextNever"
    /**
     * Key the JSON must contain for any prompt to appear; its value is the hash passed to
     * SurveyMonkey and analytics.
     */
    const val KEY_SURVEY_HASH = "surveyMonkeyHashAndroid"

    private const val ONE_DAY_IN_MILISECONDS: Long = 86400000
    /**
     * 3 × 86,400,000 ms = 259,200,000 ms, added to the current time when the user delays the
     * prompt.
     */
    private const val SURVEY_AFTER_DELAY_INTERVAL: Long = 3 * ONE_DAY_IN_MILISECONDS // Days

    /**
     * Epoch milliseconds at the moment of each read, compared against the stored delay-until
     * value.
     */
    private val currentDate: Long
        get() = Date().time

    val keySurvey: String
        get() = if (Constants.isApiTypeReleaseCandidate) KEY_SURVEY_PROD else KEY_SURVEY_STAGING

    /**
     * Overwrites any earlier record, so only the most recently delayed or dismissed survey id is
     * remembered.
     */
    private fun setSurveyPromptDate(prefs: SharedPreferences, surveyId: String, nextSurveyPromptDate: Long) {
        prefs.edit()
            .putString("survey_last", surveyId)
            .putLong("survey_last_delay_until", nextSurveyPromptDate)
            .apply()
    }

    /**
     * A remote value that fails to parse as JSON is logged and yields false instead of throwing.
     */
    fun getShouldShowSurvey(context: Context, location: Location?): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val key = keySurvey
        val stringValue = firebaseRemoteConfig.getString(key)
        try {
            val json = JSONObject(stringValue)
            return checkShouldShowSurvey(context, prefs, json, location)
        } catch (e: JSONException) {
            Log.w(TAG, "Survey Monkey is not present, $e")
        }
        return false
    }

    /**
     * Replaces the stored id with a placeholder and the delay with 0, so isDismissed no longer
     * matches a survey whose id differs from that placeholder.
     */
    fun unDismissSurvey(context: Context?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString("survey_last", "---")
        editor.putLong("survey_last_delay_until", 0L)
        editor.apply()
    }

    /**
     * All three checks run before combining so each result is logged; a missing or non-boolean
     * "active" throws and falls through to false, as do inactive surveys and ones without the hash
     * key.
     */
    private fun checkShouldShowSurvey(context: Context, prefs: SharedPreferences, json: JSONObject, location: Location?): Boolean {
        try {
            val active = json.getBoolean("active")
            if (active && json.has("surveyMonkeyHashAndroid")) {
                val geofence = isInGeoFence(json, location)
                val correctLanguage = isCorrectLanguage(context, json)
                val dismissed = isDismissed(json, prefs)
                val shouldShow = geofence && correctLanguage && !dismissed
                val sb = StringBuilder()
                sb.append("geofence: ")
                    .append(geofence)
                    .append("\nisCorrectLanguage ")
                    .append(correctLanguage)
                    .append("\nisDismissed ")
                    .append(dismissed)
                    .append("\nshouldShow ")
                    .append(shouldShow)
                    .append("\n")

                Log.v("Survey", sb.toString())
                return shouldShow
            }
        } catch (e: JSONException) {

        }

        return false
    }

    /**
     * Returns false only when the survey defines a location and the device location is null or
     * farther away than the radius; with no location object, or a JSON error reading its fields,
     * the survey is not restricted.
     */
    private fun isInGeoFence(json: JSONObject, location: Location?): Boolean {
        try {
            val geoJSON = json.optJSONObject("location")
            if (geoJSON != null) {
                if (location != null) {
                    val distance = FloatArray(1)
                    Location.distanceBetween(
                        location.latitude, location.longitude, geoJSON.getDouble("latitude"),
                        geoJSON.getDouble("longitude"), distance
                    )
                    // distanceBetween writes meters into index 0, so radius is compared as meters:
                    // a distance of 1,200 with radius 1,000 gives false.
                    return distance[0] <= geoJSON.getDouble("radius")
                } else {
                    Log.e("survey", "won't show survey. no location for device")
                    return false
                }
            } else {
                Log.w("survey", "No location for survey")
            }
        } catch (e: JSONException) {
            Log.e("survey", "error getting location: $e")
        }

        // Surveys without a usable geofence are not restricted by location
        return true
    }

    /**
     * An absent or empty languageCode matches every app language; otherwise the converted tag must
     * equal the bare app language such as "en" or the language_country form such as "en_US".
     */
    private fun isCorrectLanguage(context: Context, json: JSONObject): Boolean {
        val surveyLanguage = json.optString("languageCode", null)
        if (surveyLanguage == null || surveyLanguage.isEmpty()) {
            return true
        }

        val surveyLocale = LocaleUtils.bcp47ToAndroidLanguageTag(surveyLanguage)
        val appLocale = LanguagePreferences.getInstance(context).getAppLocale()

        if (surveyLocale == appLocale.language) {
            return true
        }
        val appLanguageCountry = "${appLocale.language}_${appLocale.country}"
        return surveyLocale == appLanguageCountry
    }

    /**
     * Dismissed only when the stored id equals this survey's id and now is not later than the
     * stored delay-until; a JSON without surveyId is never considered dismissed.
     */
    private fun isDismissed(json: JSONObject, prefs: SharedPreferences): Boolean {
        val savedSurveyId = prefs.getString("survey_last", null)
        try {
            val surveyId = json.getString(KEY_SURVEY_ID)

            val isDismissed = surveyId == savedSurveyId

            try {
                val savedDelayUntil = prefs.getLong("survey_last_delay_until", 0)
                // A three-day delay expires once currentDate passes the stored time, while
                // Long.MAX_VALUE never expires for the same id.
                return isDismissed && (currentDate <= savedDelayUntil)
            } catch (e: JSONException) {
                logger.warn("surveyId is not present.")
            }

            return isDismissed

        } catch (e: JSONException) {
            logger.warn("surveyId is not present.")
        }

        return false
    }

    /**
     * Created per fragment with its own stub; the host must forward its activity result to
     * onActivityResult so a completed survey hides the prompt.
     */
    class SurveyViewHandler<VB : ViewBinding> {
        private val context: Context?
        private val prefs: SharedPreferences
        var firebaseRemoteConfig: FirebaseRemoteConfig
        private lateinit var json: JSONObject
        private lateinit var surveyId: String
        private lateinit var surveyHash: String
        private lateinit var takeSurveyView: View

        /**
         * If the remote JSON, surveyId or hash is missing, the constructor logs and returns before
         * the stub is inflated.
         */
        constructor(fragment: FragmentBase<VB>, takeSurveyView: ViewStub) {
            context = fragment.context
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val key = keySurvey
            val stringValue = firebaseRemoteConfig.getString(key)
            try {
                json = JSONObject(stringValue)
                surveyId = json.getString(KEY_SURVEY_ID)
                surveyHash = json.getString(KEY_SURVEY_HASH)
            } catch (e: JSONException) {
                logger.warn("Survey Monkey is not present, {}", e)
                return
            }

            onCreateView(fragment, takeSurveyView)
        }

        private fun onCreateView(fragment: FragmentBase<VB>, takeSurveyView: ViewStub): Boolean {
            makeSurveyView(fragment, takeSurveyView)
            return false
        }

        private fun makeSurveyView(fragment: FragmentBase<VB>, takeSurveyView: ViewStub) {
            // A ViewStub can be inflated only once, because inflating replaces the stub in its
            // parent, so the returned view is kept for hiding later.
            this.takeSurveyView = takeSurveyView.inflate()
            val txtHeader = this.takeSurveyView.findViewById<TextView>(R.id.txt_header)
            // Each text is set only when the JSON supplies it; otherwise the text from the layout
            // stays.
            if (json.has(KEY_SURVEY_HEADER)) {
                txtHeader.text = json.getString(KEY_SURVEY_HEADER)
            }

            val txtBody = this.takeSurveyView.findViewById<TextView>(R.id.txt_body)
            if (json.has(KEY_SURVEY_BODY)) {
                txtBody.text = json.getString(KEY_SURVEY_BODY)
            }

            val btnTake = this.takeSurveyView.findViewById<AppCompatButton>(R.id.btn_take)
            if (json.has(KEY_SURVEY_TAKE)) {
                btnTake.text = json.getString(KEY_SURVEY_TAKE)
            }

            // Taking the survey neither hides the prompt nor writes preferences; that waits for a
            // successful result in onSurveyResponse.
            btnTake.setOnClickListener {
                val analytics = AppAnalytics.getInstance(context!!)
                analytics.eventSurvey("surveyPromptYes", surveyHash, fragment.screenInfo)
                // 15119 is the request code that HomeFragment hands on to onActivityResult.
                SurveyMonkey().startSMFeedbackActivityForResult(fragment.requireActivity(), 15119, surveyHash, JSONObject())
            }

            val btnDelay = this.takeSurveyView.findViewById<AppCompatButton>(R.id.btn_delay)
            if (json.has(KEY_SURVEY_DELAY)) {
                btnDelay.text = json.getString(KEY_SURVEY_DELAY)
            }
            // Example: at 1,000,000,000,000 ms this stores 1,000,259,200,000, so the prompt
            // returns after three days.
            btnDelay.setOnClickListener {
                this.takeSurveyView.visibility = View.GONE
                setSurveyPromptDate(prefs, surveyId, currentDate + SURVEY_AFTER_DELAY_INTERVAL)
                val analytics = AppAnalytics.getInstance(context!!)
                analytics.eventSurvey("surveyPromptDelay", surveyHash, fragment.screenInfo)
            }

            val btnDismiss = this.takeSurveyView.findViewById<AppCompatButton>(R.id.btn_dismiss)
            if (json.has(KEY_SURVEY_DISMISS)) {
                btnDismiss.text = json.getString(KEY_SURVEY_DISMISS)
            }
            // Long.MAX_VALUE keeps this id hidden until remote config supplies a different
            // surveyId or unDismissSurvey resets the record.
            btnDismiss.setOnClickListener {
                this.takeSurveyView.visibility = View.GONE
                setSurveyPromptDate(prefs, surveyId, java.lang.Long.MAX_VALUE)
                val analytics = AppAnalytics.getInstance(context!!)
                analytics.eventSurvey("surveyPromptNever", surveyHash, fragment.screenInfo)
            }
        }

        /**
         * Only a successful result hides the prompt and records a permanent dismissal; a cancelled
         * survey leaves the prompt visible.
         */
        private fun onSurveyResponse(isSuccess: Boolean, errorCode: Int) {
            if (isSuccess) {
                takeSurveyView.visibility = View.GONE
                setSurveyPromptDate(prefs, surveyId, java.lang.Long.MAX_VALUE)
            }
        }

        /**
         * requestCode is not checked here, so any result passed in is treated as a survey
         * response; a missing smErrorCode extra becomes -1.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
            onSurveyResponse(resultCode == Activity.RESULT_OK, data.getIntExtra("smErrorCode", -1))
        }
    }
}
