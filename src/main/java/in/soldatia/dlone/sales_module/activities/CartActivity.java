/*
 * Shows the cart saved in the local database with its item count and totals, and passes the cart
 * on to beneficiary selection when the order is placed. onCreate reads the cart once from CartDao
 * into cartList and gives that list to CartAdapter. The adapter calls update() to recompute totals
 * and remove() to delete a row from the database. The "isotp" extra is passed through unchanged,
 * and the optional "product" extra decides where back navigation goes.
 */
package in.soldatia.dlone.sales_module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.sales_module.adapter.CartAdapter;
import in.soldatia.dlone.sales_module.models.CartModel;
import in.soldatia.dlone.sales_module.models.ProductModel;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"Duplicates", "ConstantConditions"})
public class CartActivity extends AppCompatActivity implements View.OnClickListener, CartAdapter.UpdateQuantity {
    List<CartModel> cartList;
    ProductModel productModel;
    private CartDao cartDao;
    private TextView amount;
    private TextView discount;
    private TextView totalAmount;
    private TextView itemsCount;
    private CoordinatorLayout parent;
    private Button placeOrder;
    private String isOTP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        parent = findViewById(com.payu.ui.R.id.parent);
        amount = findViewById(R.id.amount);
        discount = findViewById(R.id.discount);
        totalAmount = findViewById(R.id.total_amount);
        itemsCount = findViewById(R.id.amount_label);
        // If the "isotp" extra is missing this is null, and that null is forwarded as is when the
        // order is placed.
        isOTP = getIntent().getStringExtra("isotp");

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("product"))
                productModel = (ProductModel) intent.getSerializableExtra("product");
        }

        cartDao = AppDatabase.getDatabase(this).cartDao();
        cartList = cartDao.getAll();

        // Totals are filled in only for a non-empty cart; an empty cart keeps whatever text the
        // layout starts with.
        if (cartList.size() > 0) {
            setPrices();
        }

        placeOrder = findViewById(R.id.place_order);
        placeOrder.setOnClickListener(this);

        setupToolbar();
        setupCartList();
    }


    // Adds up the quantities and quantity times soldPrice; for example 2 × 50.0 plus 1 × 30.0
    // gives "Amount (3 Items)" and "₹ 130.0". The discount stays 0.0 here, so the total always
    // equals the amount, and Double's default formatting shows values like "130.0".
    private void setPrices() {
        Double price = 0.0;
        Double discountPrice = 0.0;
        int items = 0;

        for (int i = 0; i < cartList.size(); i++) {
            items = items + cartList.get(i).getQuantity();
            price = price + (cartList.get(i).getQuantity() * cartList.get(i).getSoldPrice());
        }

        amount.setText("₹ " + price);
        discount.setText("₹ " + discountPrice);
        totalAmount.setText("₹ " + (price - discountPrice));
        itemsCount.setText("Amount (" + items + " Items)");
    }

    private void setupToolbar() {
        Toolbar toolbar = this.findViewById(io.nlopez.smartlocation.R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Cart"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }


    private void setupCartList() {
        RecyclerView cartListView = findViewById(R.id.cart_list_view);
        cartListView.setLayoutManager(new LinearLayoutManager(this));
        CartAdapter adapter = new CartAdapter(cartList);
        adapter.updateCartListener(this);
        cartListView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.place_order) {
            // An empty cart shows a snackbar instead; otherwise the list is copied into an
            // ArrayList so it can travel as a Serializable extra, and this screen finishes so back
            // does not return to it.
            if (cartList.size() > 0) {
                Intent intent = new Intent(this, BeneficiarySelectionActivity.class);
                ArrayList<CartModel> nCartList = new ArrayList<>(cartList);
                intent.putExtra("cart", nCartList);
                intent.putExtra("isotp", isOTP);
                startActivity(intent);
                finish();

            } else {
                Snackbar.make(parent, AppController.getLanguageHashMap().get("Cart_Blank_Error"), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it follows the same route as the
        // back key; every item reports that it was handled.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return true;
    }

    @Override
    public void update() {
        setPrices();
    }

    @Override
    public void remove(CartModel cartModel) {
        // Only the database row is deleted by id; cartList is not changed here.
        cartDao.delete(cartModel.getId());
    }


    @Override
    public void onBackPressed() {
        // When the screen was opened with a product, back reopens ProductActivity with that
        // product instead of just closing; otherwise it simply finishes.
        if (productModel != null) {

            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("product", productModel);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
