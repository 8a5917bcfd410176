package `in`.soldatia.dlone.hr_policies.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.FullScreenImage
import `in`.soldatia.dlone.activity.HomeModelFactory
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import `in`.soldatia.dlone.network.ProgressListener
import `in`.soldatia.dlone.network.responses.AddKycRequest
import `in`.soldatia.dlone.network.responses.KycData
import `in`.soldatia.dlone.network.responses.UpdateKycRequest
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * KYC documents of the signed-in workforce member, opened from HrDocumentsActivity: proof of date
 * of birth, Aadhaar card front and back, PAN card, photograph, driving licence and a group
 * photograph. Each slot takes a picture with the camera or from the gallery; the picture is
 * uploaded to S3 by ImageUploadWorkers and the slot keeps its final S3 url. The urls are saved once
 * through HomeViewModel.saveKycDetails and changed afterwards (a new picture followed by Update, or
 * a removed one) through updatekyc, as EducationDocuments does for certificates.
 */
class KycDocuments : LocationTracker(), ProgressListener {

    /**
     * One document slot: key names it in the picture's file name, label in the viewer. url is the
     * saved or newly uploaded S3 url ("" when empty); localPath is the picture taken or picked on
     * this screen, which the viewer shows from then on.
     */
    private class Slot(
        val key: String,
        val imageId: Int,
        val deleteId: Int,
        val menuId: Int
    ) {
        var url = ""
        var localPath = ""
    }

    private val dobProof = Slot("dobProof", R.id.dob_proof_image, R.id.dob_proof_delete, R.id.menu_dob_proof)
    private val adharFront = Slot("adharFront", R.id.adhar_front_image, R.id.adhar_front_delete, R.id.menu_adhar_front)
    private val adharBack = Slot("adharBack", R.id.adhar_back_image, R.id.adhar_back_delete, R.id.menu_adhar_back)
    private val panCard = Slot("panCard", R.id.pan_card_image, R.id.pan_card_delete, R.id.menu_pan_card)
    private val photograph = Slot("photograph", R.id.photograph_image, R.id.photograph_delete, R.id.menu_photograph)
    private val drivingLicence = Slot("drivingLicence", R.id.driving_licence_image, R.id.driving_licence_delete, R.id.menu_driving_licence)
    private val groupPhotograph = Slot("groupPhotograph", R.id.group_photo_image, R.id.group_photo_delete, R.id.menu_group_photo)
    private val slots = listOf(dobProof, adharFront, adharBack, panCard, photograph, drivingLicence, groupPhotograph)

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var sessionManager: SessionManager
    private lateinit var progressBar: ProgressBar

    /**
     * kycDocumentId of the saved record; null until one is loaded, which makes Submit the only way
     * to store documents.
     */
    private var kycId: Int? = null

