// Stand-in for the colour seek bar library (not served here): a SeekBar along the hue circle.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain platform SeekBar with the default thumb; the library's colour bar can also show its own
 * alpha bar, which this stub lacks.
 */
public class ColorSeekBar extends SeekBar {
    public interface OnColorChangeListener {
        void onColorChangeListener(int position, int alpha, int color);
    }

    public ColorSeekBar(Context context) {
        super(context);
        showHues();
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        showHues();
    }

    // The track shows along the bar the hues that getColor maps the progress to.
    private void showHues() {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{60f * i, 1f, 1f});
        }
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hues));
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{360f * getProgress() / getMax(), 1f, 1f});
    }

    public void setOnColorChangeListener(final OnColorChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The alpha argument is always 255 here, so every reported colour is fully opaque.
                listener.onColorChangeListener(progress, 255, getColor());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
