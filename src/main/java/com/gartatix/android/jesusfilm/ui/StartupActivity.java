/*
 * Startup screen that opens MainActivity, forwarding any extras it was launched with. It stacks
 * the login screen on top when a stored login's session is invalid, and the onboarding screen when
 * onboarding is not yet completed. It also starts a fetch of Firebase remote config, then finishes
 * so it leaves the back stack.
 */
package com.gartatix.android.jesusfilm.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.ui.login.LoginActivity;
import com.gartatix.android.jesusfilm.ui.onboarding.OnboardingActivity;
import com.gartatix.android.jesusfilm.util.JfmUtil;
import com.gartatix.android.jesusfilm.util.SystemPreferences;
import com.gartatix.android.jesusfilm.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick activity to check if user is logged in and then start up the MainActivity
 */
public class StartupActivity extends AppCompatActivity {

    /**
     * Logger variable
     */
    static final Logger logger = LoggerFactory.getLogger(StartupActivity.class);

    final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; a failure to set the orientation is ignored, so startup
        // continues.
        if (!Util.isTablet(this)){
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException e){
                // ignored
            }
        }

        Intent intent = new Intent().setClass(this, MainActivity.class);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            intent.putExtras(bundle);
        }

        // MainActivity starts first, so the login and onboarding screens started after it open on
        // top of it.
        startActivity(intent);

        //show the login activity if we're logged in but the session is no longer valid:
        if (Login.INSTANCE.isLoggedIn() && !Login.INSTANCE.isSessionValid()) {
            Intent loginIntent = new Intent().setClass(StartupActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        }

        if (!SystemPreferences.getInstance().isOnboardingCompleted()) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }

        JfmUtil.fetchFirebaseRemoteConfig(firebaseRemoteConfig);

        // Finishing here means Back from MainActivity does not return to this screen.
        finish();
    }
}
