/*
 * Compares the version code recorded in SystemPreferences with the installed package's, and acts
 * only when they differ. On a fresh install it just records the new code. On an update it runs
 * version-specific steps on a background thread, posting a sticky UpgradeStatus at the start and
 * at the end. SystemPreferences must already be initialised.
 */
package com.gartatix.android.jesusfilm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeApplication {
    static final Logger logger = LoggerFactory.getLogger(UpgradeApplication.class);

    Context context;

    public UpgradeApplication(Context context) {
        this.context = context;
    }

    public void performUpgrade() {
        int previousInstalledVersionCode = SystemPreferences.getInstance().getLastInstalledVersionCode();
        // If the package lookup fails, the current code stays equal to the previous one and no
        // upgrade runs.
        int currentVersionCode = previousInstalledVersionCode;
        boolean isUpdate = false;
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
            // The two times are equal for a fresh install and differ after an update.
            isUpdate = packageInfo.firstInstallTime != packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("Unable to find the version code of the app.", e);
        }
        if(previousInstalledVersionCode != currentVersionCode) {
            if (!isUpdate) {
                // Fresh install: nothing to upgrade, just record the version.
                setInstalledVersionCode(currentVersionCode);
            } else {
                final int currentVersionCodeFinal = currentVersionCode;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sticky events stay on the bus, so subscribers that register later
                            // still receive the latest status.
                            EventBus.getDefault().postSticky(new UpgradeStatus(true, 0.0));
                            // Runs only when an earlier version from 1 to 179 was recorded; 0
                            // means none was.
                            if (previousInstalledVersionCode > 0 && previousInstalledVersionCode <= 179) {
                                try {
                                    logger.info("Performing upgrade for version 1.14");
                                } catch (Exception e) {
                                    logger.error("Error upgrading from JFM 1.14", e);
                                }
                            }
                        } finally {
                            // In finally, so the version is recorded and completion is posted even
                            // if a step throws; otherwise the upgrade would run again on the next
                            // start.
                            setInstalledVersionCode(currentVersionCodeFinal);
                            EventBus.getDefault().postSticky(new UpgradeStatus(false, 100.0));
                        }
                    }
                }).start();
            }
        }
    }

    private void setInstalledVersionCode(int nextVersionCode) {
        SystemPreferences.getInstance().setLastInstalledVersionCode(nextVersionCode);
    }

    /**
     * The event posted to report upgrade progress; offline stays false in every event posted here.
     */
    public static class UpgradeStatus {
        public double completionIncrement;
        public boolean upgrading;
        public boolean offline = false;
        public UpgradeStatus(boolean upgrading, double completionIncrement) {
            this.upgrading = upgrading;
            this.completionIncrement = completionIncrement;
        }

    }


}
