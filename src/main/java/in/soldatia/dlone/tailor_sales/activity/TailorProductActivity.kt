/*
 * Shows one tailor product passed in through the launching intent, lets the user add it once to a
 * locally stored sales cart, and shares its text and first loaded image. onCreate reads the
 * product, and setData fills the views and starts Picasso loads whose callbacks collect bitmaps
 * into listOfBitmaps. The share handlers turn the first collected bitmap into a media-store Uri
 * with getImageUri. addStatus and quantity are set after an insert and recomputed from the cart
 * DAO in onResume, and they decide whether the two buttons add an item or open
 * TailorOrderCartActivity. Each share button stores itself in shareButton before asking for
 * storage permission, so onRequestPermissionsResult can click it again.
 */
package `in`.soldatia.dlone.tailor_sales.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.FullScreenImage
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.tailor_sales.models.TailorProduct
import java.io.ByteArrayOutputStream

class TailorProductActivity : AppCompatActivity() {
    /**
     * Assigned only when the intent has the "product" extra; the click handlers and onResume all
     * read it.
     */
    private lateinit var product: TailorProduct
    /**
     * 0 means the first tap on the add button inserts a cart row; 1 means the product counts as in
     * the cart and the tap opens the cart screen instead.
     */
    private var addStatus = 0
    /**
     * Holds the number of cart rows, not the sum of their quantities, and the cart icon opens the
     * cart only while it is above zero.
     */
    private var quantity = 0
    private lateinit var cartDao: SalesOrderCartDao
    private var beneficiarySelection: Boolean = false
    private lateinit var parent: CoordinatorLayout

    /**
     * Bitmaps are appended as loads finish, so index 0 is whichever image finished first, not
     * necessarily the first URL.
     */
    private var listOfBitmaps = ArrayList<Bitmap>()
    /**
     * Picasso keeps only weak references to Target objects, so this list holds them strongly until
     * their callbacks run.
     */
    private val imageTargets = ArrayList<Target>()
    private lateinit var shareButton: RelativeLayout
    private var imageUri : Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(`in`.soldatia.dlone.R.layout.activity_product_sales_order)

        val db = AppDatabase.getDatabase(this)
        cartDao = db.salesOrderCartDao()

        parent = findViewById(`in`.soldatia.dlone.R.id.parent)

        val intent = intent

        // Without this extra setData is skipped and the views keep their layout contents.
        if (intent.hasExtra("product")) {
            product = intent.getSerializableExtra("product") as TailorProduct
            beneficiarySelection = intent.getBooleanExtra(Constants.BENEFICIARY_SELECTION, false)

            setData()
        }
        setupToolbar()

