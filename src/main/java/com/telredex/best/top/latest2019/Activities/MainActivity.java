/*
 * Entry screen that hosts a tabbed ViewPager. onCreate installs the toolbar and asks for
 * permissions. It then calls setupTabs, which starts the StatusLoader backgrounds fetch and links
 * the pager and TabLayout both ways. Back opens ListApp instead of leaving, and onDestroy clears
 * the status text shared through AppConfig.
 */
package com.telredex.best.top.latest2019.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.telredex.best.top.latest2019.Adapters.TabPagerAdapter2;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;
import com.telredex.best.top.latest2019.utils.StatusLoader;

public class MainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /*
            * Request User Permissions
 */
    private void requestAppPermissions() {
        int readContactPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        // When the checked permission is missing and no rationale is due, the listed permissions
        // are requested with request code 1. When a rationale is due, nothing is requested.
        if (readContactPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS)) {

                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 1);

            return;
        }
    }

    private void setupTabs() {
        StatusLoader statusLoader = new StatusLoader();
        // The backgrounds feed is fetched before the pager and its fragments are created.
        statusLoader.fetchBackgroundsJson(MainActivity.this);
        viewPager = findViewById(R.id.main_frame);
        tabLayout = findViewById(R.id.tab_cat_fav);
        // The page count comes from the tabs declared in the layout, so there is one page per tab.
        TabPagerAdapter2 tabPagerAdapter2 = new TabPagerAdapter2(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabPagerAdapter2);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // This activity stays in the back stack beneath ListApp, whose own back handling and no
        // button end the process.
        startActivity(new Intent(MainActivity.this, ListApp.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        requestAppPermissions();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AppConfig.statusText is set by StatusListActivity before it opens SelectActivity.
        AppConfig.statusText = null;
    }
}
