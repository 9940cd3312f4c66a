// Stand-in for the bubble seek bar library (not served here): a SeekBar; a on each change, b and c on release.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    public interface OnProgressChangedListener {
        void a(BubbleSeekBar seekBar, int progress, float progressFloat);

        void b(BubbleSeekBar seekBar, int progress, float progressFloat);

        void c(BubbleSeekBar seekBar, int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressFloat is only the int progress here, while the library passes its own
                // float value, which can carry a fraction.
                listener.a(BubbleSeekBar.this, progress, progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(BubbleSeekBar.this, getProgress(), getProgress());
                listener.c(BubbleSeekBar.this, getProgress(), getProgress());
            }
        });
    }
}
