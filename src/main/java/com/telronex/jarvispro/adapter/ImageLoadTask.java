/*
 * An AsyncTask: doInBackground opens and decodes the URL on a worker thread, and onPostExecute
 * applies the result on the main thread after checking the view's tag.
 */
package com.telronex.jarvispro.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import operations.util.Logger;

/**
 * Fetches one image by URL and shows it, if the view still waits for that URL. A failed fetch
 * leaves the view as it is.
 */
class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final ImageView view;
    final String url;

    ImageLoadTask(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream returns null for data it cannot decode, and onPostExecute treats
                // that like a failed fetch.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a network error, is logged and gives null.
            Logger.log("ImageLoad", e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && url.equals(view.getTag())) {
            view.setImageBitmap(bitmap);
        }
    }
}
