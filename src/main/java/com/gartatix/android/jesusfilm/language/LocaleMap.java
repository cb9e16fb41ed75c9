/*
 * Immutable map keyed by Locale whose typed lookups fall back from the exact locale to broader
 * ones and finally to English, via LocaleUtils.localeLookupList. Entries go in through Builder and
 * are frozen at build.
 */
package com.gartatix.android.jesusfilm.language;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

public final class LocaleMap<V> extends ForwardingMap<Locale,V> {
    private final ImmutableMap<Locale,V> delegate;

    private LocaleMap(ImmutableMap<Locale, V> delegate) {
        this.delegate = delegate;
    }

    @Override
    protected Map<Locale, V> delegate() {
        return delegate;
    }

    /**
     * Example: for fr_CA it tries fr_CA, then fr, then en, and reads the first key present.
     */
    public V get(Locale locale) {
        Locale matchingLocale = lookupLocale(locale);
        return delegate.get(matchingLocale);
    }

    private Locale lookupLocale(Locale locale) {
        Locale matchingLocale = null;
        for (Locale aLocale : LocaleUtils.localeLookupList(locale, Locale.ENGLISH)) {
            if (delegate.containsKey(aLocale)) {
                matchingLocale = aLocale;
                break;
            }
        }
        return matchingLocale;
    }

    @Override
    public V get(Object object) {
        // Lookups typed as Object, including any call made through the Map interface, land here
        // and throw, so callers must pass a Locale-typed value.
        throw new IllegalStateException("Shouldn't be in this method");
    }

    public boolean containsKey(Locale key) {
        return super.containsKey(lookupLocale(key));
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        ImmutableMap.Builder<Locale, T> delegate;

        public Builder() {
            delegate = ImmutableMap.builder();
        }

        public LocaleMap<T> build() {
            return new LocaleMap<>(delegate.build());
        }

        public Builder<T> put(Locale key, T value) {
            delegate.put(key, value);
            return this;
        }
    }
}
