/*
 * Shows one product passed in the intent, lets the user add it to a local sales-order cart, and
 * shares its details and image to other apps. onCreate reads the product and event extras, and
 * setData fills the views and starts Picasso loads whose callbacks fill listOfBitmaps, which the
 * share handlers read from. addStatus decides whether the add button inserts into the cart or
 * opens the cart screen. onResume recomputes it and the cart count from the cart table each time
 * the screen returns. Storage permission requests remember which share view was pressed, so the
 * result handler can click it again.
 */
package `in`.soldatia.dlone.sales_order.activity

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
import `in`.soldatia.dlone.sales_order.models.Product
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import java.io.ByteArrayOutputStream

class ProductActivity : AppCompatActivity() {

    private lateinit var product: Product
    /**
     * Holds the number of rows in the cart table, not a quantity of this product; the cart icon
     * opens the cart only while it is above zero.
     */
    private var quantity: Int = 0
    private lateinit var cartDao: SalesOrderCartDao
    private lateinit var parent: CoordinatorLayout
    /**
     * Bitmaps are appended in the order their loads finish, not in URL order, so index 0 is the
     * first image to arrive.
     */
    private var listOfBitmaps = ArrayList<Bitmap>()
    /**
     * Keeps strong references to the Picasso targets so they are not collected before their
     * callbacks run.
     */
    private val imageTargets = ArrayList<Target>()
    private var imageUri: Uri? = null
    private var beneficiarySelection: Boolean = false
    private var eventFlag: String=""
    private var eventId: Long = 0
    /**
     * Set by whichever share view was clicked last, so a granted permission repeats that click; it
     * must be assigned before any permission result arrives.
     */
    private  lateinit var shareButton: RelativeLayout
    /**
     * 0 means the product is not in the cart, so the add button inserts it; 1 means it is, so the
     * button opens the cart screen.
     */
    private var addStatus=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_sales_order)
        val db = AppDatabase.getDatabase(this)
        cartDao = db.salesOrderCartDao()
        parent = findViewById(R.id.parent)
        // onResume reads this.product whenever the cart has rows, so the screen expects callers to
        // pass this extra.
        if(intent.hasExtra("product")) {
            product = intent.getSerializableExtra("product") as Product
            beneficiarySelection = intent.getBooleanExtra(Constants.BENEFICIARY_SELECTION, false)
            setData()
        }
        eventFlag = intent.getStringExtra("Event") ?: ""
        eventId = intent.getLongExtra("EventId",0)
        setupToolbar()


        findViewById<Button>(R.id.add_to_bag).setOnClickListener {
            if(addStatus==0) {
                //Add to bag
                addStatus = 1

                var model = SalesCartModel()
                model.productId = product.productId
                model.productName = product.productName
                model.productImage = product.productImage
                // Each !! throws if the product lacks that price; a new cart row always starts at
                // quantity 1.
                model.dlePrice = product.dlePrice!!
                model.mopPrice = product.mop!!
                model.mrpPrice = product.mrpPrice!!
                model.margin = product.margin!!
                model.quantity = 1

                // A positive insert result counts as success; the badge is then reread from all
                // cart rows rather than incremented.
                if (cartDao.insert(model) > 0) {
                    findViewById<Button>(R.id.add_to_bag).text =
                        AppController.getLanguageHashMap().get("Added To Cart")
                    quantity = cartDao.getAll().size
                    findViewById<TextView>(R.id.count).text = quantity.toString()
                }
        }else{

                //Go To Bag
                val intent = Intent(this, SaleOrderCartActivity::class.java)
                // Forwards the product and event extras to the cart screen and finishes this one,
                // so going back from the cart does not return here.
                intent.putExtra("product", product)
                intent.putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection)
                intent.putExtra("Event",eventFlag)
                intent.putExtra("EventId",eventId)
                startActivity(intent)
                finish()
            }

        }

        findViewById<RelativeLayout>(R.id.share).setOnClickListener{
            shareButton=findViewById(R.id.share)
            // While access is still needed, the share waits for the permission result.
            // When access is granted, onRequestPermissionsResult clicks shareButton again, which
            // runs the whole share.
            if (checkAndRequestStoragePermission()) {
                return@setOnClickListener
            }
            try {
                val whatsappIntent = Intent(Intent.ACTION_SEND)
                whatsappIntent.type = "text/plain"
                whatsappIntent.setPackage("com.whatsapp")
                // Joins name, short description, long description and MRP, with a blank line
                // between each.
                val message =
                    product.productName + " \n\n" + product.productShortDescription + "\n\n" + product.productLongDescription + "\n\nMRP : " + product.mrpPrice
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, message)
                // Throws when no image has loaded yet; that, and a missing WhatsApp app, both end
                // in the catch below with the same toast.
                whatsappIntent.putExtra(Intent.EXTRA_STREAM,getImageUri(this, listOfBitmaps[0]))
                // Setting the type again replaces text/plain, so the share goes out as image/jpeg
                // with the text attached as an extra.
                whatsappIntent.type = "image/jpeg"
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(whatsappIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "App Or Image Not Found", Toast.LENGTH_LONG).show()
            }
        }

        findViewById<RelativeLayout>(R.id.others).setOnClickListener{
            shareButton=findViewById(R.id.others)
            if (checkAndRequestStoragePermission()) {
                return@setOnClickListener
            }
            try {
                // Same share without a target package, so the system lets the user pick the
                // receiving app; the MRP line also adds "Rs.".
                val whatsappIntent = Intent(Intent.ACTION_SEND)
                whatsappIntent.type = "text/plain"
                val message =
                    product.productName + " \n\n" + product.productShortDescription + "\n\n" + product.productLongDescription + "\n\nMRP : Rs." + product.mrpPrice
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, message)
                whatsappIntent.putExtra(Intent.EXTRA_STREAM,getImageUri(this, listOfBitmaps[0]))
                whatsappIntent.type = "image/jpeg"
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(whatsappIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "App Or Image Not Found", Toast.LENGTH_LONG).show()
            }
        }
        // Raises the cart layout above its siblings so it draws on top and receives the touches.
        findViewById<RelativeLayout>(R.id.cart_layout).bringToFront()
        findViewById<RelativeLayout>(R.id.cart_layout).setOnClickListener {
            if(quantity>0) {
                val intent = Intent(this, SaleOrderCartActivity::class.java)
                intent.putExtra("product", product)
                intent.putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection)
                intent.putExtra("Event", eventFlag)
                intent.putExtra("EventId", eventId)
                startActivity(intent)
                finish()
            }else{
                Snackbar.make(parent, "Add Items in cart first", Snackbar.LENGTH_SHORT).show()
            }

        }

    }

    // Requests storage access where saving the shared image needs it (Android 9 and below) and
    // returns true when it asked; the share button is clicked again once it is granted
    private fun checkAndRequestStoragePermission(): Boolean {
        // Only below Android 10 is write access to shared storage checked; there, a missing grant
        // starts a request and returns true so the caller stops.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE), Constants.STORAGE_PERMISSION);
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.STORAGE_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareButton.performClick()
                }
            } else {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareButton.performClick()
                }
            }
            // Only the first result is read, which is WRITE_EXTERNAL_STORAGE because it comes
            // first in the requested array.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }

    }

    private fun setupToolbar(){
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An empty title leaves the toolbar showing only the up arrow enabled below.
        toolbar.title=""
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setData(){
        findViewById<TextView>(R.id.product_name).text = product.productName
        // Prices are formatted by Utils.toTwoDigitString; each !! throws if that price is missing.
        findViewById<TextView>(R.id.prices).text = "MOP Price : ${Utils.toTwoDigitString(product.mop!!)}   •  DLE Price : ${Utils.toTwoDigitString(product.dlePrice!!)}"
        findViewById<TextView>(R.id.margin).text = "Margin: ${Utils.toTwoDigitString(product.margin!!)}"
        findViewById<TextView>(R.id.mrp).text = "MRP Price: ${Utils.toTwoDigitString(product.mrpPrice!!)}"
        findViewById<TextView>(R.id.product_details).text = product.productLongDescription
        // productImage holds several URLs separated by "|"; for example "a|b|" splits into "a",
        // "b" and an empty entry, and the empty entry is not loaded.
        val productArray = product.productImage.split("|")
        for(i in productArray.indices){

            val target: Target = object :
                Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // Only the bitmap for the first URL is shown in the main image view, while
                    // every loaded bitmap is kept for sharing.
                    if(i==0){
                        listOfBitmaps.add(bitmap!!)
                        findViewById<ImageView>(R.id.product_image).setImageBitmap(bitmap)
                    }
                    else{
                        listOfBitmaps.add(bitmap!!)
                    }
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            if(productArray[i].isNotEmpty()){
                imageTargets.add(target)
                Picasso.get().load(productArray[i])
                    .placeholder(R.drawable.placeholder_large)
                    .resize(Utils.convertDpToPixel(330f, this), Utils.convertDpToPixel(360f, this))
                    .into(target)
            }

        }
        findViewById<ImageView>(R.id.product_image).setOnClickListener{
            if(productArray.isNotEmpty()) {
                // The full screen viewer receives every split entry, with online set so it loads
                // them from their URLs.
                val intent = Intent(this, FullScreenImage::class.java)
                intent.putExtra("imageUrl", productArray.toTypedArray())
                intent.putExtra("online", true)
                startActivity(intent)
            }
        }

    }

    fun getImageUri(inContext: Context, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage saves the bitmap to the shared image store under a title built from the
        // current time and returns a content URI string, which is parsed here.
        val path: String = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, System.currentTimeMillis().toString() + "_Title",null)
        return Uri.parse(path)
    }

    override fun onResume() {
        super.onResume()
        // Each pass of the loop sets the button, but itemStatus stays true once a row matches, so
        // the last pass decides. For rows A and B on product A's screen, the flag turns true at A
        // and stays true at B, leaving addStatus 1.
        if(cartDao.getAll().size>0) {
            var itemStatus = false
            for (product in cartDao.getAll()) {
                if(product.productId==this.product.productId){
                    itemStatus=true
                }

                if(itemStatus){
                    addStatus=1
                    findViewById<Button>(R.id.add_to_bag).text =
                        AppController.getLanguageHashMap().get("Added To Cart")
                }
                else{
                    addStatus=0
                    findViewById<Button>(R.id.add_to_bag).text =
                        "Add To Cart"
                }
            }
        }else{
            addStatus=0
            findViewById<Button>(R.id.add_to_bag).text =
                "Add To Cart"
        }
        // Refreshes the badge with the row count whether or not the cart is empty.
        quantity = cartDao.getAll().size
        findViewById<TextView>(R.id.count).text = quantity.toString()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // The toolbar up arrow acts as back; every menu item is reported as handled.
                onBackPressed()
            }
        }
        return true
    }
}
