/*
 * Builds the text-box activity under Robolectric, drives its handles with touches from
 * EditorTest.touch and checks the views and the static AppConfig fields they use.
 */
package com.telredex.best.top.latest2019;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telredex.best.top.latest2019.Activities.TestTextView;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.telredex.best.top.latest2019.EditorTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TestTextViewTest extends AppTest {
    // The box moves, resizes (text re-fitted, size kept in AppConfig) and rotates by its handles; edit focuses the text.
    @Test
    public void boxHandles() {
        // Set before the activity is built, since the edit view must show it right after setup().
        AppConfig.statusText = "Good morning";
        TestTextView a = Robolectric.buildActivity(TestTextView.class).setup().get();
        TextView edit = a.findViewById(R.id.edit);
        assertEquals("Good morning", edit.getText().toString());
        EditText text = a.findViewById(R.id.text);
        View box = (View) text.getParent(), move = a.findViewById(R.id.move), scale = a.findViewById(R.id.scale);
        InputMethodManager keyboard = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(text.hasFocus());
        edit.performClick();
        assertTrue(text.hasFocus());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        float x = box.getX(), y = box.getY();
        touch(move, ACTION_DOWN, 10, 10);
        touch(move, ACTION_MOVE, 30, 40);
        touch(move, ACTION_UP, 30, 40);
        // The drag from (10, 10) to (30, 40) is a delta of (20, 30), so the box must move by
        // exactly that.
        assertEquals(x + 20, box.getX(), 0);
        assertEquals(y + 30, box.getY(), 0);

        int width = box.getLayoutParams().width, height = box.getLayoutParams().height;
        // Cleared so the check of 399 shows the resize stored a new size.
        AppConfig.selectedSize = 0;
        touch(scale, ACTION_DOWN, 0, 0);
        // No ACTION_UP follows, so the checks run mid-drag, and x staying at x + 20 shows the
        // resize grows the box without moving it.
        touch(scale, ACTION_MOVE, 40, 20);
        assertEquals(width + 40, box.getLayoutParams().width);
        assertEquals(height + 20, box.getLayoutParams().height);
        assertEquals(x + 20, box.getX(), 0);
        assertEquals(394, text.getTextSize(), 0);
        assertEquals(399, AppConfig.selectedSize);

        View rotate = a.findViewById(R.id.rotate);
        Rect r = new Rect();
        box.getGlobalVisibleRect(r);
        // From 100 px below the box's screen centre to 100 px left of it is a quarter turn about
        // the centre, hence 90 degrees.
        touch(rotate, ACTION_DOWN, r.exactCenterX(), r.exactCenterY() + 100);
        touch(rotate, ACTION_MOVE, r.exactCenterX() - 100, r.exactCenterY());
        assertEquals(90, box.getRotation(), 0.01);
    }
}
