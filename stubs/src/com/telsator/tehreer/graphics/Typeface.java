// Stand-in for Tehreer's Typeface (not served by Maven): loads the font file from the assets
// and keeps its bytes; the app only creates these.
package com.telsator.tehreer.graphics;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Typeface {

    private final byte[] data;

    /**
     * @throws IllegalArgumentException when the file can't be read.
     */
    public Typeface(AssetManager assetManager, String path) {
        try (InputStream in = assetManager.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't read font " + path, e);
        }
    }
}
