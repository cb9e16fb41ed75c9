package com.gartatix.common;

import android.os.StatFs;

/**
 * Low level utility for using deprecated APIs
 */
class Deprecated {
    /**
     * Wraps StatFs calls that are deprecated on newer Android, so the suppression stays within
     * this one class.
     */
    @SuppressWarnings("deprecation")
    public static long statFsGetAvailableBlocks(StatFs mSDcardStats) {
        //noinspection deprecation
        return mSDcardStats.getAvailableBlocks();
    }

    @SuppressWarnings("deprecation")
    public static long statFsGetBlocksSize(StatFs mSDcardStats) {
        //noinspection deprecation
        return mSDcardStats.getBlockSize();
    }
}
