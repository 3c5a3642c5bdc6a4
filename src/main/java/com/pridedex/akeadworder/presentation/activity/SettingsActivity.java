/*
 * A settings screen that fills its form from Cache with the stored server URL, corporation code
 * and application language, and writes them back when the save button is pressed, then closes. The
 * language spinner shows display names, and languageOptions holds the matching codes in the same
 * order, so a spinner position finds its code. One hidden button toggles test mode: turning it off
 * logs out at once, and turning it on first asks for a code in an input dialog. A second hidden
 * button shows or hides a panel with the screen height and width in dp.
 */
package com.pridedex.akeadworder.presentation.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.model.generic.KVP;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;
import com.pridedex.akeadworder.util.AppConstants;
import com.pridedex.akeadworder.util.Cache;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity
{
    //region init

    EditText customUrl;
    EditText corporationCode;
    Button saveButton;
    Spinner languageSpinner;
    /**
     * Each entry pairs a language code (key) with its display name (value), and entry i matches
     * spinner position i, so a position gives back the code to store.
     */
    KVP.List languageOptions;
    TextView versionInfoTextView;
    Button secretButton,secret_button2;
    FrameLayout dpFrameLayout;
    TextView dpTextView;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        customUrl = findViewById(R.id.Url_edittext);
        corporationCode = findViewById(R.id.Corporation_edittext);
        saveButton = findViewById(R.id.save_button);
        languageSpinner = findViewById(R.id.spinner_Language);
        versionInfoTextView = findViewById(R.id.versionInfoTextView);
        secretButton = findViewById(R.id.secret_button);
        secret_button2 = findViewById(R.id.secret_button2);
        dpFrameLayout = findViewById(R.id.dpFrameLayout);
        dpTextView = findViewById(R.id.dpTextView);

        versionInfoTextView.setText("V 1.1.2");

        // The form starts from the stored values, so pressing save without edits writes the same
        // URL and corporation code back.
        customUrl.setText(Cache.getUrl(MyApplication.context));
        corporationCode.setText(Cache.getCorporationCode(MyApplication.context));

        languageOptions = new KVP.List();
        languageOptions.add(new KVP("de",AppConstants.LanguageCode.getName("de")));
        languageOptions.add(new KVP("en",AppConstants.LanguageCode.getName("en")));
        languageOptions.add(new KVP("fr",AppConstants.LanguageCode.getName("fr")));
        languageOptions.add(new KVP("tr",AppConstants.LanguageCode.getName("tr")));
        // The spinner adapter gets only the display names, and the codes stay in languageOptions
        // for SaveSettings to look up.
        List<String> language = new ArrayList<String>();
        for (KVP languageOption : languageOptions)
        {
            language.add(languageOption.value.toString());
        }
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, language);
        languageSpinner.setAdapter(languageAdapter);

        String applicationLanguage = Cache.getApplicationLanguage(this);
        // This selects the entry whose key equals the stored language, for example "fr" at
        // position 2. If no key matches, the spinner keeps its first entry.
        for (int position = 0; position < languageOptions.size(); position++)
            if (applicationLanguage.equals(languageOptions.get(position).key))
                languageSpinner.setSelection(position);

        // The button is made fully opaque only while test mode is on, and otherwise it keeps its
        // layout opacity.
        if (Cache.getTestModeStatus(this))
            secretButton.setAlpha(1);

        secretButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ChangeVersionToTest();
            }
        });
        secret_button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The button's alpha doubles as the toggle state: at 0 the first tap shows the dp
                // panel and sets alpha 1, and the next tap hides the panel and sets alpha back to
                // 0.
                if(secret_button2.getAlpha()==0)
                {
                    secret_button2.setAlpha(1);
                    dpFrameLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    secret_button2.setAlpha(0);
                    dpFrameLayout.setVisibility(View.GONE);
                }
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Pixels divided by density give dp, so a 1920 px height at density 3.0 shows as
                // 640.0.
                float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
                float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
                dpTextView.setText("h: "+dpHeight+" w: "+dpWidth  );
                secret_button2.setText("dümen "+getResources().getInteger(R.integer.dimen_file)+" ");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The display name passed here is not what gets stored, because SaveSettings
                // derives the language code from the spinner position.
                SaveSettings(customUrl.getText().toString(),corporationCode.getText().toString(),languageSpinner.getSelectedItem().toString());
            }
        });
    }

    private void SaveSettings(String url, String corporationCode , String language)
    {
        Cache.setUrl(url, this);
        Cache.setCorporationCode(corporationCode, this);

        // The code comes from the selected position, because the spinner itself holds only display
        // names.
        String languageCode = languageOptions.get(languageSpinner.getSelectedItemPosition()).key;

        // BaseActivity.setApplicationLanguage is called only when the chosen code differs from the
        // stored one.
        if(!languageCode.equals(Cache.getApplicationLanguage(this)))
            super.setApplicationLanguage(languageCode);

        // The screen closes after every save, whether or not the language changed.
        this.finish();
    }

    private void ChangeVersionToTest()
    {
        // Turning test mode off needs no code, while turning it on goes through the dialog below.
        // Both paths end in BaseActivity's Logout.
        if(Cache.getTestModeStatus(this))
        {
            Cache.setTestModeStatus(false,this);
            super.Logout();
        }
        else
        {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title("")
                    .content("")
                    .input("", "", new MaterialDialog.InputCallback()
                    {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input)
                        {
                            // Any input other than this exact literal closes the dialog with test
                            // mode left off and no message shown.
                            if ("555867".equals(input.toString()))
                            {
                                Cache.setTestModeStatus(true, SettingsActivity.this);
                                // The qualified super call is needed inside the anonymous callback
                                // to reach BaseActivity's Logout.
                                SettingsActivity.super.Logout();
                            }
                        }
                    })
                    .show();
        }
    }
}
