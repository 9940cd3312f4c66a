package com.telredex.best.top.latest2019.utils;

import android.content.Context;
import android.os.Environment;

import com.a.a.a.h;
import com.a.a.a.l;
import com.a.a.m;
import com.a.a.n;
import com.telredex.best.top.latest2019.StringTable;

import java.io.File;
import java.util.ArrayList;

public final class StatusLoader {

    public final ArrayList<File> getSavedImages()
    {
        String path = Environment.getExternalStorageDirectory().toString();
        // Files are read from TextStatus in the root of external storage.
        File mediaFolder = new File(path + "/TextStatus/" );
        ArrayList<File> imageFiles = new ArrayList<>();
        if (mediaFolder.exists())
        {
            // listFiles returns null when the path is not a readable directory, which leaves the
            // list empty. The order of the files is not specified.
            File[] files =mediaFolder.listFiles();

            if (files != null) {
                for(File file: files)
                {
                    // Only non-empty files with the "jpg" extension
                    if(file.length()>0) {
                        // With the constant first, a null extension result simply fails the match.
                        // The comparison is case-sensitive.
                        if ("jpg".equals(c.b.a_2.a(file))) {
                            imageFiles.add(file);
                        }
                    }
                }
            }
        }
        return imageFiles;
    }
    /**
     * Returns nothing. The response is written to AppConfig.statusJson by JsonSuccessListener, and
     * a failure goes to ErrorListener with this context.
     */
    public final void fetchStatusJson(Context context)
    {
            m requestQueue = l.a(context);
            h request = new h(0, StringTable.firstText, null,
                    (n.b_2) JsonSuccessListener.INSTANCE, (n.a_2) new ErrorListener(context));
            request.a(false);
            requestQueue.a((com.a.a.l) request);


    }

}
