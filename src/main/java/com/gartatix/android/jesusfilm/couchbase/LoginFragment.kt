/*
 * Runs the login screen and the sign-in flow behind it. While the user types, the email and
 * password fields feed reactive streams that set field errors and enable the login button only
 * when both inputs pass the checks. `startLogin` shows a progress dialog and calls `Login.login`
 * on an IO thread. On `Success` it waits for the profile document pull to report a stopped
 * replication, then hands control to `listener`. `loginSubscription`, `loadingDialog` and
 * `passwordResponseError` carry state between the view setup and each login attempt.
 */
package com.gartatix.android.jesusfilm.couchbase

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.couchbase.lite.replicator.Replication
import com.crashlytics.android.Crashlytics
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.gartatix.android.jesusfilm.FragmentBase
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.ScreenInfo
import com.gartatix.android.jesusfilm.logger
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.couchbase.NexusStatus.InvalidLogin
import com.gartatix.android.jesusfilm.couchbase.NexusStatus.MfaRequired
import com.gartatix.android.jesusfilm.couchbase.NexusStatus.Success
import com.pixplicity.easyprefs.library.Prefs
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.observables.ConnectableObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class LoginFragment : FragmentBase() {
    /**
     * Carries server-side password errors, such as a rejected login, into the same stream that
     * clears the password field's error.
     */
    private val passwordResponseError = PublishSubject.create<String>()
    /**
     * Holds the login button found in `onCreateView`, not the inflated root; `startLogin` disables
     * it while a login runs and re-enables it afterwards.
     */
    private lateinit var loginView: View
    /**
     * Null whenever no progress dialog is showing, because the dialog's dismiss listener clears
     * it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * The in-flight login chain; disposing it is how a running attempt is abandoned.
     */
    private var loginSubscription: Disposable? = null

    var listener: LoginFragmentListener? = null

    /**
     * Callbacks the host implements to act on the outcomes of this screen, since the fragment does
     * no navigation of its own except the logout path.
     */
    interface LoginFragmentListener {
        fun onLoginSuccess()

        fun onMfaRequired(email: String, password: String)

        fun onForgotPasswordClicked()
        fun onRegisterClicked()
    }

    companion object {
        /**
         * Puts the screen info into the arguments bundle, so it is restored with the fragment when
         * Android recreates it.
         */
        fun createFragment(screenInfo: ScreenInfo): LoginFragment {
            val args = Bundle()
            bindFragmentScreenInfo(args, screenInfo)

            val fragment = LoginFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val loginView = inflater.inflate(R.layout.login, container, false)
        val context = inflater.context

        val emailInputView = loginView.findViewById<TextInputLayout>(R.id.login_email_input)
        val emailView = emailInputView.editText!!
        val passwordInputView = loginView.findViewById<TextInputLayout>(R.id.login_password_input)
        val passwordView = passwordInputView.editText!!
        loginView.findViewById<View>(R.id.login_login).also { loginButton ->
            this.loginView = loginButton
            loginButton.setOnClickListener { startLogin(emailView.text, passwordView.text) }
        }
        val forgotPasswordButton = loginView.findViewById<Button>(R.id.login_forgot_password)
        val signupButton = loginView.findViewById<Button>(R.id.login_signup)

        val emailChanges = RxTextView.textChanges(emailView)
        // Published, so the email check is shared by all its subscribers and starts only at
        // `connect()` below.
        val emailIsValid: ConnectableObservable<Boolean> =
            emailChanges
                .map { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
                .publish()
        val passwordChanges = RxTextView.textChanges(passwordView)
        val passwordIsValid: ConnectableObservable<Boolean> =
            passwordChanges
                .map { it.isNotEmpty() }
                .publish()
        // Reports an error only for non-blank text that fails the pattern, so an empty field shows
        // none; for example, "ab" gets the error once typing pauses for 500 ms, and clearing the
        // field removes it.
        val emailError =
            Observable
                .combineLatest(
                    emailIsValid,
                    emailChanges.map { it.isBlank() },
                    BiFunction<Boolean, Boolean, String> { innerEmailIsValid, isBlank ->
                        if (!innerEmailIsValid && !isBlank) {
                            getString(R.string.login_email_not_valid)
                        } else {
                            ""
                        }
                    })
                .debounce(500, TimeUnit.MILLISECONDS)
        // `debounce` emits on a background scheduler, hence the switch to the main thread before
        // touching the view.
        emailError
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { emailInputView.error = it })
        // A non-empty password clears any error on each change, and server errors arrive through
        // the subject; an empty password sets no error here.
        passwordIsValid
            .filter { it }
            .map { "" }
            .mergeWith(passwordResponseError)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { passwordInputView.error = it }

        val loginIsValid =
            Observable.combineLatest(emailIsValid, passwordIsValid,
                BiFunction<Boolean, Boolean, Boolean> { innerEmailIsValid, innerPasswordIsValid -> innerEmailIsValid && innerPasswordIsValid })
        // The button stays disabled until both checks have emitted and are true.
        loginIsValid.observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxView.enabled(this.loginView))
        // Connected only after every subscriber above is attached: the text-change streams emit
        // the current text as soon as they are subscribed, and subscribers added later would miss
        // those first values.
        emailIsValid.connect()
        passwordIsValid.connect()

        // The keyboard action on the password field starts a login only when the latest combined
        // validity is true.
        RxTextView
            .editorActions(passwordView)
            .map { Unit }
            .withLatestFrom(loginIsValid, BiFunction<Unit, Boolean, Boolean> { _, loginValid -> loginValid })
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ startLogin(emailView.text, passwordView.text) })

        forgotPasswordButton.setOnClickListener { listener?.onForgotPasswordClicked() }
        signupButton.setOnClickListener {
            // With a stored login whose session is no longer valid, this button acts as logout: it
            // logs out on a new thread, restarts the login activity and closes the current one.
            if (Login.isLoggedIn() && !Login.isSessionValid()) {
                object : Thread() {
                    override fun run() {
                        Login.logout()
                        startActivity(Intent(context, LoginActivity::class.java))
                        activity?.finish()
                    }
                }.start()
            } else {
                listener?.onRegisterClicked()
            }
        }

        // For an expired session, the screen becomes a re-enter-password prompt. The email field
        // is locked to the profile's address, the sign-up button is relabelled as logout, and a
        // dialog explains why.
        if (Login.isLoggedIn() && !Login.isSessionValid()) {
            logger.info("Invalid Session Info: {}, {}, {}",
                Prefs.getString("couchbase_login_session_cookie_name", ""),
                Prefs.getString("couchbase_user_id", ""),
                Prefs.getString("couchbase_profile_document_id", ""))
            signupButton.setText(R.string.logout)
            emailView.apply {
                isEnabled = false
                setText(Login.getProfile()?.email)
            }
            passwordView.requestFocus()

            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.dialog_session_invalid_title)
            builder.setMessage(R.string.dialog_session_invalid)
            builder.setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()
        }

        return loginView
    }

    override fun getFriendlyName() = "Login"

    private fun startLogin(email: CharSequence, password: CharSequence) {
        AppAnalytics.getInstance().event("Tap Login", AppAnalytics.ScreenType.Login, screenInfo)

        // Disposes any earlier attempt and closes its dialog; the dialog is only dismissed when a
        // subscription exists.
        fun cancelCurrentLogin() {
            loginSubscription?.apply {
                dispose()
                loginSubscription = null
                loadingDialog?.dismiss()
            }
        }

        // Runs first so that tapping twice never leaves two logins racing.
        cancelCurrentLogin()

        loadingDialog =
            ProgressDialog(context).apply {
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                // Null formats hide the number and percent text, leaving only the indeterminate
                // bar.
                setProgressNumberFormat(null)
                setProgressPercentFormat(null)
                isIndeterminate = true
                setTitle(getString(R.string.logging_in))
                // Backing out of the dialog abandons the login in progress.
                setOnCancelListener { cancelCurrentLogin() }
                setOnDismissListener { loadingDialog = null }
                show()
            }
        loginView.isEnabled = false

        val loginCall =
            Observable
                .fromCallable { Login.login(email.toString(), password.toString()) }
                .subscribeOn(Schedulers.io())
        val replicationChanges =
            Observable
                .create<Replication.ReplicationStatus> { subscriber ->
                    CouchbaseManager.getInstance().pullProfileDocument({
                        if (!subscriber.isDisposed) {
                            // A failed profile pull logs the user out again
                            it.error?.also {
                                AsyncTask.execute { Login.logout() }
                                subscriber.onError(it)
                            }
                            subscriber.onNext(it.status)
                        }
                    })
                }

        data class LoginAndReplicationResult(val loginResult: NexusStatus, val replicationStatus: Replication.ReplicationStatus?)

        // Only a `Success` login goes on to the profile pull; any other status is wrapped with a
        // null replication status and completes at once.
        val results: Observable<LoginAndReplicationResult> =
            loginCall
                .flatMap { loginResult ->
                    if (loginResult == Success) {
                        replicationChanges
                            .map { livsReplicationResult -> LoginAndReplicationResult(loginResult, livsReplicationResult) }
                    } else {
                        Observable.just(LoginAndReplicationResult(loginResult, null))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())


        fun showGenericError() {
            Crashlytics.log(context?.getString(R.string.unable_to_login_try_again))
            Toast.makeText(context, R.string.unable_to_login_try_again, Toast.LENGTH_LONG).show()
        }

        // On a finishing activity, the `doFinally` block leaves the button and dialog untouched;
        // otherwise it restores them whenever the chain ends, fails or is disposed.
        loginSubscription =
            results
                .doFinally {
                    activity?.run {
                        if (!isFinishing) {
                            loginView.isEnabled = true
                            loadingDialog?.dismiss()
                        }
                    }
                }
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val loginResult = it.loginResult
                    val replicationResult = it.replicationStatus
                    val loginResultInfo = "$loginResult"
                    // Every failed login except one that needs MFA is reported to analytics,
                    // `InvalidLogin` included.
                    if (loginResult != Success && loginResult != MfaRequired) {
                        AppAnalytics.getInstance().eventLoginError("Login Error", AppAnalytics.ScreenType.Login, loginResult.code, screenInfo)
                    }
                    when (loginResult) {
                        Success -> {
                            // Statuses other than stopped are ignored, and the chain keeps waiting
                            // for the pull to finish.
                            when (replicationResult) {
                                Replication.ReplicationStatus.REPLICATION_STOPPED -> {
                                    // A stopped pull without a loaded profile counts as a failure,
                                    // so the button and dialog are restored by hand here.
                                    if (Login.getProfile() != null) {
                                        AppAnalytics.getInstance().event("Logged In", AppAnalytics.ScreenType.Login, screenInfo)
                                        Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show()
                                        CouchbaseManager.getInstance().startReplication()
                                        loadingDialog?.dismiss()
                                        listener?.onLoginSuccess()
                                    } else {
                                        loginView.isEnabled = true
                                        loadingDialog?.dismiss()
                                        showGenericError()
                                    }
                                }
                            }
                        }
                        // Shows the message under the password field through the error stream set
                        // up in `onCreateView`.
                        InvalidLogin -> passwordResponseError.onNext(getString(R.string.that_password_didnt_work))
                        // Passes the typed credentials on so the host can finish the second
                        // factor.
                        MfaRequired -> listener?.onMfaRequired(email.toString(), password.toString())
                        else -> {
                            showGenericError()
                            logger.warn("Login error: $loginResultInfo")
                        }
                    }
                }, { showGenericError(); logger.warn("Login error: $it") })
    }
}
