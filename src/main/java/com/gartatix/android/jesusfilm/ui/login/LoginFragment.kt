/*
 * Login screen that gathers an email and password, checks them with RxJava streams built on the
 * input fields, and passes the login attempt to LoginViewModel, whose LiveData status then
 * switches the form between its loading and editable states. setupUI wires the validation streams,
 * the buttons and the expired-session handling, and it runs before setupViewModel. The viewModel
 * field is read only inside tap callbacks, which run after both have finished. When Login reports
 * a user who is logged in but whose session is not valid, the email field is locked and the
 * sign-up button logs the user out instead.
 */
package com.gartatix.android.jesusfilm.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.databinding.LoginBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.ui.login.LoginViewModel.LoginStatus
import com.gartatix.android.jesusfilm.util.getLogger
import com.pixplicity.easyprefs.library.Prefs
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class LoginFragment : FragmentBase<LoginBinding>() {
    /**
     * Callbacks the host provides. Only the forgot-password and register callbacks are called
     * directly here; the listener is also passed to viewModel.startLogin along with the
     * credentials.
     */
    interface LoginFragmentListener {
        fun onLoginSuccess()
        fun onRegisterClicked()
        fun onForgotPasswordClicked()
        fun onMfaRequired(email: String, password: String)
    }

    /**
     * Every call through this field uses a safe call, so with no listener the forgot-password and
     * register taps only record analytics.
     */
    var listener: LoginFragmentListener? = null

    private lateinit var viewModel: LoginViewModel

    /**
     * Holds the four Rx subscriptions built in setupUI. It is cleared when the view is destroyed
     * so it can be reused for a new view, and disposed in onDestroy, after which anything added to
     * it is disposed right away.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Carries the invalid-login message into the password error stream. A PublishSubject reaches
     * only current subscribers, so a message emitted while no view is subscribed is dropped.
     */
    private val passwordResponseError = PublishSubject.create<String>()

    override fun getFriendlyName() = "Login"

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LoginBinding {
        return LoginBinding.inflate(inflater, container, false)
    }

    /**
     * Maps each login status to form state. MFA_REQUIRED, SUCCESS and COMPLETED only hide the
     * spinner, so the inputs and button stay disabled from LOADING. A null status is handled like
     * NONE.
     */
    private val loadingStatusObserver = Observer<LoginViewModel.LoginStatus> { status ->
        Log.v("Login", "status: $status")
        when (status) {
            LoginStatus.LOADING -> {
                showLoadingView()
            }
            LoginStatus.ERROR -> {
                showEnabledView()
                Toast.makeText(context, R.string.unable_to_login_try_again, Toast.LENGTH_LONG).show()
            }
            LoginStatus.INVALID_LOGIN -> {
                showEnabledView()
                // The message stays on the password field until the user types a non-empty
                // password again.
                passwordResponseError.onNext(getString(R.string.that_password_didnt_work))
            }
            LoginStatus.NONE, null -> {
                showEnabledView()
            }
            LoginStatus.MFA_REQUIRED -> {
                binding.loginButtonView.progressBar.visibility = View.GONE
            }
            LoginStatus.SUCCESS -> {
                binding.loginButtonView.progressBar.visibility = View.GONE
            }
            LoginStatus.COMPLETED -> {
                binding.loginButtonView.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        binding.loginButtonView.loginButton.setOnClickListener {
            activity?.application?.let {
                AnalyticsTracker.getInstance(it).event(AnalyticEvent.EVENT_ID_TAP_LOGIN)
            }
            // The inputs' text is nullable, so an empty string is sent when either field has none.
            viewModel.startLogin(
                this,
                binding.loginEmailInput.text ?: "",
                binding.loginPasswordInput.text ?: "",
                listener
            )
        }

        val emailTextChanges = RxTextView.textChanges(binding.loginEmailInput)

        // publish shares one text subscription and one regex check between the email error stream
        // and the combined validity stream. Nothing flows until connect is called.
        val isEmailValidObservable = emailTextChanges
            .map { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
            .publish()

        val emailErrorText = Observable.combineLatest(
            isEmailValidObservable,
            emailTextChanges.map { it.isBlank() },
            { isValid: Boolean, isBlank: Boolean ->
                if (isValid || isBlank) {
                    ""
                } else {
                    getString(R.string.login_email_not_valid)
                }
            }).debounce(500, TimeUnit.MILLISECONDS)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { binding.loginEmailView.error = it })

        isEmailValidObservable.connect()

        /**
         * Listen for text changes in password Observable
         */
        val isPasswordValidObservable = RxTextView.textChanges(binding.loginPasswordInput)
            .map { it.isNotEmpty() }
            .publish()

        /**
         * Password error text received from an invalid login and reset to empty if password changes
         */
        val passwordErrorText = isPasswordValidObservable
            .filter { isPasswordValid -> isPasswordValid }
            .map { "" }
            .mergeWith(passwordResponseError)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { passwordErrorText ->
                binding.loginPasswordView.error = passwordErrorText
            }

        isPasswordValidObservable.connect()

        // combineLatest emits only after both inputs have emitted at least once. A valid email
        // together with a non-empty password yields true.
        val isValidObservable: Observable<Boolean> = Observable.combineLatest(
            isEmailValidObservable,
            isPasswordValidObservable,
            { isEmailValid: Boolean, isPasswordValid: Boolean -> isEmailValid && isPasswordValid }
        )

        /**
         * Enable/disable login button
         */
        val enableLoginButton = isValidObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxView.enabled(binding.loginButtonView.loginButton))

        /**
         * Only perform login if valid
         */
        val loginButtonTapped = RxTextView.editorActions(binding.loginPasswordInput)
            .map {}
            .withLatestFrom(isValidObservable, { _, loginIsValid -> loginIsValid })
            .filter { loginIsValid -> loginIsValid }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                activity?.application?.let {
                    AnalyticsTracker.getInstance(it).event(AnalyticEvent.EVENT_ID_TAP_LOGIN)
                }
                viewModel.startLogin(
                    this,
                    binding.loginEmailInput.text ?: "",
                    binding.loginPasswordInput.text ?: "",
                    listener
                )
            }

        binding.forgotPasswordButton.setOnClickListener {
            activity?.application?.let {
                AnalyticsTracker.getInstance(it).event(AnalyticEvent.EVENT_ID_TAP_FORGOT_PASSWORD)
            }
            listener?.onForgotPasswordClicked()
        }
        binding.signupButton.setOnClickListener {
            activity?.application?.let {
                AnalyticsTracker.getInstance(it).event(AnalyticEvent.EVENT_ID_TAP_SIGNUP)
            }
            // In the expired-session state this button reads "logout". The logout runs on a new
            // thread, which then opens a fresh LoginActivity and finishes the current one.
            // Otherwise the host is asked to show registration.
            if (Login.isLoggedIn() && !Login.isSessionValid()) {
                object : Thread() {
                    override fun run() {
                        activity?.application?.let {
                            Login.logout(it)
                        }
                        val loginIntent = Intent(context, LoginActivity::class.java)
                        startActivity(loginIntent)
                        activity?.finish()
                    }
                }.start()
            } else {
                listener?.onRegisterClicked()
            }
        }

        // Expired session: the stored session values are logged, sign-up becomes logout, and the
        // email is locked to the profile's address so that only the password needs entering. A
        // dialog explains why.
        if (Login.isLoggedIn() && !Login.isSessionValid()) {
            getLogger(this).info(
                "Invalid Session Info: {}, {}, {}",
                Prefs.getString("couchbase_login_session_cookie_name", ""),
                Prefs.getString("couchbase_user_id", ""),
                Prefs.getString("couchbase_profile_document_id", "")
            )
            binding.signupButton.setText(R.string.logout)
            binding.loginEmailView.isEnabled = false
            binding.loginEmailInput.setText(Login.getProfile()?.email)
            binding.loginPasswordInput.requestFocus()
            val alert = AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_session_invalid_title)
                .setMessage(R.string.dialog_session_invalid)
                .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }.create()
            alert.show()
        }

        // emailErrorText is also bound to the fragment lifecycle; all four subscriptions are
        // collected here so onDestroyView can release them together.
        compositeDisposable.add(emailErrorText)
        compositeDisposable.add(passwordErrorText)
        compositeDisposable.add(enableLoginButton)
        compositeDisposable.add(loginButtonTapped)
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the same view model and its status survive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches a stale binding.
        viewModel.loginStatus.observe(viewLifecycleOwner, loadingStatusObserver)
    }

    private fun showLoadingView() {
        binding.loginEmailInput.isEnabled = false
        binding.loginPasswordInput.isEnabled = false
        binding.loginButtonView.progressBar.visibility = View.VISIBLE
        binding.loginButtonView.loginButtonText.text = getString(R.string.logging_in)
        binding.loginButtonView.loginButton.isEnabled = false
    }

    private fun showEnabledView() {
        // Keeps the email locked in the expired-session state, matching what setupUI set, so
        // returning from loading does not unlock it.
        binding.loginEmailInput.isEnabled = !(Login.isLoggedIn() && !Login.isSessionValid())
        binding.loginPasswordInput.isEnabled = true
        binding.loginButtonView.progressBar.visibility = View.GONE
        binding.loginButtonView.loginButton.isEnabled = true
        binding.loginButtonView.loginButtonText.text = getString(R.string.login)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscriptions belong to this view; a new view subscribes again in setupUI.
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Final release. Any disposable added after this point is disposed immediately instead of
        // being kept.
        compositeDisposable.dispose()
    }

    companion object {
        /**
         * Screen info travels in the arguments bundle, which the framework restores when it
         * recreates the fragment, unlike constructor parameters.
         */
        fun createFragment(screenInfo: ScreenInfo): LoginFragment {
            val args = Bundle()
            bindFragmentScreenInfo(args, screenInfo)
            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
