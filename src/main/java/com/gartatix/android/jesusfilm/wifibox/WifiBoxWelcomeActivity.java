/*
 * Shows a full-screen Wi-Fi box onboarding screen on a transparent window background, closed by
 * its OK button.
 */
package com.gartatix.android.jesusfilm.wifibox;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.R;

public class WifiBoxWelcomeActivity extends ActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLowProfile();
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.wifibox_onboarding);
        findViewById(R.id.btn_ok).setOnClickListener(view -> finish());
    }

    private void setLowProfile() {
        // Hides the status bar and dims the system bars while keeping the layout stable, so
        // content doesn't shift as the bars hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    public String getFriendlyName() {
        return "WifiBox Onboarding";
    }
}
