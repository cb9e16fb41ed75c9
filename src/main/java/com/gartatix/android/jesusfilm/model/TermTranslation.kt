/*
 * Holds one term with its label for the language given by languageTag.
 */
package com.gartatix.android.jesusfilm.model

class TermTranslation(val languageTag: String,
                      val label: String,
                      val term: String)
