package de.weldaro.ixvilin.base;

import android.content.Intent;

import java.io.File;

import de.weldaro.ixvilin.util.PhotoPicker;

/**
 * Base of the report screens that attach a photo (UserReportPublishFragment2,
 * SolvotiaReportPublishFragment): pickImage asks for the storage permission where the system
 * needs it, else opens the chooser of gallery / photo picker and camera, whose answer comes back
 * to onActivityResult with cameraRequestCode; the camera writes into createTempImageFile.
 */
public abstract class ImagePickerFragment extends BaseFragment {

    protected final int cameraRequestCode = 4711;
    protected final int pickerRequestCode = 4712;
    protected final int galleryRequestCode = 4713;

    /** Opens the image chooser, or asks for the permission it needs first (the answer calls pickImage again). */
    protected void pickImage() {
        PhotoPicker.PhotoPermissionState state = PhotoPicker.checkPhotoPermission(requireActivity());
        if (state instanceof PhotoPicker.PhotoPermissionState.PERMISSIONS_NEEDED) {
            requestPermissions(((PhotoPicker.PhotoPermissionState.PERMISSIONS_NEEDED) state).getPermissions(), pickerRequestCode);
            return;
        }
        boolean useGooglePhotoPicker = state instanceof PhotoPicker.PhotoPermissionState.SelectedMediaAccess;
        Intent chooser = PhotoPicker.createImagePickerIntent(requireContext(), createTempImageFile(), useGooglePhotoPicker);
        startActivityForResult(chooser, cameraRequestCode);
    }

    /** The file the camera writes its photo to (in the app's cache, replaced by each new photo). */
    protected File createTempImageFile() {
        File directory = new File(requireContext().getCacheDir(), "images");
        directory.mkdirs();
        return new File(directory, "report_camera_image.jpg");
    }
}
