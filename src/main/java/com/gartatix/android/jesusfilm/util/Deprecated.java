package com.gartatix.android.jesusfilm.util;

import android.os.StatFs;

/**
 Wrappers around deprecated APIs, kept together so their uses are isolated in one place.
 */
class Deprecated {

    @SuppressWarnings("deprecation")
    public static long statFsGetAvailableBlocks(StatFs statFs) {
        // getAvailableBlocks returns an int, and it is widened to long so callers can multiply it
        // by the block size in long arithmetic.
        return statFs.getAvailableBlocks();
    }

    @SuppressWarnings("deprecation")
    public static long statFsGetBlocksSize(StatFs statFs) {
        return statFs.getBlockSize();
    }
}
