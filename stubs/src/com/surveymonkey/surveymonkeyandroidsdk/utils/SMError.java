// Stand-in for the SurveyMonkey Android SDK's error codes (not served by Maven).
package com.surveymonkey.surveymonkeyandroidsdk.utils;

public class SMError {

    public enum ErrorType {
        ERROR_CODE_BAD_CONNECTION(1),
        ERROR_CODE_USER_CANCELED(2),
        ERROR_CODE_RESPONDENT_EXITED_SURVEY(3);

        private final int value;

        ErrorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
