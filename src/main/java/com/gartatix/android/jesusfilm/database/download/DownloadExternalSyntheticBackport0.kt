package com.gartatix.android.jesusfilm.database.download
