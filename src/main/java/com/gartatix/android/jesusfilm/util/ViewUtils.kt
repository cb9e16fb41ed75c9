package com.gartatix.android.jesusfilm.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils

/**
 * Utility functions for work with views
 */
class ViewUtils {
    companion object {
        /**
         * These tag values overwrite the view's tag, so any other object stored there is replaced
         * while these functions run.
         */
        const val IS_REVEALING = "is_revealing"
        const val IS_HIDING = "is_hiding"
        const val NONE = "non"

        /**
         * Implements circular reveal animation to reveal view
         */
        fun revealView(myView: View) {
            myView.tag = IS_REVEALING
            // previously invisible view

            // get the center for the clipping circle
            val cx = myView.width / 2
            // Both are integer halves, so a 300x201 view gives cx = 150 and cy = 100. The radius
            // hypot(150, 100) ≈ 180.3 is the distance from the centre to a corner, so the full
            // circle covers the whole view.
            val cy = myView.height / 2

            // get the final radius for the clipping circle
            val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
            Log.v("ViewUtils", "final radius $finalRadius")

            // create the animator for this view (the start radius is zero)
            val anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, finalRadius)

            // make the view visible and start the animation
            myView.visibility = View.VISIBLE
            anim.start()
            myView.tag = NONE
        }

        /**
         * Implements circular reveal animation to hide view if SDK version is 21 or higher,
         * sets view visibility to "INVISIBLE" otherwise
         */
        fun hideView(myView: View) {
            // The circular hide runs when SDK_INT is at least LOLLIPOP; older versions take
            // the else branch.
            myView.tag = IS_HIDING
            // previously visible view
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get the center for the clipping circle
                val cx = myView.width / 2
                val cy = myView.height / 2

                // get the initial radius for the clipping circle
                val initialRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()

                // create the animation (the final radius is zero)
                val anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0f)

                // make the view invisible when the animation is done
                anim.addListener(object : AnimatorListenerAdapter() {
                    // Visibility changes only after the circle has shrunk to zero, so the view
                    // stays visible while it animates.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        myView.visibility = View.INVISIBLE
                    }
                })

                // start the animation
                anim.start()
            } else {
                myView.visibility = View.INVISIBLE
            }
            myView.tag = NONE
        }
    }
}
