/*
 * Shows a vertical list of products handed over in the launching intent, titled with the passed
 * category's name or a translated fallback. Each query typed or submitted in the options-menu
 * search view goes to the adapter's filter. The filter menu item opens a ProductFilter fragment. A
 * local broadcast with action "closeSheet" dismisses the most recently opened filter. The receiver
 * is registered in onCreate and unregistered in onDestroy, so it only reacts while the activity
 * exists.
 */
package in.soldatia.dlone.sales_module.activities;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.sales_module.adapter.ProductAdapter;
import in.soldatia.dlone.sales_module.fragment.ProductFilter;
import in.soldatia.dlone.sales_module.models.CategoryModel;
import in.soldatia.dlone.sales_module.models.ProductModel;

import java.util.ArrayList;
import java.util.Objects;

public class ProductListActivity extends AppCompatActivity {

    private ArrayList<ProductModel> productList;
    private CategoryModel categoryModel;

    private ProductAdapter productAdapter;
    private ProductFilter productFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        // The receiver is registered for the activity's whole lifetime and is paired with the
        // unregister call in onDestroy.
        IntentFilter filter=new IntentFilter("closeSheet");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver,filter);

        Intent intent = getIntent();
        // Both extras are optional. Without "products", productList stays null, and that null is
        // what setupProductList hands to the adapter.
        if (intent != null && intent.hasExtra("products"))
            productList= (ArrayList<ProductModel>) intent.getSerializableExtra("products");

        if (intent != null && intent.hasExtra("category"))
            categoryModel= (CategoryModel) intent.getSerializableExtra("category");

        // setupToolbar reads categoryModel, so the extras have to be read before this call.
        setupToolbar();

        setupProductList();

    }

    /**
     * A field initializer runs before onCreate, so the receiver already exists when it is
     * registered. It can only dismiss the fragment held in productFilter, which is the last one
     * created; before any filter is opened, nothing happens.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (action.equalsIgnoreCase("closeSheet") && productFilter != null){
                productFilter.dismiss();
            }
        }
    };

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (categoryModel != null)
            toolbar.setTitle(categoryModel.getName());
        else
            toolbar.setTitle(AppController.getLanguageHashMap().get("Category"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupProductList() {

        RecyclerView productListView = findViewById(R.id.product_list_view);
        productListView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ProductAdapter(productList);
        productListView.setAdapter(productAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.module_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view fill the toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets the SearchView also carry out its default submit handling.
                productAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // The list is re-filtered on every keystroke, including when the query is cleared.
                productAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter){
            // Each tap creates a new fragment and overwrites the reference, so a later
            // "closeSheet" broadcast reaches only the newest one.
            productFilter = new ProductFilter();
            Bundle bundle=new Bundle();
            productFilter.setArguments(bundle);
            FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
            // The fragment is added without a container view, under the tag "loading".
            transaction.add(productFilter,"loading");
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
        }else if (item.getItemId()== android.R.id.home)
            onBackPressed();

        // Returning true for every item keeps all menu selections away from the superclass
        // handling.
        return true;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
