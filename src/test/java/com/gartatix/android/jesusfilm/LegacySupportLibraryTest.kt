package com.gartatix.android.jesusfilm

import android.support.v7.widget.ActionBarOverlayLayout
import android.view.View
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * An older version's activity on the old support library runs beside AndroidX: its support
 * AppCompat decor comes from the support layouts (renamed sl_* in the resource step), not from
 * AndroidX's layouts of the same names, whose AndroidX views it could not use.
 */
@RunWith(AppTestRunner::class)
class LegacySupportLibraryTest {
    @Test
    fun supportActivityInflatesItsOwnDecor() {
        val activity = Robolectric.buildActivity(UpdatePlayServicesActivity::class.java).setup().get()
        assertNotNull(activity.supportActionBar)
        val decor = activity.window.decorView.findViewById<View>(android.support.v7.appcompat.R.id.decor_content_parent)
        assertTrue(decor is ActionBarOverlayLayout)
    }
}
