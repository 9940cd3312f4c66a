/*
 * Pages through status strings passed in the starting intent, opening at the "current" index, with
 * buttons to step, copy, edit and toggle a favorite. Favorite state lives in FavoritesDb. The
 * heart icon comes from scanning every getFavorites row for an exact match, once at setup and
 * again on each page selection. Edit stores the text in AppConfig.statusText and opens
 * SelectActivity. A banner ad loads only when the "ads" preference is true. onCreate runs
 * setupViews before setupButtonListeners, since the listeners use the views and the statusList
 * that setupViews assigns.
 */
package com.telredex.best.top.latest2019.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telredex.best.top.latest2019.Adapters.StatusPagerAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;
import com.telredex.best.top.latest2019.database.FavoritesDb;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class StatusListActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView editButton;
    private ImageView copyButton;
    private ImageView favButton;
    private StatusPagerAdapter statusAdapter;
    private ArrayList<String> statusList;

    private AdView adView;
    SharedPreferences prefs;

    /**
     * Built when the activity object is constructed, with the activity itself as the context.
     */
    private FavoritesDb favoritesDb = new FavoritesDb(this);

    /*
	 * Initialise Buttons to control the ViewPager
	 */
    private void setupButtonListeners() {
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the first or last page the new index falls out of range and ViewPager clamps
                // it, so the button then does nothing.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // This copies the status currently shown, labelled with AppConfig.clipLabel.
                ClipData clipData = ClipData.newPlainText(AppConfig.clipLabel, statusList.get(viewPager.getCurrentItem()));
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(StatusListActivity.this, "Status Copied", Toast.LENGTH_SHORT).show();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text shown now is handed over through the shared AppConfig field rather than
                // the intent.
                AppConfig.statusText = statusList.get(viewPager.getCurrentItem());
                startActivity(new Intent(StatusListActivity.this, SelectActivity.class));
            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = statusList.get(viewPager.getCurrentItem());
                // found is 1 for not found and 0 once a row matches, and the scan goes through
                // every row. Example: with rows "a" and "b", status "b" is removed and the plain
                // icon shown. Status "c", or an empty table where moveToFirst is false, is added
                // and the red icon shown.
                int found = 1;
                Cursor cursor = favoritesDb.getFavorites();
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getString(0).equals(status)) {
                            found = 0;
                        }
                    } while (cursor.moveToNext());
                    if (found == 0) {
                        // The cursor is closed on both paths before the table is changed.
                        cursor.close();
                        favoritesDb.removeFavorite(status);

                        favButton.setImageResource(R.drawable.fav);
                        Toast.makeText(StatusListActivity.this, "Status Remove as favorite", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                cursor.close();
                favoritesDb.addFavorite(status);
                favButton.setImageResource(R.drawable.favred);
                Toast.makeText(StatusListActivity.this, "Status Added as Favorite", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setupViews() {
        viewPager = findViewById(R.id.pager_list_status);
        previousButton = findViewById(R.id.imgbtn_previuos);
        nextButton = findViewById(R.id.imgbtn_next);
        editButton = findViewById(R.id.imgbtn_edit);
        favButton = findViewById(R.id.imgbtn_fav);
        copyButton = findViewById(R.id.imgbtn_copy);

        adView = findViewById(R.id.adView);
        prefs = getSharedPreferences("ads", MODE_PRIVATE);
        // With the preference absent it reads false, so no ad is requested. Once one is, the
        // listener's a(int) hides the banner and a() shows it.
        if (prefs.getBoolean("ads", false)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.a_2() {
                @Override
                public void d() {
                }

                @Override
                public void a(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void a() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void c() {
                }

                @Override
                public void b() {
                }
            });

        }


        Intent intent = getIntent();
        // A missing "current" extra starts at page 0. The extras must be present and hold
        // "status_list", which backs both the adapter and every button action.
        int currIndex = intent.getIntExtra("current", 0);
        statusList = intent.getExtras().getStringArrayList("status_list");
        statusAdapter = new StatusPagerAdapter(StatusListActivity.this, statusList);
        viewPager.setAdapter(statusAdapter);
        // Drawing order is left unreversed; the transformer below runs for each visible page on
        // every scroll step.
        viewPager.setPageTransformer(false, new ZoomPageTransformer());
        viewPager.setCurrentItem(currIndex, true);
        viewPager.setBackgroundColor(Color.LTGRAY);
        // The opening page's icon is set here because the page listener is added only afterwards
        // and does not fire for it. With an empty table the layout's icon is kept.
        int found = 1;
        Cursor cursor = favoritesDb.getFavorites();
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0).equals(statusList.get(viewPager.getCurrentItem()))) {
                    found = 0;
                }
            } while (cursor.moveToNext());
            if (found == 0) {

                favButton.setImageResource(R.drawable.favred);
            } else {

                favButton.setImageResource(R.drawable.fav);
            }
        }
        cursor.close();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The icon is recomputed for the page each time that page is selected. An empty
                // favourites table leaves the previous icon unchanged.
                int found = 1;
                Cursor cursor = favoritesDb.getFavorites();
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getString(0).equals(statusList.get(position))) {
                            found = 0;
                        }
                    } while (cursor.moveToNext());
                    if (found == 0) {

                        favButton.setImageResource(R.drawable.favred);
                    } else {

                        favButton.setImageResource(R.drawable.fav);
                    }
                }
                cursor.close();

            }
        });


    }

    private class ZoomPageTransformer implements ViewPager.PageTransformer {
        /**
         * Pages shrink to no less than 65% size and fade to no less than 30% opacity.
         */
        private static final float MIN_SCALE = 0.65f;
        private static final float MIN_ALPHA = 0.3f;

        /**
         * position is the page's offset from the centre in page widths. Example: 0.2 gives scale
         * and alpha 0.8. 0.5 gives scale 0.65, since 0.5 is below MIN_SCALE, and alpha 0.5. 1
         * gives scale 0.65 and alpha 0.3.
         */
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page as it moves away from the centre.
                view.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        setupViews();
        setupButtonListeners();
    }
}
