// Stand-in for Google Maps' map (not served by Maven): no map tiles; a plain view lists the
// markers added, and taps on a marker, its info window, the empty area and the my-location
// button reach the listeners the app sets, with the default behaviour where a listener declines.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final FrameLayout view;
    private final LinearLayout markerList;
    private final FrameLayout infoWindow;
    private final Button myLocationButton;
    private final UiSettings uiSettings = new UiSettings(this::updateControls);
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private Marker shownMarker;
    private int nextMarkerId;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context) {
        this.context = context;
        view = new FrameLayout(context);
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        markerList.setOnClickListener(v -> {
            // A tap anywhere on the marker list reports the camera target as the point, whereas
            // the Maps SDK reports the LatLng that was tapped.
            hideInfoWindow(shownMarker);
            if (onMapClickListener != null) {
                onMapClickListener.onMapClick(cameraPosition.target);
            }
        });
        scroll.addView(markerList);
        view.addView(scroll);
        infoWindow = new FrameLayout(context);
        infoWindow.setVisibility(View.GONE);
        infoWindow.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null && shownMarker != null) {
                onInfoWindowClickListener.onInfoWindowClick(shownMarker);
            }
        });
        view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setOnClickListener(v -> {
            if (onMyLocationButtonClickListener != null) {
                // The listener's return value is ignored here: when it returns false, the Maps SDK
                // centres the camera on the user's location, which this stub never does.
                onMyLocationButtonClickListener.onMyLocationButtonClick();
            }
        });
        view.addView(myLocationButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        updateControls();
    }

    View getView() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView row = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        Marker marker = new Marker(this, "m" + nextMarkerId++, options, row);
        row.setOnClickListener(v -> {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition.zoom,
                        cameraPosition.tilt, cameraPosition.bearing);
                marker.showInfoWindow();
            }
        });
        markerList.addView(row);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        View content = null;
        if (infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null) {
            TextView text = new TextView(context);
            text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
            content = text;
        }
        infoWindow.removeAllViews();
        infoWindow.addView(content);
        infoWindow.setVisibility(View.VISIBLE);
        shownMarker = marker;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == shownMarker) {
            infoWindow.removeAllViews();
            infoWindow.setVisibility(View.GONE);
            shownMarker = null;
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker == shownMarker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        // The new position is taken as it is; the Maps SDK clamps zoom to the map's minimum and
        // maximum levels.
        cameraPosition = update.change.apply(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        // There is no animation: the camera jumps at once, unlike the Maps SDK, which moves it
        // over time.
        moveCamera(update);
    }

    /**
     * Returns null: the stand-in map has no location layer of its own.
     */
    public Location getMyLocation() {
        return null;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateControls();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        // The traffic, indoor and building settings are only recorded; unlike the Maps SDK, this
        // stub draws no layer for them.
        trafficEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private void updateControls() {
        if (myLocationButton != null) {
            myLocationButton.setVisibility(myLocationEnabled && uiSettings.isMyLocationButtonEnabled()
                    ? View.VISIBLE : View.GONE);
        }
    }
}
