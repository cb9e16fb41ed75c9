/*
 * Package-private class whose init method takes the application object and does no work.
 */
package com.gartatix.android.jesusfilm;

class DebugInit {

    public void init(JesusFilmApplication application) {
    }
}
