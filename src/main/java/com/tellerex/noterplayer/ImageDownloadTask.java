/*
 * Downloads an image on a background thread, saves it under the device storage path and decodes it
 * from that file. On the UI thread it shows the result in the ImageView only if the view's tag
 * still equals the requested URL. On failure or cancel it shows a placeholder book drawable.
 */
package com.tellerex.noterplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;

final class ImageDownloadTask extends AsyncTask {
	
	private final ImageView imageView;
	private String url;
	
    public ImageDownloadTask(ImageView imageView) {
    	super();
        this.imageView = imageView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first parameter is the image URL. It is kept in url so onPostExecute can compare it
        // with the view's tag.
        String urls = ((String[])params)[0];
        url = urls;
		Bitmap bit = downloadBitmap(urls);
        return bit;
    }
    
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            // The saved file name is the text after the last slash; for example,
            // .../covers/b12.png gives b12.png.
            String filename = url.substring(url.lastIndexOf("/") + 1);
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            // Connecting and each read may wait up to 30 s before timing out and returning null.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setInstanceFollowRedirects(true);
            int statusCode = urlConnection.getResponseCode();
            // Any status other than 200 skips the save and returns null.
            if (statusCode == HttpStatus.SC_OK) {
            	InputStream iStream = urlConnection.getInputStream();
                if(iStream != null) {
                	String tmpPath = DeviceUtil.getStoragePath();
                	// The name is appended directly, so getStoragePath must end with a separator.
                	String path = tmpPath + filename;
                	File fi = new File(path);
                	// Both streams are closed on every path; a failed read or write returns null.
                	try (InputStream in = iStream; OutputStream outstream = new FileOutputStream(fi)) {
                		byte[] bytes = new byte[8192];
                		int lenidth;
                		while ((lenidth = in.read(bytes)) > 0) {
                			outstream.write(bytes, 0, lenidth);
                		}
                	}
            		// decodeFile returns null for data that is not an image, so the placeholder is
            		// shown and the file stays on disk.
            		Bitmap bitmap = BitmapFactory.decodeFile(path);
            		return bitmap;
                }
            }
        } catch (Exception e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.w("ImageDownloader", "Error downloading image from " + url);
        } finally {
            if (urlConnection != null) {
            	urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object bitmap) {
        // A cancelled task is treated as failed, so at most the placeholder is set.
        if (isCancelled()) {
        	bitmap = null;
        }
        // A view recycled for another row (tagged with another path) keeps what that row shows.
        if (imageView != null && url.equals(imageView.getTag())) {
            if (bitmap != null) {
            	imageView.setImageBitmap((Bitmap)bitmap);
            } else {
            	imageView.setImageResource(R.drawable.wusjpbook);
            }
        }
    }

}
