// Stand-in for the SurveyMonkey Android SDK (not served by Maven): there is no survey service,
// so a started survey ends at once as the SDK ends one it cannot load.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

public class SurveyMonkey {

    /**
     * Delivers to the activity's onActivityResult, under requestCode, RESULT_CANCELED with the
     * extra "smErrorCode" set to {@link SMError.ErrorType#ERROR_CODE_BAD_CONNECTION}.
     */
    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash,
            JSONObject customVariables) {
        Intent data = new Intent().putExtra("smErrorCode", SMError.ErrorType.ERROR_CODE_BAD_CONNECTION.getValue());
        try {
            activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT)
                    .send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            Log.w("SurveyMonkey", "survey " + surveyHash + " not delivered", e);
        }
    }
}
