/*
 * Lets the user choose which API server URL the app uses, from a list read from a remote
 * configuration file. onCreate records the current URL and starts FetchEnvironments, which
 * downloads and parses the JSON on a background thread. The result goes to processEnvironments,
 * which adds one radio row per environment. A tap checks that row and saves it at once, storing
 * the new URL and flagging the cache to be cleared on restart. Pressing back is held up by a
 * restart prompt whenever the stored URL differs from the one in effect when the screen opened.
 */
package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.gartatix.android.jesusfilm.datasync.DratevanEnvironmentsHandler;
import com.gartatix.common.Transceiver;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoreEnvironmentActivity extends ActivityBase {
    private static final Logger logger = LoggerFactory.getLogger(MoreEnvironmentActivity.class);

    /**
     * The row currently checked, kept so setChecked can uncheck it by hand when another row is
     * chosen.
     */
    private RadioButton lastRadioButtonChecked;
    /**
     * Selected environment URL, read from the radio button's tag in setChecked.
     */
    private Uri url;
    /**
     * URL in effect when the screen opened. shouldGoBack compares the stored URL against it.
     */
    private Uri previousUrl;

    AlertDialog restartDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousUrl = SystemPreferences.getInstance().getApiUrl();
        setContentView(getLayoutInflater().inflate(R.layout.more_environment_activity, null));

        new FetchEnvironments().execute();
    }

    private void processEnvironments(DratevanEnvironmentsHandler.Environments environments) {
        RadioGroup radioGroup = findViewById(R.id.environment_radioGroup);

        for (DratevanEnvironmentsHandler.Environments.Environment environment : environments.environments) {


            View view = getLayoutInflater().inflate(R.layout.more_environment_detail_view, radioGroup, false);

            RadioButton radioButton = view.findViewById(R.id.environment_radioButton);
            // The tag carries the environment's Uri, so setChecked can read it straight from the
            // clicked view.
            radioButton.setTag(environment.url);

            // Pre-checks the row matching the starting URL. This also sets url, and since it
            // equals the stored value, an unchanged visit makes save write nothing.
            if(environment.url.equals(previousUrl)) {
                setChecked(radioButton);
            }

            TextView nameTextView = view.findViewById(R.id.environment_name);
            nameTextView.setText(environment.name);

            TextView urlTextView = view.findViewById(R.id.environment_url);
            urlTextView.setText(environment.url.toString());

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(v);
                    // Saving on every tap means shouldGoBack sees the new URL right away.
                    save();
                }
            });

            radioGroup.addView(view);
        }
    }

    /**
     * Called from doInBackground, off the UI thread. When there is no connection, a non-200 status
     * or an exception, it returns the freshly constructed Environments object without any parsed
     * data.
     */
    public DratevanEnvironmentsHandler.Environments getEnvironments() {
        DratevanEnvironmentsHandler.Environments environments = new DratevanEnvironmentsHandler.Environments();

        Transceiver transceiver = new Transceiver();
        HttpURLConnection conn = null;
        try {
            conn = transceiver.doGetRequest(Constants.ENVIRONMENT_CONFIGURATION_FILE_URL, this, null, null);
            if (conn == null) {
                logger.warn("Unable to fetch Environment JSON");
            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader reader = new InputStreamReader(conn.getInputStream());

                JsonFactory jsonFactory = new MappingJsonFactory();
                // Enables comments in the JSON, so the configuration file may contain them without
                // the parse failing.
                jsonFactory.enable(JsonParser.Feature.ALLOW_COMMENTS);

                DratevanEnvironmentsHandler handler = new DratevanEnvironmentsHandler(jsonFactory, this, null);
                environments = handler.parse(null, reader);
                reader.close();
            } else {
                logger.warn("Unable to fetch Environment JSON. Response: {}", conn.getResponseCode());
            }
        } catch (UnknownHostException e) {
            AlertDialogStatic.showSimpleAlertDialog(this, getString(R.string.unknown_host), e.getMessage(), getString(R.string.ok));
        } catch (Exception e) {
            logger.error("Unable to getEnvironments", e);
        } finally {
            // The connection is disconnected on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return environments;
    }

    private void setChecked(View v) {
        if (lastRadioButtonChecked != null) {
            lastRadioButtonChecked.setChecked(false);
        }
        // The cast assumes the view is a RadioButton. Both callers pass the radio button found in
        // an environment row.
        lastRadioButtonChecked = (RadioButton) v;
        lastRadioButtonChecked.setChecked(true);
        url = (Uri)v.getTag();
    }

    class FetchEnvironments extends AsyncTask<Void, Void, DratevanEnvironmentsHandler.Environments> {
        protected ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Activity activity = MoreEnvironmentActivity.this;
            // Indeterminate and not cancelable, so the spinner stays until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(
                    activity,
                    "",
                    activity.getString(R.string.loading),
                    true,
                    false);
        }

        @Override
        protected DratevanEnvironmentsHandler.Environments doInBackground(Void... params) {
            return getEnvironments();
        }

        @Override
        protected void onPostExecute(DratevanEnvironmentsHandler.Environments environments) {
            progressDialog.dismiss();
            processEnvironments(environments);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also writes the current selection when the screen stops. save leaves preferences alone
        // if the URL has not changed.
        save();
    }

    @Override
    public void onBackPressed() {
        if(shouldGoBack()) {
            super.onBackPressed();
        }
    }

    public boolean shouldGoBack() {
        // Compares against the URL at start, not against url. Switching away and then back to the
        // original environment therefore lets the user leave without a prompt.
        if(!previousUrl.equals(SystemPreferences.getInstance().getApiUrl())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MoreEnvironmentActivity.this);
            builder.setTitle(R.string.restart_needed);
            builder.setMessage(R.string.please_restart_the_app);
            builder.setCancelable(true);
            // Cancel only closes the dialog. Because shouldGoBack returned false, the user stays
            // on this screen.
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            restartDialog = builder.create();
            restartDialog.show();
            return false;
        }

        return true;
    }

    private void save() {
        // Nothing to save until an environment has been selected
        if (url != null && !SystemPreferences.getInstance().getApiUrl().equals(url)) {
            SystemPreferences.getInstance().setApiUrl(url.toString());
            // Alongside the new URL, flags the cache to be cleared at the next restart.
            SystemPreferences.getInstance().setClearCacheOnRestart(true);
        }
    }

    @Override
    public String getFriendlyName() {
        return "More Environment";
    }
}
