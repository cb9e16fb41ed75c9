package com.gartatix.android.jesusfilm.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.SearchType
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.util.Util
import java.util.Locale

/**
 * A subclass of [BottomExpandableRecyclerViewAdapter] for displaying a list of [Country]s.
 * Depending on the Style type, different UI will show in the VH and the default
 * header text may be changed by calling [setHeaderTextRes].
 */

class CountryAdapter(context: Context, val style: Style) : BottomExpandableRecyclerViewAdapter<CountryAdapter.SearchHeaderItem, CountryAdapter.CountryVHItem>(SearchType.COUNTRY,context) {
    private var headerResId: Int = R.string.search_countries
    private var listener: OnClickListener? = null
    private var selectedCountryId: String? = null

    //this is for MULTIPLE_SELECT Style
    private var selectedCountryIds: List<String> = emptyList()

    private val ctx = context

    override val context: Context
        get() = ctx

    /**
     * Allow a listener to be set for this class
     *
     * @param listener the listener for a country click
     */
    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Interface to allow for country clicked on item in the list
     */
    interface OnClickListener {
        /**
         *
         * @param country user has clicked on item in the list  and it is selected
         */
        fun onCountrySelected(country: Country)
    }

    /**
     * Styling of how the items in this RecyclerView are displayed
     * SEARCH shows no selection
     * SINGLE_SELECT shows the action button only for the selected country
     * MULTIPLE_SELECT has a star if selected or a + button if not
     * EDITABLE uses a different item layout where only the action button is clickable
     */
    enum class Style {
        /**
         * No indicator of selection, just handle selection via listener
         */
        SEARCH,

        /**
         * Only one country item is selected at any one time (can indicate no selection)
         */
        SINGLE_SELECT,

        /**
         * Multiple Countries can be selected at any one time
         */
        MULTIPLE_SELECT,

        /**
         * There is no selection, clicks are only handled by the action button
         */
        EDITABLE
    }

    class SearchHeaderItem(itemView: View) : HeaderViewHolder(itemView) {
        val title: TextView = itemView.findViewById<TextView>(R.id.section_header) as TextView
    }

    class CountryVHItem(itemView: View) : ItemViewHolder(itemView) {
        val countryName: TextView = itemView.findViewById<TextView>(R.id.txt_country) as TextView
        val root: View = itemView.findViewById<View>(R.id.root)
        val flagView: SimpleDraweeView = itemView.findViewById<View>(R.id.flagView) as SimpleDraweeView
        val actionButton: ImageView = itemView.findViewById<View>(R.id.action_button) as ImageView
        val divider: View = itemView.findViewById<View>(R.id.divider)
    }

    override fun onCreateViewHolderHeader(parent: ViewGroup): SearchHeaderItem {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_header, parent, false)
        return SearchHeaderItem(view)
    }

    override fun onCreateViewHolderItem(parent: ViewGroup): CountryVHItem {
        val v: View
        // Both layouts must contain every id CountryVHItem looks up; a missing one fails the
        // non-null cast when the holder is built.
        v = when (style) {
            Style.EDITABLE -> LayoutInflater.from(parent.context).inflate(R.layout.list_item_interest_country, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_country, parent, false)
        }
        return CountryVHItem(v)
    }

    override fun onBindViewHolderItem(vh: CountryVHItem, position: Int) {
        val country = getItem(position) as Country

        vh.countryName.text = country.name

        setFlag(context, vh.flagView, country)


        // Set on every bind because holders are recycled; the EDITABLE branch below must run after
        // this so it can clear it again.
        vh.root.setOnClickListener { v: View? ->
            listener?.onCountrySelected(country)
        }


        // Each branch sets visibility, and MULTIPLE_SELECT sets both image and tint, so a recycled
        // holder never keeps the previous row's state.
        when (style) {
            Style.EDITABLE -> {
                //set the action button to be visible and be clickable
                vh.actionButton.visibility = View.VISIBLE
                vh.actionButton.isClickable = true

                //disable main click, the action button is the only one you can click on
                vh.root.setOnClickListener(null as View.OnClickListener?)

                vh.actionButton.setOnClickListener { v: View? -> listener?.onCountrySelected(country) }
            }
            Style.SEARCH -> vh.actionButton.visibility = View.GONE
            // With no selected id set, no row shows the action button.
            Style.SINGLE_SELECT -> if (selectedCountryId != null && country.countryId == selectedCountryId) {
                vh.actionButton.visibility = View.VISIBLE
                vh.actionButton.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
            } else vh.actionButton.visibility = View.GONE
            Style.MULTIPLE_SELECT -> {
                vh.actionButton.visibility = View.VISIBLE
                // Selection is read at bind time, so a new list shows only on rows bound after
                // setSelectedCountries.
                if (selectedCountryIds.isNotEmpty() && selectedCountryIds.contains(country.countryId)) {
                    vh.actionButton.setImageResource(R.drawable.ic_star)
                    vh.actionButton.setColorFilter(ContextCompat.getColor(context, R.color.JfmFavoriteSelected))
                } else {
                    vh.actionButton.setImageResource(R.drawable.ic_add_plus)
                    vh.actionButton.setColorFilter(ContextCompat.getColor(context, R.color.black))
                }
            }
        }
    }

    /**
     * Set the flag image based on the Country
     * @param context used to look up the bundled flag drawable
     * @param view the SimpleDraweeView to place the flag into
     * @param country
     */
    private fun setFlag(context : Context, view: SimpleDraweeView, country: Country) {
        // For example an id of "US" looks up "drawable/flag_search_us"; the lookup returns 0 when
        // no such drawable is bundled.
        val idString = country.countryId.lowercase(Locale.getDefault())


        val flagString = "drawable/flag_search_$idString"
        val resourceId = context.resources.getIdentifier(flagString, null, context.packageName)

        // getIdentifier returns 0 for an unknown name, so any country without a bundled drawable
        // falls back to its flagPng8 URL.
        if(resourceId == 0){ //no bundled flag, load it from the url
            view.setImageURI(country.flagPng8)
        } else {
            view.setActualImageResource(resourceId)
        }
    }

    /**
     * Set the country that is selected currently, normally used for SINGLE_SELECT Style
     * @param id
     */
    fun setSelectedCountry(id: String) {
        // Only read by SINGLE_SELECT rows, and only when they are next bound.
        this.selectedCountryId = id
    }

    /**
     * Set the list of country ids that are selected
     * @param list
     */
    fun setSelectedCountries(list: List<String>) {
        // Only read by MULTIPLE_SELECT rows, and only when they are next bound.
        this.selectedCountryIds = list
    }

    /**
     * Set the string resource used for the header text
     *
     * @param resId
     */
    fun setHeaderTextRes(resId: Int) {
        this.headerResId = resId
    }


    fun getPositionForCountry(countryId: String): Int {
        // Scans positions 1 through getFullItemCount() inclusive and skips anything that isn't a
        // Country, so position 0 is never matched and 0 doubles as the not-found result.
        for (i in 1..fullItemCount) {
            val item = getItem(i)
            if (item is Country) {
                if (item.countryId == countryId) {
                    return i
                }
            }
        }
        return 0
    }


    override fun onBindViewHolderHeader(vh: SearchHeaderItem, position: Int) {

        // The header text is formatted with the full item count as its argument.
        var header = Util.getString(context, headerResId,  fullItemCount)

        vh.title.text = header


    }


}
