package com.gartatix.android.jesusfilm.ui.login

import android.app.Application
import android.os.AsyncTask
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.couchbase.lite.replicator.Replication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.NexusStatus
import com.gartatix.android.jesusfilm.util.getLogger
import com.trello.rxlifecycle3.components.support.RxFragment
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    val loginStatus = MutableLiveData<LoginStatus>().apply {
        value = LoginStatus.NONE
    }
    private val context: Application = application
    private var loginSubscription: Disposable? = null
    var email: String = ""
        private set
    var password: String = ""
        private set

    enum class LoginStatus {
        NONE, LOADING, INVALID_LOGIN, MFA_REQUIRED, ERROR, SUCCESS, COMPLETED
    }

    /**
     * Sends the provided credentials to the login service, subscribes to the result on an IO thread,
     * and returns the result on the main thread. If successful, also pulls down the Couchbase profile.
     *
     * If this method is called again before a previous login operation has finished, it will dispose of
     * the original request
     *
     * @param viewLifeCycleProvider the [RxFragment] to bind to for lifecycle
     * @param email email to login with
     * @param password password to login with
     * @param listener an optional listener to notify of login events
     */
    fun startLogin(viewLifeCycleProvider: RxFragment, email: CharSequence, password: CharSequence, listener: LoginFragment.LoginFragmentListener? ) {
        /**
         * An object to represent the result of both a login attempt and a profile pull down
         *
         * @property loginResult result of the login attempt
         * @property replicationStatus result of the profile pull down event
         */
        data class LoginAndReplicationResult(val loginResult: NexusStatus, val replicationStatus: Replication.ReplicationStatus?)

        cancelCurrentLogin()

        // LiveData.setValue must be called on the main thread, so startLogin must be too.
        loginStatus.value = LoginStatus.LOADING

        // Kept so an MFA result can pass the same credentials to the listener.
        this.email = email.toString()
        this.password = password.toString()

        val loginObservable = Observable.fromCallable {
            Login.login(email.toString(), password.toString())
        }.subscribeOn(Schedulers.io())

        // Emits one status per pull event and never completes on its own, so a successful login
        // only reaches doFinally when the subscription is disposed or the lifecycle ends.
        val replicationObservable = Observable.create<Replication.ReplicationStatus> { emitter ->
            //context is safe to leak here, we aren't forcing the activity to stay around.
            CouchbaseManager.getInstance(context).pullProfileDocument { event ->
                if (!emitter.isDisposed) {
                    event.error?.let {
                        //if the profile pull fails, log out
                        AsyncTask.execute {
                            // Logout runs on a background thread rather than inside the pull
                            // callback.
                            Login.logout(context)
                        }
                        // After onError the emitter is disposed, so the onNext below is dropped
                        // for that event.
                        emitter.onError(it)
                    }

                    emitter.onNext(event.status)
                }
            }
        }


        //create an observable with a result of either only the login status, or both the login status and the replication status
        val finalObs: Observable<LoginAndReplicationResult> = loginObservable.flatMap { loginResult ->
            if (loginResult != NexusStatus.Success) {
                // Non-success results skip the profile pull entirely and carry a null replication
                // status.
                Observable.just(LoginAndReplicationResult(loginResult, null))
            } else {
                replicationObservable.map { pullProfResult ->
                    LoginAndReplicationResult(loginResult, pullProfResult)
                }
            }
        }
            .observeOn(AndroidSchedulers.mainThread()) //observe the response on the main thread
            .doFinally { loginStatus.value = LoginStatus.COMPLETED } //on finishing or erroring, set the status to complete

        // Stored so a later startLogin or cancelCurrentLogin can dispose this request.
        loginSubscription = finalObs
            .bindToLifecycle(viewLifeCycleProvider) //ensure that our subscription gets cleaned up when the host view lifecycle ends
            .observeOn(AndroidSchedulers.mainThread()) //observe the final result on the main thread
            .subscribe({ (loginResult, replicationResult) ->
                if (loginResult != NexusStatus.Success && loginResult != NexusStatus.MfaRequired) {
                    //central point for reporting an error and updating the loginStatus
                    showGenericError(this, loginResult.toString())
                }
                when (loginResult) {
                    NexusStatus.Success -> {
                        // Intermediate pull statuses produce events that are ignored here; only
                        // the stopped status decides success.
                        if (replicationResult == Replication.ReplicationStatus.REPLICATION_STOPPED) {
                            // A stopped pull without a stored profile is treated as a failed
                            // login.
                            if (Login.getProfile() != null) {
                                AnalyticsTracker.getInstance(context).event(AnalyticEvent.EVENT_ID_LOGGED_IN)
                                Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show()

                                //kick off replication for the rest of the documents
                                CouchbaseManager.getInstance(context).startReplication()

                                //listener may be null
                                listener?.onLoginSuccess()
                                loginStatus.value = LoginStatus.SUCCESS
                            } else {
                                //login succeeded and replication stopped, but there is no profile
                                //therefore we have an error
                                showGenericError(this, "Replication failed or the profile is missing for some other reason")
                            }
                        }
                    }
                    NexusStatus.MfaRequired -> {
                        loginStatus.value = LoginStatus.MFA_REQUIRED
                        //listener may be null
                        listener?.onMfaRequired(this.email, this.password)
                    }
                    // The check above has already set ERROR for this result; this overwrites it so
                    // observers see INVALID_LOGIN last.
                    NexusStatus.InvalidLogin -> loginStatus.value = LoginStatus.INVALID_LOGIN
                    else -> {
                        // The check above has already reported this result, so it is recorded as
                        // an error a second time here.
                        showGenericError(this, "Login error: $loginResult")
                        getLogger(this).warn("Login error: $loginResult")
                    }
                }
            },
                { throwable ->
                    //account for HTTP errors during login and other issues
                    showGenericError(this, "Login error: $throwable")
                    getLogger(this).warn("Login error: $throwable")
                })
    }

    private fun showGenericError(model: LoginViewModel, error: String) {
        AnalyticsTracker.getInstance(model.context).errorEvent(AnalyticEvent.EVENT_ID_LOGIN_ERROR, error)
        // Crashlytics gets only the localized message; the detailed error string goes to
        // analytics.
        FirebaseCrashlytics.getInstance().log(model.context.getString(R.string.unable_to_login_try_again) ?: "")
        model.loginStatus.value = LoginStatus.ERROR
    }


    /**
     * Returns null and changes nothing when no login is pending. Disposing runs the chain's
     * doFinally, so COMPLETED is set just before NONE.
     */
    fun cancelCurrentLogin() = loginSubscription?.let {
        it.dispose()
        loginSubscription = null
        loginStatus.value = LoginStatus.NONE
    }

}
