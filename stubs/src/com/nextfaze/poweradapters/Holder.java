// Stand-in for power-adapters (not served by Maven): the current position of a bound item, in
// the adapter that binds it.
package com.nextfaze.poweradapters;

public interface Holder {

    int getPosition();
}
