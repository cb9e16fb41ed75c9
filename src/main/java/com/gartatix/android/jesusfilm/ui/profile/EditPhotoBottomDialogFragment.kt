/*
 * Bottom sheet that offers camera, gallery and, only when hasPhoto is true, photo removal. Each
 * button calls the matching listener method first and then dismisses the sheet. The view is
 * inflated into _binding in onCreateView, and the binding getter throws if it is read before that.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartatix.android.jesusfilm.databinding.DialogEditPhotoBinding

/**
 * The defaults give the no-argument constructor that the fragment manager uses to rebuild the
 * sheet after the activity is recreated.
 */
class EditPhotoBottomDialogFragment(
    private val listener: EditPhotoClickListener? = null,
    private val hasPhoto: Boolean = false
): BottomSheetDialogFragment() {

    private var _binding: DialogEditPhotoBinding? = null
    private val binding: DialogEditPhotoBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt sheet has no listener, so it closes; the profile screen opens a new one.
        if (listener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogEditPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.takePhotoButton.setOnClickListener {
            listener?.openCamera()
            dismiss()
        }

        binding.openGalleryButton.setOnClickListener {
            listener?.openGallery()
            dismiss()
        }

        // Without a photo, the remove button and its divider are hidden, so that button gets no
        // click listener.
        if (hasPhoto) {
            binding.removePhotoButton.setOnClickListener {
                listener?.removePhoto()
                dismiss()
            }
        } else {
            binding.removePhotoButton.visibility = View.GONE
            binding.removePhotoButtonDivider.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host screen. Each method is called just before the sheet closes itself.
     */
    interface EditPhotoClickListener {

        fun openCamera()

        fun openGallery()

        fun removePhoto()
    }
}
