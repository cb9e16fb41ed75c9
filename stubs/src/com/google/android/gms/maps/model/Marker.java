// Stand-in for Google Maps' marker (not served by Maven): a row of the plain stand-in map view,
// showing the marker's icon and title.
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.TextView;

public final class Marker {

    /** The map a marker belongs to: it shows one info window at a time. */
    public interface Owner {

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Owner owner;
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final TextView view;
    private Object tag;
    private boolean removed;

    /**
     * Made by the map's addMarker; {@code view} is the marker's row in the map view.
     */
    public Marker(Owner owner, String id, MarkerOptions options, TextView view) {
        this.owner = owner;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.view = view;
        view.setText(title);
        if (options.icon != null) {
            setIcon(options.icon);
        }
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * @throws IllegalArgumentException when the marker was removed from its map.
     */
    public void setIcon(BitmapDescriptor icon) {
        if (removed) {
            throw new IllegalArgumentException("Marker " + id + " was removed from its map");
        }
        view.setCompoundDrawablesWithIntrinsicBounds(icon.resourceId, 0, 0, 0);
    }

    public void showInfoWindow() {
        if (!removed) {
            owner.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }

    public void remove() {
        removed = true;
        owner.hideInfoWindow(this);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
