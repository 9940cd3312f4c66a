package com.telredex.best.top.latest2019;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telredex.best.top.latest2019.Activities.EditTextActivity;
import com.telredex.best.top.latest2019.Activities.FinalActivity;
import com.telredex.best.top.latest2019.Activities.TestTextView;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.dmfs.android.colorpicker.activity.ColorPickerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditorTest extends AppTest {
    ActivityController<EditTextActivity> editor;

    EditTextActivity open() {
        AppConfig.statusText = "Good morning";
        AppConfig.colorChosen = false;
        AppConfig.editBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(EditTextActivity.class).setup();
        return editor.get();
    }

    static void touch(View v, int action, float x, float y) {
        shadowOf(v).getOnTouchListener().onTouch(v, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static float sp(TextView t) {
        return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
    }

    static void okColourDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> runs(final TextView t) {
        final List<String> runs = new ArrayList<>();
        t.draw(new Canvas(Bitmap.createBitmap(t.getWidth(), t.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextRun(CharSequence s, int a, int b, int c, int d, float x, float y, boolean rtl, Paint p) {
                runs.add(t.getPaint().getStyle() + " " + Integer.toHexString(t.getCurrentTextColor()));
            }
        });
        return runs;
    }

    // The status over the picture, each control's effect on the text; the outline drawn only while its width > 0.
    @Test
    public void editorControls() {
        EditTextActivity a = open();
        Bitmap picture = AppConfig.editBitmap;
        ImageView background = a.findViewById(R.id.imgv_frame_layout);
        assertSame(picture, ((BitmapDrawable) background.getDrawable()).getBitmap());
        TextView text = a.findViewById(R.id.text), status = a.findViewById(R.id.text__view);
        assertEquals("Good morning", text.getText().toString());
        assertEquals("Good morning", status.getText().toString());

        a.findViewById(R.id.imgbtn_edit_text).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = edit.findViewById(R.id.et_setected_status);
        assertEquals("Good morning", input.getText().toString());
        input.setText("Good night");
        edit.findViewById(R.id.btn_edit_text_ok).performClick();
        assertEquals("Good night", status.getText().toString());
        assertFalse(edit.isShowing());
        View frame = a.findViewById(R.id.text_frame);
        touch(frame, ACTION_DOWN, 50, 50);
        touch(frame, ACTION_UP, 50, 50);
        touch(frame, ACTION_DOWN, 50, 50);
        assertNotSame(edit, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        float frameX = frame.getX(), frameY = frame.getY();
        touch(frame, ACTION_MOVE, 60, 70);
        assertEquals(frameX + 10, frame.getX(), 0);
        assertEquals(frameY + 20, frame.getY(), 0);
        int frameWidth = frame.getWidth();
        View side = frame.findViewWithTag("HORIZONTAL");
        touch(side, ACTION_DOWN, 100, 100);
        touch(side, ACTION_MOVE, 112, 100);
        assertEquals(frameWidth + 12, frame.getLayoutParams().width);

        a.findViewById(R.id.imgbtn_family_text).performClick();
        ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(7, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 3, 3);
        assertNotNull(text.getTypeface());
        assertSame(fonts.getAdapter().getItem(3), text.getTypeface());

        float boxSize = text.getTextSize();
        a.findViewById(R.id.imgbtn_size_text).performClick();
        a.findViewById(R.id.size_plus).performClick();
        assertEquals(31, sp(status), 0.01);
        a.findViewById(R.id.size_minus).performClick();
        a.findViewById(R.id.size_minus).performClick();
        assertEquals(29, sp(status), 0.01);
        ((SeekBar) a.findViewById(R.id.skbr_text_size_changer)).setProgress(50);
        assertEquals(50, sp(status), 0.01);
        View corner = frame.findViewWithTag("BOTH");
        touch(corner, ACTION_DOWN, 100, 100);
        touch(corner, ACTION_MOVE, 94, 108);
        touch(corner, ACTION_UP, 94, 108);
        assertEquals(55, sp(status), 0.01);
        assertEquals(boxSize, text.getTextSize(), 0);

        int black = text.getCurrentTextColor();
        a.findViewById(R.id.imgbtn_color_text).performClick();
        a.findViewById(R.id.btn_color).performClick();
        okColourDialog();
        int fill = text.getCurrentTextColor();
        assertNotEquals(black, fill);
        a.findViewById(R.id.btn_gradient).performClick();
        a.findViewById(R.id.btn_apply).performClick();
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
        a.findViewById(R.id.sh3).performClick();
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        a.findViewById(R.id.sh).performClick();
        assertNull(text.getPaint().getShader());

        a.findViewById(R.id.btn_color_back).performClick();
        a.findViewById(R.id.color_pick).performClick();
        okColourDialog();
        SeekBar outline = a.findViewById(R.id.seekcolorback);
        assertEquals(10, outline.getProgress());
        String outlined = "STROKE " + Integer.toHexString(EditTextActivity.outlineColor), filled = "FILL " + Integer.toHexString(fill);
        assertEquals(Arrays.asList(outlined, filled), runs(text));
        outline.setProgress(0);
        assertEquals(Arrays.asList(filled), runs(text));

        a.findViewById(R.id.imgbtn_shade_text).performClick();
        release(a.findViewById(R.id.skbr_radius_changer), 6);
        release(a.findViewById(R.id.skbr_x_changer), 3);
        release(a.findViewById(R.id.skbr_y_changer), 4);
        assertEquals(6, status.getShadowRadius(), 0);
        assertEquals(3, status.getShadowDx(), 0);
        assertEquals(4, status.getShadowDy(), 0);
        a.findViewById(R.id.btn_c_shade).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1011, pick.requestCode);
        Activity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick.intent).setup().get();
        View swatch = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
        swatch.performClick();
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), status.getShadowColor());

        a.findViewById(R.id.imgbtn_text_style).performClick();
        for (int id : new int[]{R.id.btn_bold, R.id.btn_italic, R.id.btn_underline, R.id.btn_strikeThrough}) {
            a.findViewById(id).performClick();
        }
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        int lines = Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        assertEquals(lines, text.getPaintFlags() & lines);
        a.findViewById(R.id.btn_bold).performClick();
        a.findViewById(R.id.btn_underline).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, text.getPaintFlags() & lines);

        a.findViewById(R.id.imgbtn_text_align).performClick();
        a.findViewById(R.id.btn_left).performClick();
        assertEquals(Gravity.TOP | Gravity.LEFT, text.getGravity());
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(Gravity.TOP | Gravity.RIGHT, text.getGravity());
        a.findViewById(R.id.btn_center).performClick();
        assertEquals(Gravity.CENTER, text.getGravity());

        a.findViewById(R.id.imgbtn_text_padding).performClick();
        ((SeekBar) a.findViewById(R.id.skbr_left_padding)).setProgress(20);
        ((SeekBar) a.findViewById(R.id.skbr_right_padding)).setProgress(15);
        assertEquals(Arrays.asList(20, 0, 15, 0), Arrays.asList(status.getPaddingLeft(), status.getPaddingTop(), status.getPaddingRight(), status.getPaddingBottom()));

        View box = a.findViewById(R.id.rl), move = a.findViewById(R.id.move), rotate = a.findViewById(R.id.rotate);
        float boxX = box.getX(), boxY = box.getY();
        touch(move, ACTION_DOWN, 10, 10);
        touch(move, ACTION_MOVE, 30, 40);
        assertEquals(boxX + 20, box.getX(), 0);
        assertEquals(boxY + 30, box.getY(), 0);
        Rect r = new Rect();
        box.getGlobalVisibleRect(r);
        touch(rotate, ACTION_DOWN, r.exactCenterX(), r.exactCenterY() + 100);
        touch(rotate, ACTION_MOVE, r.exactCenterX() - 100, r.exactCenterY());
        assertEquals(90, box.getRotation(), 0.01);
    }

    // Save writes a JPEG under TextStatus, scans it, says "Image Saved"; FinalActivity shows and shares it.
    @Test
    public void saveAndShare() throws Exception {
        EditTextActivity a = open();
        View frame = a.findViewById(R.id.frame_layout);
        a.findViewById(R.id.save_image).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TextStatus").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(saved[0])).next().getFormatName());
        assertEquals(frame.getHeight(), ImageIO.read(saved[0]).getHeight());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        FinalActivity fin = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        editor.pause().stop().destroy();
        Bitmap shown = ((BitmapDrawable) ((ImageView) fin.findViewById(R.id.imgv_final)).getDrawable()).getBitmap();
        assertFalse(shown.isRecycled());
        assertEquals(frame.getWidth(), shown.getWidth());
        assertEquals(frame.getHeight(), shown.getHeight());
        fin.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // Rule: the editor's background is built from a colour, an image address or a picture; a failed load toasts and closes.
    @Test
    public void editorBackgrounds() {
        AppConfig.statusText = "Good morning";
        AppConfig.colorChosen = true;
        AppConfig.selectedColor = 0xFF336699;
        EditTextActivity coloured = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        Bitmap colour = ((BitmapDrawable) ((ImageView) coloured.findViewById(R.id.imgv_frame_layout)).getDrawable()).getBitmap();
        assertEquals(coloured.getResources().getDisplayMetrics().widthPixels, colour.getWidth());
        assertEquals(colour.getWidth(), colour.getHeight());
        assertEquals(0xFF336699, colour.getPixel(5, 5));

        AppConfig.colorChosen = false;
        AppConfig.editBitmap = null;
        AppConfig.backgroundUrl = "https://sheets.invalid/img/bg1.png";
        EditTextActivity fetched = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        waitUntil(() -> fetched.findViewById(R.id.imgv_frame_layout) != null);
        Bitmap served = BitmapFactory.decodeFile("stubs/sheets/img/bg1.png");
        Bitmap shown = ((BitmapDrawable) ((ImageView) fetched.findViewById(R.id.imgv_frame_layout)).getDrawable()).getBitmap();
        assertEquals(served.getWidth(), shown.getWidth());
        assertEquals(served.getHeight(), shown.getHeight());
        assertEquals("Good morning", ((TextView) fetched.findViewById(R.id.text)).getText().toString());

        AppConfig.editBitmap = null;
        AppConfig.backgroundUrl = "https://sheets.invalid/img/missing.png";
        EditTextActivity failed = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        waitUntil(failed::isFinishing);
        assertEquals("Image not loaded", ShadowToast.getTextOfLatestToast());
        assertNull(failed.findViewById(R.id.text));
    }

    // Rule: the position buttons combine into the frame's gravity (side kept when centring the other axis).
    @Test
    public void positionInFrame() {
        EditTextActivity a = open();
        View frame = a.findViewById(R.id.text_frame);
        a.findViewById(R.id.imgbtn_text_relative_position).performClick();
        int[][] steps = {
                {R.id.btn_left_relative, Gravity.CENTER_VERTICAL | Gravity.LEFT},
                {R.id.btn_top_relative, Gravity.TOP | Gravity.LEFT},
                {R.id.btn_right_relative, Gravity.TOP | Gravity.RIGHT},
                {R.id.btn_bottom_relative, Gravity.BOTTOM | Gravity.RIGHT},
                {R.id.btn_center_horizontal_relative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL},
                {R.id.btn_center_vertical_relative, Gravity.CENTER},
                {R.id.btn_top_relative, Gravity.TOP | Gravity.CENTER_HORIZONTAL},
                {R.id.btn_left_relative, Gravity.TOP | Gravity.LEFT},
                {R.id.btn_center_vertical_relative, Gravity.CENTER_VERTICAL | Gravity.LEFT},
                {R.id.btn_center_horizontal_relative, Gravity.CENTER},
        };
        for (int[] step : steps) {
            a.findViewById(step[0]).performClick();
            assertEquals(step[1], ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        }
        a.findViewById(R.id.btn_top_relative).performClick();
        a.findViewById(R.id.btn_left_relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frame.getLeft());
        assertEquals(0, frame.getTop());
    }

    // Rule: the corner handle resizes the box and fits the text (largest size, less 5) for gravity kinds 17/49/51/53.
    @Test
    public void textFit() {
        EditTextActivity a = open();
        View box = a.findViewById(R.id.rl), scale = a.findViewById(R.id.scale);
        TextView text = a.findViewById(R.id.text);
        int width = box.getLayoutParams().width, height = box.getLayoutParams().height;
        a.findViewById(R.id.imgbtn_text_align).performClick();
        for (int id : new int[]{R.id.btn_left, R.id.btn_right, R.id.btn_center, 0}) {
            if (id == 0) text.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            else a.findViewById(id).performClick();
            AppConfig.selectedSize = 0;
            touch(scale, ACTION_DOWN, 0, 0);
            touch(scale, ACTION_MOVE, 10, 5);
            assertEquals(394, text.getTextSize(), 0);
            assertEquals(399, AppConfig.selectedSize);
        }
        assertEquals(width + 40, box.getLayoutParams().width);
        assertEquals(height + 20, box.getLayoutParams().height);
        AppConfig.selectedSize = 0;
        touch(scale, ACTION_DOWN, 0, 0);
        touch(scale, ACTION_MOVE, 0, 100 - height - 20);
        assertEquals(100, box.getLayoutParams().height);
        assertEquals(0, AppConfig.selectedSize);
    }

    // A finger's double tap on the frame text reaches the frame and opens the edit dialog; a drag there moves the frame.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameTextTouchesReachFrame() {
        EditTextActivity a = open();
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView(), frame = a.findViewById(R.id.text_frame), status = a.findViewById(R.id.text__view);
        View rl = a.findViewById(R.id.rl);
        int[] at = new int[2], box = new int[2];
        status.getLocationInWindow(at);
        rl.getLocationInWindow(box);
        float x = at[0] + status.getWidth() - 20, y = at[1] + status.getHeight() / 2f;
        assertTrue(x > box[0] + rl.getWidth());
        int[] tap = {ACTION_DOWN, ACTION_UP, ACTION_DOWN, ACTION_UP};
        for (int action : tap) {
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_setected_status).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        float frameX = frame.getX();
        long t = SystemClock.uptimeMillis() + 1000;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, ACTION_MOVE, x - 15, y, 0));
        assertEquals(frameX - 15, frame.getX(), 0);
    }

    // Rules of the text fit on both screens: after each resize by the corner handle, down to the smallest box, the lines fit the text view.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fittedTextFitsItsBox() {
        AppConfig.statusText = "Good evening everyone";
        TestTextView test = Robolectric.buildActivity(TestTextView.class).setup().get();
        ((TextView) test.findViewById(R.id.text)).setText(AppConfig.statusText);
        for (Activity a : new Activity[]{open(), test}) {
            TextView text = a.findViewById(R.id.text);
            View scale = a.findViewById(R.id.scale), box = (View) text.getParent();
            for (int[] size : new int[][]{{300, 300}, {200, 260}, {120, 150}, {60, 110}, {40, 100}}) {
                touch(scale, ACTION_DOWN, 0, 0);
                touch(scale, ACTION_MOVE, size[0] - box.getLayoutParams().width, size[1] - box.getLayoutParams().height);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(size[0], box.getWidth());
                assertTrue(text.getLayout().getHeight() <= text.getHeight());
            }
        }
    }

    // Rule on both screens: Edit on the placeholder text empties it and focuses it.
    @Test
    public void editEmptiesPlaceholder() {
        for (Activity a : new Activity[]{open(), Robolectric.buildActivity(TestTextView.class).setup().get()}) {
            TextView text = a.findViewById(R.id.text);
            text.setText("Tap on word to highlight");
            a.findViewById(R.id.edit).performClick();
            assertEquals("", text.getText().toString());
            assertTrue(text.hasFocus());
        }
    }

    // A background that is not square is saved with the editor's own background beside it, not black.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedBandsShowEditorBackground() throws Exception {
        AppConfig.statusText = "Good morning";
        AppConfig.colorChosen = false;
        AppConfig.editBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        AppConfig.editBitmap.eraseColor(0xFFFF0000);
        EditTextActivity a = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor();
        a.findViewById(R.id.save_image).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TextStatus").listFiles();
        BufferedImage picture = ImageIO.read(saved[0]);
        assertEquals(shown, picture.getRGB(2, 2));
        assertEquals(0xFFFE0000, picture.getRGB(2, picture.getHeight() / 2));
    }
}
