/*
 * A startup sequence driven by DAO callbacks, where each DAO gets this activity as its delegate
 * and reports to the requestDidSuccess or requestDidFail overrides. With no stored access token
 * the user goes straight to login; otherwise the token is checked, then the terminal. Once the
 * terminal is confirmed or newly registered, parameters, pos tables and the order menu load in
 * parallel, and the table list opens when all three loaded flags are set. A rejected token is
 * cleared and the user goes to login. A terminal that is not found or not saved brings up a
 * terminal-number dialog that cannot be dismissed.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.membership.CheckTerminalDao;
import com.pridedex.akeadworder.data.membership.CheckTokenDao;
import com.pridedex.akeadworder.data.membership.TerminalDao;
import com.pridedex.akeadworder.data.operation.GetParametersDao;
import com.pridedex.akeadworder.model.Error;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.util.Cache;

import java.util.List;

public class SplashActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // An empty token means no session, so no server check is made.
        if (Cache.getAccessToken(MyApplication.context).equals(""))
            startLoginActivity();
        else
            CheckToken();
    }

    public void startLoginActivity()
    {
        super.startActivity(new Intent(this,LoginActivity.class));
        // Finishing the splash keeps it out of the back stack.
        super.finish();
    }
    public void startTableListActivity()
    {
        super.startActivity(new Intent(this,TableListActivity.class));
        super.finish();
    }

    //region controlTasks

    private void CheckToken()
    {
        CheckTokenDao checkTokenDao = new CheckTokenDao();
        checkTokenDao.delegate = this;
        checkTokenDao.execute();
    }

    private void CheckTerminal()
    {
        CheckTerminalDao checkTerminalDao = new CheckTerminalDao();
        checkTerminalDao.delegate = this;
        checkTerminalDao.execute();
    }

    /**
     * This flag is set by the parameters result; posTablesLoaded and orderMenuLoaded are inherited
     * from BaseActivity.
     */
    private boolean parametersLoaded;
    public void LoadParameters()
    {
        GetParametersDao getParametersDao = new GetParametersDao();
        getParametersDao.delegate = this;
        getParametersDao.execute();
    }

    private void ShowTerminalCodeDialog()
    {
        // With cancelable(false) the only way out is to submit a number, and the phone input type
        // brings up a numeric keypad.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.terminal_no_not_found)
                .content(R.string.enter_terminal_number)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("", "", new MaterialDialog.InputCallback()
                {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input)
                    {
                        // The entered text goes to TerminalDao, whose result comes back through
                        // requestDidSuccess(Dao) or requestDidFail.
                        TerminalDao terminalDao = new TerminalDao(input.toString());
                        terminalDao.delegate = SplashActivity.this;
                        terminalDao.execute();
                    }
                })
                .show();
    }

    //endregion

    //region TaskSuccessFailure

    @Override
    public void requestDidSuccess(Dao dao, Object responseObject)
    {
        if(dao instanceof GetParametersDao)
        {
            parametersLoaded = true;
            // Index 0 of the response is the max gang and index 1 is the decimal count for
            // rounding sale prices.
            List<Integer> parameters = (List<Integer>) responseObject;
            MyApplication.maxGang = parameters.get(0);
            MyApplication.paramSalePriceRoundingDecimalCount = parameters.get(1);
        }

        else
            super.requestDidSuccess(dao,responseObject);


        // All three loads finish in any order, so the check runs after every result, and
        // navigation happens only on the result that completes the set.
        if(parametersLoaded && posTablesLoaded && orderMenuLoaded)
        {
            startTableListActivity();
            super.finish();
        }
    }

    @Override
    public void requestDidSuccess(Dao dao)
    {
        // The token check and the terminal check run in sequence, the second starting only after
        // the first succeeds.
        if (dao instanceof CheckTokenDao)
            CheckTerminal();

        else if (dao instanceof TerminalDao || dao instanceof CheckTerminalDao)
        {
            // These three requests are started together, and their results are gathered by
            // requestDidSuccess(Dao, Object).
            LoadParameters();
            super.LoadPosTable();
            super.LoadOrderMenu();
        }
    }

    @Override
    public void requestDidFail(Dao dao, Error error)
    {
        if (dao instanceof CheckTokenDao)
        {
            // Clearing the token makes the next launch go straight to login.
            Cache.setAccessToken("", this);
            startLoginActivity();
        }

        else if (dao instanceof CheckTerminalDao)
            ShowTerminalCodeDialog();

        else if (dao instanceof TerminalDao)
        {
            // After a failed save the dialog reopens, so the user keeps entering numbers until
            // TerminalDao succeeds.
            super.showToast(getResources().getString(R.string.could_not_be_saved));
            ShowTerminalCodeDialog();
        }

        else
            super.requestDidFail(dao, error);
    }

    //endregion
}
