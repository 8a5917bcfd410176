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
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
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
import `in`.soldatia.dlone.hr_policies.adapter.BankAdapter
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import `in`.soldatia.dlone.network.ProgressListener
import `in`.soldatia.dlone.network.responses.BankAdd
import `in`.soldatia.dlone.network.responses.BankDetails
import `in`.soldatia.dlone.network.responses.BankUpdateRequest
import `in`.soldatia.dlone.network.responses.UserBanHistory
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bank account of the signed-in workforce member, opened from HrDocumentsActivity. It loads the
 * bank list and the member's saved account through HomeViewModel; the user picks the bank (a list
 * drawn by BankAdapter), enters the name as per the account, branch, account number and IFSC code,
 * and may add a picture of the passbook or a cancelled cheque, uploaded to S3 as on the other HR
 * document screens. The account is saved once with addBank and changed afterwards with UpdateBank.
 */
class BankDocuments : LocationTracker(), ProgressListener {

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var sessionManager: SessionManager
    private lateinit var progressBar: ProgressBar
    private lateinit var bankName: TextView
    private lateinit var accountName: EditText
    private lateinit var branchName: EditText
    private lateinit var accountNumber: EditText
    private lateinit var ifscCode: EditText
    private lateinit var passbookImage: ImageView
    private lateinit var passbookDelete: ImageView

    /**
     * The bank list BankAdapter draws; filled from HomeViewModel's bank list.
     */
    private val banks = ArrayList<BankDetails>()
    private var bankId: Int? = null

    /**
     * Bank name of the saved account, shown until the bank list has arrived.
     */
    private var savedBankName = ""

    /**
     * bankDetailId of the saved account; null until one is loaded, which makes Submit the only
     * way to store the account.
     */
    private var bankDetailId: Long? = null

    /**
     * S3 url of the passbook picture ("" when none), and the file of a picture taken or picked on
     * this screen, shown until the account is reloaded.
     */
    private var imageUrl = ""
    private var localImagePath = ""

