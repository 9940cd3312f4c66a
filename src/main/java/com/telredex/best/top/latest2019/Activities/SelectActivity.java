/*
 * Shows pages from TabPagerAdapter in a ViewPager kept in step with a TabLayout, and reacts to the
 * result of request 1012. On success it stores the value returned by ColorPickerActivity.a(data)
 * in AppConfig.selectedColor, sets AppConfig.colorChosen and moves on to EditTextActivity. Back
 * simply finishes.
 */
package com.telredex.best.top.latest2019.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.telredex.best.top.latest2019.Adapters.TabPagerAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.dmfs.android.colorpicker.activity.ColorPickerActivity;

public class SelectActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView previewImage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1012 with RESULT_OK is acted on; a cancelled or other result leaves
        // AppConfig unchanged and keeps this screen open.
        if (requestCode == 1012) {
            if (resultCode == RESULT_OK) {
                // The colour and the flag are set before EditTextActivity starts. Finishing here
                // means back from the editor skips this screen.
                AppConfig.selectedColor = ColorPickerActivity.a(data);
                AppConfig.colorChosen = true;
                startActivity(new Intent(SelectActivity.this, EditTextActivity.class));
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without extra steps, returning to the screen below this one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Swipes update the tab indicator; the listener below moves the pager when a tab is
        // tapped.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        previewImage = findViewById(R.id.imgv);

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
}
