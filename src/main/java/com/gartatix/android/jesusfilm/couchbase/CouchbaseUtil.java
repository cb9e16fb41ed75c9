/*
 * Static shortcut that returns the Couchbase Lite Database held by CouchbaseManager, so callers
 * needn't reference that manager.
 */
package com.gartatix.android.jesusfilm.couchbase;

import com.couchbase.lite.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CouchbaseUtil {
    static Logger logger = LoggerFactory.getLogger(CouchbaseUtil.class);

    public static Database getDatabase() {
        return CouchbaseManager.getDatabase();
    }


}
