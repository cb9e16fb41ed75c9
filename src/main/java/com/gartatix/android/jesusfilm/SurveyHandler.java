/*
 * Shows an in-app survey prompt that is driven by a Firebase Remote Config JSON entry, and records
 * the user's choice in default shared preferences so the prompt stays hidden for a while or for
 * good. A public onCreateView reads the JSON and runs checkShouldShowSurvey, which tests the
 * active flag, the hash, the geofence, the language and any earlier dismissal. It then stores the
 * survey id and, when the prompt is to be shown, fills the prompt view and wires its take, delay
 * and dismiss buttons. Take opens a SurveyMonkey feedback activity, and the host must forward
 * results through onActivityResult so the button is re-enabled and onSurveyResponse can react.
 */
package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.common.language.ReadingLanguageMetadataLanguageTags;
import com.gartatix.common.language.ReadingLanguagePreferences;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.dratevan.eventtracker.EventTracker;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SurveyHandler {
    private static final Logger logger = LoggerFactory.getLogger(SurveyHandler.class);

    /**
     * A survey entry without this key is never shown. Its value is the hash passed to SurveyMonkey
     * and to every analytics event.
     */
    public static final String KEY_SURVEY_HASH = "surveyMonkeyHashAndroid";
    /**
     * getKeySurvey picks between this key and the QA key, so release-candidate builds and other
     * builds read different Remote Config entries.
     */
    private static final String KEY_SURVEY_PROD = "surveyMessage";
    private static final String KEY_SURVEY_STAGING = "surveyMessageQA";
    private static final String KEY_SURVEY_ID = "surveyId";
    private static final String KEY_SURVEY_HEADER = "surveyHeader";
    private static final String KEY_SURVEY_BODY = "surveySubtext";
    private static final String KEY_SURVEY_TAKE = "surveyPromptTextYes";
    private static final String KEY_SURVEY_DELAY = "surveyPromptTextDelay";
    private static final String KEY_SURVEY_DISMISS = "surveyPromptTextNever";
    private static final ReadingLanguageMetadataLanguageTags languageMap = new ReadingLanguageMetadataLanguageTags();

    FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    private View takeSurveyView = null;
    private FragmentBase fragment = null;
    private Context context = null;
    private SharedPreferences prefs = null;

    private String surveyId = null;
    private String surveyHash = null;
    /**
     * 24 h * 60 min * 60 s * 1000 ms = 86,400,000 ms, so the delay below is 259,200,000 ms, which
     * is three days.
     */
    private static final long ONE_DAY_IN_MILISECONDS = 86400000;
    private static final long SURVEY_AFTER_DELAY_INTERVAL = ONE_DAY_IN_MILISECONDS * 3;
    /**
     * Static, so it is shared by every instance. Only the ViewStub overload writes it, and
     * getShouldShowSurvey reads it.
     */
    private static boolean showSurvey = false;

    /**
     * Keeps only the most recently answered survey id and the time until which it stays hidden;
     * isDismissed reads both keys back. Passing Long.MAX_VALUE hides that survey permanently.
     */
    private static void setSurveyPromptDate(SharedPreferences prefs, String surveyId, long delayUntil) {
        prefs.edit()
                .putString("survey_last", surveyId)
                .putLong("survey_last_delay_until", delayUntil)
                .apply();
    }

    /**
     * Variant for an already inflated view, which reports its decision through the return value
     * instead of the static flag. An empty or malformed Remote Config string throws JSONException,
     * which is logged, and the method returns false.
     */
    public boolean onCreateView(final FragmentBase fragment, View view, Location location) {
        this.fragment = fragment;
        this.context = fragment.getContext();

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String jsonString = firebaseRemoteConfig.getString(SurveyHandler.getKeySurvey());
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean result = checkShouldShowSurvey(this.context, this.prefs, jsonObject, location);

            // getString throws when surveyId is absent, so such a survey is skipped here even if
            // the check passed.
            this.surveyId = jsonObject.getString(SurveyHandler.KEY_SURVEY_ID);
            if (result) {
                this.onCreateView(fragment, view, jsonObject);
                return true;
            }
        } catch (JSONException e) {
            logger.warn("Survey Monkey is not present, {}", e);
        }

        return false;
    }

    /**
     * Inflates the stub only when the survey should be shown, so hosts that never qualify keep the
     * stub uninflated. The decision lands in the static showSurvey.
     */
    public void onCreateView(final FragmentBase fragment, ViewStub viewStub, Location location) {
        this.fragment = fragment;
        this.context = fragment.getContext();

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String jsonString = firebaseRemoteConfig.getString(SurveyHandler.getKeySurvey());
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            showSurvey = checkShouldShowSurvey(this.context, this.prefs, jsonObject, location);

            this.surveyId = jsonObject.getString(SurveyHandler.KEY_SURVEY_ID);
            if (showSurvey) {
                this.onCreateView(fragment, viewStub.inflate(), jsonObject);
            }
        } catch (JSONException e) {
            logger.warn("Survey Monkey is not present, {}", e);
        }
    }

    /**
     * Texts from the JSON override the layout's defaults only when their keys are present. The
     * hash is read with getString, which is safe to do here because checkShouldShowSurvey already
     * required it.
     */
    private void onCreateView(final FragmentBase fragment, View view, JSONObject jsonObject) throws JSONException {

        // Kept so that onActivityResult and onSurveyResponse can reach the buttons and hide the
        // prompt. While it is null, both methods do nothing.
        this.takeSurveyView = view;

        TextView header = (TextView) view.findViewById(R.id.txt_header);
        if (jsonObject.has(SurveyHandler.KEY_SURVEY_HEADER)) {
            header.setText(jsonObject.getString(SurveyHandler.KEY_SURVEY_HEADER));
        }
        TextView text = (TextView) view.findViewById(R.id.txt_body);
        if (jsonObject.has(SurveyHandler.KEY_SURVEY_BODY)) {
            text.setText(jsonObject.getString(SurveyHandler.KEY_SURVEY_BODY));
        }

        final AppCompatButton button = (AppCompatButton) view.findViewById(R.id.btn_take);
        if (jsonObject.has(SurveyHandler.KEY_SURVEY_TAKE)) {
            button.setText(jsonObject.getString(SurveyHandler.KEY_SURVEY_TAKE));
        }

        this.surveyHash = jsonObject.getString(SurveyHandler.KEY_SURVEY_HASH);
        button.setOnClickListener(v -> {
           AppAnalytics.getInstance(context).eventSurvey("surveyPromptYes", surveyHash, fragment.getScreenInfo());

            if (JfmUtil.isOnline(context)) {
                // Disabled so a second tap cannot launch another survey while one is open.
                // onActivityResult re-enables it. The offline branch never disables it.
                button.setEnabled(false);
                SurveyMonkey client = new SurveyMonkey();
                // Null ids become empty strings. If a put fails, the error is logged and the
                // survey still starts with whatever parameters were already added.
                JSONObject customParams = new JSONObject();
                try {
                    // Locale.US keeps the digits ASCII whatever the device locale is. The time is
                    // formatted in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    customParams.put("source", "app");
                    customParams.put("os", "android");
                    customParams.put("timestamp", sdf.format(System.currentTimeMillis()));
                    customParams.put("appversion", "3.19.5");
                    customParams.put("jfid", AppAnalytics.getInstance().getJfid());
                    customParams.put("ssoguid", EventTracker.getInstance().getTheKeySsoGuid() != null ? EventTracker.getInstance().getTheKeySsoGuid() : "");
                    customParams.put("mcid", AppAnalytics.getInstance().getMcid() != null ? AppAnalytics.getInstance().getMcid() : "");
                } catch (JSONException e) {
                    logger.warn("{}", e.toString());
                }
                // 15119 is the survey request code, checked again in onActivityResult
                client.startSMFeedbackActivityForResult(fragment.getActivity(), 15119, surveyHash, customParams);
            } else {
                // Going offline is reported as a bad-connection error, so the user sees that
                // specific toast and no activity is launched.
                SurveyHandler.this.onSurveyResponse(false, SMError.ErrorType.ERROR_CODE_BAD_CONNECTION.getValue());
            }
        });

        Button button1 = (AppCompatButton) view.findViewById(R.id.btn_delay);
        if (jsonObject.has(SurveyHandler.KEY_SURVEY_DELAY)) {
            button1.setText(jsonObject.getString(SurveyHandler.KEY_SURVEY_DELAY));
        }
        // Hides the prompt until now plus three days; after that, isDismissed stops matching and
        // the same survey can reappear.
        button1.setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            setSurveyPromptDate(prefs, surveyId, SurveyHandler.getCurrentDate() + SurveyHandler.SURVEY_AFTER_DELAY_INTERVAL);
            AppAnalytics.getInstance(context).eventSurvey("surveyPromptDelay", surveyHash, fragment.getScreenInfo());
        });
        Button button2 = (AppCompatButton) view.findViewById(R.id.btn_dismiss);
        if (jsonObject.has(SurveyHandler.KEY_SURVEY_DISMISS)) {
            button2.setText(jsonObject.getString(SurveyHandler.KEY_SURVEY_DISMISS));
        }
        // Long.MAX_VALUE makes the delay comparison always hold for this survey id. A new surveyId
        // in Remote Config replaces the stored id and can be shown.
        button2.setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            setSurveyPromptDate(prefs, surveyId, Long.MAX_VALUE);
            AppAnalytics.getInstance(context).eventSurvey("surveyPromptNever", surveyHash, fragment.getScreenInfo());
        });
    }

    /**
     * Returns the flag from the latest ViewStub-based call made by any instance, not necessarily
     * this one.
     */
    public boolean getShouldShowSurvey() {
        return showSurvey;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, as are results that arrive before a prompt was shown. A
        // missing smErrorCode extra falls back to -1.
        if (requestCode == 15119 && this.takeSurveyView != null) {
            ((AppCompatButton) this.takeSurveyView.findViewById(R.id.btn_take)).setEnabled(true);
            onSurveyResponse(resultCode == Activity.RESULT_OK, data.getIntExtra("smErrorCode", -1));
        }
    }

    /**
     * A completed survey hides the prompt permanently. A user cancel or an exit from the survey is
     * silent. A bad connection gets its own toast, and any other error gets the generic one. The
     * prompt stays visible after a failure so the user can retry.
     */
    private void onSurveyResponse(boolean completed, int errorCode) {
        if (this.takeSurveyView != null) {
            if (completed) {
                this.takeSurveyView.setVisibility(View.GONE);
                setSurveyPromptDate(prefs, surveyId, Long.MAX_VALUE);
            } else {
                boolean shouldShowError = true;
                if (errorCode == SMError.ErrorType.ERROR_CODE_USER_CANCELED.getValue()
                        || errorCode == SMError.ErrorType.ERROR_CODE_RESPONDENT_EXITED_SURVEY.getValue()) {
                    shouldShowError = false;
                }
                if (shouldShowError) {
                    int messageId = R.string.survey_error_generic;
                    if (errorCode == SMError.ErrorType.ERROR_CODE_BAD_CONNECTION.getValue()) {
                        messageId = R.string.survey_error_bad_connection;
                    }
                    Toast.makeText(this.context, messageId, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static final String getKeySurvey() {
        return (Constants.isApiTypeReleaseCandidate() ?
                SurveyHandler.KEY_SURVEY_PROD : SurveyHandler.KEY_SURVEY_STAGING);
    }

    /**
     * Overload for callers that hold no JSON. A missing or malformed Remote Config entry yields
     * false.
     */
    public static final boolean checkShouldShowSurvey(Context context, SharedPreferences prefs, Location location) {
        boolean result = false;

        String jsonString = FirebaseRemoteConfig.getInstance().getString(SurveyHandler.getKeySurvey());
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result = SurveyHandler.checkShouldShowSurvey(context, prefs, jsonObject, location);
        } catch (JSONException e) {
            logger.warn("SurveyMessage is not present");
        }

        return result;
    }

    /**
     * If "active" is missing, getBoolean throws before result is assigned, so it stays false. All
     * three filters must pass: inside the fence, in the matching language, and not dismissed.
     */
    public static boolean checkShouldShowSurvey(Context context, SharedPreferences prefs, JSONObject jsonObject, Location location) {
        boolean result = false;

        try {
            result = (jsonObject != null && jsonObject.getBoolean("active") && jsonObject.has(
                    SurveyHandler.KEY_SURVEY_HASH));

            if (result) {
                boolean inGeoFence = SurveyHandler.isInGeoFence(jsonObject, location);
                boolean correctLanguage = SurveyHandler.isCorrectLanguage(context, jsonObject);
                boolean dismissed = SurveyHandler.isDismissed(jsonObject, prefs);

                result = (inGeoFence && correctLanguage && !dismissed);

                // The last value logged is the static flag from an earlier ViewStub call, not the
                // result computed here.
                logger.info("Survey: {}, {}, {}, {}", inGeoFence,
                        correctLanguage, dismissed, showSurvey);
            }
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Without a "location" object every device qualifies. With one, a null device location fails.
     * A location object that lacks latitude, longitude or radius throws before result changes, so
     * result stays true. Example: with a radius of 5000 and a measured distance of 4200 m, the
     * device is inside.
     */
    private static final boolean isInGeoFence(JSONObject jsonObject, Location location) {
        boolean result = true;

        try {
            JSONObject locationInformation = jsonObject.optJSONObject("location");
            if (locationInformation != null) {
                if (location != null) {
                    float[] results = new float[1];
                    // distanceBetween is static and writes the distance in meters into results[0].
                    location.distanceBetween(location.getLatitude(), location.getLongitude(),
                            locationInformation.getDouble("latitude"),
                            locationInformation.getDouble("longitude"), results);

                    result = (results[0] <= locationInformation.getDouble("radius"));
                } else {
                    result = false;
                }
            }
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * A missing or empty languageCode matches any locale. Otherwise the converted code must equal
     * the app locale's language, or its language plus "_" plus the country. For example, "pt"
     * matches every Portuguese locale, while "pt_BR" matches only pt with country BR.
     */
    private static final boolean isCorrectLanguage(Context context, JSONObject jsonObject) {
        boolean result = true;

        String surveyLocale = jsonObject.optString("languageCode", null);
        if (surveyLocale != null && !surveyLocale.isEmpty()) {

            // convert bcp47 language to java language
            surveyLocale = languageMap.convertBcp47LanguageToJavaLanguage(surveyLocale);

            Locale currentLocale = ReadingLanguagePreferences.getInstance(
                    context).getAppLocaleSetting();

            result = (surveyLocale.equals(currentLocale.getLanguage()) ||
                    surveyLocale.equals(currentLocale.getLanguage() +
                            "_" + currentLocale.getCountry()));
        }

        return result;
    }

    /**
     * Counts as dismissed only when the stored id equals this survey's id and the current time is
     * at or before the stored delay. The delay defaults to 0 when absent. A missing surveyId is
     * logged and treated as not dismissed.
     */
    private static final boolean isDismissed(JSONObject jsonObject, SharedPreferences prefs) {
        String last = prefs.getString("survey_last", null);

        boolean result = false;
        try {
            result = (jsonObject.getString(SurveyHandler.KEY_SURVEY_ID).equals(last));

            result = (result && (
                    SurveyHandler.getCurrentDate() <= prefs.getLong("survey_last_delay_until", 0)));
        } catch (JSONException e) {
            logger.warn("surveyId is not present.");
        }

        return result;
    }

    /**
     * Wall-clock milliseconds since the epoch, so changing the device clock shifts when a delayed
     * survey reappears.
     */
    private static long getCurrentDate() {
        return new Date().getTime();
    }
}
