/*
 * Gets a user photo into app storage. It checks which media permission applies, builds a chooser
 * offering the gallery or photo picker plus the camera, and then copies the picked or captured
 * image into filesDir. Copying from a content URI also carries selected EXIF tags and a rounded
 * GPS position into the copy, and returns the unrounded position. downscaleImage shrinks and
 * re-encodes a stored image in place, applying its EXIF orientation to the pixels.
 */
package de.weldaro.ixvilin.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat as ContextDrawableResolver
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia as MediaPickerContract
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max

object PhotoPicker {
    /**
     * Result of checkPhotoPermission; PERMISSIONS_NEEDED carries the permissions still to be
     * requested.
     */
    sealed class PhotoPermissionState {
        object SelectedMediaAccess: PhotoPermissionState()
        object StorageGranted: PhotoPermissionState()
        object MediaAccessGranted: PhotoPermissionState()
        data class PERMISSIONS_NEEDED(val permissions: Array<String>): PhotoPermissionState()
    }

    @JvmStatic
    fun checkPhotoPermission(activity: Activity): PhotoPermissionState {
        // Below API 33 (TIRAMISU), reading images needs READ_EXTERNAL_STORAGE. From 33 on, no
        // permission is checked and the result depends only on whether the system photo picker is
        // available.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return when(ContextDrawableResolver.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PackageManager.PERMISSION_GRANTED -> { PhotoPermissionState.StorageGranted }
                else -> { PhotoPermissionState.PERMISSIONS_NEEDED(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) }
            }
        } else {
            if(MediaPickerContract.isPhotoPickerAvailable(activity)) {
                return PhotoPermissionState.SelectedMediaAccess
            } else {
                return PhotoPermissionState.MediaAccessGranted
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun loadPickedImage(intent: Intent?, fragment: Fragment, externalFile: File?, internalName: String): Pair<DoubleArray?, File> {
        // The destination is always filesDir/internalName; when neither a URI nor an existing
        // externalFile is present, nothing is copied into it and it is still returned.
        val tmpProfilePicFile = File(fragment.requireActivity().filesDir, internalName)
        var imageUri = intent?.data
        // When data is null, the URI of the first clipData item, if any, is used instead.
        if(imageUri == null && intent != null) {
            intent.clipData?.let { clipData ->
                if (clipData.itemCount > 0) {
                    val clipImageUri = clipData.getItemAt(0)?.uri
                    if (clipImageUri != null) {
                        imageUri = clipImageUri
                    }
                }
            }
        }
        if (imageUri != null) {
            FileCopier.copyUriToFile(fragment.getActivity(), imageUri, tmpProfilePicFile)
        } else if (externalFile != null && externalFile.exists()) {
            FileCopier.copyFile(externalFile, tmpProfilePicFile)
            externalFile.delete()
        }
        var exifLoc: DoubleArray? = null
        // Only a URI source yields a location; on the externalFile path the first element of the
        // returned pair stays null.
        if(imageUri != null) {
            exifLoc = copyExifData(fragment.requireContext(), imageUri, tmpProfilePicFile.path)
        }
        return Pair(exifLoc, tmpProfilePicFile)
    }

    @JvmStatic
    fun createImagePickerIntent(context: Context, externalFile: File, useGooglePhotoPicker: Boolean): Intent {
        val galleryIntent = if(useGooglePhotoPicker) {
            MediaPickerContract().createIntent(context, PickVisualMediaRequest(MediaPickerContract.ImageOnly))
        } else {
            Intent( Intent.ACTION_PICK)
            .apply {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
        }
        // ACTION_IMAGE_CAPTURE
        val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
        // The "output" extra (MediaStore.EXTRA_OUTPUT) makes the camera write the full image to
        // externalFile through a content URI. getUriForFile requires this authority to match a
        // FileProvider declared for the app, and externalFile to lie under that provider's
        // configured paths.
        cameraIntent.putExtra("output", FileProvider.getUriForFile(context, "de.weldaro.ixvilin.provider", externalFile
          ))
        val chooserIntent = Intent.createChooser(galleryIntent, "")

        val pm: PackageManager = context.packageManager
        val hasCamera: Boolean = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        // The camera is added as an extra initial entry of the chooser only on devices that report
        // some camera.
        if (hasCamera) {
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf(cameraIntent)
            )
        }
        return chooserIntent
    }

    @Throws(IOException::class)
    fun copyExifData(context: Context, oldPathUri: Uri, newPath: String): DoubleArray? {
        var result: DoubleArray? = null
        // If no stream is returned, nothing is written and null is returned.
        val inputStream = context.contentResolver.openInputStream(oldPathUri)
        inputStream?.use { stream ->
            val exifOld = ExifInterface(stream)
            val tags = arrayOf(
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_DATETIME_DIGITIZED,
                    ExifInterface.TAG_GPS_DATESTAMP,
                    ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_GPS_PROCESSING_METHOD,
                    ExifInterface.TAG_GPS_TIMESTAMP,
                    ExifInterface.TAG_ORIENTATION
            )
            val exifNew = ExifInterface(newPath)

            for (i in tags.indices) {
                val value = exifOld.getAttribute(tags[i])
                if(value != null) {
                    exifNew.setAttribute(tags[i], value)
                }
            }
            // The copy receives the position rounded by ValueFormatter.roundLatLon, while the
            // returned array holds the original, unrounded latitude and longitude.
            val latlon = exifOld.latLong
            if (latlon != null) {
                val roundedLatLon = ValueFormatter.roundLatLon(latlon[0], latlon[1])
                exifNew.setLatLong(roundedLatLon[0], roundedLatLon[1])
                result = latlon
            }

            // saveAttributes rewrites the file at newPath, so that file must already contain the
            // copied image.
            exifNew.saveAttributes()
        }
        return result
    }

    fun downscaleImage(imageFile: File) {
        try {
            // 1. read bounds
            val options = BitmapFactory.Options().apply {
                // Decoding with inJustDecodeBounds only fills in outWidth and outHeight; no pixels
                // are allocated.
                inJustDecodeBounds = true
            }

            var insteam = FileInputStream(imageFile)
            BitmapFactory.decodeStream(insteam, null, options)
            insteam.close()

            val maxDim = max(options.outWidth, options.outHeight)

            // Find the smallest power-of-2 sample size that brings the larger dimension below 2000 pixels.
            var inSampleSize = 1

            var largestDim = maxDim
            // Example: for a 4032x3024 photo, 4032 halves to 2016, which is still at least 2000,
            // and then to 1008. That gives inSampleSize 4 and roughly 1008x756 pixels. A longest
            // side of 1999 keeps a sample size of 1.
            while (largestDim >= 2000) {
                largestDim /= 2
                inSampleSize *= 2
            }

            insteam = FileInputStream(imageFile)
            // 2. read scaled
            val opt2 = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }

            var scaledImageBitmap = BitmapFactory.decodeStream(insteam, null, opt2)
            insteam.close()

            // If decoding fails, the file is left untouched.
            if(scaledImageBitmap != null) {
                // 3. read exif data to rotate
                val orientation = ImageOrientationUtil.getOrientation(imageFile)
                // Bitmap.compress writes no EXIF, so the orientation is applied to the pixels
                // here, before the file is overwritten.
                if (orientation != 0) {
                    val rotatedBitmap = ImageOrientationUtil.rotateBitmap(scaledImageBitmap, orientation)
                    // The unrotated bitmap is recycled as soon as the rotated copy exists, which
                    // frees its memory early.
                    scaledImageBitmap.recycle()
                    scaledImageBitmap = rotatedBitmap
                }

                // 4. overwrite file
                FileOutputStream(imageFile).use { fileOutputStream ->
                    scaledImageBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        90,
                        fileOutputStream
                    )
                }
            }
        } catch (e: IOException) {
            // IOExceptions are only printed and not rethrown, so callers get no signal that
            // downscaling failed.
            e.printStackTrace()
        }

    }
}
