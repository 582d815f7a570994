/*
 * Activity base class whose configureActionBar turns on the up arrow, title and home icon when a
 * support action bar exists. ChooseCountryActivity calls it after setting its layout.
 */
package com.fenvarex.appdetox.dinnertime.common;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

    public void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

}
