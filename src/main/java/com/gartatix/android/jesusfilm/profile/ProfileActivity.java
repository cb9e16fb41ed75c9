/*
 * Hosts the profile screen. It sets up the toolbar as the action bar with an up arrow, then places
 * a ProfileFragment into the frame on first creation. On API 21 and above the layout extends under
 * the status bar. setIsTranslucent switches the toolbar and status bar between opaque and
 * translucent colours. setIsTranslucent relies on the toolbar field set in onCreate, so it must
 * only be called after onCreate.
 */
package com.gartatix.android.jesusfilm.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;

public final class ProfileActivity extends ActivityBase
{
    private Toolbar toolbar;

    public static Intent createIntent( Context context )
    {
        return new Intent( context, ProfileActivity.class );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if ( Build.VERSION.SDK_INT >= 21 )
        {
            // These flags let content lay out behind the status bar, which is what makes the
            // translucent colours from setIsTranslucent visible.
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView( R.layout.toolbar_fragment_holder );
        toolbar = (Toolbar) findViewById( R.id.action_bar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );

        // After the activity is recreated, the fragment manager has already restored the fragment.
        // Adding it only when the frame is empty avoids stacking a second copy.
        if ( getSupportFragmentManager().findFragmentById( R.id.frag ) == null )
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace( R.id.frag, ProfileFragment.createFragment( new ScreenInfo( "Profile", null, null, true ) ) );

            transaction.commit();
        }
    }

    @Override
    public String getFriendlyName()
    {
        return null;
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Opaque colours are the default, and translucent ones replace them only when requested. The
     * navigation bar colour is the same in both modes.
     */
    protected void setIsTranslucent( boolean isTranslucent )
    {
        int actionBarRes = R.color.action_bar;
        int statusBarRes = R.color.status_bar;

        if ( isTranslucent )
        {
            actionBarRes = R.color.action_bar_translucent;
            statusBarRes = R.color.status_bar_translucent;
        }

        int navigationBar = ContextCompat.getColor( this, R.color.navigation_bar );
        int statusBar = ContextCompat.getColor( this, statusBarRes );
        int actionBar = ContextCompat.getColor( this, actionBarRes );

        // Window bar colours can only be set on API 21 and above. On older versions only the
        // toolbar changes.
        if ( android.os.Build.VERSION.SDK_INT >= 21 )
        {
            Window window = getWindow();
            window.setNavigationBarColor( navigationBar );
            window.setStatusBarColor( statusBar );
        }


        // This line runs on every version. It needs the toolbar assigned in onCreate, otherwise
        // toolbar is still null here.
        toolbar.setBackgroundColor( actionBar );
    }
}
