/*
 * Backs the profile editing screen by loading the signed-in profile from Login into LiveData and
 * looking up its home country in the local country database. Name setters change that profile
 * object in place without republishing it, while home-country and photo changes call refreshData
 * to push a fresh profile and country. Camera photos pass through a cache file from
 * createTempImageFile, which savePhotoFromTempFile then stores into the profile and deletes.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.countries.CountryRepository
import com.gartatix.android.jesusfilm.model.Country
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var countryRepo : CountryRepository

    var isLoggedIn = MutableLiveData<Boolean>()
    var profileDocument = MutableLiveData<Profile>()
    val homeCountry = MutableLiveData<Country>()

    var tempPhotoFile: File? = null

    init {
        // Computed once here; refreshData never updates it.
        isLoggedIn.value = Login.isLoggedIn() && Login.isSessionValid()
        val database = DratevanCacheDb.getDatabase(application, viewModelScope)
        countryRepo = CountryRepository(database.countryDao())

        refreshData()
    }

    /**
     * Republishes whatever Login.getProfile() returns and, when that has a home country id, looks
     * the country up in a coroutine. Without an id, homeCountry keeps its previous value.
     */
    fun refreshData() {
        profileDocument.value = Login.getProfile()
        profileDocument.value?.getHomeCountry()?.also {
            viewModelScope.launch {
                homeCountry.value = countryRepo.getCountryForId(it)
            }
        }
    }

    fun setHomeCountry(id: String) {
        profileDocument.value?.setHomeCountry(id)

        refreshData()
    }

    fun setFirstName(fname: String) {
        profileDocument.value?.setNameFirst(fname)
    }

    fun setLastName(lname: String) {
        profileDocument.value?.setNameLast(lname)
    }

    fun createTempImageFile(): File? {
        val context = getApplication<Application>().baseContext ?: return null
        // The first five characters of a random UUID give names such as JFP_Profile3f2a9.jpg.
        val uuid = UUID.randomUUID().toString().substring(0, 5)
        val imageName = "JFP_Profile${uuid}.jpg"
        val path = File(context.externalCacheDir, "profile-photo")
        if (!path.isDirectory) {
            // A failed mkdir is only logged, and the File is still created and returned.
            if (!path.mkdir()) {
                Log.e(TAG, "Unable to create directory for profile photo")
            }
        }
        // savePhotoFromTempFile reads this field and does nothing unless this method ran first.
        tempPhotoFile = File(path, imageName)
        return tempPhotoFile
    }

    fun savePhotoFromTempFile() {
        tempPhotoFile?.also {
            savePhotoFromUri(Uri.fromFile(it))
        }

        // Deletion comes after the save, so the photo has already been read from the file.
        tempPhotoFile?.delete()
    }

    fun savePhotoFromUri(uri: Uri) {
        Log.v(TAG, "saving photo from uri $uri")
        val context = getApplication<Application>().baseContext ?: return
        val contentResolver = context.contentResolver
        // The opened stream is closed once the profile has stored it. openInputStream throws if
        // the uri cannot be opened.
        contentResolver.openInputStream(uri).use { stream ->
            profileDocument.value?.setPhoto(stream)
        }

        refreshData()
    }

    fun deleteProfilePhoto() {
        profileDocument.value?.setPhoto(null)

        refreshData()
    }

    companion object {
        const val TAG = "EditProfile"
    }
}
