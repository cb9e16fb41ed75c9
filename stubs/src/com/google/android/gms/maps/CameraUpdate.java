// Stand-in for Google Maps' camera update (not served by Maven): a change of camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition position);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
