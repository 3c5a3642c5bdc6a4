/*
 * Login screen: loads the user names into a spinner, then logs the chosen user in with the typed
 * password and this device's details. onResume opens settings when no server is configured;
 * otherwise it reloads users each time the screen returns. A successful login stores the returned
 * access token and replaces this screen with the splash screen. Both DAO calls show a progress
 * dialog, which success of either call, or any failure, hides.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.membership.GetUsersDao;
import com.pridedex.akeadworder.data.membership.LoginDao;
import com.pridedex.akeadworder.model.membership.LoginAttempt;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.util.Cache;
import com.pridedex.akeadworder.util.Method;
import com.pridedex.akeadworder.util.AppConstants;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

    RequestQueue queue;
    TextView warningTextView;
    Spinner usernameSpinner;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        queue = MyApplication.requestQueue;

        warningTextView = findViewById(R.id.warning_textview);
        usernameSpinner = findViewById(R.id.spinner_username);
        password = findViewById(R.id.password_textfields);

        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs in only once users have loaded and one is selected; before that the spinner
                // has no adapter.
                if (usernameSpinner.getSelectedItem() != null)
                    Login(usernameSpinner.getSelectedItem().toString(), password.getText().toString());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings open only when both the corporation code and the URL are empty; if either is
        // set, users are loaded.
        if (Method.isNullOrEmpty(Cache.getCorporationCode(MyApplication.context)) && Method.isNullOrEmpty(Cache.getUrl(MyApplication.context)))
            super.startActivity(new Intent(this, SettingsActivity.class));
        else
            LoadUsers();
    }

    public void LoadUsers() {
        // Clears the old list so a stale user cannot be picked while the new list loads.
        this.usernameSpinner.setAdapter(null);
        GetUsersDao getUsersDao = new GetUsersDao();
        getUsersDao.delegate = this;
        getUsersDao.execute();
        super.showProgressDialog();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_login_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.buttonSettings) {
            this.startSettingsActivity();
        }


        // Returns true for every item, whether handled or not.
        return true;
    }

    public void startSettingsActivity() {
        super.startActivity(new Intent(this, SettingsActivity.class));
    }


    private void Login(String username, String password) {
        LoginAttempt loginAttempt = new LoginAttempt(username,
                password,
                Method.getDeviceId(),
                Method.getDeviceName(),
                AppConstants.deviceType);

        LoginDao loginDao = new LoginDao(loginAttempt);
        loginDao.delegate = this;
        loginDao.execute();
        super.showProgressDialog();

    }

    @Override
    public void requestDidSuccess(Dao dao, Object obj) {
        if (dao instanceof GetUsersDao) {
            super.hideProgressDialog();
            // The users DAO returns a list whose items become the spinner entries through
            // toString.
            ArrayAdapter adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, (ArrayList) obj);
            this.usernameSpinner.setAdapter(adapter);
        } else if (dao instanceof LoginDao) {
            super.hideProgressDialog();
            String token = (String) obj;
            // The token is cached before the splash screen starts.
            Cache.setAccessToken(token, this);
            this.startSplashActivity();
        }
    }

    @Override
    public void requestDidFail(Dao dao, com.pridedex.akeadworder.model.Error error) {
        // Hides the progress dialog, then leaves error handling to BaseActivity.
        super.hideProgressDialog();
        super.requestDidFail(dao, error);
    }

    public void startSplashActivity() {
        super.startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes the login screen from the back stack.
        super.finish();
    }
}
