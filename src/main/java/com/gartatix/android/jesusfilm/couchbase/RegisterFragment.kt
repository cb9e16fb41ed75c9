/*
 * Builds the sign-up screen and submits new accounts. The text of each input field becomes an
 * RxBinding stream, and these streams are combined into validity flags that enable the sign-up
 * view and set inline field errors. `startSignUp` calls `Login.createUser` on an I/O thread, then
 * turns the returned `NexusStatus` into toasts, dialogs, listener callbacks or field errors.
 * Server-side field errors go back to the form through the four `PublishSubject` fields, which
 * `onCreateView` subscribes to the matching input layouts. `emailIsValid` and `passwordIsValid`
 * are connectable streams, so they are connected only after every subscriber is attached.
 */
package com.gartatix.android.jesusfilm.couchbase

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.databinding.RegisterBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.util.getLogger
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class RegisterFragment : FragmentBase<RegisterBinding>() {
    /**
     * Holds the in-flight `createUser` subscription so that a new submit or a dialog cancel can
     * dispose it; it is null when no request is running.
     */
    private var registerSubscription: Disposable? = null
    /**
     * The progress dialog for the current request; its dismiss listener sets this back to null.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Assigned in `onCreateView` and used by `startSignUp` to block repeat submits, so
     * `startSignUp` must not run before the view exists.
     */
    private lateinit var signUpView: View
    /**
     * Carries a server-reported first-name error onto the field's `TextInputLayout`; `onNext` is
     * called only from the status handling in `startSignUp`.
     */
    private val firstnameResponseError: PublishSubject<String> = PublishSubject.create()
    private val lastnameResponseError: PublishSubject<String> = PublishSubject.create()
    private val emailResponseError: PublishSubject<String> = PublishSubject.create()
    private val passwordResponseError: PublishSubject<String> = PublishSubject.create()

    /**
     * Callbacks the host implements to react to a finished registration or a request to switch to
     * login.
     */
    interface RegisterFragmentListener {
        fun onRegisterSuccess()
        fun onLoginClicked()
    }

    /**
     * When this is null, success and login-navigation events are dropped without any effect.
     */
    var listener: RegisterFragmentListener? = null

    override fun getFriendlyName(): String = "Register"

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ) = RegisterBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with `attachToRoot` set to false because the fragment's container
        // attaches the returned view.
        val view = inflater.inflate(R.layout.register, container, false)
        val firstnameInputLayout = view.findViewById<TextInputLayout>(R.id.register_firstname_input)
        // The `!!` throws if the layout has no child `EditText`, so each input layout in
        // `R.layout.register` must wrap one.
        val firstnameInput = firstnameInputLayout.editText!!
        val firstname = RxTextView.textChanges(firstnameInput)
        val lastnameInputLayout = view.findViewById<TextInputLayout>(R.id.register_lastname_input)
        val lastnameInput = lastnameInputLayout.editText!!
        val lastname = RxTextView.textChanges(lastnameInput)
        val emailInputLayout = view.findViewById<TextInputLayout>(R.id.register_email_input)
        val emailInput = emailInputLayout.editText!!
        val email = RxTextView.textChanges(emailInput)
        val passwordInputLayout = view.findViewById<TextInputLayout>(R.id.register_password_input)
        val passwordInput = passwordInputLayout.editText!!
        val password = RxTextView.textChanges(passwordInput)
        val confirmPasswordInputLayout =
            view.findViewById<TextInputLayout>(R.id.register_confirmpassword_input)
        val confirmPasswordInput = confirmPasswordInputLayout.editText!!
        val confirmPassword = RxTextView.textChanges(confirmPasswordInput)
        var btnPrivacy = view.findViewById<TextView>(R.id.btn_privacy)
        var btnTos = view.findViewById<TextView>(R.id.btn_tos)

        // Checks password complexity only after typing pauses for 500 ms and skips the initial
        // empty value, so no error appears before the user types. `debounce` emits on a background
        // scheduler, so `observeOn` moves the result back to the main thread before the layout is
        // touched.
        val passwordSpecialErrorEvents = RxTextView.textChanges(passwordInput)
            .skipInitialValue()
            .map { it.toString() }
            .debounce(500, TimeUnit.MILLISECONDS)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val error = if (isPasswordComplexEnough(it)) "" else getString(R.string.password_not_complex_enough)
                passwordInputLayout.error = error

            }

        btnPrivacy.setOnClickListener {
            AppAnalytics.getInstance().event("Open Privacy Policy", screenInfo)
            val intent = Intent(Intent.ACTION_VIEW)
            // Reads the address from remote config at click time and uses the built-in address
            // when the config value is empty.
            val url = FirebaseRemoteConfig.getInstance()
                .getString("privacy_url")
                .ifEmpty { "https://www.ministry.example/privacy/" }
            intent.data = Uri.parse(url)
            activity?.startActivity(intent)
        }

        btnTos.setOnClickListener {
            AppAnalytics.getInstance().event("Open Terms of Service", screenInfo)
            val intent = Intent(Intent.ACTION_VIEW)
            val terms = FirebaseRemoteConfig.getInstance()
                .getString("terms_url")
                .ifEmpty { "https://www.ministry.example/terms/" }
            intent.data = Uri.parse(terms)
            activity?.startActivity(intent)
        }

        signUpView = view.findViewById(R.id.register_signup)
        signUpView.setOnClickListener {
            // Reads the fields' current text at click time rather than the last stream values;
            // clicks can only reach this while `loginIsValid` keeps the view enabled.
            startSignUp(firstnameInput.text, lastnameInput.text, emailInput.text, passwordInput.text)
        }
        // `publish` shares one upstream between the button-enable chain and the email-error chain;
        // nothing is emitted until `connect` runs further down.
        val emailIsValid = email
            .map { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
            .publish()
        // The texts are compared via `toString` because `Editable` instances do not compare by
        // content. For example, "abc" and "abc" match, but "abc" and "abd" do not.
        val passwordsMatch =
            Observable.combineLatest(
                password,
                confirmPassword,
                BiFunction<CharSequence, CharSequence, Boolean> { p1, p2 -> p1.toString() == p2.toString() })
        // The password is valid only when it matches the confirmation and is 8 to 64 characters
        // long, so a matching 7-character password is still false.
        val passwordIsValid = Observable
            .combineLatest(
                passwordsMatch,
                password,
                BiFunction<Boolean, CharSequence, Boolean> { passwordsMatch, password ->
                    passwordsMatch && password.isLongEnoughForPassword() && password.isShortEnoughForPassword()
                }).publish()
        // `combineLatest` emits once every source has emitted; the RxBinding text streams emit
        // their current text on subscribe, so the first value arrives at once. Names made only of
        // whitespace fail `isNotBlank`.
        val loginIsValid = Observable
            .combineLatest(
                firstname,
                lastname,
                emailIsValid,
                passwordIsValid,
                Function4<CharSequence, CharSequence, Boolean, Boolean, Boolean> { fm, lm, e, p ->
                    fm.isNotBlank() && lm.isNotBlank() && e && p
                })
        // Each emission sets the enabled state of the sign-up view, so it starts disabled until
        // the form is valid.
        loginIsValid
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxView.enabled(signUpView))
        // These three subjects hold no value, so only server errors sent after this subscription
        // reaches the layouts.
        firstnameResponseError
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { firstnameInputLayout.error = it })
        lastnameResponseError
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { lastnameInputLayout.error = it })
        passwordResponseError
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { passwordInputLayout.error = it })
        // The email error shows only for non-blank, invalid text, so an empty field stays clear.
        // For example, "a@" gets `login_email_not_valid` after a 500 ms pause. Server email errors
        // are merged in after the debounce, so they appear at once.
        Observable
            .combineLatest(
                emailIsValid,
                email.map(CharSequence::isBlank),
                BiFunction<Boolean, Boolean, String> { emailIsValid, emailIsEmpty ->
                    if (!emailIsValid && !emailIsEmpty) getString(R.string.login_email_not_valid) else ""
                })
            .debounce(500, TimeUnit.MILLISECONDS)
            .mergeWith(emailResponseError)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { emailInputLayout.error = it })
        // A mismatch is reported only when the password is already 8 to 64 characters long and the
        // confirmation is non-empty. For example, "Secret123!" against "Secret12" shows the
        // message, but an empty confirmation or a 5-character password shows nothing here.
        Observable
            .combineLatest(
                passwordsMatch,
                password,
                confirmPassword.map(CharSequence::isEmpty),
                Function3<Boolean, CharSequence, Boolean, String> { passwordsMatch, password, confirmPasswordIsEmpty ->
                    if (password.isLongEnoughForPassword()
                        && password.isShortEnoughForPassword()
                        && !passwordsMatch && !confirmPasswordIsEmpty
                    ) {
                        getString(R.string.these_passwords_dont_match)
                    } else {
                        ""
                    }
                })
            .debounce(500, TimeUnit.MILLISECONDS)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { confirmPasswordInputLayout.error = it })
        // Connecting after all subscribers are attached makes sure no subscriber misses the
        // initial emission from the text streams.
        emailIsValid.connect()
        passwordIsValid.connect()
        // The keyboard action on the confirm field submits only when the latest `loginIsValid`
        // value is true; `withLatestFrom` drops actions that arrive before the first validity
        // value.
        RxTextView
            .editorActions(confirmPasswordInput)
            .withLatestFrom(loginIsValid, BiFunction<Int, Boolean, Boolean> { _, loginValid -> loginValid })
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startSignUp(firstnameInput.text, lastnameInput.text, emailInput.text, passwordInput.text) }

        // Switching to login is left entirely to the host listener.
        view.findViewById<Button>(R.id.register_login)
            .setOnClickListener {
                listener?.onLoginClicked()
            }
        return view
    }

    // Requires at least one uppercase letter, one digit and one symbol.
    fun isPasswordComplexEnough(password: String): Boolean {
        // Each character sets at most one flag. Lowercase letters and characters outside the three
        // sets are ignored, so "abcdef12!" returns false because it has no uppercase letter.
        var hasUppercase = false
        var hasNumber = false
        var hasSymbol = false
        for (char in password) {
            if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(char)) {
                hasUppercase = true
            } else if ("0123456789".contains(char)) {
                hasNumber = true
            } else if ("!@#\$%^&*()_+-=[]{}|;:,.<>?/".contains(char)) {
                hasSymbol = true
            }
            // The loop returns as soon as all three kinds are seen; for "Ab1!" that happens at
            // '!'. An empty string, or one that never meets all three, falls through to false.
            if (hasUppercase && hasNumber && hasSymbol) {
                return true
            }
        }
        return false
    }

    /**
     * Starts one registration request. Any earlier request is cancelled, a progress dialog is
     * shown, and the sign-up view is disabled until the request ends.
     */
    fun startSignUp(
        firstname: CharSequence,
        lastname: CharSequence,
        email: CharSequence,
        password: CharSequence
    ) {
        AppAnalytics.getInstance().event("Signup Submit", AppAnalytics.ScreenType.LoginRegister, screenInfo)
        // Disposing the previous request first keeps at most one `createUser` call and one
        // progress dialog active.
        cancelCurrentSignUp()
        loadingDialog = ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setProgressNumberFormat(null)
            setProgressPercentFormat(null)
            isIndeterminate = true
            setTitle(getString(R.string.signing_up))
            // Cancelling the dialog with back or an outside tap disposes the request as well.
            setOnCancelListener { cancelCurrentSignUp() }
            setOnDismissListener { loadingDialog = null }
            show()
        }
        signUpView.isEnabled = false
        // `createUser` is called on the I/O scheduler inside `fromCallable`, and `bindToLifecycle`
        // disposes it when the fragment's lifecycle ends.
        registerSubscription = Observable.fromCallable {
            Login.createUser(email.toString(), password.toString(), firstname.toString(), lastname.toString())
        }
            .bindToLifecycle(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                this.signUpView.isEnabled = true
                this.loadingDialog?.dismiss()
            }.subscribe { status ->
                if (status != NexusStatus.Success) {
                    AppAnalytics.getInstance().eventLoginError(
                        "Signup Error",
                        AppAnalytics.ScreenType.LoginRegister,
                        status.code,
                        screenInfo
                    )
                }
                when (status) {
                    // For this status the user is told the account exists and is asked to log in,
                    // and the host still receives `onRegisterSuccess`.
                    NexusStatus.Unknown -> {
                        Toast.makeText(
                            context,
                            "Account created, please login",
                            Toast.LENGTH_LONG
                        )
                            .show()
                        listener?.onRegisterSuccess()
                    }
                    // Only this branch starts Couchbase replication, using the application object
                    // so the manager is not tied to this fragment.
                    NexusStatus.Success -> {
                        AppAnalytics.getInstance().event(
                            "Created Account",
                            AppAnalytics.ScreenType.LoginRegister,
                            screenInfo
                        )
                        activity?.application?.let {
                            CouchbaseManager.getInstance(it).startReplication()
                        }
                        Toast.makeText(
                            context,
                            "Register success!",
                            Toast.LENGTH_LONG
                        )
                            .show()
                        listener?.onRegisterSuccess()
                    }
                    // This error goes through the merged email chain, so it appears without the
                    // 500 ms debounce.
                    NexusStatus.EmailDoesNotPassRegex ->
                        emailResponseError.onNext(getString(R.string.login_email_not_valid))
                    NexusStatus.PasswordDoesNotPassRegex ->
                        passwordResponseError.onNext(getString(R.string.password_must_include_chars))
                    // The numbers 8 and 64 in these messages match the bounds checked by
                    // `isLongEnoughForPassword` and `isShortEnoughForPassword`.
                    NexusStatus.PasswordTooShort ->
                        passwordResponseError.onNext(
                            getString(
                                R.string.password_must_be_at_least_x,
                                8
                            )
                        )
                    NexusStatus.PasswordTooLong ->
                        passwordResponseError.onNext(
                            getString(
                                R.string.password_must_be_at_most_x,
                                64
                            )
                        )
                    NexusStatus.FirstNameTooLong ->
                        firstnameResponseError.onNext(getString(R.string.this_is_too_long))
                    NexusStatus.LastNameTooLong ->
                        lastnameResponseError.onNext(getString(R.string.this_is_too_long))
                    // Offers a switch to login; the negative button only cancels the dialog. If
                    // the context is already null, an error is logged and no dialog is shown.
                    NexusStatus.UserAlreadyExists -> {
                        context?.let {
                            AlertDialog.Builder(it)
                                .setMessage(R.string.register_already_created_dialog)
                                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _ -> dialog.cancel() }
                                .setPositiveButton(R.string.login) { dialog: DialogInterface, _ ->
                                    listener?.onLoginClicked()
                                    dialog.dismiss()
                                }
                                .create()
                                .show()
                        } ?: getLogger().error("Null context showing accountExistsDialog")
                    }
                    // Network and HTTP failures write a log line to Crashlytics and show a retry
                    // toast.
                    NexusStatus.IoError, NexusStatus.HttpError -> {
                        FirebaseCrashlytics.getInstance()
                            .log(context?.getString(R.string.unable_to_register_try_again) ?: "")
                        Toast.makeText(
                            context,
                            R.string.unable_to_register_try_again, Toast.LENGTH_LONG
                        )
                            .show()
                    }
                    else -> {
                        // Every other status is shown to the user by its raw `toString`.
                        FirebaseCrashlytics.getInstance().log("Register error: $status")
                        Toast.makeText(
                            context,
                            "Register error: $status",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
    }

    /**
     * Does nothing when no request is running. Disposing triggers `doFinally`, and the dialog is
     * also dismissed here directly, which clears `loadingDialog` through the dismiss listener.
     */
    private fun cancelCurrentSignUp() {
        registerSubscription?.run {
            dispose()
            registerSubscription = null
            loadingDialog?.dismiss()
        }
    }

    companion object {
        /**
         * The screen info is stored in the arguments bundle so that it is restored when the
         * fragment is recreated.
         */
        fun createFragment(screenInfo: ScreenInfo): RegisterFragment {
            val args = Bundle()
            bindFragmentScreenInfo(args, screenInfo)
            return RegisterFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * The bound is inclusive: 8 characters pass and 7 fail.
     */
    fun CharSequence.isLongEnoughForPassword(): Boolean {
        return length >= 8
    }

    /**
     * The bound is inclusive: 64 characters pass and 65 fail.
     */
    fun CharSequence.isShortEnoughForPassword(): Boolean {
        return length <= 64
    }
}
