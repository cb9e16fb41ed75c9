/*
 * Sends one event report to the tracker service as an HTTP POST and classifies the outcome as
 * success, recoverable error or unrecoverable error. The constructor builds the Transceiver and
 * reads the base URL from shared preferences, falling back to Constants.TRACKER_SERVICE_BASE_URL.
 * postEventReport wraps the report's fields as the single element of an "events" JSON array, nests
 * the custom fields under "custom", and posts the result to the report's resource with the
 * singleton EventTracker's application key as apiKey. Network exceptions and a listed set of
 * gateway, timeout and capacity codes count as recoverable; JSON failures and every other non-OK
 * code count as unrecoverable.
 */
package org.dratevan.eventtracker;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dratevan.common.Transceiver;
import org.dratevan.common.TransceiverException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventTrackerNetworkImpl implements EventTrackerNetwork {
    private Context context;

    /**
     * Base URL used for all requests
     */
    private Uri baseUrl;

    /**
     * Transceiver used for all requests
     */
    final Transceiver transceiver;

    public EventTrackerNetworkImpl(Context context) {
        // A Transceiver setup failure is rethrown unchecked, so construction fails rather than
        // leaving the final transceiver field unassigned.
        try {
            transceiver = new Transceiver(context);
        }
        catch (TransceiverException e) {
            throw new RuntimeException(e);
        }

        this.context = context;
        // The app keeps a base URL of its own with its URL settings (SystemPreferences); without
        // one, the service's address is used.
        this.baseUrl = Uri.parse(context.getSharedPreferences("JFPreference", Context.MODE_PRIVATE)
                .getString("event_tracker_url", Constants.TRACKER_SERVICE_BASE_URL));
    }

    @Override
    public EventTrackerNetwork.PostResult postEventReport(final EventReport report) {
        // Returned as is only when building the JSON fails; every later path assigns or returns
        // its own result.
        PostResult result = PostResult.UNRECOVERABLE_ERROR;
        List<NameValuePair> getParams = new LinkedList<>();
        // The key comes from EventTracker.initialize; before initialize it is null.
        getParams.add(new BasicNameValuePair("apiKey", EventTracker.getInstance().getApplicationKey()));
        String postData;
        int responseCode;

        JSONObject root = new JSONObject();
        try
        {
            // Add array to root object
            JSONArray eventArray = new JSONArray();
            root.put("events", eventArray);

            // Add the event
            JSONObject event = new JSONObject();
            // The events array always holds exactly this one event per post.
            eventArray.put(0, event);

            Map<String, Object> mp = report.getFields();
            for (Map.Entry<String, Object> entry : mp.entrySet()) {
                // Fields are copied as they are; a field named "custom" would be replaced by the
                // custom object put below.
                event.put(entry.getKey(), entry.getValue());
            }

            mp = report.getCustomFields();
            JSONObject customFields = new JSONObject();
            for (Map.Entry<String, Object> entry : mp.entrySet()) {
                customFields.put(entry.getKey(), entry.getValue());
            }
            event.put("custom", customFields);

            postData = root.toString();
            Log.v("EventTracker", "postEventReport: " + postData);
        } catch (JSONException e) {
            Log.w("EventTracker", "postEventReport - Unrecoverable error - JSONException: ", e);
            return result;
        }

        try {
            // The JSON body goes to the report's resource under baseUrl, with getParams carrying
            // the apiKey.
            responseCode = transceiver.doPostRequest(baseUrl, report.getResource(), getParams, postData, context);

            // The Transceiver can signal a recoverable failure through this status value instead
            // of throwing, so it is handled before the status switch.
            if (responseCode == Transceiver.HttpStatusCode.RECOVERABLE_EXCEPTION) {
                Log.w("EventTracker", "postEventReport - Recoverable Error:" + responseCode);
                return PostResult.RECOVERABLE_ERROR;
            }
        } catch (UnknownHostException e) {
            Log.v("EventTracker", "postEventReport - UnknownHostException: ", e);
            return PostResult.RECOVERABLE_ERROR;
        }
        catch (TransceiverException e) {
            Log.v("EventTracker", "postEventReport - TransceiverException: ", e);
            return PostResult.RECOVERABLE_ERROR;
        }

        // Example: SERVICE_UNAVAILABLE yields RECOVERABLE_ERROR, while any code not listed in the
        // cases falls to the default and yields UNRECOVERABLE_ERROR.
        if (responseCode != Transceiver.HttpStatusCode.OK) {
            switch (responseCode) {
                case Transceiver.HttpStatusCode.BAD_GATEWAY_TIMEOUT:
                case Transceiver.HttpStatusCode.SERVICE_UNAVAILABLE:
                case Transceiver.HttpStatusCode.GATEWAY_TIMEOUT:
                case Transceiver.HttpStatusCode.INSUFFICIENT_STORAGE:
                case Transceiver.HttpStatusCode.BANDWIDTH_LIMIT_EXCEEDED:
                case Transceiver.HttpStatusCode.NETWORK_AUTHENTICATION_REQUIRED:
                case Transceiver.HttpStatusCode.NETWORK_READ_TIMEOUT_ERROR:
                case Transceiver.HttpStatusCode.NETWORK_CONNECTION_TIMEOUT_ERROR:
                    result = PostResult.RECOVERABLE_ERROR;
                    Log.w("EventTracker", "postEventReport - Recoverable Error:" + responseCode);
                    break;
                default:
                    result = PostResult.UNRECOVERABLE_ERROR;
                    Log.e("EventTracker", "postEventReport - Unrecoverable Error: " + responseCode);
                    break;
            }
        } else {
            result = PostResult.SUCCESS;
            Log.v("EventTracker", "postEventReport - Success: " + responseCode);
        }

        return result;
    }
}
