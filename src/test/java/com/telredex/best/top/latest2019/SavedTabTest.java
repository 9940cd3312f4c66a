/*
 * Tests of the Saved pictures feature, both as shown in MainActivity's third tab and as
 * StatusLoader.getSavedImages returns it. saved() writes a file of a given size of zero bytes into
 * a TextStatus folder under Robolectric's external storage, creating the folder if needed, so the
 * files exist before the code reads them. The first test drives MainActivity's lifecycle through
 * its ActivityController to show that the list is built again after the screen comes back.
 */
package com.telredex.best.top.latest2019;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.telredex.best.top.latest2019.Activities.MainActivity;
import com.telredex.best.top.latest2019.utils.StatusLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedTabTest extends AppTest {
    private static File saved(String name, int size) throws Exception {
        // mkdirs returns false when the folder already exists, and the result is ignored.
        File dir = new File(Environment.getExternalStorageDirectory(), "TextStatus");
        dir.mkdirs();
        // Only the name and length matter here; the content is never a decodable image.
        return Files.write(new File(dir, name).toPath(), new byte[size]).toFile();
    }

    // The Saved tab lists the saved pictures (anew on return), deletes one after "Are you sure?", shares one through a chooser
    @Test
    public void savedTabListsDeletesAndShares() throws Exception {
        File a = saved("a.jpeg", 9);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tab_cat_fav)).getTabAt(2).select();
        // The Saved page's list appears only after the tab is selected, so the test polls until it
        // exists.
        waitUntil(() -> main.findViewById(R.id.recycler_back) != null);
        RecyclerView list = main.findViewById(R.id.recycler_back);
        waitUntil(() -> list.getChildCount() == 1);
        // File b is written while the activity is stopped, so a count of two after restart shows
        // that the folder was read again.
        controller.pause().stop();
        File b = saved("b.jpeg", 9);
        controller.restart().start().resume();
        waitUntil(() -> list.getChildCount() == 2);
        // The first row's view with id whatsapp_share is the one that raises the "Are you sure?"
        // prompt.
        list.getChildAt(0).findViewById(R.id.whatsapp_share).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        // XOR checks that exactly one file is gone; which one depends on the list order, which
        // this test does not fix.
        assertTrue(a.exists() ^ b.exists());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The launches drained above leave the share tap's chooser as the next recorded start.
        list.getChildAt(0).findViewById(R.id.imageshare_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the file Uri of whichever picture survived.
        assertEquals(Uri.fromFile(a.exists() ? a : b), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // StatusLoader.getSavedImages: missing folder gives none; empty files and other extensions are skipped
    @Test
    public void savedImagesSkipEmptyAndOtherFiles() throws Exception {
        assertTrue(new StatusLoader().getSavedImages().isEmpty());
        File good = saved("c.jpeg", 9);
        saved("empty.jpeg", 0);
        saved("d.png", 9);
        // empty.jpeg has length 0 and d.png has another extension, so only c.jpeg remains;
        // singletonList equality also checks the count.
        assertEquals(Collections.singletonList(good), new StatusLoader().getSavedImages());
    }
}
