/*
 * Lets the user photograph an identity proof, a product serial and the customer with the product,
 * then returns the upload URLs of all three to the calling screen. Each upload button records
 * which photo is being taken in cameraFlag and opens CameraLocationActivity with the inherited lat
 * and lng. The result callback reads cameraFlag to choose the preview view and the image name,
 * then calls uploadImage. uploadImage stores the expected URL in the matching field and queues a
 * background WorkManager upload of a compressed copy. Place order succeeds only once all three URL
 * fields are non-empty.
 */
package `in`.soldatia.dlone.sales_order.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.WFBasicDetailActivity
import `in`.soldatia.dlone.camera_activity.CameraLocationActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import kotlin.math.min

/**
 * Screen that collects three location-stamped photos; lat and lng come from LocationTracker.
 */
class EventOrderBeneficiaryList : LocationTracker() {
    private var cartList: ArrayList<SalesCartModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_customer_lis)

        if (intent != null) {
            if (intent.hasExtra("cart")) {
                cartList = intent.getSerializableExtra("cart") as ArrayList<SalesCartModel>?
            }
        }
        setupToolbar()
        event()
    }

    /**
     * Each holds the URL recorded for one photo; an empty string means that photo is not yet
     * captured, or its compression failed.
     */
    private var identityProof: String = ""
    private var productSerial: String = ""
    private var customerProduct: String = ""

    /**
     * Wires the place-order button and the three capture buttons.
     */
    private fun event() {

        findViewById<Button>(R.id.placeOrder).setOnClickListener {
            val intent = Intent()
            // All three URLs must be set before the result is returned; otherwise the screen stays
            // open and shows a toast.
            if (identityProof.isNotEmpty() && productSerial.isNotEmpty() && customerProduct.isNotEmpty()) {
                intent.putExtra("CheckedFlag", "checkTrue")
                intent.putExtra("identityProof", identityProof)
                intent.putExtra("productSerial", productSerial)
                intent.putExtra("customerProduct", customerProduct)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this, "Please upload image", Toast.LENGTH_SHORT).show()
            }
        }



        // cameraFlag is assigned before the camera launches because the result callback reads the
        // field, not the argument, to decide which photo came back.
        findViewById<Button>(R.id.uploadIdentity).setOnClickListener {
            cameraFlag = "Identity"
            clickImage(cameraFlag)
        }

        findViewById<Button>(R.id.uploadProductSerial).setOnClickListener {
            cameraFlag = "productSerial"
            clickImage(cameraFlag)
        }
        findViewById<Button>(R.id.uploadCustomerProduct).setOnClickListener {
            cameraFlag = "customerProduct"
            clickImage(cameraFlag)
        }

    }

    /**
     * Shared between the button handlers, the camera result callback and uploadImage, so it must
     * name the photo currently being taken.
     */
    private var cameraFlag: String = ""
    /**
     * Path of the last photo returned by the camera screen.
     */
    private var mCurrentPhotoPath: String = ""
    /**
     * Name for the upload, built in the result callback before uploadImage reads it.
     */
    private var imageName = ""
    private var extension: String = ""
    private var imageUrl: String = ""

    /**
     * On Android 13 and above the camera screen opens straight away; below that, the CAMERA
     * permission is checked first.
     */
    private fun clickImage(cameraFlag: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            val cameraIntent = Intent(this, CameraLocationActivity::class.java)
            cameraIntent.putExtra("lat", lat)
            cameraIntent.putExtra("lng", lng)
            cameraIntent.putExtra("camera","BeneficairyEvent")
            startCameraLocation.launch(cameraIntent)

        } else {
            when {
                // If permission is missing, this branch only requests it and does not open the
                // camera, so the user has to tap the button again.
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED -> //request for permission
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        Constants.CAMERA
                    )

                else -> // permission already granted
                    // call camera
                {

                    val cameraIntent = Intent(this, CameraLocationActivity::class.java)
                    cameraIntent.putExtra("lat", lat)
                    cameraIntent.putExtra("lng", lng)
                    cameraIntent.putExtra("camera","BeneficairyEvent")
                    startCameraLocation.launch(cameraIntent)
                }
            }
        }
    }


    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Customer Details"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Sets the same up-button flag a second time; requireNonNull throws if the support action
        // bar is null.
        Objects.requireNonNull(supportActionBar)?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The toolbar up arrow acts like back; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private val startCameraLocation =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // Both the result data and its "path" extra are forced non-null, so a RESULT_OK
                // reply missing either throws here.
                val data: Intent = it.data!!
                mCurrentPhotoPath = data.getStringExtra("path")!!



                // A failure to show the preview is caught and reported by toast, but the image
                // name is still built and the upload still proceeds.
                when (cameraFlag) {
                    "Identity" -> {
                        try {
                            setImages(findViewById<ImageView>(R.id.identity), mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this, "Image upload issue", Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The name joins "JPEG_", a yyyyMMdd_HHmmss timestamp and a per-photo
                        // suffix, so photos taken in the same second with the same flag get the
                        // same name.
                        val timeStamp: String =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName = "JPEG_" + timeStamp + "_" + "identity_C"
                    }

                    "productSerial" -> {
                        try {
                            setImages(findViewById<ImageView>(R.id.serial), mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this, "Image upload issue", Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp: String =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName = "JPEG_" + timeStamp + "_" + "productSerial_C"
                    }

                    "customerProduct" -> {
                        try {
                            setImages(findViewById<ImageView>(R.id.customerPrImage), mCurrentPhotoPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                this, "Image upload issue", Toast.LENGTH_SHORT
                            ).show()
                        }
                        val timeStamp: String =
                            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                        imageName = "JPEG_" + timeStamp + "_" + "customerProduct_C"
                    }
                }
                // Runs for every successful camera result; if cameraFlag matches no branch, the
                // previous imageName is reused.
                extension = ".jpg"
                uploadImage(mCurrentPhotoPath, extension, 2)
            }
        }

    /**
     * Decodes the photo in two passes, first for its size only and then at a reduced size, so the
     * full-resolution bitmap is never loaded for the preview.
     */
    private fun setImages(imageView: ImageView, mCurrentPhotoPath: String) {
        try {
            val bmOptions: BitmapFactory.Options = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
            val photoW: Int = bmOptions.outWidth
            val photoH: Int = bmOptions.outHeight
            // Takes the smaller of the two whole-number ratios to 1024. A 4000x3000 photo gives
            // min(3, 2) = 2, so each side is halved. Below 1024 on either side the ratio is 0,
            // which BitmapFactory treats as 1, meaning full size.
            val scaleFactor = (min((photoW / 1024), (photoH / 1024)))
            bmOptions.inJustDecodeBounds = false
            bmOptions.inSampleSize = scaleFactor
            bmOptions.inPurgeable = true
            imageView.setImageBitmap(
                BitmapFactory.decodeFile(
                    mCurrentPhotoPath,
                    bmOptions
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this, "Image upload issue", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Builds the URL the file is expected to have once uploaded, stores it for the current photo,
     * then compresses the file and queues the upload. The URL is recorded as soon as the work is
     * queued, before any upload has run.
     */
    private fun uploadImage(imagePath: String, extension: String, uploadFileType: Int) {
        // The URL is the APP_MODE-specific prefix plus imageName plus extension; for any other
        // mode, imageUrl keeps its earlier value.
        when (AppController.APP_MODE) {
            Constants.DEVELOPMENT -> imageUrl =
                "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension

            Constants.QUALITY -> imageUrl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension
            Constants.PRODUCTION -> imageUrl =
                "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension
        }

        Log.e(WFBasicDetailActivity.TAG + " Image Url,url", imageUrl)

        when (cameraFlag) {
            "Identity" -> identityProof = imageUrl
            "productSerial" -> productSerial = imageUrl
            "customerProduct" -> customerProduct = imageUrl
        }


        val file = File(imagePath)

        try {
            // Compression writes a new file and leaves the camera original in place; the worker
            // gets both paths.
            val compressedImage = Compressor(this).compressToFile(file)

            // Writes the current lat and lng into the compressed file's EXIF data.
            Utils.loc2Exif(compressedImage.absolutePath, lat, lng)

            val inputData = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressedImage.absolutePath)
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", imagePath)
                .build()

            // The work waits until a network connection is available, so the upload can run after
            // this screen has closed.
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val uploadRequest = OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                .setInputData(inputData).setConstraints(constraints).build()
            WorkManager.getInstance(this)
                .enqueue(uploadRequest)
        } catch (e: IOException) {
            e.printStackTrace()
            // On an IOException from compression or EXIF writing, the current photo's URL is
            // cleared, so place order is refused until that photo is taken again.
            when (cameraFlag) {
                "Identity" -> identityProof = ""
                "productSerial" -> productSerial = ""
                "customerProduct" -> customerProduct = ""
            }
            Toast.makeText(
                this, "Image upload issue", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
