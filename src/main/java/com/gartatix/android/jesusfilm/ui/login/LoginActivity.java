/*
 * Hosts the sign-in flow and reports its outcome to the caller through the activity result. A
 * login fragment is added on first creation. onAttachFragment tells fragments apart by tag and
 * installs a listener on each, so their events come back here. From login the user can move to
 * registration or a second-factor step, each pushed onto the back stack, or open the password
 * reset page in a custom tab. A successful login, MFA step or confirmed registration finishes with
 * RESULT_OK, passing back the playlist id the activity was started with, if any.
 */
package com.gartatix.android.jesusfilm.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent;
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker;
import com.gartatix.android.jesusfilm.couchbase.MfaFragment;
import com.gartatix.android.jesusfilm.couchbase.RegisterFragment;
import com.gartatix.android.jesusfilm.databinding.LoginActivityBinding;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.util.Util;

public class LoginActivity extends AppCompatActivity {

    /**
     * Intent extra key used both for the playlist id received in the starting intent and for
     * echoing it in the result.
     */
    public static final String PLAYLIST_ID = "playlist_id";
    /**
     * Result extra set to true only after a registration is confirmed in the dialog.
     */
    public static final String EXTRA_CREATED_ACCOUNT = "created_account";
    public static final String FORGOT_PASSWORD_URL = "https://thekey.me/cas/service/selfservice?target=displayForgotPassword";
    public static final int MAX_PASSWORD_LENGTH = 64;
    public static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Tags given when the fragments are added, so onAttachFragment can tell which listener to
     * install.
     */
    private static final String FRAGTAG_LOGIN = "login";
    private static final String FRAGTAG_MFA = "mfa";
    private static final String FRAGTAG_REGISTER = "reg";

    static {
        // Lets AppCompat load vector drawables from resources; it is set once when the class
        // loads, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
    }