    /**
     * Slot the next camera or gallery result belongs to, and the file the camera writes into. Both
     * are kept across a recreation while the camera app is open.
     */
    private var pendingSlot: Slot? = null
    private var photoPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc_documents)
        sessionManager = SessionManager(this)
        progressBar = findViewById(R.id.pBar)
        if (savedInstanceState != null) {
            val key = savedInstanceState.getString(STATE_SLOT)
            pendingSlot = slots.firstOrNull { it.key == key }
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH, "")
        }
        setupToolbar()
        // Requires a session token, as the other HR document screens do.
        val api = MyApi(NetworkConnectionInterceptor(this, sessionManager.sessionToken!!))
        val repository = UserRepository(api, AppDatabase.getDatabase(this))
        homeViewModel = ViewModelProvider(this, HomeModelFactory(repository, sessionManager))
            .get(HomeViewModel::class.java)
        homeViewModel.listener = this
        homeViewModel.getKycResponse().observe(this, { list -> showRecord(list) })
        events()
        homeViewModel.getKycDetails(sessionManager.workforceId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SLOT, pendingSlot?.key)
        outState.putString(STATE_PHOTO_PATH, photoPath)
    }

    override fun onStarted() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * A save or update went through: the message is shown and the record reloaded, so the slots
     * and kycId match what the server now holds.
     */
    override fun onSuccess(status: String?) {
        progressBar.visibility = View.GONE
        Toast.makeText(this, status ?: "Saved", Toast.LENGTH_SHORT).show()
        homeViewModel.getKycDetails(sessionManager.workforceId)
    }

    override fun onFailure(message: String?) {
        progressBar.visibility = View.GONE
        Toast.makeText(this, message ?: "Please try again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the first record is used. An empty list leaves kycId null and every slot empty but one
     * with a picture taken here.
     */
    private fun showRecord(list: List<KycData>?) {
        // A slot with a picture taken or picked here keeps its url: on a recreated screen the
        // reload asked for in onCreate may come back after that picture.
        val taken = slots.filter { it.localPath.isNotEmpty() }.associateWith { it.url }
        val record = list?.firstOrNull()
        kycId = record?.kycDocumentId
        dobProof.url = record?.dobProof.orEmpty()
        adharFront.url = record?.adharCardFront.orEmpty()
        adharBack.url = record?.adharCardBack.orEmpty()
        panCard.url = record?.panCard.orEmpty()
        photograph.url = record?.photograph.orEmpty()
        drivingLicence.url = record?.drivingLicence.orEmpty()
        groupPhotograph.url = record?.groupPhotograph.orEmpty()
        for (slot in slots) {
            taken[slot]?.let { slot.url = it }
            showSlot(slot)
        }
    }

    /**
     * A picture taken here is shown from its file, a saved one from its url; the delete icon shows
     * only on a filled slot.
     */
    private fun showSlot(slot: Slot) {
        val image = findViewById<ImageView>(slot.imageId)
        Picasso.get().cancelRequest(image)
        when {
            slot.localPath.isNotEmpty() -> Utils.setPic(image, slot.localPath)
            slot.url.isNotEmpty() -> Picasso.get().load(slot.url)
                .placeholder(R.drawable.house_hold_image)
                .error(R.drawable.house_hold_image)
                .into(image)
            else -> image.setImageResource(R.drawable.house_hold_image)
        }
        findViewById<ImageView>(slot.deleteId).visibility =
            if (slot.url.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun events() {
        for (slot in slots) {
            findViewById<ImageView>(slot.imageId).setOnClickListener { chooseSource(slot) }
            findViewById<ImageView>(slot.deleteId).setOnClickListener { confirmDelete(slot) }
            findViewById<ImageView>(slot.menuId).setOnClickListener { view -> showMenu(slot, view) }
        }
        findViewById<Button>(R.id.submit_kyc).setOnClickListener { submit() }
        findViewById<Button>(R.id.update_kyc).setOnClickListener { update() }
    }

    /**
     * The first save of the set; once a record exists only Update is allowed. At least one
     * document is needed.
     */
    private fun submit() {
        if (kycId != null) {
            Toast.makeText(this, "KYC data is already added please update only...", Toast.LENGTH_SHORT).show()
            return
        }
        if (slots.all { it.url.isEmpty() }) {
            Toast.makeText(this, "Please upload any document", Toast.LENGTH_SHORT).show()
            return
        }
        homeViewModel.saveKycDetails(
            AddKycRequest(
                sessionManager.workforceId,
                dobProof.url,
                adharFront.url,
                adharBack.url,
                panCard.url,
                photograph.url,
                drivingLicence.url,
                groupPhotograph.url
            )
        )
    }

    /**
     * Sends every slot as it stands, so an emptied slot is stored empty.
     */
    private fun update() {
        val id = kycId
        if (id == null) {
            Toast.makeText(this, "Please submit the documents first", Toast.LENGTH_SHORT).show()
            return
        }
        homeViewModel.updatekyc(
            UpdateKycRequest(
                id,
                dobProof.url,
                adharFront.url,
                adharBack.url,
                panCard.url,
                photograph.url,
                drivingLicence.url,
                groupPhotograph.url
            )
        )
    }

    private fun confirmDelete(slot: Slot) {
        AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Do you want to delete image ?")
            .setPositiveButton("YES") { dialog, _ ->
                dialog.dismiss()
                remove(slot)
            }
            .setNegativeButton("NO") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Empties the slot; when a record is saved the change is sent at once, otherwise it stays local
     * until Submit.
     */
    private fun remove(slot: Slot) {
        slot.url = ""
        slot.localPath = ""
        showSlot(slot)
        if (kycId != null) update()
    }

    /**
     * hr_menu: View opens the slot's picture full screen, Remove empties the slot without asking.
     */
    private fun showMenu(slot: Slot, anchor: View) {
        val menu = PopupMenu(this, anchor)
        menu.menuInflater.inflate(R.menu.hr_menu, menu.menu)
        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.downloadHR -> viewImage(slot)
                R.id.removeHR -> remove(slot)
            }
            true
        }
        menu.show()
    }

    private fun viewImage(slot: Slot) {
        val online = slot.localPath.isEmpty()
        val image = if (online) slot.url else slot.localPath
        if (image.isEmpty()) {
            Toast.makeText(this, "No image to show", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, FullScreenImage::class.java)
        intent.putExtra("imageUrl", arrayOf(image))
        intent.putExtra("online", online)
        startActivity(intent)
    }

    private fun chooseSource(slot: Slot) {
        pendingSlot = slot
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_camera_activity)
        dialog.findViewById<View>(R.id.rlcamera)?.setOnClickListener {
            dialog.dismiss()
            openCamera()
        }
        dialog.findViewById<View>(R.id.rlGallery)?.setOnClickListener {
            dialog.dismiss()
            openGallery()
        }
        dialog.findViewById<View>(R.id.ivCloseIcon)?.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * The camera writes into a file of the app's own Pictures folder, handed out through the app's
     * FileProvider. Without the camera permission it is asked for first.
     */
    private fun openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            return
        }
        val file = newImageFile() ?: return
        photoPath = file.absolutePath
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(intent, REQUEST_GALLERY)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No gallery app found", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Toast.makeText(this, "Please grant camera permission", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The results are taken here rather than through registerForActivityResult, because
     * LocationActivity.onActivityResult does not pass results on to the activity result registry.
     * Other request codes (the location settings dialog) go to LocationActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CAMERA -> if (resultCode == RESULT_OK) imageReady(photoPath)
            REQUEST_GALLERY -> if (resultCode == RESULT_OK) {
                val uri = data?.data
                val path = if (uri != null) copyPicked(uri) else null
                if (path != null) imageReady(path)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Copies the picked picture into the app's Pictures folder, so it can be compressed and
     * uploaded from a plain file whatever provider it came from.
     */
    private fun copyPicked(uri: Uri): String? {
        val file = newImageFile() ?: return null
        return try {
            val input = contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            null
        }
    }

    private fun newImageFile(): File? {
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            Toast.makeText(this, "Storage is not available", Toast.LENGTH_SHORT).show()
            return null
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        return File(dir, "KYC_${timeStamp}_${System.nanoTime()}.jpg")
    }

    /**
     * Fills the pending slot with the picture at path: it is shown, and its S3 url is kept once
     * its upload is queued.
     */
    private fun imageReady(path: String) {
        val slot = pendingSlot ?: return
        if (path.isEmpty() || File(path).length() == 0L) {
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageName = "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + slot.key + "_C"
        val url = uploadImage(path, imageName, ".jpg")
        if (url == null) {
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }
        slot.url = url
        slot.localPath = path
        pendingSlot = null
        showSlot(slot)
    }

    /**
     * Compresses the picture, tags it with the current position and queues ImageUploadWorkers to
     * put it on S3 once a network is connected. Returns the url the file will have there (the
     * folder follows AppController.APP_MODE), or null when the picture could not be compressed.
     */
    private fun uploadImage(imagePath: String, imageName: String, extension: String): String? {
        val folder = when (AppController.APP_MODE) {
            Constants.PRODUCTION -> "Production"
            Constants.QUALITY -> "Quality"
            else -> "uploads"
        }
        return try {
            val compressed = Compressor(this).compressToFile(File(imagePath))
            Utils.loc2Exif(compressed.absolutePath, LocationTracker.lat, LocationTracker.lng)
            val data = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressed.absolutePath)
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", imagePath)
                .build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<ImageUploadWorkers>()
                .setInputData(data)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(this).enqueue(request)
            "https://s3.amazonaws.com/media-store-sample/$folder/$imageName$extension"
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "KYC Documents"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val REQUEST_CAMERA = 4101
        private const val REQUEST_GALLERY = 4102
        private const val REQUEST_CAMERA_PERMISSION = 4103
        private const val STATE_SLOT = "kycPendingSlot"
        private const val STATE_PHOTO_PATH = "kycPhotoPath"
    }
}
