/*
 * Shows one product passed in the intent, lets the user add it to the local cart table or open the
 * cart, and shares its text and image. init fills the views and loads the first image URL through
 * a Picasso Target into listOfBitmaps. Both share handlers read that list at index 0, so sharing
 * ends in a toast until the load completes. addStatus tracks whether the product is in the cart:
 * onResume recomputes it from the cart table, and onClick uses it to choose between inserting a
 * row and opening CartActivity. Share taps first pass a storage-permission check, and when that
 * check has to ask, onRequestPermissionsResult replays the tap through shareButton.
 */
package in.soldatia.dlone.sales_module.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.FullScreenImage;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.PolicyInfoAdapter;
import in.soldatia.dlone.sales_module.models.CartModel;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class ProductActivity extends AppCompatActivity implements View.OnClickListener {

    private ProductModel productModel;
    private CartDao cartDao;
    private CoordinatorLayout parent;
    private Button addToCart;
    private TextView cartQuantity;
    /**
     * 0 means the product is not in the cart and 1 means it is. onClick sets it after an add, and
     * onResume sets it from the cart table.
     */
    private int addStatus = 0;
    /**
     * Holds the "otpvalue" extra, which is passed on to CartActivity as "isotp".
     */
    private String isotp;
    /**
     * Number of rows in the cart table, shown in the cart badge.
     */
    private int quantity = 0;
    private RelativeLayout shareOnWhatsapp;
    private RelativeLayout others;
    /**
     * Bitmaps delivered by the Picasso target, in arrival order; only index 0 is displayed and
     * shared.
     */
    private ArrayList<Bitmap> listOfBitmaps = new ArrayList<>();
    /**
     * Remembers which share layout was tapped, so that a permission grant can click the same one
     * again.
     */
    private RelativeLayout shareButton;
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, which could
     * otherwise be collected before the bitmap arrives.
     */
    private Target target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        cartDao = AppDatabase.getDatabase(this).cartDao();
        Intent intent = getIntent();

        // init, which also sets parent and cartQuantity, runs only when a "product" extra exists,
        // and the rest of the activity assumes that it has run.
        if (intent != null && intent.hasExtra("product")) {
            productModel = (ProductModel) intent.getSerializableExtra("product");
            init();
        }

        isotp = intent.getStringExtra("otpvalue");

        setupToolbar();

        shareOnWhatsapp = findViewById(R.id.share_layout);
        others = findViewById(R.id.other_options);
        addToCart = findViewById(R.id.add_to_cart);
        addToCart.setOnClickListener(this);

        shareOnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This must be set before the permission check so that the replayed click reaches
                // this same layout.
                shareButton = shareOnWhatsapp;
                // The permission request is asynchronous, so the share waits until
                // onRequestPermissionsResult clicks again.
                if (checkAndRequestStoragePermission()) {
                    return;
                }

                // The shared text is the name, the short description, the long description and
                // "MRP : Rs." plus the MRP, separated by blank lines.
                String shareMsg = productModel.getName() + " \n\n" + productModel.getShortDescription() + "\n\n" + productModel.getLongDescription() + "\n\n" + "MRP : Rs." + productModel.getMrpPrice();
                Log.e("Share Text", shareMsg);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // Restricting the package to WhatsApp makes startActivity throw when no
                    // matching app can take the intent, and the catch turns that into the toast.
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, shareMsg);
                    // get(0) throws when no bitmap has loaded yet, which also ends in the "App Or
                    // Image Not Found" toast.
                    share.putExtra(Intent.EXTRA_STREAM, getImageUri(ProductActivity.this, listOfBitmaps.get(0)));
                    // This second setType replaces text/plain, so the intent goes out as
                    // image/jpeg with the text carried as an extra.
                    share.setType("image/jpeg");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(share);

                } catch (Exception e) {
                    Toast.makeText(ProductActivity.this, "App Or Image Not Found", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareButton = others;
                if (checkAndRequestStoragePermission()) {
                    return;
                }
                // Builds the same message as the WhatsApp share but with no package set, so any
                // app that handles an image/jpeg send can receive it.
                String shareMsg = productModel.getName() + " \n\n" + productModel.getShortDescription() + "\n\n" + productModel.getLongDescription() + "\n\n" + "MRP : Rs." + productModel.getMrpPrice();
                Log.e("Share Text", shareMsg);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, shareMsg);
                    share.putExtra(Intent.EXTRA_STREAM, getImageUri(ProductActivity.this, listOfBitmaps.get(0)));
                    share.setType("image/jpeg");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(share);

                } catch (Exception e) {
                    Toast.makeText(ProductActivity.this, "App Or Image Not Found", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves the bitmap as a new MediaStore image titled with the current milliseconds plus
     * "_Title" and parses the returned string into a Uri. Each share therefore writes a new image
     * entry, and any exception here surfaces in the calling share handler's catch.
     */
    private Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, System.currentTimeMillis() + "_" + "Title", null));
    }

    private void init() {

        parent = findViewById(R.id.parent);

        RelativeLayout cart = findViewById(R.id.cart);
        ImageView image = findViewById(R.id.product_image);
        TextView name = findViewById(R.id.product_name);
        TextView stock = findViewById(R.id.stock_count);
        TextView mrp = findViewById(R.id.mrp);
        TextView mop = findViewById(R.id.mop);
        TextView policyType = findViewById(R.id.policy_type);

        TextView description = findViewById(R.id.description);
        ImageView policyinfo = findViewById(R.id.policy_info);
        cartQuantity = findViewById(R.id.qty);

        // Moves the cart badge to the top of its parent's drawing order so it is drawn above its
        // siblings.
        cart.bringToFront();

        cart.setOnClickListener(this);

        // The code needs at least one URL, because urls[0] is read below and an empty array throws
        // there.
        String[] urls = productModel.getProductUrl();

        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                listOfBitmaps.add(bitmap);
                image.setImageBitmap(listOfBitmaps.get(0));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Loads the first URL resized to 330×360 dp converted to pixels. onBitmapLoaded both
        // stores the bitmap and shows it, while a failed load leaves the list empty.
        Picasso.get().load(urls[0]).placeholder(R.drawable.placeholder_large).resize(Utils.convertDpToPixel(330, this), Utils.convertDpToPixel(360, this)).into(target);

        name.setText(productModel.getName());

        // A policy type of "Credit", in any case, shows both the type and the info icon. Any other
        // non-null type shows only the text, and null hides both.
        if (productModel.getPolicyType() != null && productModel.getPolicyType().equalsIgnoreCase("Credit")) {
            policyType.setText("Policy Type : " + productModel.getPolicyType());
            policyType.setVisibility(View.VISIBLE);
            policyinfo.setVisibility(View.VISIBLE);
        } else {
            policyinfo.setVisibility(View.GONE);
            if (productModel.getPolicyType() != null) {
                policyType.setText("Policy Type : " + productModel.getPolicyType());
            } else {
                policyType.setVisibility(View.GONE);
            }

        }

        // For example, a stock of 5 shows "In Stock (5)" in green, while exactly 0 shows "Out of
        // Stock" in red.
        if (productModel.getStock() == 0)

        {
            stock.setText("Out of Stock");
            stock.setTextColor(Color.RED);
        } else

        {
            stock.setText("In Stock" + (" (" + productModel.getStock() + ")"));
            stock.setTextColor(Color.parseColor("#00c853"));
        }

        policyinfo.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // Opens the policy list for this product, priced against its MOP.
                showDialog(ProductActivity.this, productModel.getPolicyArrayList(), productModel.getMopPrice());
            }
        });

        mrp.setText("• MRP: ₹" + productModel.getMrpPrice());
        mop.setText("MOP: ₹ " + productModel.getMopPrice());
        // Each "|" in the short description starts a new bullet, so "Dual SIM|5G" becomes "•\tDual
        // SIM\n•\t5G".
        description.setText("•\t" + productModel.getShortDescription().replace("|", "\n•\t"));

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen view opens only when the first URL is non-empty, and it receives
                // the whole URL array.
                if (productModel.getProductUrl() != null &&
                        !TextUtils.isEmpty(productModel.getProductUrl()[0])) {
                    Intent intent = new Intent(ProductActivity.this, FullScreenImage.class);
                    intent.putExtra("imageUrl", productModel.getProductUrl());
                    intent.putExtra("online", true);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds an untitled dialog that cannot be cancelled, lists the policies through
     * PolicyInfoAdapter and closes only through OK. Its window is sized to full width and content
     * height after it is shown.
     */
    public void showDialog(Context activity, ArrayList<Policy> policies, Double salesPrice) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView policyinfoList = dialog.findViewById(R.id.policy_info_list);
        policyinfoList.setLayoutManager(new LinearLayoutManager(activity));
        PolicyInfoAdapter policyInfoAdapter = new PolicyInfoAdapter(activity, policies, salesPrice, false);
        policyinfoList.setAdapter(policyInfoAdapter);
        Button ok = dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.add_to_cart) {
            // The first tap adds the product when stock is above zero; once addStatus is 1, the
            // same button opens the cart instead.
            if (addStatus == 0) {
                if (productModel.getStock() > 0) {
                    addStatus = 1;
                    // The cart row starts at quantity 1, sold at the MOP, with the stock as its
                    // upper limit and the product's policy and loan data copied across.
                    CartModel model = new CartModel();
                    model.setProductId(productModel.getId());
                    model.setProductName(productModel.getName());
                    model.setProductImage(productModel.getProductUrl()[0]);
                    model.setDlePrice(productModel.getDlePrice());
                    model.setMopPrice(productModel.getMopPrice());
                    model.setMrpPrice(productModel.getMrpPrice());
                    model.setSoldPrice(productModel.getMopPrice());
                    model.setOrderId(productModel.getOrderId());
                    model.setStockLimit(productModel.getStock());
                    model.setQuantity(1);
                    model.setDays(productModel.getDays());
                    model.setPercentage(productModel.getPercentage());
                    model.setPolicyType(productModel.getPolicyType());
                    model.setCreditAutoId(productModel.getCreditAutoId());
                    model.setPrdPrjId(productModel.getPrdPrjId());
                    model.setLoanTypeList(productModel.getLoanTypeList());
                    model.setPolicyArrayList(productModel.getPolicyArrayList());

                    // A result above 0 from insert counts as success, and only then is the button
                    // relabelled and the badge set to the cart's row count.
                    if (cartDao.insert(model) > 0) {
                        addToCart.setText(AppController.getLanguageHashMap().get("Added To Cart"));
                        quantity = cartDao.getAll().size();
                        cartQuantity.setText(quantity + "");
                    }
                } else {
                    Snackbar
                            .make(parent, AppController.getLanguageHashMap().get("Stock_Error"), Snackbar.LENGTH_SHORT)
                            .show();
                }
            } else {
                // Both paths to the cart pass the product and isotp and finish this screen, so
                // going back from the cart does not return here.
                Intent intent = new Intent(ProductActivity.this, CartActivity.class);
                intent.putExtra("product", productModel);
                intent.putExtra("isotp", isotp);
                startActivity(intent);
                finish();
            }
        } else if (v.getId() == R.id.cart) {
            Intent intent = new Intent(ProductActivity.this, CartActivity.class);
            intent.putExtra("product", productModel);
            intent.putExtra("isotp", isotp);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ispresent is never reset inside the loop, so once any cart row matches this product,
        // addStatus stays 1 for the remaining rows. The end result is 1 exactly when some row
        // matches.
        if (cartDao.getAll().size() > 0) {
            boolean ispresent = false;
            for (CartModel model : cartDao.getAll()) {
                if (model.getProductId().equals(productModel.getId())) {
                    ispresent = true;
                }
                if (ispresent) {
                    addStatus = 1;
                    addToCart.setText(AppController.getLanguageHashMap().get("Added To Cart"));
                } else {
                    addStatus = 0;
                    addToCart.setText("Add To Cart");
                }
            }
        } else {
            addStatus = 0;
            addToCart.setText("Add To Cart");
        }
        quantity = cartDao.getAll().size();

        cartQuantity.setText(quantity + "");

    }

    /**
     * Asks for storage permission where saving the shared image needs it: only Android 9 and below,
     * since Android 13 and above never grant it. Returns true when it asked, so the calling click
     * handler waits; otherwise it goes on to share.
     */
    private boolean checkAndRequestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both write and read permissions are requested under the STORAGE_PERMISSION code that
            // onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On either SDK branch, a granted first result replays the stored share click, which now
        // passes the permission check; a denial only shows a toast.
        if (requestCode == Constants.STORAGE_PERMISSION) {
            // For Android 11 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    shareButton.performClick();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For Android versions below 11
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    shareButton.performClick();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
