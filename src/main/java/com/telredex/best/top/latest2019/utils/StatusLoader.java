/*
 * Two helpers: one lists saved status images from a fixed folder on external storage, and one
 * sends a request for the backgrounds JSON. The JSON result reaches the app only through
 * AppConfig.backgroundsJson, so readers of that field rely on the request having completed.
 */
package com.telredex.best.top.latest2019.utils;

import android.content.Context;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.telredex.best.top.latest2019.StringTable;

import java.io.File;
import java.util.ArrayList;

public final class StatusLoader {

    public final ArrayList<File> getSavedImages()
    {
        String path = Environment.getExternalStorageDirectory().toString();
        // Images are looked up in the TextStatus folder at the root of external storage.
        File mediaFolder = new File(path + "/TextStatus/" );
        ArrayList<File> imageFiles = new ArrayList<>();
        if (mediaFolder.exists())
        {
            // listFiles returns null when the path is not a readable directory, which the check
            // below treats as no images.
            File[] files =mediaFolder.listFiles();

            if (files != null) {
                for(File file: files)
                {
                    // Only non-empty files with the "jpeg" extension
                    if(file.length()>0) {
                        // The comparison is case-sensitive, so a.jpeg is kept while b.JPEG and
                        // c.jpg are skipped.
                        if ("jpeg".equals(kotlin.io.FilesKt.getExtension(file))) {
                            imageFiles.add(file);
                        }
                    }
                }
            }
        }
        return imageFiles;
    }
    /**
     * Returns nothing. The response is written to AppConfig.backgroundsJson by JsonSuccessListener, and
     * a failure goes to ErrorListener with this context.
     */
    public final void fetchBackgroundsJson(Context context)
    {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, StringTable.backgroundsUrl, null,
                    JsonSuccessListener.INSTANCE, new ErrorListener(context));
            // Turning off Volley's cache makes each call fetch the JSON from the network again.
            request.setShouldCache(false);
            requestQueue.add(request);


    }

}