        val addToBag = findViewById<Button>(`in`.soldatia.dlone.R.id.add_to_bag)
        addToBag.setOnClickListener {
            // A first tap inserts the product with quantity 1; any tap after addStatus becomes 1
            // goes to the cart.
            if (addStatus == 0) {
                addStatus = 1

                val salesCartModel = SalesCartModel()
                salesCartModel.productId = product.productId
                salesCartModel.productName = product.productName
                salesCartModel.productImage = product.productImage
                salesCartModel.dlePrice = product.dlePrice!!
                salesCartModel.mopPrice = product.mop!!
                salesCartModel.mrpPrice = product.mrpPrice!!
                salesCartModel.margin = product.margin!!
                salesCartModel.quantity = 1
                salesCartModel.limit = product.limit!!

                // The label and counter change only when insert returns a positive row id.
                val rowId = cartDao.insert(salesCartModel)

                if (rowId > 0) {
                    findViewById<Button>(`in`.soldatia.dlone.R.id.add_to_bag).text = AppController.getLanguageHashMap()["Added To Cart"]

                    // For example, with three products in the cart the counter shows "3", whatever
                    // their quantities.
                    quantity = cartDao.all.size
                    findViewById<TextView>(`in`.soldatia.dlone.R.id.count).text = quantity.toString()
                }
            } else {
                val intent = Intent(this, TailorOrderCartActivity::class.java)
                intent.putExtra("product", product)
                intent.putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection)
                startActivity(intent)
                // Finishing here means going back from the cart does not return to this product
                // screen.
                finish()
            }
        }

        findViewById<RelativeLayout>(`in`.soldatia.dlone.R.id.share).setOnClickListener {
            shareButton = findViewById(`in`.soldatia.dlone.R.id.share)
            // If neither condition holds, permission is requested and the share resumes from
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    // Limiting the intent to this package makes startActivity throw when that app
                    // is missing, and the catch below shows the toast.
                    share.setPackage("com.whatsapp")
                    val text = "${product.productName} \n\n${product.productShortDescription}\n\n${product.productLongDescription}\n\nMRP : ${product.mrpPrice}"
                    share.putExtra(Intent.EXTRA_TEXT, text)

                    // Before any image has loaded the list is empty, so indexing throws and the
                    // same catch handles it.
                    val uri = getImageUri(this, listOfBitmaps[0])
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    // The type is set again after the text is added, so the final intent is typed
                    // image/jpeg and carries both the text and the stream extras.
                    share.type = "image/jpeg"
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(share)

                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "App Or Image Not Found", Toast.LENGTH_LONG).show()
                }
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constants.STORAGE_PERMISSION)
            }
        }

        // Same flow as the share above, but without a target package, so the system picks the
        // receiving app, and the price carries an "Rs." prefix.
        findViewById<RelativeLayout>(`in`.soldatia.dlone.R.id.others).setOnClickListener {

            shareButton = findViewById(`in`.soldatia.dlone.R.id.others)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    val text = "${product.productName} \n\n${product.productShortDescription}\n\n${product.productLongDescription}\n\nMRP : Rs.${product.mrpPrice}"
                    share.putExtra(Intent.EXTRA_TEXT, text)
                    val uri = getImageUri(this, listOfBitmaps[0])
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    share.type = "image/jpeg"
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(share)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "App Or Image Not Found", Toast.LENGTH_LONG).show()
                }
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constants.STORAGE_PERMISSION)
            }
        }

        // Brought to front so the cart layout draws above overlapping siblings and gets their
        // taps.
        findViewById<RelativeLayout>(`in`.soldatia.dlone.R.id.cart_layout).bringToFront()
        findViewById<RelativeLayout>(`in`.soldatia.dlone.R.id.cart_layout).setOnClickListener {
            // quantity comes from the last insert or onResume, not from a fresh query.
            if (quantity > 0) {
                val intent = Intent(this, TailorOrderCartActivity::class.java)
                intent.putExtra("product", product)
                intent.putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection)
                startActivity(intent)
                finish()
            } else {
                Snackbar.make(parent, "Add Items in cart first", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, @NonNull grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Replays the click on whichever share button asked for permission, so the share resumes
        // after the dialog. It runs only when permission was granted and a button was remembered.
        if(requestCode == Constants.STORAGE_PERMISSION && ::shareButton.isInitialized && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            shareButton.performClick()
        }

    }

    /**
     * The title is blanked and the up arrow is enabled; onOptionsItemSelected handles the arrow.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(`in`.soldatia.dlone.R.id.toolbar)
        toolbar.title = ""
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    private fun setData() {
        val productName = findViewById<TextView>(`in`.soldatia.dlone.R.id.product_name)
        productName.text = product.productName

        val prices = findViewById<TextView>(`in`.soldatia.dlone.R.id.prices)
        prices.text = "Product Price : " + Utils.toTwoDigitString(product.dlePrice!!)

        val margin = findViewById<TextView>(`in`.soldatia.dlone.R.id.margin)
        margin.text = "Discount: " + Utils.toTwoDigitString(product.margin!!)

        val mrp = findViewById<TextView>(`in`.soldatia.dlone.R.id.mrp)
        mrp.text = "MRP Price: " + Utils.toTwoDigitString(product.mrpPrice!!)

        val productDetails = findViewById<TextView>(`in`.soldatia.dlone.R.id.product_details)
        productDetails.text = product.productLongDescription

        // Image URLs are joined with "|", so "a.jpg|b.jpg" gives two entries. A trailing "|"
        // yields an empty entry, which is skipped below but still goes to the full-screen viewer.
        val arr = product.productImage.split("\\|".toRegex()).toTypedArray()
        val no_of_images = arr.size
        // Each pass makes its own Target, so every callback captures its own loop index i.
        for (i in 0 until no_of_images) {
            val target: Target = object : Target {

                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    listOfBitmaps.add(bitmap)
                    // Only the bitmap from the first URL goes into the main image view; the others
                    // are only collected for sharing.
                    if (i == 0) {
                        val imagePager = findViewById<ImageView>(`in`.soldatia.dlone.R.id.product_image)
                        imagePager.setImageBitmap(bitmap)
                    }
                }

                // A failed load adds nothing, so listOfBitmaps can end up shorter than arr.
                override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }
            }

            if (arr[i].isNotEmpty()) {
                imageTargets.add(target)
                Picasso.get()
                    .load(arr[i])
                    .placeholder(`in`.soldatia.dlone.R.drawable.placeholder_large)
                    .resize(Utils.convertDpToPixel(328f, this), Utils.convertDpToPixel(240f, this))
                    .into(target)
            }
        }

        val productImage = findViewById<ImageView>(`in`.soldatia.dlone.R.id.product_image)
        productImage.setOnClickListener {
            if (arr.isNotEmpty()) {
                val intent = Intent(this, FullScreenImage::class.java)
                // The viewer gets the whole split array, and the "online" flag goes with it.
                intent.putExtra("imageUrl", arr)
                intent.putExtra("online", true)
                startActivity(intent)
            }
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 100, saves it through MediaStore, and returns the
     * resulting content Uri for the share intent.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage writes into the shared media store, which is why sharing below Android 10
        // checks WRITE_EXTERNAL_STORAGE first. A null return fails the non-null String assignment and
        // throws, and the share handlers catch that. The timestamp keeps each saved title
        // distinct.
        val path: String = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, System.currentTimeMillis().toString() + "_Title", null)
        return Uri.parse(path)
    }

    /**
     * Recomputing the state here lets changes made on the cart screen, such as removing this
     * product, show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        if (cartDao.all.size > 0) {
            var inCart = false
            // Once a matching row is seen, inCart stays true for the rest of the loop, so the
            // button ends up showing "Added To Cart" if any row has this product id.
            for (model in cartDao.all) {
                if (model.productId == product.productId) {
                    inCart = true
                }
                if (inCart) {
                    addStatus = 1
                    findViewById<Button>(`in`.soldatia.dlone.R.id.add_to_bag).text = AppController.getLanguageHashMap()["Added To Cart"]
                } else {
                    addStatus = 0
                    findViewById<Button>(`in`.soldatia.dlone.R.id.add_to_bag).text = "Add To Cart"
                }
            }
        } else {
            // An empty cart always resets the button to its add state.
            addStatus = 0
            findViewById<Button>(`in`.soldatia.dlone.R.id.add_to_bag).text = "Add To Cart"
        }

        // Each onResume refreshes the counter from the current number of cart rows.
        quantity = cartDao.all.size
        findViewById<TextView>(`in`.soldatia.dlone.R.id.count).text = quantity.toString()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar up arrow acts like the back button; the method returns true for every menu
        // item.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return true
    }
}
