/*
 * Dispatches the launch and closes itself: it starts the main screen with any launch extras, then
 * stacks a login screen when a logged-in session is no longer valid and the onboarding screen when
 * onboarding is unfinished. It then requests a remote config fetch and finishes.
 */
package com.gartatix.android.jesusfilm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.LoginActivity;
import com.gartatix.android.jesusfilm.onboarding.OnboardingActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupActivity extends AppCompatActivity {

    static final Logger logger = LoggerFactory.getLogger(StartupActivity.class);

    final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pass the launch extras on to the main screen
        final Intent intent = new Intent().setClass(this, MainActivity.class);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);

        // Only users who were logged in but whose session has expired are sent to log in again.
        if (Login.INSTANCE.isLoggedIn() && !Login.INSTANCE.isSessionValid()) {
            final Intent loginIntent = new Intent().setClass(this, LoginActivity.class);
            startActivity(loginIntent);
        }

        // If they haven't finished onboarding yet, start the onboarding screen as well
        if (!SystemPreferences.getInstance().isOnboardingCompleted()) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }

        JfmUtil.fetchFirebaseRemoteConfig(firebaseRemoteConfig);

        // Finishing removes this activity so Back does not return to it.
        finish();
    }
}
