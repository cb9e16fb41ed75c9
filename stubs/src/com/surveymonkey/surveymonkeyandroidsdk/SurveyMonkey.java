// Stand-in for the SurveyMonkey Android SDK (not served by Maven): there is no survey service,
// so a started survey ends at once as the SDK ends one it cannot load.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class SurveyMonkey {

    /**
     * Delivers to the activity's onActivityResult, under requestCode, RESULT_CANCELED with the
     * extra "smErrorCode" set to {@link SMError.ErrorType#ERROR_CODE_BAD_CONNECTION}, as the
     * survey's own activity would return it.
     */
    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash,
            JSONObject customVariables) {
        Log.w("SurveyMonkey", "survey " + surveyHash + " could not load: no survey service");
        Intent data = new Intent().putExtra("smErrorCode", SMError.ErrorType.ERROR_CODE_BAD_CONNECTION.getValue());
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, data);
            } catch (ReflectiveOperationException e) {
                Log.w("SurveyMonkey", "survey " + surveyHash + " not delivered", e);
            }
        });
    }
}
