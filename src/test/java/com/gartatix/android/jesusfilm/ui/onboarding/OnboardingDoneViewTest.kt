package com.gartatix.android.jesusfilm.ui.onboarding

import android.app.Application
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.gartatix.android.jesusfilm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's resource package is loaded: the last onboarding page inflates the app's layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingDoneViewTest {
    @Test
    fun inflatesItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        val view = OnboardingDoneView(context)
        assertEquals(1, view.childCount)
        val background = view.getChildAt(0).background as ColorDrawable
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), background.color)
    }
}