    private LoginActivityBinding binding;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // On API 23 and up the content is drawn behind the status bar. Phones also get dark status
        // bar icons through the light flag; tablets do not.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if( Util.isTablet(this) ) {
                getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            }else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            }
        }

        binding = LoginActivityBinding.inflate(getLayoutInflater());
        setContentView( binding.getRoot() );

        Toolbar appbar;
        appbar = (Toolbar)findViewById( R.id.login_activity_appbar );
        appbar.setNavigationOnClickListener( v -> LoginActivity.this.onBackPressed() );

        // After a configuration change the fragment manager restores the login fragment, so adding
        // another here would stack duplicates in the container.
        if( getSupportFragmentManager().findFragmentById( R.id.login_activity_content ) == null ){
            LoginFragment f = LoginFragment.Companion.createFragment( new ScreenInfo( "Login", null, null, true ) );
            // commitNow runs the transaction synchronously, so the fragment is attached and its
            // listener installed before onCreate returns.
            getSupportFragmentManager().beginTransaction().add( R.id.login_activity_content, f, FRAGTAG_LOGIN ).commitNow();
        }

        // Phones are kept in portrait while tablets may rotate.
        if( ! Util.isTablet( this ) ){
            try{
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }catch(IllegalStateException e){
                // Keep the current orientation if it can't be locked
            }
        }
    }

    /**
     * Returns null when there is no intent or it lacks the extra, so callers put the id in the
     * result only when one was passed in.
     */
    private String getPlaylistIdExtra() {
        if( getIntent() != null && getIntent().hasExtra( PLAYLIST_ID ) ) {
            return getIntent().getStringExtra( PLAYLIST_ID );
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Takes the first fragment the manager lists. Only a LoginFragment there records a cancel
        // event; the register and MFA branches do nothing. The back action itself is always left
        // to the superclass, which pops the back stack or finishes.
        Fragment top = getSupportFragmentManager().getFragments().get(0);
        AnalyticsTracker tracker = AnalyticsTracker.Companion.getInstance( getApplication() );
        if( top instanceof LoginFragment ){
            tracker.event( AnalyticEvent.EVENT_ID_TAP_LOGIN_CANCEL, "Login");
        }else if( top instanceof RegisterFragment ){
        }else if( top instanceof MfaFragment ){
        }
        super.onBackPressed();
    }

    /**
     * Runs for each fragment attached, including those restored after recreation, so listeners are
     * set again each time. Fragments without a tag or with an unknown tag get no listener.
     */
    @Override
    public void onAttachFragment( Fragment fragment ) {
        super.onAttachFragment( fragment );

        String tag = fragment.getTag();
        if( tag == null ){
            return;
        }
        switch( tag ){
            case FRAGTAG_LOGIN:
                // The cast holds because the login tag is only given to a LoginFragment when it is
                // added in onCreate.
                LoginFragment loginFragment = (LoginFragment) fragment;
                loginFragment.setListener( new LoginFragment.LoginFragmentListener() {
                    @Override
                    public void onRegisterClicked() {
                        RegisterFragment registerFragment = RegisterFragment.Companion.createFragment(new ScreenInfo("Login", "Login", null, true));
                        // replace together with addToBackStack keeps the login transaction
                        // reversible, so Back or popBackStack returns to the login screen.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.login_activity_content, registerFragment, FRAGTAG_REGISTER)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN )
                                .addToBackStack(null)
                                .commit();
                    }

                    @Override
                    public void onForgotPasswordClicked() {
                        // Opens the reset page in a custom tab tinted with the app's colour
                        // resource, leaving this activity in place behind it.
                        CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder()
                                .setToolbarColor( ContextCompat.getColor(LoginActivity.this,R.color.JfmRed600) )
                                .build();
                        tabsIntent.launchUrl( LoginActivity.this, Uri.parse( FORGOT_PASSWORD_URL ) );
                    }

                    @Override
                    public void onMfaRequired( String username, String password ) {
                        // The entered username and password are handed to the MFA fragment's
                        // factory along with its screen info.
                        Fragment mfaFragment = MfaFragment.Companion.createFragment( username, password, new ScreenInfo("Login", "Login", null, true ) );
                        getSupportFragmentManager().beginTransaction()
                                .replace( R.id.login_activity_content, mfaFragment, FRAGTAG_MFA)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commit();
                    }

                    @Override
                    public void onLoginSuccess() {
                        // An intent is returned even without a playlist id, so the caller always
                        // gets non-null result data on success.
                        final Intent intent = new Intent();
                        final String playlistId = getPlaylistIdExtra();
                        if (playlistId != null){
                            intent.putExtra(PLAYLIST_ID, playlistId);
                        }
                        setResult( Activity.RESULT_OK, intent );
                        finish();
                    }
                });
                break;
            case FRAGTAG_MFA:
                MfaFragment mfaFragment = (MfaFragment) fragment;
                // The MFA step reports only success and finishes the same way as a direct login.
                mfaFragment.setListener(new MfaFragment.MfaFragmentListener() {
                    @Override
                    public void onLoginSuccess() {
                        final Intent intent = new Intent();
                        String playlistId = getPlaylistIdExtra();
                        if (playlistId != null) {
                            intent.putExtra(PLAYLIST_ID, playlistId);
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            case FRAGTAG_REGISTER:
                RegisterFragment registerFragment = (RegisterFragment)fragment;
                registerFragment.setListener(new RegisterFragment.RegisterFragmentListener() {
                    @Override
                    public void onLoginClicked() {
                        // Undoes the transaction that showed registration, which brings back the
                        // login fragment.
                        getSupportFragmentManager().popBackStack();
                    }

                    @Override
                    public void onRegisterSuccess() {
                        // Finishing waits until the user taps OK; the result then carries
                        // EXTRA_CREATED_ACCOUNT plus any playlist id.
                        new AlertDialog.Builder( LoginActivity.this )
                                .setTitle(getString(R.string.register_dialog_title))
                                .setMessage(getString(R.string.register_dialog_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        Intent data = new Intent().putExtra(EXTRA_CREATED_ACCOUNT, true);
                                        final String playlistId = getPlaylistIdExtra();
                                        if (playlistId != null){
                                            data.putExtra(PLAYLIST_ID, playlistId);
                                        }
                                        setResult( Activity.RESULT_OK, data );
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                break;
        }
    }

}
