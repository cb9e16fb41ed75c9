// Stand-in for power-adapters (not served by Maven).
package com.nextfaze.poweradapters.internal;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " is null");
        }
        return value;
    }
}
