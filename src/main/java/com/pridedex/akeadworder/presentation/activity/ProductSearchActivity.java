/*
 * Lets the user find a product by search text and pick it. Every change of the search text reruns
 * the database search and replaces the grid's adapter with a new one holding only products.
 * Tapping a product stores it in MyApplication.selectedProduct and closes this screen.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.ProductGroup;
import com.pridedex.akeadworder.presentation.adapter.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private ProductListAdapter productListAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);

        recyclerView = findViewById(R.id.recyclerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Shows the results of an empty query before the user types.
        refreshList("");
    }

    /**
     * Builds a new adapter and listener on each call rather than updating the old ones.
     */
    private void refreshList(String q) {

        List<Product> products = MyApplication.dbHelper.searchProducts(q);
        // No groups are passed, so only products are listed and group taps never happen.
        ArrayList<ProductGroup> productGroups = new ArrayList<>();

        productListAdapter = new ProductListAdapter(products, productGroups);
        productListAdapter.setListener(new ProductListAdapter.Listener() {

            @Override
            public void onProductGroupClick(ProductGroup productGroup) {

            }

            @Override
            public void onProductClick(Product product) {
                MyApplication.selectedProduct = product;
                ProductSearchActivity.this.finish();
            }
        });

        recyclerView.setAdapter(productListAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_product_search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            // Opens the search field expanded and keeps it that way rather than collapsing it to
            // an icon.
            searchView.setIconified(false);
            searchView.setIconifiedByDefault(false);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to SearchView's default action; results already follow
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Runs a database search on every keystroke, including when the text is cleared.
        refreshList(newText);
        return false;
    }

}
