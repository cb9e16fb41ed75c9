/*
 * Shows the signed-in user's picture, name and email at the top of a side navigation drawer, and
 * sends taps either to the profile screen or to the login screen. A BehaviorSubject holds the
 * latest login status. onStart seeds it from Login, and sticky EventBus events delivered while the
 * fragment is resumed push later changes. onCreateView subscribes the picture and text views to
 * that subject and pairs their clicks with the latest status. When collapsing is enabled, it also
 * installs updateExpandedAmount, so that setting expandedAmount interpolates sizes, positions and
 * alphas between the collapsed and expanded layouts.
 */
package com.gartatix.android.jesusfilm.profile

import android.animation.FloatEvaluator
import android.animation.IntEvaluator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.gartatix.android.jesusfilm.FragmentBase
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.WindowInsetsSource
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.LoginActivity
import com.gartatix.android.jesusfilm.onNextIfDifferent
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import de.greenrobot.event.EventBus

import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class SideNavProfileFragment : FragmentBase() {

    /**
     * Implemented by the host activity; onAttach casts the context to this type, so a host that
     * does not implement it fails with a ClassCastException.
     */
    interface SideNavProfileFragmentListener {
        fun openProfile()
    }

    var listener: SideNavProfileFragmentListener? = null

    /**
     * Assigned only in collapsing mode, inside the view.post block; until then, setting
     * expandedAmount just stores the value.
     */
    var updateExpandedAmount: ((Float) -> Unit)? = null
    /**
     * 0 means fully collapsed and 1 fully expanded, because every evaluator call below passes the
     * collapsed value as start and the expanded value as end. A value set before the callback
     * exists is applied when the post block runs.
     */
    var expandedAmount: Float = 0f
        set(value) {
            field = value
            updateExpandedAmount?.invoke(value)
        }

    /**
     * Read once from the arguments written by newInstance; missing arguments or a missing key give
     * false.
     */
    val collapsingEnabled: Boolean
            by lazy { arguments?.getBoolean(EXTRA_COLLAPSING_ENABLED) ?: false }

    /**
     * A BehaviorSubject replays its latest status to each new subscriber, so subscriptions made in
     * onCreateView render a status that arrived earlier.
     */
    private val loginStatusAndProfile = BehaviorSubject.create<Login.LoginStatus>()

    override fun onStart() {
        super.onStart()
        loginStatusAndProfile.onNextIfDifferent(Login.LoginStatus(Login.isLoggedIn, Login.profile))
    }

    override fun onResume() {
        super.onResume()
        // Sticky registration immediately delivers the most recently posted LoginStatus, so a
        // change made while paused is picked up on resume; onPause unregisters again.
        EventBus.getDefault().registerSticky(this)
        Login.addProfileListener()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    /**
     * EventBus calls this on the main thread for each posted LoginStatus, which keeps view updates
     * in the subscribers on the UI thread.
     */
    fun onEventMainThread(loginStatus: Login.LoginStatus) {
        loginStatusAndProfile.onNext(loginStatus)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.profile_sidenav_expanded, container, false)

        val context = inflater.context

        if (collapsingEnabled) {
            view as ViewGroup
        } else {
            (context as? WindowInsetsSource)?.windowInsets()
                    ?.bindToLifecycle(this)
                    ?.subscribe {
                        // Grows the header by the status bar inset and pads its top by the same
                        // amount; for example, a 160px height with a 24px inset becomes 184px with
                        // 24px top padding.
                        val topInset = it.systemWindowInsetTop
                        val expandedHeight = resources.getDimensionPixelSize(R.dimen.profile_sidenav_expanded_height)
                        view.layoutParams.height = expandedHeight + topInset
                        view.setPadding(view.paddingLeft, topInset, view.paddingRight,
                                view.paddingBottom)
                    }
        }


        // The inverted icon variants are used in collapsing mode.
        val loggedOutDrawable = ContextCompat.getDrawable(context,
                if (collapsingEnabled) R.drawable.ic_profile_sidenav_login_inverted
                else R.drawable.ic_profile_sidenav_login)
        val noProfilePicDrawable = ContextCompat.getDrawable(context,
                if (collapsingEnabled) R.drawable.ic_profile_sidenav_nopic_inverted
                else R.drawable.ic_profile_sidenav_nopic)
        val pictureView: SimpleDraweeView = view.findViewById(R.id.profile_sidenav_picture)

        loginStatusAndProfile
                .bindToLifecycle(this)
                .subscribe { (isLoggedIn, profile) ->
                    if (isLoggedIn) {
                        val photoUri = profile?.photoUri

                        // The placeholder is reset on every emission because the logged-in and
                        // logged-out placeholders differ; a null URI clears any previous photo so
                        // the placeholder shows.
                        pictureView.hierarchy.setPlaceholderImage(noProfilePicDrawable)
                        if (photoUri != null) {
                            pictureView.setImageURI(photoUri, this@SideNavProfileFragment)
                        } else {
                            pictureView.setImageURI(null as Uri?, this@SideNavProfileFragment)
                        }
                    } else {
                        pictureView.hierarchy.setPlaceholderImage(loggedOutDrawable)
                        pictureView.setImageURI(null as Uri?, this@SideNavProfileFragment)
                    }
                }

        pictureView.setOnClickListener { startLoginActivity() }

        val nameView: TextView = view.findViewById(R.id.profile_sidenav_name)
        val emailView: TextView = view.findViewById(R.id.profile_sidenav_email)
        val bottomDividerView: View = view.findViewById(R.id.profile_sidenav_bottom_divider)

        loginStatusAndProfile
                .bindToLifecycle(this)
                .subscribe { (isLoggedIn, profile) ->
                    if (isLoggedIn) {
                        nameView.text = profile?.nameFirst + " " + profile?.nameLast
                        emailView.text = profile?.email
                    } else {
                        nameView.text = null
                        emailView.text = getString(R.string.log_in_sign_up_today)
                    }
                }

        // Taps on the picture, name or email are each paired with the latest status;
        // withLatestFrom drops taps that arrive before the subject has any value. Logged-in users
        // go to the profile, and everyone else goes to login.
        RxView.clicks(pictureView)
                .mergeWith(RxView.clicks(nameView))
                .mergeWith(RxView.clicks(emailView))
                .withLatestFrom(loginStatusAndProfile,
                        BiFunction<Any, Login.LoginStatus, Boolean>
                        { _, (isLoggedIn) -> isLoggedIn })
                .subscribe { if (it) listener?.openProfile() else startLoginActivity() }


        if (collapsingEnabled) {
            val intEvaluator = IntEvaluator()
            val floatEvaluator = FloatEvaluator()
            // Keeps the text invisible until 60% expansion, then fades it in over the remaining
            // range; for example, fraction 0.8 becomes (0.8 - 0.6) / 0.4 = 0.5 alpha.
            val textAlphaEvaluator = object : FloatEvaluator() {

                val textAlphaThreshold = 0.6F

                override fun evaluate(fraction: Float, startValue: Number, endValue: Number): Float {
                    val adjustedFraction =
                            if (fraction <= textAlphaThreshold) 0F
                            else (fraction - textAlphaThreshold) / (1 - textAlphaThreshold)

                    return super.evaluate(adjustedFraction, startValue, endValue)
                }
            }

            val expandedHeight = resources.getDimensionPixelSize(R.dimen.profile_sidenav_expanded_height)
            val expandedPictureSize = resources.getDimensionPixelSize(R.dimen.profile_sidenav_expanded_picture_size)
            val collapsedHeight = resources.getDimensionPixelSize(R.dimen.profile_sidenav_collapsed_height)
            val collapsedPictureSize = resources.getDimensionPixelSize(R.dimen.profile_sidenav_collapsed_picture_size)

            // Posted so the views have been laid out and their y values reflect the expanded
            // positions. These become the Min values, while the Max values are the collapsed
            // positions.
            view.post {
                try {
                    if (isDetached) return@post // fragment has been detached before view was shown.
                    val pictureMinY = pictureView.y
                    val nameMinY = nameView.y
                    val emailMinY = emailView.y
                    val pictureMaxY = resources.getDimensionPixelSize(R.dimen.profile_sidenav_collapsed_picture_y).toFloat()
                    // When collapsed, the name and email move up by half the expanded height; for
                    // example, with an expanded height of 200 and nameMinY 120, nameMaxY is 20.
                    val nameMaxY = nameMinY - (expandedHeight * 0.5f)
                    val emailMaxY = emailMinY - (expandedHeight * 0.5f)

                    // expandedAmount is the evaluator fraction; for example, a collapsed height of
                    // 56, an expanded height of 200 and an amount of 0.5 give 56 + 0.5 * 144 =
                    // 128.
                    updateExpandedAmount = { expandedAmount: Float ->
                        // Utility methods to make the evaluate calls below terser
                        fun evalInt(min: Int, max: Int) = intEvaluator.evaluate(expandedAmount, min, max)
                        fun evalFloat(min: Float, max: Float) = floatEvaluator.evaluate(expandedAmount, min, max)
                        fun evalAlpha(min: Float, max: Float) = textAlphaEvaluator.evaluate(expandedAmount, min, max)

                        view.layoutParams.height = evalInt(collapsedHeight, expandedHeight)
                        evalInt(collapsedPictureSize, expandedPictureSize)
                                .let {
                                    pictureView.layoutParams.width = it
                                    pictureView.layoutParams.height = it
                                }

                        pictureView.y = evalFloat(pictureMaxY, pictureMinY)
                        nameView.y = evalFloat(nameMaxY, nameMinY)
                        nameView.alpha = evalAlpha(0F, 1F)
                        emailView.y = evalFloat(emailMaxY, emailMinY)
                        emailView.alpha = evalAlpha(0F, 1F)
                        bottomDividerView.alpha = evalFloat(0F, 1F)

                        view.requestLayout()
                    }
                    // Applies whatever amount was set before this block ran, so the first frame
                    // matches the current state.
                    updateExpandedAmount!!.invoke(expandedAmount)
                } catch (e: IllegalStateException) {
                    // the fragment may no longer be attached when the view is posted
                }
            }
        }

        return view
    }

    fun startLoginActivity() {
        val intent = Intent(context, LoginActivity::class.java)
        // The request code is matched in onActivityResult to detect a login that created an
        // account.
        startActivityForResult(intent, REQUEST_CODE_LOGIN)
        AppAnalytics.getInstance().event("Open Login", AppAnalytics.ScreenType.SideNavigation,
                screenInfo)
    }

    override fun getFriendlyName(): String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored so that taps and login results can ask the host to open the profile.
        listener = context as SideNavProfileFragmentListener
    }

    override fun onDetach() {
        // Cleared before super so that no callback reaches an activity the fragment has left.
        listener = null
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login that reports created_account opens the profile; the elvis covers
        // a null result intent.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK &&
                data?.getBooleanExtra("created_account", false) ?: false) {
            // Handed to runOnResume because onActivityResult runs before the fragment resumes.
            runOnResume(object : Runnable {
                override fun run() { listener?.openProfile() }
            })
        }
    }

    companion object {
        private const val EXTRA_COLLAPSING_ENABLED = "collapsingenabled"

        const val REQUEST_CODE_LOGIN = 0

        /**
         * The flag goes into the arguments Bundle so it survives the platform recreating the
         * fragment.
         */
        fun newInstance(collapsingEnabled: Boolean): SideNavProfileFragment {
            val fragment = SideNavProfileFragment()

            val args = Bundle()
            args.putBoolean(EXTRA_COLLAPSING_ENABLED, collapsingEnabled)
            fragment.arguments = args

            return fragment
        }
    }
}
