/*
 * Shows one product group's products and subgroups in a two-column grid, with the group chosen by
 * the code path in the starting Intent. Tapping a subgroup opens another instance of this screen
 * for it with the same "type", so nested groups stack up. In ProductGroup mode, a tapped product
 * is stored in MyApplication.selectedProduct and this screen closes. Each screen below then closes
 * in onResume, unwinding the whole stack. In ProductGroupNoClose mode, a tapped product is added
 * with quantity 1 and the screen stays open.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.operation.CreateTicketItemDao;
import com.pridedex.akeadworder.data.operation.UpdateTicketItemDao;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.ProductGroup;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.presentation.adapter.ProductListAdapter;
import com.pridedex.akeadworder.util.AppConstants;

import java.util.List;

public class ProductGroupActivity extends BaseActivity {

    private ProductListAdapter productListandProductGroupListAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_group);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String productGroupCode = getIntent().getStringExtra(AppConstants.codePath);
        // Final so the listener can read it; it is passed unchanged to every nested group screen.
        final String menuButtonType = getIntent().getStringExtra("type");

        List<Product> products = MyApplication.dbHelper.getProductOfProductGroup(productGroupCode);
        List<ProductGroup> groupProducts = MyApplication.dbHelper.getProductGroupsOfProductGroup(productGroupCode);

        recyclerView = findViewById(R.id.recyclerview);

        productListandProductGroupListAdapter = new ProductListAdapter(products, groupProducts);
        productListandProductGroupListAdapter.setListener(new ProductListAdapter.Listener() {
            @Override
            public void onProductGroupClick(final ProductGroup productGroup) {
                Intent intent = new Intent(getBaseContext(), ProductGroupActivity.class);
                intent.putExtra(AppConstants.codePath, productGroup.codePath);
                intent.putExtra("type", menuButtonType);
                startActivity(intent);
            }

            @Override
            public void onProductClick(Product product) {
                // Any other type value does nothing on a product tap.
                if (menuButtonType.equals(AppConstants.MenuButtonType.ProductGroup)){
                    MyApplication.selectedProduct = product;
                    ProductGroupActivity.this.finish();
                } else if (menuButtonType.equals(AppConstants.MenuButtonType.ProductGroupNoClose))
                    AddItem(product, 1.0);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(productListandProductGroupListAdapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A product chosen in a nested screen is still set here, so this screen closes too. With
        // three levels open, picking in the third closes the second and then the first.
        if (MyApplication.selectedProduct != null)
            this.finish();
    }

    @Override
    public void requestDidSuccess(Dao dao) {
        // Only the ticket item DAOs hide the progress dialog here; other successes leave it as is.
        if (dao instanceof CreateTicketItemDao
                || dao instanceof UpdateTicketItemDao) {
            super.hideProgressDialog();
        }
    }

    @Override
    public void requestDidFail(Dao dao, com.pridedex.akeadworder.model.Error error) {
        super.hideProgressDialog();
        // Hides the progress dialog before BaseActivity handles the error.
        super.requestDidFail(dao, error);
    }
}
