/*
 * Has the system media scanner index one file. The constructor opens a connection. The connected
 * callback scans the file's absolute path, and the completion callback closes the connection, so
 * each instance handles one scan.
 */
package com.telredex.best.top.latest2019.Activities;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	 
    private MediaScannerConnection connection;
    private File file;
 
    public MediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }
 
    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner work out the type from the file extension.
        connection.scanFile(file.getAbsolutePath(), null);
    }
 
    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
 
}
