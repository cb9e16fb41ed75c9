/*
 * Signs in with an MFA code plus the email and password stored in the fragment's arguments,
 * running the login on an IO thread. If the login succeeds, it then pulls the profile document
 * through CouchbaseManager and waits for that pull to stop. While a request runs, a progress
 * dialog shows and the login button is disabled. loginSubscription and loadingDialog are shared
 * state, so a new attempt or a cancel disposes the previous chain and its dialog first. Results
 * are handled on the main thread: a loaded profile starts full replication and notifies listener,
 * and every other outcome shows a toast.
 */
package com.gartatix.android.jesusfilm.couchbase

import android.app.Dialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.couchbase.lite.replicator.Replication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.databinding.LoginMfaBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.util.logger
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MfaFragment : FragmentBase<LoginMfaBinding>() {

    /**
     * Set by the host; when it is null, a successful login only shows the toast.
     */
    var listener: MfaFragmentListener? = null
    private var txtMfa: EditText? = null
    private var btnLogin: Button? = null
    private var loadingDialog: Dialog? = null
    /**
     * Non-null while a login chain is running; cancelCurrentLogin disposes it and treats null as
     * nothing to cancel.
     */
    private var loginSubscription: Disposable? = null
    /**
     * replicationStatus is null when the login did not succeed, since no profile pull is started
     * in that case.
     */
    private data class LoginAndReplicationResult(val loginResult: NexusStatus, val replicationStatus: Replication.ReplicationStatus?)

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = LoginMfaBinding.inflate(inflater, container, false)

    override fun getFriendlyName() = "MFA"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnLogin = view.findViewById(R.id.login_login)
        btnLogin?.setOnClickListener { doLogin() }

        txtMfa = view.findViewById(R.id.login_mfa)
        // The keyboard's done action runs the same login as the button; returning true consumes
        // that action, and false leaves other actions to default handling.
        txtMfa?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doLogin()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }

    fun doLogin() {
        val mfa = txtMfa?.text.toString()
        // Both keys are written by createFragment; a missing key reads back as null.
        val email = arguments?.getString("email")
        val password = arguments?.getString("password")
        startLogin(email, password, mfa)
    }

    /**
     * Cancel an existing login request, if one is in progress
     */
    private fun cancelCurrentLogin() {
        // The dialog is dismissed only when a subscription existed, and its dismiss listener then
        // clears loadingDialog.
        loginSubscription?.run {
            dispose()
            this@MfaFragment.loginSubscription = null
            loadingDialog?.run {
                dismiss()
            }
        }
    }

    private fun startLogin(email: String?, password: String?, mfa: String) {
        // Cancelling first keeps at most one login chain and one progress dialog alive.
        cancelCurrentLogin()

        ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setProgressNumberFormat(null)
            setProgressPercentFormat(null)
            isIndeterminate = true
            setTitle(getString(R.string.logging_in))
            // Cancelling the dialog, for example with back, disposes the whole login chain rather
            // than only hiding the dialog.
            setOnCancelListener {
                cancelCurrentLogin()
            }
            // Clearing the field here makes the later loadingDialog?.dismiss() calls do nothing
            // once the dialog is gone.
            setOnDismissListener {
                loadingDialog = null
            }
            show()
            loadingDialog = this
        }

        btnLogin?.isEnabled = false

        // fromCallable defers the analytics event and the network login until subscription, and
        // subscribeOn moves both onto the IO scheduler.
        val nexusLogin = Observable.fromCallable {
            AppAnalytics.getInstance().event(
                "Tap MFA Login",
                AppAnalytics.ScreenType.MfaLogin,
                screenInfo)
            Login.login(email!!, password!!, mfa)
        }
        .subscribeOn(Schedulers.io())
        // Each pullProfileDocument callback becomes one emission; if the activity or application
        // is gone, nothing is emitted. On an error event, the user is logged out on a background
        // thread and the error ends the stream.
        val couchbaseReplicationStatus = Observable.create<Replication.ReplicationStatus> { emitter ->
            activity?.application?.let { ctx ->
                CouchbaseManager.getInstance(ctx).pullProfileDocument { event ->
                    if (!emitter.isDisposed) {
                        event.error?.run {
                            AsyncTask.execute {
                                Login.logout(ctx)
                            }
                            emitter.onError(this)
                        }
                        emitter.onNext(event.status)
                    }
                }
            }
        }

        // Only a Success login goes on to wait for replication, with each replication event paired
        // with that result; every other result emits a single pair with a null status.
        val loginSource = nexusLogin
            .flatMap { loginResult ->
                loadingDialog?.dismiss()

                if (loginResult == NexusStatus.Success) {
                    return@flatMap couchbaseReplicationStatus
                        .map { replicationStatus ->
                            return@map LoginAndReplicationResult(loginResult, replicationStatus)
                        }
                }

                return@flatMap Observable.just(LoginAndReplicationResult(loginResult, null))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // activity?.isFinishing != false is true when the activity is null or finishing,
                // so the button and dialog reset is skipped then.
                if (activity?.isFinishing != false) {
                    return@doFinally
                }

                btnLogin?.isEnabled = true
                loadingDialog?.dismiss()
            }
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())

        loginSubscription = loginSource.subscribe({ (loginResult, replicationStatus) ->
            loadingDialog?.dismiss()

            if (loginResult != NexusStatus.Success) {
                AppAnalytics.getInstance().eventLoginError(
                    "MFA Error",
                    AppAnalytics.ScreenType.LoginRegister,
                    loginResult.code,
                    screenInfo)
            }

            when {
                loginResult == NexusStatus.Success -> {
                    // Events other than REPLICATION_STOPPED are ignored. For example, with ACTIVE
                    // followed by STOPPED, only the second event runs this branch.
                    if (replicationStatus == Replication.ReplicationStatus.REPLICATION_STOPPED) {
                        // replication complete
                        if (null != Login.getProfile()) {
                            AppAnalytics.getInstance().event(
                                "Logged In",
                                AppAnalytics.ScreenType.MfaLogin,
                                screenInfo)
                            Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG)
                                .show()

                            // start replication
                            activity?.application?.run {
                                CouchbaseManager.getInstance(this).startReplication()
                            }

                            loadingDialog?.dismiss()
                            listener?.onLoginSuccess()
                        } else {
                            showGenericError()
                            cancelCurrentLogin()
                            btnLogin?.isEnabled = true
                        }
                    }
                }
                // Reaching MFA required here means the code just entered was not accepted; the
                // button is re-enabled by doFinally.
                loginResult == NexusStatus.MfaRequired -> {
                    FirebaseCrashlytics.getInstance().log(context?.getString(R.string.login_failed_mfa_invalid).orEmpty())
                    Toast.makeText(context, R.string.login_failed_mfa_invalid, Toast.LENGTH_LONG).show()
                    logger.warn("Login error: Invalid MFA code")
                }
                else -> {
                    showGenericError()
                    logger.warn("Login error: $loginResult")
                }
            }
        }, { error ->
            showGenericError()
            logger.warn("Login error: $error")
        })
    }

    private fun showGenericError() {
        FirebaseCrashlytics.getInstance().log(context?.getString(R.string.unable_to_login_try_again).orEmpty())
        Toast.makeText(context, R.string.unable_to_login_try_again, Toast.LENGTH_LONG).show()
    }

    interface MfaFragmentListener {
        fun onLoginSuccess()
    }

    companion object {
        /**
         * Packs the credentials and screen info into the arguments bundle, which doLogin reads
         * back under the same keys.
         */
        fun createFragment(email: String, password: String, screenInfo: ScreenInfo): MfaFragment {
            val args = Bundle().apply {
                putString("email", email)
                putString("password", password)
                bindFragmentScreenInfo(this, screenInfo)
            }
            return MfaFragment().apply {
                arguments = args
            }
        }
    }

}
