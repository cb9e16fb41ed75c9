/*
 * Hosts the sign-in flow in a single content container. onCreate adds the login fragment, whose
 * callbacks swap in the registration or multi-factor fragment on the back stack, open the
 * password-reset page in a custom tab, or end the activity with RESULT_OK. Listeners are attached
 * in onAttachFragment by fragment tag, so fragments the manager restores after recreation are
 * wired up again. Back presses first log a cancel analytics event for the screen being shown, then
 * leave navigation to the base class.
 */
package com.gartatix.android.jesusfilm.couchbase;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.common.Util;

public class LoginActivity extends ActivityBase {

    /**
     * This result extra is set to true only after a successful registration, which lets the caller
     * tell a new account from a plain login.
     */
    public static final String EXTRA_CREATED_ACCOUNT = "created_account";
    /**
     * The password-reset page is opened in a custom tab from the login screen.
     */
    public static final String FORGOT_PASSWORD_URL = "https://thekey.me/cas/service/selfservice?target=displayForgotPassword";

    /**
     * Password length limits are exposed for other code; this class doesn't read them.
     */
    public static final int MAX_PASSWORD_LENGTH = 64;
    public static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Each fragment is given a tag when it is added, and onAttachFragment switches on these tags
     * to pick which listener to install.
     */
    private static final String FRAGTAG_LOGIN = "login";
    private static final String FRAGTAG_REGISTER = "reg";
    private static final String FRAGTAG_MFA = "mfa";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag needs API 23, so the whole block is gated on it. Content is
        // laid out behind the status bar, and only phones ask for dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Util.isTablet(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.login_activity);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.login_activity_appbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // After recreation the fragment manager restores the existing fragment, so the login
        // fragment is added only when the container is empty, which avoids a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.login_activity_content) == null) {
            LoginFragment fragment = LoginFragment.Companion.createFragment(new ScreenInfo(
                    "Login",
                    null,
                    null,
                    true
            ));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.login_activity_content, fragment, FRAGTAG_LOGIN);
            // commitNow runs the add immediately instead of queueing it, so the login fragment is
            // attached by the time onCreate returns.
            transaction.commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // The first fragment in the manager's list is taken as the screen being left, and it
        // decides which cancel event is logged.
        Fragment fragment = getSupportFragmentManager().getFragments().get(0);

        if (fragment instanceof LoginFragment) {
            AppAnalytics.getInstance().event("Tap Login Cancel", AppAnalytics.ScreenType.Login, getScreenInfo());
        } else if (fragment instanceof RegisterFragment) {
            AppAnalytics.getInstance().event("Tap Signup Cancel", AppAnalytics.ScreenType.LoginRegister, getScreenInfo());
        } else if (fragment instanceof MfaFragment) {
            AppAnalytics.getInstance().event("Tap MFA Cancel", AppAnalytics.ScreenType.MfaLogin, getScreenInfo());
        }
        super.onBackPressed();
    }

    @Override
    public String getFriendlyName() {
        return null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments added without a tag get no listener.
        String fragmentTag = fragment.getTag();
        if (fragmentTag != null) {
            switch (fragmentTag) {
                case FRAGTAG_LOGIN:
                    ((LoginFragment)fragment).setListener(new LoginFragment.LoginFragmentListener() {
                        @Override
                        public void onRegisterClicked() {
                            RegisterFragment fragment = RegisterFragment.Companion.createFragment(new ScreenInfo(
                                            "Login",
                                            "Login",
                                            null,
                                            true
                                    )
                            );
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.login_activity_content, fragment, FRAGTAG_REGISTER);

                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            // Adding the transaction to the back stack lets a back press, or
                            // popBackStack from the registration screen, bring the login fragment
                            // back.
                            transaction.addToBackStack(null);
                            transaction.commit();
                            AppAnalytics.getInstance().event("Tap Signup", AppAnalytics.ScreenType.Login, getScreenInfo());
                        }

                        @Override
                        public void onForgotPasswordClicked() {
                            // The reset page opens in a custom tab instead of in this activity's
                            // fragments.
                            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                            int tabColor = ContextCompat.getColor(LoginActivity.this, R.color.JfmRed600);
                            intentBuilder.setToolbarColor(tabColor);
                            CustomTabsIntent customTabsIntent = intentBuilder.build();
                            customTabsIntent.launchUrl(LoginActivity.this, Uri.parse(FORGOT_PASSWORD_URL));
                            AppAnalytics.getInstance().event("Tap Forgot Password", AppAnalytics.ScreenType.Login, getScreenInfo());
                        }

                        @Override
                        public void onMfaRequired(String phoneSuffix, String sessionId) {
                            // The MFA screen is built from the phone suffix and session id
                            // reported by the login fragment, and it goes on the back stack like
                            // registration.
                            MfaFragment fragment = MfaFragment.Companion.createFragment(phoneSuffix, sessionId, new ScreenInfo(
                                    "Login",
                                    "Login",
                                    null,
                                    true
                            ));
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.login_activity_content, fragment, FRAGTAG_MFA);

                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack(null);
                            transaction.commit();
                            AppAnalytics.getInstance().event("MFA Required", AppAnalytics.ScreenType.Login, getScreenInfo());
                        }

                        @Override
                        public void onLoginSuccess() {
                            // The result is set before finish so the caller receives RESULT_OK
                            // with no extras for an existing-account login.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    break;
                case FRAGTAG_REGISTER:
                    ((RegisterFragment)fragment).setListener(new RegisterFragment.RegisterFragmentListener() {
                        @Override
                        public void onLoginClicked() {
                            // Popping the back stack undoes the replace from onRegisterClicked and
                            // restores the login fragment.
                            getSupportFragmentManager().popBackStack();
                        }

                        @Override
                        public void onRegisterSuccess() {
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CREATED_ACCOUNT, true));
                            finish();
                        }
                    });
                    break;
                case FRAGTAG_MFA:
                    ((MfaFragment)fragment).setListener(new MfaFragment.MfaFragmentListener() {
                        @Override
                        public void onLoginSuccess() {
                            // MFA completion ends the activity the same way as a direct login,
                            // with RESULT_OK and no extras.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    break;
            }
        }
    }
}
