/*
 * Screen for editing the user's first and last name, photo and home country. Edits go straight
 * into EditProfileViewModel through text watchers and activity results, and two observers push the
 * view model's profile and home country back into the views. Photo changes start in the bottom
 * sheet's listener, which opens the camera with a FileProvider URI to a temp file or opens the
 * document picker. Every external screen returns through onActivityResult, keyed by the three
 * request codes in the companion object.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gartatix.android.jesusfilm.BuildConfig
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.databinding.FragmentProfileEditBinding
import com.gartatix.android.jesusfilm.legacy.FragmentBase
import com.gartatix.android.jesusfilm.model.Country
import com.gartatix.android.jesusfilm.ui.country.MediaCountrySelectionListActivity
import java.io.File
import java.io.IOException

class EditProfileFragment : FragmentBase<FragmentProfileEditBinding>() {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?)
            : FragmentProfileEditBinding {
        return FragmentProfileEditBinding.inflate(inflater, container, false)
    }

    override fun getFriendlyName(): String {
        return "Profile"
    }

    lateinit var viewModel: EditProfileViewModel

    /**
     * Runs after onViewCreated, so viewModel is already set. The data is reloaded on every return
     * to this screen, including after the camera, the gallery or the country picker.
     */
    override fun onResume() {
        super.onResume()

        viewModel.refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        setupViewModel()
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment. Observing with
     * viewLifecycleOwner detaches the observers when the view is destroyed, so they never touch a
     * dead binding.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(EditProfileViewModel::class.java)

        viewModel.profileDocument.observe(viewLifecycleOwner, updateProfileView)
        viewModel.homeCountry.observe(viewLifecycleOwner, showHomeCountry)
    }

    private fun setupUI() {
        binding.homeCountryLayout.setOnClickListener {
            // Passes the current home country id, which is null until homeCountry has emitted. The
            // chosen id comes back through onActivityResult as the "countryId" extra.
            startActivityForResult(
                MediaCountrySelectionListActivity.createIntent(
                    requireContext(), R.string.country_for_home,
                    viewModel.homeCountry.value?.countryId),
                SELECT_COUNTRY_REQUEST_CODE)
        }

        binding.editPhotoButton.setOnClickListener {
            openPhotoEditDialog()
        }

        binding.profilePicLayout.setOnClickListener {
            openPhotoEditDialog()
        }

        // afterTextChanged also fires when updateProfileView calls setText, so every loaded
        // profile writes its names back into the view model.
        binding.firstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setFirstName(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.lastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setLastName(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun openPhotoEditDialog() {
        val uri = viewModel.profileDocument.value?.photoUri
        // The remove option is shown only when photoUri is neither null nor Uri.EMPTY.
        EditPhotoBottomDialogFragment(photoEditorListener, uri != null && uri != Uri.EMPTY)
            .show(childFragmentManager, "add_photo_dialog_fragment")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The camera case is checked before the data != null test because with EXTRA_OUTPUT the
        // image is written to the temp file and the returned intent may be null.
        if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_CAPTURE_REQUEST_CODE) {
            Log.v("EditProfile", "got back to activity from camera")
            viewModel.savePhotoFromTempFile()
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_COUNTRY_REQUEST_CODE -> {
                    data.getStringExtra("countryId")?.let {
                        viewModel.setHomeCountry(it)
                    }
                }
                // ACTION_OPEN_DOCUMENT returns the chosen image's content URI in data.data.
                SELECT_PHOTO_REQUEST_CODE -> data.data?.let {
                    viewModel.savePhotoFromUri(it)
                }
            }
        } else {
            // Reached for any result that is not OK, such as a cancelled picker, and also for an
            // OK result with null data from a code other than the camera.
            Log.e("EditProfile", "Result not ok")
        }
    }

    /**
     * Ignores a null profile. Otherwise it fills the photo, both names and the email.
     */
    private val updateProfileView = Observer<Profile> { profile ->
        profile?.let {
            binding.profilePicView.setImageURI(it.photoUri)
            binding.firstNameEditText.setText(it.getNameFirst())
            binding.lastNameEditText.setText(it.getNameLast())
            binding.emailAddressTextView.setText(it.email)
        }
    }

    private val showHomeCountry = Observer<Country> { country ->
        country?.let {
            binding.homeCountryTextView.setText(country.name)
        }
    }

    private val photoEditorListener = object: EditPhotoBottomDialogFragment.EditPhotoClickListener {

        override fun openCamera() {

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // resolveActivity returns null when no app can take pictures, and then nothing
            // happens.
            takePictureIntent.resolveActivity(requireContext().packageManager)?.also {

                // If the temp file cannot be created, a long toast shows the exception and the
                // camera is not started.
                val photoFile: File? = try {
                    viewModel.createTempImageFile()
                } catch (e: IOException){
                    val duration = Toast.LENGTH_LONG
                    Toast.makeText(context,
                        "error creating temporary file: $e", duration).show()
                    null
                }

                photoFile?.also {
                    // The authority passed here, BuildConfig.APPLICATION_ID, has to match a
                    // FileProvider declared with that authority, or getUriForFile throws. The
                    // camera app writes to this URI, and savePhotoFromTempFile reads the file
                    // afterwards.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        BuildConfig.APPLICATION_ID,
                        it
                    )
                    Log.v("EditProfile","starting intent with photoURI $photoURI")

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, PHOTO_CAPTURE_REQUEST_CODE)
                }
            }
        }

        override fun openGallery() {
            // Restricted to openable images, so the returned URI can be read as a stream.
            val pickPhotoIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            pickPhotoIntent.type = "image/*"
            pickPhotoIntent.addCategory(Intent.CATEGORY_OPENABLE)

            startActivityForResult(pickPhotoIntent, SELECT_PHOTO_REQUEST_CODE)
        }

        override fun removePhoto() {
            viewModel.deleteProfilePhoto()
        }

    }

    /**
     * These three codes let onActivityResult tell the country picker, the gallery and the camera
     * apart.
     */
    companion object {
        const val SELECT_COUNTRY_REQUEST_CODE = 15116
        const val SELECT_PHOTO_REQUEST_CODE = 15117
        const val PHOTO_CAPTURE_REQUEST_CODE = 15118
    }
}
