/*
 * Shows one product passed in the "dlhattproduct" extra, with its image, name, stock, prices and a
 * bulleted short description, and lets the user share it. init fills the views and loads the image
 * through Picasso into a Target that collects bitmaps in listOfBitmaps. Both share buttons build
 * the same text and attach the first collected bitmap, saved to MediaStore, as a JPEG stream.
 * Sharing needs the storage write permission; without it the permission is requested, the pressed
 * button is remembered in shareButton, and onRequestPermissionsResult clicks it again once the
 * permission is granted.
 */
package in.soldatia.dlone.spotsale.activity;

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
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.adapter.PolicyInfoAdapter;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.sales_order.models.Policy;
import in.soldatia.dlone.spotsale.model.ProductModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DLhattDescription extends AppCompatActivity implements View.OnClickListener {
    //ui elements
    private CoordinatorLayout parent;
    /**
     * There are two share targets: one intent is restricted to a single app package, and the other
     * can go to any app that accepts ACTION_SEND.
     */
    private RelativeLayout others, shareOnWhatsapp;
    private Button addToCart;
    //objects
    private ProductModel productModel;
    private CartDao cartDao;
    private TextView cartQuantity;
    private int addStatus = 0;
    private int quantity = 0;
    private String isotp;
    /**
     * The share button pressed last, kept so that a granted permission can replay that exact
     * click.
     */
    private RelativeLayout shareButton;
    /**
     * Filled by the Picasso target, and sharing always takes index 0; until the image loads the
     * list is empty, get(0) throws, and the catch block shows its toast.
     */
    private ArrayList<Bitmap> listOfBitmaps = new ArrayList<>();
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target; a local could be
     * garbage-collected before onBitmapLoaded runs.
     */
    private Target target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlhaat_description);
        cartDao = AppDatabase.getDatabase(this).cartDao();
        Intent intent = getIntent();
        // init reads productModel, so it runs only when the extra is present; the toolbar and
        // share listeners below are set up either way.
        if (intent != null && intent.hasExtra("dlhattproduct")) {
            productModel = (ProductModel) intent.getSerializableExtra("dlhattproduct");
            init();
        }
        setupToolbar();
        shareOnWhatsapp = findViewById(R.id.shareonwhatsapp);
        others = findViewById(R.id.share);
        // This is the add_to_cart button, a different view from add_to_cart_layout in init; both
        // route to this activity's onClick.
        addToCart = findViewById(R.id.add_to_cart);
        addToCart.setOnClickListener(this);
        shareOnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the permission check so that onRequestPermissionsResult can repeat
                // this click.
                shareButton = shareOnWhatsapp;
                // Joins the fields with blank lines; for example, name "Seeds", short "A|B" and
                // long "L" give "Seeds \n\nA|B\n\nL\n\nMRP : Rs." followed by the MRP value.
                String shareText = productModel.getProductName() + " " + "\n" + "\n" + productModel.getProductShortDescription() + "\n" + "\n" + productModel.getProductLongDescription() +
                        "\n" + "\n" + "MRP : " + "Rs." + productModel.getMrpPrice();
                Log.e("Share Text", shareText);
                // The write permission is checked because getImageUri inserts the bitmap into the
                // shared MediaStore before sending.
                if (ActivityCompat.checkSelfPermission(DLhattDescription.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(DLhattDescription.this, listOfBitmaps.get(0)));
                        // This second setType replaces "text/plain", so the intent goes out as
                        // image/jpeg, with the text still in EXTRA_TEXT.
                        whatsappIntent.setType("image/jpeg");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(whatsappIntent);
                    } catch (Exception e) {
                        // The same toast covers a missing target app, no bitmap loaded yet, and a
                        // failed image save.
                        Toast.makeText(DLhattDescription.this, "App Or Image Not Found", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(DLhattDescription.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
                }
            }
        });
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButton = others;
                String shareText = productModel.getProductName() + " " + "\n" + "\n" + productModel.getProductShortDescription() + "\n" + "\n" + productModel.getProductLongDescription() +
                        "\n" + "\n" + "MRP : " + "Rs." + productModel.getMrpPrice();
                Log.e("Share Text", shareText);
                if (ActivityCompat.checkSelfPermission(DLhattDescription.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Same as the other share button but with no package set, so any app that
                        // handles ACTION_SEND with an image can receive it.
                        Intent othersIntent = new Intent(Intent.ACTION_SEND);
                        othersIntent.setType("text/plain");
                        othersIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        othersIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(DLhattDescription.this, listOfBitmaps.get(0)));
                        othersIntent.setType("image/jpeg");
                        othersIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(othersIntent);
                    } catch (Exception e) {
                        Toast.makeText(DLhattDescription.this, "App Or Image Not Found", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(DLhattDescription.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
                }
            }
        });
    }

    /**
     * insertImage saves the bitmap as a new gallery image titled with the current time in
     * milliseconds plus "_Title", so each share adds another image. It returns the content URI as
     * a string, or null when the insert fails.
     */
    private Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, System.currentTimeMillis() + "_Title", null);
        return Uri.parse(path);
    }

    private void init() {
        parent = findViewById(R.id.parent);
        RelativeLayout addToCart = findViewById(R.id.add_to_cart_layout);
        final ImageView imageView = findViewById(R.id.product_image);
        TextView name = findViewById(R.id.product_name);
        TextView stockCount = findViewById(R.id.stock_count);
        TextView mrp = findViewById(R.id.mrp);
        TextView mop = findViewById(R.id.mop);
        TextView policyType = findViewById(R.id.policy_type);
        TextView description = findViewById(R.id.product_description);
        ImageView policyImage = findViewById(R.id.policy_info);
        cartQuantity = findViewById(R.id.cart_badge);
        addToCart.bringToFront();
        addToCart.setOnClickListener(this);
        // The load is skipped for an empty image string, which leaves listOfBitmaps empty.
        if (!productModel.getProductImage().isEmpty()) {
            final String productImage = productModel.getProductImage();
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Each load appends a bitmap, but only index 0 is shown and shared, so the
                    // first image loaded wins.
                    listOfBitmaps.add(bitmap);
                    imageView.setImageBitmap(listOfBitmaps.get(0));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The image is resized to 328 by 240 dp converted to pixels for this screen before it
            // reaches the target.
            Picasso.get().load(productImage).placeholder(R.drawable.placeholder_large).resize(Utils.convertDpToPixel(328, this), Utils.convertDpToPixel(240, this)).into(target);
        }
        name.setText(productModel.getProductName());
        // A count of 0 shows "Out of Stock" in red; any other count, for example 12, shows "In
        // Stock (12)" in green.
        if (productModel.getProductCount() == 0) {
            stockCount.setText("Out of Stock");
            stockCount.setTextColor(Color.RED);
        } else {
            stockCount.setText("In Stock (" + productModel.getProductCount() + ")");
            stockCount.setTextColor(Color.parseColor("#00c853"));
        }
        mrp.setText("• MRP: " + '\u20B9' + productModel.getMrpPrice());
        mop.setText("MOP: " + '\u20B9' + " " + productModel.getDlePrice());
        // Pipe-separated points become bullet lines, so "Fast|Durable" becomes
        // "•\tFast\n•\tDurable".
        String des = "•\t" + productModel.getProductShortDescription().replace("|", "\n•\t");
        description.setText(des);
    }


    /**
     * Sets an empty black title and enables the up arrow, which onOptionsItemSelected treats as
     * back.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Lists the policies, with the given MRP, through PolicyInfoAdapter in a dialog that cannot be
     * cancelled, so only the OK button closes it.
     */
    public void showDialog(Context context, ArrayList<Policy> policies, Double mrpPrice) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policy_info);
        // A transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        RecyclerView recyclerView = dialog.findViewById(R.id.policy_info_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PolicyInfoAdapter adapter = new PolicyInfoAdapter(context, policies, mrpPrice, false);
        recyclerView.setAdapter(adapter);
        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // setLayout comes after show() so the shown window takes full width and wraps its content
        // height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and every item is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retry the share only once the storage permission was granted
        if (requestCode == Constants.STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays the share click stored in shareButton; a denied or empty result does
            // nothing.
            shareButton.performClick();
        }
    }

}
