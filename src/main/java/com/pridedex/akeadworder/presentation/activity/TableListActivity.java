/*
 * Shows the pos tables, filtered by a hall spinner and a status spinner. Each filter change builds
 * a PosTableDao query, and its result replaces posTables and gets a new list adapter. Tapping a
 * row opens MainActivity with that table's id. A long press remembers the table for a context menu
 * that marks it blank or full through SetPosTableStatusDao, after which the list is queried again
 * with the current filters. onResume refills both spinners and loads the unfiltered list, and the
 * options menu item logs out to the login screen.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.membership.LogoutDao;
import com.pridedex.akeadworder.data.operation.PosTableDao;
import com.pridedex.akeadworder.data.operation.SetPosTableStatusDao;
import com.pridedex.akeadworder.model.main.PosHall;
import com.pridedex.akeadworder.model.main.PosTable;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.presentation.adapter.PosTableListAdapter;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;

import java.util.ArrayList;
import java.util.List;

public class TableListActivity extends BaseActivity
{

    Spinner spinnerHall;
    Spinner spinnerPosTableSituation;
    ListView listViewPosTable;
    SwipeRefreshLayout listViewPosTableSwipeRefresh;

    /**
     * Halls are in spinner order shifted by one, because spinner position 0 is the "all" entry.
     */
    List<PosHall> listPosHall;
    /**
     * This holds the latest PosTableDao result, and list row positions index into it.
     */
    List<PosTable> posTables;

    /**
     * It is set on long press and read when a context menu item is chosen.
     */
    PosTable selectedPosTable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_list);

        spinnerHall = findViewById(R.id.spinnerHall);
        spinnerPosTableSituation = findViewById(R.id.spinnerPosTableSituation);
        listViewPosTable = findViewById(R.id.listViewPosTable);
        listViewPosTableSwipeRefresh = findViewById(R.id.listViewPosTableSwipeRefresh);
        listViewPosTableSwipeRefresh.setColorSchemeResources(R.color.cardview_dark_background);

        spinnerHall.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Setfilter();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView){}
        });

        spinnerPosTableSituation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Setfilter();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView){}
        });

        listViewPosTable.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The row position is used directly as an index into posTables, the list the
                // current adapter was built from.
                startMainActivity(posTables.get(position));
            }
        });

        listViewPosTable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                selectedPosTable = posTables.get(position);
                // Returning false leaves the long press unconsumed, so the context menu registered
                // here opens for the remembered table.
                registerForContextMenu(listViewPosTable);
                return false;
            }
        });

        listViewPosTableSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The refresh indicator is stopped at once, not when the new query result arrives.
                Setfilter();
                listViewPosTableSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The halls are re-read from the local database on every resume, and the status labels
        // from resources.
        FillHallSpinner();
        FillStatusSpinner();

        // The first load after resume uses no hall and no status filter, whatever the spinners
        // show.
        LoadPosTableListView(null, false, null);
        super.checkDownloadData();
    }

    //region MenuClicks
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_table_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.buttonSettings:
            {
                // The server logout runs asynchronously, while the token and download time are
                // cleared locally right away without waiting for its result.
                LogoutDao logoutDao = new LogoutDao();
                logoutDao.delegate = this;
                logoutDao.execute();

                Cache.setDownloadDataLastLoadTime("", this);
                Cache.setAccessToken("", this);
                finish();

                Intent intent = new Intent(this,LoginActivity.class);
                super.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only the table list inflates the table status menu.
        switch (v.getId())
        {
            case  R.id.listViewPosTable:
                getMenuInflater().inflate(R.menu.activity_tablelist_menu, menu);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.buttonBlank:
                SetPosTableStatus(selectedPosTable, AppConstants.TableStatusType.BLANK);
                break;
            case R.id.buttonFull:
                SetPosTableStatus(selectedPosTable, AppConstants.TableStatusType.FULL);
                break;
        }
        return true;
    }

    public void SetPosTableStatus(PosTable posTable, String tableStatus)
    {
        // The progress dialog stays up until requestDidSuccess(Dao) hides it after the status
        // change.
        SetPosTableStatusDao setPosTableStatusDao = new SetPosTableStatusDao(posTable, tableStatus);
        setPosTableStatusDao.delegate = this;
        setPosTableStatusDao.execute();
        showProgressDialog();
    }

    //endregion

    public void startMainActivity(PosTable posTable)
    {
        Intent intent = new Intent(getBaseContext(),MainActivity.class);
        // Only the table id is passed, so MainActivity has to resolve the table from it.
        intent.putExtra(AppConstants.id,posTable.id);
        startActivity(intent);
    }

    private void FillHallSpinner()
    {
        listPosHall = MyApplication.dbHelper.getPosHalls();
        List<String> list = new ArrayList<String>();
        // The "all" entry is inserted at index 0, which is why Setfilter subtracts one to reach
        // listPosHall.
        list.add(getResources().getString(R.string.all));
        for (int i = 0; i < listPosHall.size(); i++)
            list.add(listPosHall.get(i).name);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.activity_table_list_spinner_item_style, list);
        spinnerHall.setAdapter(adapter);
    }

    private void FillStatusSpinner()
    {
        List<String> list = new ArrayList<String>();
        // The label order in this array resource must match the position cases handled in
        // Setfilter.
        TypedArray tableListStatusTypes = getResources().obtainTypedArray(R.array.TableListArea_arrays);
        for (int i = 0; i < tableListStatusTypes.length(); i++)
            list.add(tableListStatusTypes.getString(i));
        // Recycling releases the TypedArray once its strings have been copied into the list.
        tableListStatusTypes.recycle();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.activity_table_list_spinner_item_style, list);
        spinnerPosTableSituation.setAdapter(adapter);
    }

    public void Setfilter()
    {
        List<String> tableStatusTypeList = new ArrayList<>();
        boolean filterWithTableStatusType = false;
        // For example, hall spinner position 2 selects listPosHall.get(1), and position 0 leaves
        // posHall null.
        PosHall posHall = null;

        // position 0 of the hall spinner is "all"
        posHall = spinnerHall.getSelectedItemPosition() - 1 >= 0 ? listPosHall.get(spinnerHall.getSelectedItemPosition() - 1) : null;

        // Position 0 adds nothing. Position 1 adds BLANK but leaves the flag false. Position 2
        // sets the flag with FULL and RESERVED. Position 3 sets the flag with an empty list.
        switch (spinnerPosTableSituation.getSelectedItemPosition())
        {
            case 0:
                break;
            case 1:
                tableStatusTypeList.add(AppConstants.TableStatusType.BLANK);
                break;
            case 2:
                filterWithTableStatusType = true;
                tableStatusTypeList.add(AppConstants.TableStatusType.FULL);
                tableStatusTypeList.add(AppConstants.TableStatusType.RESERVED);
                break;
            case 3:
                filterWithTableStatusType = true;
                break;
        }

        // The query result arrives in requestDidSuccess(Dao, Object), which rebuilds the list.
        LoadPosTableListView(posHall, filterWithTableStatusType, tableStatusTypeList);
    }

    private void LoadPosTableListView(@Nullable PosHall posHall,boolean filterWithTableStatusType, @Nullable List<String> tableStatusTypeList)
    {
        PosTableDao posTableDao = new PosTableDao(posHall, filterWithTableStatusType, tableStatusTypeList);
        posTableDao.delegate = this;
        posTableDao.execute();
    }

    private void FillPosTableListView()
    {

        // A new adapter is built for every result rather than updating the existing one.
        PosTableListAdapter customAdapter = new PosTableListAdapter(this, posTables);
        listViewPosTable.setAdapter(customAdapter);

    }


    //region TaskSuccessFailure
    @Override
    public void requestDidSuccess(Dao dao, Object responseObject)
    {
        if (dao instanceof PosTableDao)
        {
            // Replacing the list here keeps click positions in step with the rows just displayed.
            posTables =  (List<PosTable>) responseObject;
            FillPosTableListView();
        }
        else
            super.requestDidSuccess(dao,responseObject);
    }

    @Override
    public void requestDidSuccess(Dao dao)
    {
        // After a status change the progress dialog is hidden and the list is queried again with
        // the current filters, so the row shows its new status.
        if (dao instanceof SetPosTableStatusDao)
        {
            super.hideProgressDialog();
            Setfilter();
        }
    }
    //endregion
}
