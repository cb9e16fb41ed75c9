/*
 * Shows a filterable list of locales, marking with a check icon the row whose language matches the
 * selected locale. setLocales stores the full list and copies it into the displayed list. The
 * inner filter matches typed text against each locale's code and names, and publishing its result
 * replaces the displayed list and redraws. getView, getCount and getItem all read the displayed
 * list, so positions always refer to the current filter result.
 */
package com.gartatix.android.jesusfilm.legacy

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.TextView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.util.LocaleUtils
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

class LanguageUIAdapter(private val context: Activity) : BaseAdapter(), Filterable {
    /**
     * While null, no row's language compares equal, so every check button stays invisible.
     */
    private var selectedLocale: Locale? = null
    /**
     * Rows on screen; the filter replaces this list as a whole rather than editing it.
     */
    private var shownLocales: ArrayList<Locale> = arrayListOf()
    /**
     * Unfiltered source; filtering always starts from here, so widening the text brings back rows
     * an earlier filter dropped.
     */
    private var allLocales: List<Locale> = listOf()
    private val filter = LanguageUIFilter()

    /**
     * Any earlier filter result is discarded, because the displayed list is refilled from the new
     * full list.
     */
    fun setLocales(list: List<Locale>) {
        allLocales = list
        shownLocales.clear()
        shownLocales.addAll(allLocales)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given; otherwise inflates without attaching, since the
        // list view attaches the row itself.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.language_preview_list_item_single, parent, false)
        val locale = shownLocales[position]

        view.findViewById<ImageButton>(R.id.button_play).apply {
            // Kept unclickable and unfocusable so taps go to the list row instead of being taken
            // by the button.
            isClickable = false
            isFocusable = false
            // Clear the button background through reflection
            val background: Method
            try {
                // Looks up View.setBackground at runtime and passes null to remove the drawable; a
                // failure is only logged and the button keeps its default background.
                background = View::class.java.getMethod("setBackground", Drawable::class.java)
                background.invoke(this, null as Drawable?)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }
            // Compares language codes only, so en-US and en-GB would both be checked. The else
            // branch must set INVISIBLE because a recycled row may still be VISIBLE from another
            // position.
            if (locale.language == selectedLocale?.language) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_check)
            } else {
                visibility = View.INVISIBLE
            }
        }

        view.findViewById<TextView>(R.id.text_language).text = LocaleUtils.getLanguageDisplayName(context, locale)

        return view
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getCount(): Int {
        return shownLocales.size
    }

    override fun getItem(position: Int): Any {
        return shownLocales[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, which fits hasStableIds returning false.
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    inner class LanguageUIFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredLocales = arrayListOf<Locale>()
            for (locale in allLocales) {
                // Joins the code, the name in the default locale and the name in the locale
                // itself; with an English default, Locale("es") gives "es Spanish español", so
                // either name matches.
                val languageName = locale.toString() + " " + locale.displayName + " " + locale.getDisplayName(locale)
                // Both sides are lowercased with Locale.ROOT, so matching ignores case and the
                // device locale; an empty constraint matches every locale.
                if (languageName.lowercase(Locale.ROOT).contains(constraint.toString().lowercase(Locale.ROOT))) {
                    filteredLocales.add(locale)
                }
            }
            val results = FilterResults()
            results.count = filteredLocales.size
            results.values = filteredLocales
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Filter runs publishResults on the UI thread, so swapping the list and notifying here
            // is in step with getView.
            shownLocales = results.values as ArrayList<Locale>
            notifyDataSetChanged()
        }
    }
}