    /**
     * File the camera writes into; kept across a recreation while the camera app is open.
     */
    private var photoPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_documents)
        sessionManager = SessionManager(this)
        photoPath = savedInstanceState?.getString(STATE_PHOTO_PATH).orEmpty()
        setupToolbar()
        views()
        // Requires a session token, as the other HR document screens do.
        val api = MyApi(NetworkConnectionInterceptor(this, sessionManager.sessionToken!!))
        val repository = UserRepository(api, AppDatabase.getDatabase(this))
        homeViewModel = ViewModelProvider(this, HomeModelFactory(repository, sessionManager))
            .get(HomeViewModel::class.java)
        homeViewModel.listener = this
        homeViewModel.getBankRes().observe(this, { list ->
            banks.clear()
            if (list != null) banks.addAll(list)
            showBankName()
        })
        homeViewModel.getUserBankRes().observe(this, { list -> showAccount(list) })
        events()
        homeViewModel.getBankDetails()
        homeViewModel.getBankDetailByWorkforce(sessionManager.workforceId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_PHOTO_PATH, photoPath)
    }

    private fun views() {
        progressBar = findViewById(R.id.pBar)
        bankName = findViewById(R.id.bank_name)
        accountName = findViewById(R.id.account_holder_name)
        branchName = findViewById(R.id.branch_name)
        accountNumber = findViewById(R.id.account_number)
        ifscCode = findViewById(R.id.ifsc_code)
        passbookImage = findViewById(R.id.passbook_image)
        passbookDelete = findViewById(R.id.passbook_delete)
    }

    override fun onStarted() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * A save or update went through: the message is shown and the account reloaded, so the form
     * and bankDetailId match what the server now holds.
     */
    override fun onSuccess(status: String?) {
        progressBar.visibility = View.GONE
        Toast.makeText(this, status ?: "Saved", Toast.LENGTH_SHORT).show()
        homeViewModel.getBankDetailByWorkforce(sessionManager.workforceId)
    }

    override fun onFailure(message: String?) {
        progressBar.visibility = View.GONE
        Toast.makeText(this, message ?: "Please try again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the primary account, or the first one when none is marked primary. With no account
     * the form is left as it is.
     */
    private fun showAccount(list: List<UserBanHistory>?) {
        val account = list?.firstOrNull { it.primaryAccount == 1 } ?: list?.firstOrNull() ?: return
        bankDetailId = account.bankDetailId
        bankId = account.bankId
        savedBankName = account.bankName.orEmpty()
        accountName.setText(account.nameAsPerBankAccount.orEmpty())
        branchName.setText(account.branchName.orEmpty())
        accountNumber.setText(account.accountNumber?.toString().orEmpty())
        ifscCode.setText(account.ifscCode.orEmpty())
        // Declared non-null, but a reply without it leaves null here.
        imageUrl = (account.imageUrl as String?).orEmpty()
        localImagePath = ""
        showBankName()
        showImage()
    }

    private fun showBankName() {
        bankName.text = banks.firstOrNull { it.id != null && it.id == bankId }?.name ?: savedBankName
    }

    private fun showImage() {
        Picasso.get().cancelRequest(passbookImage)
        when {
            localImagePath.isNotEmpty() -> Utils.setPic(passbookImage, localImagePath)
            imageUrl.isNotEmpty() -> Picasso.get().load(imageUrl)
                .placeholder(R.drawable.house_hold_image)
                .error(R.drawable.house_hold_image)
                .into(passbookImage)
            else -> passbookImage.setImageResource(R.drawable.house_hold_image)
        }
        passbookDelete.visibility = if (imageUrl.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun events() {
        bankName.setOnClickListener { pickBank() }
        passbookImage.setOnClickListener { chooseSource() }
        passbookDelete.setOnClickListener { confirmDelete() }
        findViewById<ImageView>(R.id.menu_passbook).setOnClickListener { view -> showMenu(view) }
        findViewById<Button>(R.id.submit_bank).setOnClickListener { submit() }
        findViewById<Button>(R.id.update_bank).setOnClickListener { update() }
    }

    /**
     * Lists the banks in a dialog, one BankAdapter row each. Before the list has arrived it is
     * asked for again.
     */
    private fun pickBank() {
        if (banks.isEmpty()) {
            Toast.makeText(this, "Loading bank list, please try again", Toast.LENGTH_SHORT).show()
            homeViewModel.getBankDetails()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Select bank")
            .setAdapter(BankAdapter(this, banks, R.layout.layout_textview)) { dialog, which ->
                bankId = banks[which].id
                showBankName()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Checks the form: a bank, the account holder's name, a numeric account number and an IFSC
     * code of the form AAAA0XXXXXX are required; branch and picture are optional.
     */
    private fun formIsValid(): Boolean {
        val message = when {
            bankId == null -> "Please select bank"
            accountName.text.toString().isBlank() -> "Please enter name as per bank account"
            accountNumber.text.toString().trim().toLongOrNull() == null -> "Please enter valid account number"
            !IFSC.matches(ifscCode.text.toString().trim().uppercase(Locale.ENGLISH)) -> "Please enter valid IFSC code"
            else -> null
        }
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun submit() {
        if (bankDetailId != null) {
            Toast.makeText(this, "Bank details are already added please update only...", Toast.LENGTH_SHORT).show()
            return
        }
        if (!formIsValid()) return
        homeViewModel.addBank(
            BankAdd(
                sessionManager.workforceId,
                bankId,
                accountName.text.toString().trim(),
                branchName.text.toString().trim(),
                accountNumber.text.toString().trim().toLong(),
                ifscCode.text.toString().trim().uppercase(Locale.ENGLISH),
                imageUrl,
                Utils.getLocalIpAddress().orEmpty()
            )
        )
    }

    private fun update() {
        val id = bankDetailId
        if (id == null) {
            Toast.makeText(this, "Please submit bank details first", Toast.LENGTH_SHORT).show()
            return
        }
        if (!formIsValid()) return
        homeViewModel.UpdateBank(
            BankUpdateRequest(
                id,
                bankId,
                accountName.text.toString().trim(),
                branchName.text.toString().trim(),
                accountNumber.text.toString().trim().toLong(),
                ifscCode.text.toString().trim().uppercase(Locale.ENGLISH),
                imageUrl,
                Utils.getLocalIpAddress().orEmpty()
            )
        )
    }

    private fun confirmDelete() {
        AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Do you want to delete image ?")
            .setPositiveButton("YES") { dialog, _ ->
                dialog.dismiss()
                removeImage()
            }
            .setNegativeButton("NO") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Empties the picture on the form; Submit or Update stores the change.
     */
    private fun removeImage() {
        imageUrl = ""
        localImagePath = ""
        showImage()
    }

    /**
     * hr_menu: View opens the picture full screen, Remove empties it without asking.
     */
    private fun showMenu(anchor: View) {
        val menu = PopupMenu(this, anchor)
        menu.menuInflater.inflate(R.menu.hr_menu, menu.menu)
        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.downloadHR -> viewImage()
                R.id.removeHR -> removeImage()
            }
            true
        }
        menu.show()
    }

    private fun viewImage() {
        val online = localImagePath.isEmpty()
        val image = if (online) imageUrl else localImagePath
        if (image.isEmpty()) {
            Toast.makeText(this, "No image to show", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, FullScreenImage::class.java)
        intent.putExtra("imageUrl", arrayOf(image))
        intent.putExtra("online", online)
        startActivity(intent)
    }

    private fun chooseSource() {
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
        return File(dir, "BANK_${timeStamp}_${System.nanoTime()}.jpg")
    }

    /**
     * Shows the picture at path and keeps its S3 url once its upload is queued.
     */
    private fun imageReady(path: String) {
        if (path.isEmpty() || File(path).length() == 0L) {
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageName = "JPEG_" + timeStamp + "_" + sessionManager.userId + "_" + "bankImages" + "_C"
        val url = uploadImage(path, imageName, ".jpg")
        if (url == null) {
            Toast.makeText(this, "Image upload issue", Toast.LENGTH_SHORT).show()
            return
        }
        imageUrl = url
        localImagePath = path
        showImage()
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
        toolbar.title = "Bank Details"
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
        private const val REQUEST_CAMERA = 4201
        private const val REQUEST_GALLERY = 4202
        private const val REQUEST_CAMERA_PERMISSION = 4203
        private const val STATE_PHOTO_PATH = "bankPhotoPath"

        /**
         * Indian IFSC: four letters, a zero, then six letters or digits.
         */
        private val IFSC = Regex("^[A-Z]{4}0[A-Z0-9]{6}$")
    }
}
