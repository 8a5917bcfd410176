package `in`.soldatia.dlone.event_handling.fragment

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.network.ProgressListener
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the state of one capture across the camera round trip. Flag chooses the target ImageView
 * and the name suffix. mCurrentPhotoPath and imageName describe the picture. extension is filled
 * in once a capture succeeds. All of these are single fields, so a second capture started before
 * the first result arrives overwrites the first one's state.
 */
class CreateLCAFragment : Fragment(), ProgressListener {
    /**
     * Read in every camera-result branch, outside the try blocks, so it must be assigned before
     * any result is delivered.
     */
    lateinit var sessionManager: SessionManager
    /**
     * Read by the camera result handler to pick a branch. Any value outside the listed keys,
     * including the initial "", skips the view update and the renaming but not the upload.
     */
    private var Flag = ""
    /**
     * Written twice per capture: first with the planned output file, then with the path reported
     * by the camera result. The upload uses the second value.
     */
    private var mCurrentPhotoPath = ""
    /**
     * Starts as "JPEG_<stamp>__C_.jpg" from createImageFile. After a successful result it becomes
     * an extension-less name whose suffix depends on Flag.
     */
    private var imageName = ""
    /**
     * Stays "" until a successful camera result sets it to ".jpg".
     */
    private var extension = ""
    /**
     * Must be registered before takeImages runs. An unassigned launcher throws
     * UninitializedPropertyAccessException, which the catch in takeImages absorbs.
     */
    private lateinit var startCameraLocation: ActivityResultLauncher<Intent>
    /**
     * Plans an output file under DCIM/DLONE/Images and launches the camera with that file as
     * EXTRA_OUTPUT.
     */
    private fun takeImages() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Take Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // start camera, intent
        try {
            // createImageFile returns a non-null File or throws, so the let block runs whenever no
            // exception was raised.
            val file: File? = createImageFile()
            file?.let {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(it))
                // launch returns at once. The photo and its result arrive later through the
                // launcher's callback, so nothing after this point can rely on the image existing.
                startCameraLocation.launch(intent)
            }
        } catch (e: Exception) {
            // Any exception from creating the file or launching ends here, including an unassigned
            // launcher. In that case the camera is not started and no field other than imageName
            // and mCurrentPhotoPath has changed.
            e.printStackTrace()
            Toast.makeText(
                requireActivity(),
                e.printStackTrace().toString(),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The annotation only declares IOException for Java callers. Kotlin callers are not required
     * to handle it, and takeImages wraps the call in a catch for Exception in any case.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is. HH is the 24-hour
        // field, so 14:05:09 gives "140509" rather than "020509". The stamp resolves only to the
        // second, so two calls within one second produce the same name, and the second capture
        // then targets the same file. The result has the shape "JPEG_" + 15-character stamp +
        // "__C_.jpg", for example "JPEG_yyyyMMdd_140509__C_.jpg".
        imageName = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
            Date()
        ) + "__C_.jpg"
        val storageName = imageName
        // The public DCIM directory on shared external storage. The final layout is
        // DCIM/DLONE/Images/<imageName>.
        val storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

        val mediaStorageDir = File(storageDir, "DLONE")

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        // The second level is checked separately. An existing DLONE directory without Images still
        // gets Images created.
        val mediaStorageDir2 = File(mediaStorageDir, "Images")
        if (!mediaStorageDir2.exists()) {
            mediaStorageDir2.mkdirs()
        }
        // Only the directories exist at this point. The File object names the target path, and the
        // camera app is expected to write the image there.
        val image = File(mediaStorageDir2, storageName)

        // Stored before launch so the planned path is known. The camera result handler overwrites
        // it with the reported path.
        mCurrentPhotoPath = image.absolutePath
        Log.e("current image path ", mCurrentPhotoPath)
        return image
    }

    /**
     * The result handlers live in the companion and take the fragment as a parameter, so they keep
     * no reference of their own. Because they are inside the class body, they can still read and
     * write its private fields.
     */
    companion object {

        /**
         * Prints the Volley error's stack trace and returns. No state changes and nothing is shown
         * to the user.
         */
        private fun getEventByIdError(error: VolleyError) {
            error.printStackTrace()
        }

        /**
         * Handles the camera result. Anything other than RESULT_OK, including a cancelled capture,
         * leaves every field untouched and starts no upload.
         */
        private fun startCameraLocationResult(
            fragment: CreateLCAFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                // On RESULT_OK both the result intent and its "path" extra are required. If either
                // is null, a NullPointerException is thrown here, before any view is touched and
                // outside every try block.
                val path = result.data!!.getStringExtra("path")
                // This replaces the path that createImageFile stored before the camera launched.
                // Everything below, including the upload, uses the location reported by the result
                // intent.
                fragment.mCurrentPhotoPath = path!!

                // Show the captured image in the view picked by Flag and name the upload after it
                when (fragment.Flag) {
                    "format1" -> {
                        // requireView throws IllegalStateException once the fragment's view is
                        // gone. That, a failed lookup and any error in setImages are all caught
                        // here, so the name assignment and the upload below still run. The
                        // requireActivity call inside the catch also throws if the fragment is
                        // detached, and that exception is not caught. Every branch has this same
                        // shape; only the view id and the name suffix change.
                        try {
                            val formatMsg1 =
                                fragment.requireView().findViewById<ImageView>(R.id.formatMsg1)
                            fragment.setImages(formatMsg1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // A fresh SimpleDateFormat is built on each call. SimpleDateFormat is not
                        // thread-safe, so no instance is shared. HH is the 24-hour field, so the
                        // stamp never repeats between morning and afternoon of the same day.
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        // The name is rebuilt when the result arrives, so its timestamp is later
                        // than the one used for the file on disk. It carries no extension; that is
                        // stored separately after the when. For user id 17 and a capture at
                        // 14:05:09 this gives "JPEG_yyyyMMdd_140509_17_FBackImages_C", with the
                        // date digits in place of yyyyMMdd. getUserId is called outside the try,
                        // so a sessionManager that was never assigned throws
                        // UninitializedPropertyAccessException here.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "format2" -> {
                        try {
                            val formatMsg2 =
                                fragment.requireView().findViewById<ImageView>(R.id.formatMsg2)
                            fragment.setImages(formatMsg2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend1" -> {
                        try {
                            val attendeImg1 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg1)
                            fragment.setImages(attendeImg1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend2" -> {
                        try {
                            val attendeImg2 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg2)
                            fragment.setImages(attendeImg2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend3" -> {
                        try {
                            val attendeImg3 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg3)
                            fragment.setImages(attendeImg3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend4" -> {
                        try {
                            val attendeImg4 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg4)
                            fragment.setImages(attendeImg4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "attend5" -> {
                        try {
                            val attendeImg5 =
                                fragment.requireView().findViewById<ImageView>(R.id.attendeImg5)
                            fragment.setImages(attendeImg5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "product" -> {
                        try {
                            val productImage =
                                fragment.requireView().findViewById<ImageView>(R.id.productImage)
                            fragment.setImages(productImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "pollution" -> {
                        try {
                            val pollutionImage =
                                fragment.requireView().findViewById<ImageView>(R.id.pollutionImage)
                            fragment.setImages(pollutionImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v1" -> {
                        try {
                            val voucher1 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher1)
                            fragment.setImages(voucher1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses the "_form11Images_C" suffix instead of the
                        // "_FBackImages_C" used by most branches. The suffix is the only part of
                        // the name that differs between slots. Slots that share a suffix get
                        // identical names when captured by the same user within the same second.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_form11Images_C"
                    }
                    "v2" -> {
                        try {
                            val voucher2 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher2)
                            fragment.setImages(voucher2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_perFrntImages_C" rather than the common
                        // "_FBackImages_C" suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_perFrntImages_C"
                    }
                    "v3" -> {
                        try {
                            val voucher3 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher3)
                            fragment.setImages(voucher3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_backfrontImages_C" rather than the common
                        // "_FBackImages_C" suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_backfrontImages_C"
                    }
                    "v4" -> {
                        try {
                            val voucher4 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher4)
                            fragment.setImages(voucher4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_FFrontImages_C" rather than the common "_FBackImages_C"
                        // suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FFrontImages_C"
                    }
                    "v5" -> {
                        try {
                            val voucher5 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher5)
                            fragment.setImages(voucher5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v6" -> {
                        try {
                            val voucher6 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher6)
                            fragment.setImages(voucher6, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v7" -> {
                        try {
                            val voucher7 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher7)
                            fragment.setImages(voucher7, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v8" -> {
                        try {
                            val voucher8 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher8)
                            fragment.setImages(voucher8, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v9" -> {
                        try {
                            val voucher9 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher9)
                            fragment.setImages(voucher9, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "v10" -> {
                        try {
                            val voucher10 =
                                fragment.requireView().findViewById<ImageView>(R.id.voucher10)
                            fragment.setImages(voucher10, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "handling" -> {
                        try {
                            val handing1 =
                                fragment.requireView().findViewById<ImageView>(R.id.handing1)
                            fragment.setImages(handing1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dle1" -> {
                        try {
                            val dlePer1 =
                                fragment.requireView().findViewById<ImageView>(R.id.dlePer1)
                            fragment.setImages(dlePer1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dle2" -> {
                        try {
                            val dlePer2 =
                                fragment.requireView().findViewById<ImageView>(R.id.dlePer2)
                            fragment.setImages(dlePer2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "menu" -> {
                        try {
                            val menuImage =
                                fragment.requireView().findViewById<ImageView>(R.id.menuImage)
                            fragment.setImages(menuImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prt1" -> {
                        try {
                            val prtPer1 = fragment.requireView().findViewById<ImageView>(R.id.prtPer1)
                            fragment.setImages(prtPer1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prt2" -> {
                        try {
                            val prtPer2 = fragment.requireView().findViewById<ImageView>(R.id.prtPer2)
                            fragment.setImages(prtPer2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz1" -> {
                        try {
                            val prize1 = fragment.requireView().findViewById<ImageView>(R.id.prize1)
                            fragment.setImages(prize1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz2" -> {
                        try {
                            val prize2 = fragment.requireView().findViewById<ImageView>(R.id.prize2)
                            fragment.setImages(prize2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz3" -> {
                        try {
                            val prize3 = fragment.requireView().findViewById<ImageView>(R.id.prize3)
                            fragment.setImages(prize3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz4" -> {
                        try {
                            val prize4 = fragment.requireView().findViewById<ImageView>(R.id.prize4)
                            fragment.setImages(prize4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "prz5" -> {
                        try {
                            val prize5 = fragment.requireView().findViewById<ImageView>(R.id.prize5)
                            fragment.setImages(prize5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "set1" -> {
                        try {
                            val setup1Img =
                                fragment.requireView().findViewById<ImageView>(R.id.setup1Img)
                            fragment.setImages(setup1Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "set2" -> {
                        try {
                            val setup2Img =
                                fragment.requireView().findViewById<ImageView>(R.id.setup2Img)
                            fragment.setImages(setup2Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "set3" -> {
                        try {
                            val setup3Img =
                                fragment.requireView().findViewById<ImageView>(R.id.setup3Img)
                            fragment.setImages(setup3Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "handling2" -> {
                        try {
                            val handing2 =
                                fragment.requireView().findViewById<ImageView>(R.id.handing2)
                            fragment.setImages(handing2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "demo1" -> {
                        try {
                            val startDemo1 =
                                fragment.requireView().findViewById<ImageView>(R.id.startDemo1)
                            fragment.setImages(startDemo1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "demo2" -> {
                        try {
                            val startDemo2 =
                                fragment.requireView().findViewById<ImageView>(R.id.startDemo2)
                            fragment.setImages(startDemo2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dish1" -> {

                        try {
                            val dishPer1 =
                                fragment.requireView().findViewById<ImageView>(R.id.dishPer1)
                            fragment.setImages(dishPer1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dish2" -> {

                        try {
                            val dishPer2 =
                                fragment.requireView().findViewById<ImageView>(R.id.dishPer2)
                            fragment.setImages(dishPer2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "intr1" -> {
                        try {
                            val intro1Img =
                                fragment.requireView().findViewById<ImageView>(R.id.intro1Img)
                            fragment.setImages(intro1Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "intr2" -> {
                        try {
                            val intro2Img =
                                fragment.requireView().findViewById<ImageView>(R.id.intro2Img)
                            fragment.setImages(intro2Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "intr3" -> {
                        try {
                            val intro3Img =
                                fragment.requireView().findViewById<ImageView>(R.id.intro3Img)
                            fragment.setImages(intro3Img, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "judge" -> {
                        try {
                            val judgeImage =
                                fragment.requireView().findViewById<ImageView>(R.id.judgeImage)
                            fragment.setImages(judgeImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "participant" -> {
                        try {
                            val participantImage =
                                fragment.requireView().findViewById<ImageView>(R.id.participantImage)
                            fragment.setImages(participantImage, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_FBackImages_C"
                    }
                    "dleCom1" -> {

                        try {
                            val dleComm1 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm1)
                            fragment.setImages(dleComm1, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_PerFrontimages_C". The letter case differs from
                        // "_FBackImages_C" and is kept exactly as written.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_PerFrontimages_C"
                    }
                    "dleCom2" -> {

                        try {
                            val dleComm2 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm2)
                            fragment.setImages(dleComm2, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_Joiningimages_C" rather than the common
                        // "_FBackImages_C" suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_Joiningimages_C"
                    }
                    "dleCom3" -> {

                        try {
                            val dleComm3 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm3)
                            fragment.setImages(dleComm3, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_PerBackimages_C" rather than the common
                        // "_FBackImages_C" suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_PerBackimages_C"
                    }
                    "dleCom4" -> {
                        try {
                            val dleComm4 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm4)
                            fragment.setImages(dleComm4, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_mediclaimImages_C" rather than the common
                        // "_FBackImages_C" suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_mediclaimImages_C"
                    }
                    "dleCom5" -> {
                        try {
                            val dleComm5 =
                                fragment.requireView().findViewById<ImageView>(R.id.dleComm5)
                            fragment.setImages(dleComm5, fragment.mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                fragment.requireActivity(),
                                "Image upload issue",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                        // This slot uses "_gpaImages_C" rather than the common "_FBackImages_C"
                        // suffix.
                        fragment.imageName =
                            "JPEG_" + timeStamp + "_" + fragment.sessionManager.getUserId() + "_gpaImages_C"
                    }
                }
                // Set only on this path, after the branch has chosen the name.
                fragment.extension = ".jpg"
                // The upload runs for every RESULT_OK, even when Flag matched no branch. In that
                // case no view is updated, and imageName still holds whatever was last assigned to
                // it, such as the "__C_.jpg" name from createImageFile. The path passed here comes
                // from the result's "path" extra, not from the file created before launch.
                // imageName is not an argument, so it has to be set on the fragment before this
                // call.
                fragment.uploadImage(fragment.mCurrentPhotoPath, fragment.extension, 2)
            }
        }

        /**
         * Handles an image picked from the gallery. Only RESULT_OK is acted on, and the returned
         * Uri is passed to dumpImageMetaData. This handler sets no name or extension and starts no
         * upload itself.
         */
        private fun startGalleryLocationResult(
            fragment: CreateLCAFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                // result.data!! throws NullPointerException when no intent came back, so this
                // branch is entered only with a non-null intent.
                if (result.data!! != null) {
                    // Get the Uri of data
                    val fileUri = result.data!!.data
                    Log.i("Image URI", "Uri: $fileUri")
                    // Throws NullPointerException if the returned intent carries no data Uri.
                    fragment.dumpImageMetaData(fileUri!!)

                }
            }
        }
    }

}
