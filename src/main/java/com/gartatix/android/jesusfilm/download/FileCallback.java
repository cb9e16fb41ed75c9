/*
 * Runnable base class whose subclasses work on the file held in mFile.
 */
package com.gartatix.android.jesusfilm.download;

import java.io.File;

public abstract class FileCallback implements Runnable
{
    protected File mFile;
}
