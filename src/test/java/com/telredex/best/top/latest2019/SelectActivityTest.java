/*
 * Tests of SelectActivity's four tabs, each ending in a launch of EditTextActivity. open() fills
 * the AppConfig statics the screen reads, builds the activity, selects a tab, and runs pending
 * main-looper work. It then finds the page fragment by its exact class and waits for the given
 * number of rows. editorOpened() polls for the next started activity, checks that it is
 * EditTextActivity, and checks that SelectActivity is finishing. Each test then checks the
 * AppConfig fields the tap wrote.
 */
package com.telredex.best.top.latest2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.telredex.best.top.latest2019.Activities.EditTextActivity;
import com.telredex.best.top.latest2019.Activities.SelectActivity;
import com.telredex.best.top.latest2019.fragments.BackgroundFragment;
import com.telredex.best.top.latest2019.fragments.ColorFragment;
import com.telredex.best.top.latest2019.fragments.FourthTabFragment;
import com.telredex.best.top.latest2019.fragments.GradientFragment;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectActivityTest extends AppTest {
    private SelectActivity select;

    private RecyclerView open(int tab, Class<?> page, int listId, int rows) throws Exception {
        // The feed is loaded from the stub file, and row() later reads it back from this same
        // field.
        AppConfig.backgroundsJson = new String(Files.readAllBytes(Paths.get("stubs/sheets/backgrounds.json")));
        AppConfig.statusText = "hi";
        // colorChosen starts true on every tab except the colour tab (index 2), so a later false
        // shows the tap reset it, and a later true on tab 2 shows it was set.
        AppConfig.colorChosen = tab != 2;
        // A non-null 1x1 bitmap lets assertNull show that the background and gradient taps cleared
        // it.
        AppConfig.editBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        ((TabLayout) select.findViewById(R.id.tab)).getTabAt(tab).select();
        // Idling runs the tab switch and its fragment transaction, so the page fragment exists
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // The class is compared exactly, so a subclass of the page class would not match.
        for (Fragment f : select.getSupportFragmentManager().getFragments()) if (f.getClass() == page) {
            RecyclerView list = f.getView().findViewById(listId);
            // Callers pass 0 rows with id 0 when there is nothing to wait on; if no view has the
            // id, the lookup gives null and the wait is skipped.
            if (list != null) waitUntil(() -> list.getChildCount() == rows);
            return list;
        }
        // Null means no attached fragment has that class.
        return null;
    }

    private void editorOpened() {
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(EditTextActivity.class.getName(), i[0].getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    private static String row(int i, String key) throws Exception {
        return new JSONObject(AppConfig.backgroundsJson).getJSONArray("Sheet1").getJSONObject(i).getString(key);
    }

    // Backgrounds tab: only "img" rows listed; a tap opens the editor on that image
    @Test
    public void backgroundOpensEditor() throws Exception {
        // Two rows are expected; the second one shown is sheet row 1, so the stub's first two rows
        // are the image rows.
        open(0, BackgroundFragment.class, R.id.recycler_back, 2).getChildAt(1).performClick();
        editorOpened();
        assertEquals(row(1, "img"), AppConfig.backgroundUrl);
        assertNull(AppConfig.editBitmap);
        assertFalse(AppConfig.colorChosen);
    }

    // Gradients tab: only "gradiant" rows listed; a tap opens the editor on that gradient
    @Test
    public void gradientOpensEditor() throws Exception {
        // The first gradient shown is sheet row 2, so in the stub the gradient rows come after the
        // two image rows.
        open(1, GradientFragment.class, R.id.recycler_gradient, 2).getChildAt(0).performClick();
        editorOpened();
        assertEquals(row(2, "gradiant"), AppConfig.backgroundUrl);
        assertNull(AppConfig.editBitmap);
        assertFalse(AppConfig.colorChosen);
    }

    // Colour tab: the colour dialog's OK opens the editor on that colour
    @Test
    public void colourDialogOpensEditor() throws Exception {
        open(2, ColorFragment.class, 0, 0);
        select.findViewById(R.id.btn_color).performClick();
        // selectedColor is zeroed after the dialog opens and before OK, so the final check shows
        // OK stored the value.
        AppConfig.selectedColor = 0;
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work that OK posted runs before the launch is checked.
        shadowOf(Looper.getMainLooper()).idle();
        editorOpened();
        assertTrue(AppConfig.colorChosen);
        assertEquals(0xFF000100, AppConfig.selectedColor);
    }

    // SelectActivity result 1012: a picked colour opens the editor; a cancelled one changes nothing
    @Test
    public void pickedColourResultOpensEditor() throws Exception {
        open(0, BackgroundFragment.class, 0, 0);
        AppConfig.colorChosen = false;
        // A cancelled result with null data must leave the activity running, start nothing and
        // keep colorChosen false.
        shadowOf(select).callOnActivityResult(1012, Activity.RESULT_CANCELED, null);
        assertFalse(select.isFinishing() || AppConfig.colorChosen);
        assertNull(shadowOf(select).getNextStartedActivity());
        // The picked colour travels in the "color" extra.
        shadowOf(select).callOnActivityResult(1012, Activity.RESULT_OK, new Intent().putExtra("color", Color.RED));
        editorOpened();
        assertTrue(AppConfig.colorChosen);
        assertEquals(Color.RED, AppConfig.selectedColor);
    }

    // Saved tab: a saved picture opens the editor on its bitmap (graphics as the start runs them)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedPictureOpensEditor() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "TextStatus");
        dir.mkdirs();
        // try-with-resources closes the stream before the app reads the file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "s.jpeg"))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tab 3 should list exactly the one saved picture.
        open(3, FourthTabFragment.class, R.id.recycler_back, 1).getChildAt(0).performClick();
        editorOpened();
        assertEquals(30, AppConfig.editBitmap.getWidth());
        assertFalse(AppConfig.colorChosen);
    }
}
