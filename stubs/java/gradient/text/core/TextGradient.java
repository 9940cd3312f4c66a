// Stand-in for the text gradient library (not served here): a linear gradient as the text paint's shader.
package gradient.text.core;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class TextGradient {
    private int width;
    private int height;
    private int[] colors;

    public static TextGradient builder() {
        return new TextGradient();
    }

    public TextGradient setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public TextGradient setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public void applyTo(TextView textView) {
        textView.getPaint().setShader(new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP));
        textView.invalidate();
    }
}
