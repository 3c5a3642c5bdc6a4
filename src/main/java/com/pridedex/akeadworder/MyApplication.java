/*
 * Holds app-wide state in static fields. When Android creates the application, it fills in the
 * three things each network call needs: the application context, a Volley request queue and the
 * database helper. The other fields start empty or null and are shared by reference. Code that
 * reads MyApplication.context or requestQueue, such as Dao's constructor and execute, works only
 * after onCreate has run.
 */
package com.pridedex.akeadworder;

import android.app.Application;
import android.content.Context;

import com.pridedex.akeadworder.data.DatabaseHelper;
import com.pridedex.akeadworder.model.main.MenuButton;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.model.main.Product;
import com.pridedex.akeadworder.model.main.ProductUnit;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class MyApplication extends Application {
    public static String activityMessage = "";

    public static Context context;
    public static List<MenuButton> orderMenu;
    public static List<PosTable> posTableList;
    public static PosTable currentPosTable;
    public static Product selectedProduct;
    public static List<ProductUnit> productUnits;

    public static Integer maxGang;
    public static Integer paramSalePriceRoundingDecimalCount;

    public static DatabaseHelper dbHelper;

    public static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        context = super.getApplicationContext();
        requestQueue = Volley.newRequestQueue(MyApplication.context);
        dbHelper = new DatabaseHelper(this);
    }

}
