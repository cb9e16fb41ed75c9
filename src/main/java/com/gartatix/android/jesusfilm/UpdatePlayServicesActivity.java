/*
 * Activity that checks Google Play Services on every resume and, when the check reports a problem
 * the user can resolve, shows the library's error dialog. Cancelling the dialog runs the check
 * again, so the user is prompted until the problem is resolved or no dialog applies. When no
 * dialog is shown, for example because the services are available, it starts MainActivity.
 */
package com.gartatix.android.jesusfilm;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.gartatix.android.jesusfilm.ui.MainActivity;
import com.google.android.gms.common.GoogleApiAvailability;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePlayServicesActivity extends AppCompatActivity {
    static final Logger logger = LoggerFactory.getLogger(UpdatePlayServicesActivity.class);

    @Override
    protected void onResume() {
        super.onResume();

        checkForGooglePlayServices();
    }

    private void checkForGooglePlayServices() {
        int googlePlayServicesErrorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        boolean showed = GoogleApiAvailability.getInstance().showErrorDialogFragment(this, googlePlayServicesErrorCode, 1, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                logger.debug("User canceled Google Play Services update dialog");

                checkForGooglePlayServices();
            }
        });

        if (!showed) {
            logger.warn("Showed Google Play Services update dialog, {}", showed);
            startActivity(new Intent().setClass(this, MainActivity.class));
        }

    }
}
