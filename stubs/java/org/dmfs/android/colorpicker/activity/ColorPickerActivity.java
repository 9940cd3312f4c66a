// Stand-in for the dmfs colour picker (not served here): a row of swatches; a tap returns its colour.
package org.dmfs.android.colorpicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ColorPickerActivity extends Activity {
    private static final String EXTRA_COLOR = "color";
    /**
     * Only these nine fixed swatches can be picked, while the library's picker offers whole
     * palettes of colours.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public static void a(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ColorPickerActivity.class), requestCode);
    }

    public static int a(Intent data) {
        return data.getIntExtra(EXTRA_COLOR, Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout row = new LinearLayout(this);
        for (final int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_COLOR, color));
                    finish();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setContentView(row);
    }
}
