/*
 * Wraps a Couchbase Lite document of type "profile" that holds a user's names, email, home
 * country, languages, notification choices, interests, account identifiers and a photo attachment.
 * Each accessor reads or writes one property whose key comes from Fields and leaves storage and
 * conversion to the typed helpers of CouchbaseSyncedDocument. Some values are exposed both as
 * get/set methods and as Kotlin properties whose JVM accessors are renamed with @JvmName, so the
 * two do not clash. hasCompletedProfile draws on the rest: it reads a stored flag and, when
 * nothing optional has been filled in yet, writes the flag as true before answering.
 */
package com.gartatix.android.jesusfilm.couchbase.model

import android.net.Uri
import android.text.Editable
import com.couchbase.lite.Attachment
import com.couchbase.lite.Document
import com.couchbase.lite.QueryRow
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaCountryId
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId
import java.io.InputStream

/**
 * The public constructors wrap an existing document, row or profile, and all of them pass the
 * companion's type; the private one creates a new document under the given id and is reached only
 * through createDocument.
 */
open class Profile : CouchbaseSyncedDocument {
    @Throws(NullCouchbaseDocument::class)
    constructor(profile: Profile) : super(profile.document, type)

    @Throws(NullCouchbaseDocument::class)
    constructor(document: Document) : super(document, type)

    @Throws(NullCouchbaseDocument::class)
    constructor(queryRow: QueryRow) : super(queryRow.document, type)

    private constructor(newDocumentId: String) : super(
        CouchbaseSyncedDocument.ConstructorType.createNewDocumentUsingDocumentId,
        newDocumentId,
        type
    )

    /**
     * The keys are declared var, so reassigning one changes which stored property every accessor
     * below reads and writes.
     */
    object Fields {
        var nameFirst = "nameFirst"
        var nameLast = "nameLast"
        var email = "email"
        var homeCountry = "homeCountry"
        var languageAudio = "languageAudio"
        var languageUi = "languageUi"
        var notificationCountries = "notificationCountries"
        var notificationLanguages = "notificationLanguages"
        var selectedInterests = "selectedInterests"
        var theKeyRelayGuid = "theKeyRelayGuid"
        var theKeySsoGuid = "theKeySsoGuid"
        var theKeyGuid = "theKeyGuid"
        var theKeyGrPersonId = "theKeyGrPersonId"
        var profilePhoto = "profilePhoto"
        var hasCompletedProfile = "hasCompletedProfile"
        var jfids = "jfids"
    }

    fun getNameFirst(): String? {
        return getStringProperty(Fields.nameFirst)
    }

    fun setNameFirst(newNameFirst: String?) {
        setStringProperty(Fields.nameFirst, newNameFirst)
    }

    /**
     * Unlike the String overload, a null Editable leaves the stored first name untouched; a
     * non-null one is written through setProperty rather than setStringProperty.
     */
    fun setNameFirst(newNameFirst: Editable?) {
        if (newNameFirst != null) {
            setProperty(Fields.nameFirst, newNameFirst.toString())
        }
    }

    fun getNameLast(): String? {
        return getStringProperty(Fields.nameLast)
    }

    fun setNameLast(newNameLast: String?) {
        setStringProperty(Fields.nameLast, newNameLast)
    }

    /**
     * A null Editable is ignored; otherwise the text goes through the String overload, so both
     * paths store the same way.
     */
    fun setNameLast(newNameLast: Editable?) {
        if (newNameLast != null) {
            setNameLast(newNameLast.toString())
        }
    }

    /**
     * The template prints a missing part as "null", so first name "Ana" with no last name gives
     * "Ana null".
     */
    val fullName: String
        get() {
            return "${getNameFirst()} ${getNameLast()}"
        }

    fun getEmail(): String? {
        return getStringProperty(Fields.email)
    }

    /**
     * The renamed JVM accessors let this property sit beside getEmail and setEmail without a
     * signature clash.
     */
    var email: String?
        @JvmName("emailValue") get() = getEmail()
        @JvmName("emailUpdate") set(value) = setEmail(value)

    fun setEmail(newEmail: String?) {
        setStringProperty(Fields.email, newEmail)
    }

    fun getHomeCountry(): String? {
        return getStringProperty(Fields.homeCountry)
    }

    /**
     * Stores the country in its web string form, so getHomeCountry returns a plain String
     * whichever overload wrote it.
     */
    fun setHomeCountry(newMediaCountryId: MediaCountryId) {
        setStringProperty(
            Fields.homeCountry,
            newMediaCountryId.getAsStringForWeb()
        )
    }

    fun setHomeCountry(newHomeCountry: String?) {
        setStringProperty(Fields.homeCountry, newHomeCountry)
    }

    fun getJfids(): List<String> {
        return getStringItemsProperty(Fields.jfids)
    }

    fun addJfid(jfid: String?) {
        addStringToStringItemsProperty(Fields.jfids, jfid)
    }

    /**
     * Written as an integer by setLanguageAudio and read back through createFromStringFromWeb to
     * rebuild the id.
     */
    fun getLanguageAudio(): MediaLanguageId {
        return getIntegerProperty(Fields.languageAudio)
            .let { MediaLanguageId.createFromStringFromWeb(it) }
    }

    fun setLanguageAudio(newMediaLanguageId: MediaLanguageId) {
        setIntegerProperty(Fields.languageAudio, newMediaLanguageId.getAsIntForSerialization())
    }

    fun getLanguageUi(): String? {
        return getStringProperty(Fields.languageUi)
    }

    fun setLanguageUi(newLanguageUi: String?) {
        setStringProperty(Fields.languageUi, newLanguageUi)
    }

