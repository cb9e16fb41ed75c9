package com.gartatix.android.jesusfilm.cast

import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.gartatix.android.jesusfilm.R

/**
 * The full-screen Cast controller, opened from the Cast notification and when a cast starts. Its
 * menu holds the route button, to disconnect or switch device.
 */
class ExpandedCastControlsActivity : ExpandedControllerActivity() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.home_menu, menu)
        menu.findItem(R.id.search)?.isVisible = false
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }
}
