// Stand-in for Google Maps (not served by Maven): called with the map once its view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
