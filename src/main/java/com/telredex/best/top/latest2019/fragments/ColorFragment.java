/*
 * Shows the current status text and lets the user pick a colour for it in an AmbilWarna dialog.
 * Choosing a colour stores it in AppConfig, starts EditTextActivity and finishes the host
 * activity, so no result flows back to this fragment from the dialog. onActivityResult only
 * updates the preview when a result with request code 1012 arrives.
 */
package com.telredex.best.top.latest2019.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredex.best.top.latest2019.Activities.EditTextActivity;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.dmfs.android.colorpicker.activity.ColorPickerActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Lets the user pick a text colour for the current status and hands it to EditTextActivity
 * through AppConfig.
 */
public class ColorFragment extends Fragment {
    private TextView colorText;
    private Button colorButton;
    private ImageView colorPreview;
    /**
     * Passed as the second argument of the AmbilWarnaDialog constructor.
     */
    private int pickerSize = 256;

    private void openColorPicker(boolean supportsAlpha){
        // Cancelling does nothing, leaving AppConfig unchanged and the user on this screen.
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(getActivity(), pickerSize, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        // Both fields are set before EditTextActivity starts so it can read the
                        // colour from AppConfig. The host activity is then finished.
                        AppConfig.selectedColor=color;
                        AppConfig.colorChosen=true;
                        startActivity(new Intent(getActivity(),EditTextActivity.class));
                        // Finishing the host activity means Back from the editor does not return
                        // to this colour screen.
                        getActivity().finish();
                    }
                });
        colorPickerDialog.show();
    }

    private void setupViews(View view){
        colorText = view.findViewById(R.id.tv_tv);
        // AppConfig.statusText must be set before this view is created. Backslash-n and
        // backslash-r character pairs are removed, as in StatusPagerAdapter.
        colorText.setText(AppConfig.statusText .replace("\\n","").replace("\\r",""));
        colorButton = view.findViewById(R.id.btn_color);
        colorPreview = view.findViewById(R.id.imgv_color);

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("color Activity","activity done");
              // false is passed as the dialog's supportsAlpha flag.
              openColorPicker(false);
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.color_fragment,container,false);

        // Set to 1 each time this view is created; AppConfig starts it at 2.
        AppConfig.fragmentMode=1;
        setupViews(v);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview changes only on a successful result whose request code is 1012.
        if (requestCode == 1012 && Activity.RESULT_OK == resultCode) {
            Log.e("color Activity","color done");
            colorPreview.setBackgroundColor(ColorPickerActivity.a(data));
        }
    }
}
