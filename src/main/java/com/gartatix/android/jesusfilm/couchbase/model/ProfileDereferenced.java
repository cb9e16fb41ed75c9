/*
 * Extends a Profile with private slots for resolved Country and MediaLanguageLegacy values, plus
 * five listener callbacks supplied at construction. The constructor copies the given profile
 * through the superclass and stores the context and listeners. Each dereference method checks
 * whether the profile holds the corresponding reference and returns true when it does, false when
 * it is null. The getters return whatever the private resolved fields currently hold, and these
 * start as null.
 */
package com.gartatix.android.jesusfilm.couchbase.model;

import android.content.Context;

import com.gartatix.android.jesusfilm.model.Country;
import com.gartatix.android.jesusfilm.model.MediaLanguageLegacy;

import java.util.List;

/**
 * Wrapper for the profile Couchbase Document that holds the dereferenced values
 * of the documents the profile refers to.
 */
public class ProfileDereferenced extends Profile {

    private List<Country> dereferencedNotificationCountries;
    private List<MediaLanguageLegacy> dereferencedNotificationLanguages;
    private Country dereferencedCountryHome;
    private MediaLanguageLegacy dereferencedLanguageAudio;
    private int numProviders;
    private int numProvidersFinished;
    private Context context;
    /**
     * One listener per reference kind; final, so each is fixed for the object's lifetime.
     */
    private final OnDereferencedListener listenerLanguageAudio;
    private final OnDereferencedListener listenerHomeCountry;
    private final OnDereferencedListener listenerNotificationCountries;
    private final OnDereferencedListener listenerNotificationLanguages;
    private final OnDereferencedListener listenerInterests;


    public ProfileDereferenced(Profile profile, Context appContext, final OnDereferencedListener listenerLanguageAudio, final OnDereferencedListener listenerHomeCountry, final OnDereferencedListener listenerNotificationCountries, final OnDereferencedListener listenerNotificationLanguages, final OnDereferencedListener listenerInterests) throws NullCouchbaseDocument {

        super(profile);

        context = appContext;

        this.listenerLanguageAudio = listenerLanguageAudio;
        this.listenerHomeCountry = listenerHomeCountry;
        this.listenerNotificationCountries = listenerNotificationCountries;
        this.listenerNotificationLanguages = listenerNotificationLanguages;
        this.listenerInterests = listenerInterests;
    }

    public MediaLanguageLegacy getDereferencedLanguageAudio() {
        return dereferencedLanguageAudio;
    }

    public Country getDereferencedHomeCountry() {
        return dereferencedCountryHome;
    }

    public List<Country> getDereferencedNotificationCountries() {
        return dereferencedNotificationCountries;
    }

    public List<MediaLanguageLegacy> getDereferencedNotificationLanguages() {
        return dereferencedNotificationLanguages;
    }

    /**
     * When a home country is set, the resolved Country is reset to null and true is returned;
     * otherwise the field is left unchanged.
     */
    public final boolean dereferenceHomeCountry() {
        if (getHomeCountry() != null) {
            dereferencedCountryHome = null;
            return true;
        }
        return false;
    }

    /**
     * Only tests whether the notification country list is non-null; the resolved country list is
     * not touched.
     */
    public final boolean dereferenceNotificationCountries() {
        if (getNotificationCountries() != null) {
            return true;
        }
        return false;
    }

    /**
     * True when the notification language list is non-null; nothing resolved is stored here.
     */
    public final boolean dereferenceNotificationLanguages() {
        final List<String> languageList = getNotificationLanguages();
        if (languageList != null) {
            languageList.size();
            return true;
        }
        return false;
    }

    /**
     * Same pattern as the home country: a present audio language resets the resolved value to null
     * and returns true.
     */
    public final boolean dereferenceLanguageAudio() {
        if (getLanguageAudio() != null) {
            dereferencedLanguageAudio = null;
            return true;
        }
        return false;
    }

    /**
     * Receives the finished wrapper; one instance is passed in for each of the five reference
     * kinds.
     */
    public interface OnDereferencedListener {
        void onDereferenced(ProfileDereferenced profileDereferenced);
    }


}
