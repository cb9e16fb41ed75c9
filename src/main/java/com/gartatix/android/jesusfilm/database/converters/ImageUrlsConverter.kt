package com.gartatix.android.jesusfilm.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.gartatix.android.jesusfilm.model.ImageUrls

class ImageUrlsConverter {
    val gson = Gson()

    /**
     * A null column, and the texts "null" and "" that stand for no images, read back as an empty
     * ImageUrls, never as null.
     */
    @TypeConverter
    fun stringToImageUrls(data: String?): ImageUrls {
        return gson.fromJson(data, ImageUrls::class.java) ?: ImageUrls()
    }

    /**
     * Gson writes a null argument as the text "null", not as SQL NULL.
     */
    @TypeConverter
    fun imageUrlsToString(imageUrls: ImageUrls?): String? {
        return gson.toJson(imageUrls)
    }
}
