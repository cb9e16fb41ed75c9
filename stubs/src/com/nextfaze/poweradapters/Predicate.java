// Stand-in for power-adapters (not served by Maven).
package com.nextfaze.poweradapters;

public interface Predicate<T> {

    boolean apply(T t);
}
