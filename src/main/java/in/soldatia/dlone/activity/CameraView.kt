/*
 * Shows a location screen for fixed coordinates, reverse-geocodes them into an address line, and
 * loads a static map image. Once layout has sizes, on focus change and resume, the rel_images
 * region is drawn into a bitmap kept in snapshot. Tapping the image writes that snapshot as a JPEG
 * under DCIM/DLONE/Images, compresses it, writes the coordinates into its EXIF data and enqueues a
 * network-constrained upload worker. A tap only works after a snapshot exists.
 */
package `in`.soldatia.dlone.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.squareup.picasso.Picasso
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.spotsale.activity.Spotsale_Activity
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraView : AppCompatActivity() {

    /**
     * Both default to 0.0, and geocoding is skipped while latitude is 0.0.
     */
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()
    private lateinit var imgImage: ImageView
    private lateinit var viewMain: RelativeLayout
    private lateinit var mapStatic: ImageView
    private lateinit var container: FrameLayout
    private lateinit var bottomLayout: RelativeLayout
    private lateinit var locationText: TextView
    private lateinit var place: TextView
    private lateinit var snapshot: Bitmap
    private lateinit var mainLyout: LinearLayout
    /**
     * createFile sets this to the absolute path, and the click handler then sets it again from the
     * file Uri.
     */
    private lateinit var mCurrentPhotoPath: String



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_map)

        container = findViewById(R.id.container)
        bottomLayout = findViewById(R.id.bottom)
        imgImage = findViewById(R.id.img_image)
        mapStatic = findViewById(R.id.img_map)
        place = findViewById(R.id.place_txt)
        mainLyout = findViewById(R.id.main_layout_view)

        locationText = findViewById(R.id.location_txt)

        // The coordinates are fixed here. uploadImage writes the same literal values into EXIF
        // instead of reading these fields.
        latitude = 25.612677
        longitude = 85.158875


        val placeName = "Location :$latitude , $longitude"
        locationText.text = placeName

        val geocoder = Geocoder(this, Locale.getDefault())
        var addresses: MutableList<Address>? = null
        try {
            if (latitude != 0.0) {
                // The lookup runs synchronously in onCreate, and only the first address line of
                // the first result is shown. An IOException leaves the place text unchanged.
                addresses = geocoder.getFromLocation(latitude, longitude, 1)
                val address = addresses?.firstOrNull()?.getAddressLine(0)
                if (address != null) place.text = address
            }
        } catch (e: IOException) {
        }

        // The map center and the marker are both at the coordinates, at zoom 20 and 80x80 px.
        val mapImageUrl =
            "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=20&size=" + "80x80" + "&maptype=" + "roadmap" + "&markers=color:" + "green" + "|label:M|" + latitude +
                    ", " + longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY"


        // Picasso loads the image asynchronously and sets it on mapStatic when it arrives.
        val creator = Picasso.get()
            .load(mapImageUrl)
        creator.into(mapStatic)




        events()
    }

    private fun events() {
        imgImage.setOnClickListener {
            try {
                val f = createFile()
                val photoUri = Uri.fromFile(f)
                // snapshot must already be taken by updateSizeInfo, otherwise reading it
                // throws.
                storeBitmap(snapshot, photoUri)

                // This name, with the session workforce id, is what the worker
                // receives, not the file name on disk.
                val imageName = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                    Date()
                ) + "_" + AppController.sessionManager.getWorkforceId() + "_C_" + ".jpg"

                // For a file Uri, path is the filesystem path. A NullPointerException anywhere in
                // this handler is caught below and ends it without an upload.
                mCurrentPhotoPath = photoUri.path!!
                Toast.makeText(this, mCurrentPhotoPath, Toast.LENGTH_SHORT).show()

                uploadImage(mCurrentPhotoPath, ".jpg", 2, imageName)


            } catch (e: NullPointerException) {

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @Throws(IOException::class)
    private fun createFile(): File {
        // Names have one-second resolution, so two files created in the same second for the same
        // workforce id share one path.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

        val userId = AppController.sessionManager.getWorkforceId()
        val imageName = "JPEG_" + timeStamp + "_" + userId + "_" + "C_" + ".jpg"
        val mStorageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )

        // The result of mkdirs is not checked. If a directory can't be made, the failure shows up
        // later when the stream is opened.
        var mainDir = File(mStorageDir, "DLONE")
        if (!mainDir.exists())
            mainDir.mkdirs()

        mainDir = File(mainDir, "Images")

        if (!mainDir.exists())
            mainDir.mkdirs()


        val image = File(
            mainDir,
            imageName
        )

        mCurrentPhotoPath = image.absolutePath




        return image
    }

    @Throws(IOException::class)
    private fun storeBitmap(bitmap: Bitmap, imageUri: Uri) {
        // If openOutputStream returns null, compress or close throws NullPointerException, which
        // the click handler catches. Quality 100 keeps full JPEG quality before the later
        // compression step.
        val stream = applicationContext.contentResolver
            .openOutputStream(imageUri)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        stream!!.close()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Sizes are only known after layout, so the snapshot is retaken on focus change and on
        // resume. Each call replaces snapshot.
        updateSizeInfo()

    }

    private fun updateSizeInfo() {

        viewMain = findViewById(R.id.rel_images)

        val width = viewMain.width
        val height = viewMain.height

        // A zero width or height is skipped, because Bitmap.createBitmap rejects zero sizes.
        // snapshot then keeps its previous value or stays unset.
        if (viewMain.height != 0)
            if (viewMain.width != 0) {
                val bitmap = getBitmapFromView(
                    viewMain,
                    viewMain.height,
                    viewMain.width
                )
                imgImage.setImageBitmap(bitmap)
                snapshot = bitmap
            }
    }

    fun getBitmapFromView(
        view: View,
        totalHeight: Int,
        totalWidth: Int
    ): Bitmap {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x600 capture holds about 2.6 MB.
        val returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        // Without a background the canvas is filled white, so transparent areas come out white in
        // the JPEG.
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun uploadImage(imagePath: String, extension: String, uploadFileType: Int, imageName: String) {

        // The folder is chosen by app mode, and any other mode yields an empty string.
        var url: String = when (AppController.APP_MODE) {
            Constants.DEVELOPMENT -> {
                "https://s3.amazonaws.com/media-store-sample/uploads/$imageName$extension"
            }
            Constants.QUALITY -> {
                "https://s3.amazonaws.com/media-store-sample/Quality/$imageName$extension"
            }
            Constants.PRODUCTION -> {
                "https://s3.amazonaws.com/media-store-sample/Production/$imageName$extension"
            }
            else -> {
                ""
            }
        }

        Log.e(Spotsale_Activity.TAG + " Image Url,url", url)

        val file = File(imagePath)

        try {
            // Compressor writes a new smaller file. The uncompressed original stays on disk and is
            // passed as KEY_MAIN_IMAGE_PATH.
            val compressedFile = Compressor(this).compressToFile(file)
            Utils.loc2Exif(compressedFile.absolutePath, 25.612677, 85.158875)

            // The worker receives both paths, the session-based name, the extension and the file
            // type.
            val workerData = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressedFile.absolutePath)
                .putString(
                    "KEY_IMAGE_NAME",
                    imageName
                )
                .putString("KEY_EXTENSION", extension)
                .putString(
                    "KEY_FILE_TYPE",
                    "image"
                )
                .putString(
                    "KEY_MAIN_IMAGE_PATH",
                    imagePath
                )
                .build()

            // The request waits until a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val uploadWorkRequest = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                .setInputData(workerData)
                .setConstraints(constraints)
                .build()

            // Each tap enqueues a separate request with no unique name, so repeated taps queue
            // repeated uploads.
            WorkManager.getInstance(this)
                .enqueue(uploadWorkRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    override fun onPostResume() {
        super.onPostResume()
        // The snapshot is retaken after resume so it matches the current layout.
        updateSizeInfo()
    }

}