    fun getNotificationCountries(): List<String>? {
        return getMediaCountryIdList(Fields.notificationCountries)
    }

    var notificationCountries: List<String>?
        @JvmName("notificationCountriesValue") get() = getNotificationCountries()
        @JvmName("notificationCountriesUpdate") set(value) = setNotificationCountries(value)

    fun setNotificationCountries(newMediaCountryIdList: List<String>?) {
        setMediaCountryIdList(Fields.notificationCountries, newMediaCountryIdList)
    }

    fun getNotificationLanguages(): List<String>? {
        return getMediaLanguageIdList(Fields.notificationLanguages)
    }

    fun setNotificationLanguages(newMediaLanguageIdList: List<String>?) {
        setMediaLanguageIdList(Fields.notificationLanguages, newMediaLanguageIdList)
    }

    /**
     * Returns whatever removeMediaLanguageId reports for the notification language list.
     */
    fun removeNotificationLanguage(mediaLanguageId: MediaLanguageId?): Boolean {
        return this.removeMediaLanguageId(Fields.notificationLanguages, mediaLanguageId)
    }


    /**
     * A missing list becomes an empty list, so callers, including areFieldsDefault, never receive
     * null.
     */
    fun getSelectedInterests(): List<String> {
        return getMediaComponentIdList(Fields.selectedInterests) ?: emptyList()
    }

    val selectedInterests: List<String>
        @JvmName("selectedInterestsValue") get() = getSelectedInterests()

    fun setInterests(newSelectedInterestsList: List<String>?) {
        setMediaComponentIdList(Fields.selectedInterests, newSelectedInterestsList)
    }

    fun getTheKeyRelayGuid(): String? {
        return getStringProperty(Fields.theKeyRelayGuid)
    }

    fun setTheKeyRelayGuid(newTheKeyRelayGuid: String?) {
        setStringProperty(Fields.theKeyRelayGuid, newTheKeyRelayGuid)
    }

    fun getTheKeySsoGuid(): String? {
        return getStringProperty(Fields.theKeySsoGuid)
    }

    fun setTheKeySsoGuid(newTheKeySsoGuid: String?) {
        setStringProperty(Fields.theKeySsoGuid, newTheKeySsoGuid)
    }

    fun getTheKeyGuid(): String? {
        return getStringProperty(Fields.theKeyGuid)
    }

    fun setTheKeyGuid(newTheKeyGuid: String?) {
        setStringProperty(Fields.theKeyGuid, newTheKeyGuid)
    }

    fun getTheKeyGrPersonId(): String? {
        return getStringProperty(Fields.theKeyGrPersonId)
    }

    fun setTheKeyGrPersonId(newTheKeyGrPersonId: String?) {
        setStringProperty(Fields.theKeyGrPersonId, newTheKeyGrPersonId)
    }

    fun getPhoto(): Attachment? {
        return getPhotoAttachment(Fields.profilePhoto)
    }

    /**
     * A missing attachment URL maps to Uri.EMPTY instead of null; otherwise the URL's external
     * form is parsed.
     */
    fun getPhotoUri(): Uri {
        val url = getPhotoAttachmentUri(Fields.profilePhoto)
        return if (url != null) {
            Uri.parse(url.toExternalForm())
        } else {
            Uri.EMPTY
        }
    }

    val photoUri: Uri
        @JvmName("photoUriValue") get() = getPhotoUri()

    fun setPhoto(inputStream: InputStream?) {
        setPhotoAttachment(Fields.profilePhoto, inputStream)
    }

    // A profile whose fields are all still default is treated (and stored) as completed.
    fun hasCompletedProfile(): Boolean {
        // An absent flag reads as false.
        val hasCompleted = getBooleanProperty(Fields.hasCompletedProfile, false)

        // Reading has a side effect here: a new profile with no flag and no optional fields gets
        // true stored and returned, while one that has a home country but no flag returns false
        // and nothing is written.
        return if (!hasCompleted && areFieldsDefault()) {
            hasCompletedProfile(true)

            true
        } else {
            hasCompleted
        }
    }

    fun hasCompletedProfile(value: Boolean?) {
        // The argument must be non-null, since the !! throws NullPointerException otherwise.
        setBooleanProperty(Fields.hasCompletedProfile, value!!)
    }

    /**
     * Only the photo, home country, notification countries, notification languages and interests
     * are checked, in that order, and the first one that is set returns false; empty lists count
     * as default, while names, email, UI language and the account ids are ignored.
     */
    fun areFieldsDefault(): Boolean {
        if (getPhoto() != null) {
            return false
        }

        if (getHomeCountry() != null) {
            return false
        }

        if (getNotificationCountries() != null && getNotificationCountries()?.size!! > 0) {
            return false
        }

        if (getNotificationLanguages() != null && getNotificationLanguages()?.size!! > 0) {
            return false
        }

        if (getSelectedInterests() != null && getSelectedInterests().size > 0) {
            return false
        }

        return true
    }

    companion object {
        const val documentIdPrefix = "u"
        const val type = "profile"

        /**
         * The document id is the user id unchanged.
         */
        fun getDocumentId(userId: String): String {
            return userId
        }

        /**
         * The only way to reach the private constructor and create a new profile document.
         */
        fun createDocument(newDocumentId: String): Profile {
            return Profile(newDocumentId)
        }

        @Throws(NullCouchbaseDocument::class)
        fun of(document: Document): Profile {
            return Profile(document)
        }

        @Throws(NullCouchbaseDocument::class)
        fun of(queryRow: QueryRow): Profile {
            return Profile(queryRow)
        }
    }
}
