/*
 * Builds and queues a system DownloadManager request for a Document's file URL, titled and
 * described from the document and saved in the public Downloads folder. On Honeycomb and later the
 * file is also offered to the media scanner, and a notification stays after the download
 * completes. isDownloadManagerAvailable only compares the SDK level with Gingerbread.
 */
package com.norralix.cemefi2017.CustomView;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.norralix.cemefi2017.model.Document;

import java.io.File;

public class Downloader {

    public static boolean isDownloadManagerAvailable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return true;
        }
        return false;
    }

    public static void downloadFromUrl(Document doc, Context context) {

        // The Document's file value is the download URL; its last path segment later names the
        // saved file, e.g. a URL ending in docs/program.pdf is saved as program.pdf.
        String url = doc.getFile();
        String file = "norralix";
        Uri destination = Uri.fromFile(new File(file));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription(doc.getDesc());
        request.setDestinationUri(destination);
        request.setTitle(doc.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // The request keeps only the last destination, so this one replaces setDestinationUri: the
        // public Downloads folder, under the file's own name and extension.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        // The manager comes from the passed Context; enqueue hands the request to the system
        // service, which carries out the download after this method returns.
        DownloadManager manager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

}
