package com.telredex.best.top.latest2019.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import java.io.File;

/**
 * Shows the picture just saved (AppConfig.savedBitmap) and shares its file
 * (AppConfig.savedImagePath).
 */
public class FinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        ImageView savedImage = findViewById(R.id.imgv_final);
        savedImage.setImageBitmap(AppConfig.savedBitmap);

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.savedImagePath)));
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
    }
}
