// Stand-in for xUtils 2, which no registry here serves: only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

/**
 * The context is ignored and nothing is cached, unlike xUtils, whose BitmapUtils keeps loaded
 * images in memory and disk caches.
 */
public class BitmapUtils {
    public BitmapUtils(Context context) {
    }

    /** Loads the image off the main thread and shows it in the view; a failed load leaves the view as it is. */
    public void display(final ImageView view, final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = HttpUtils.fetch(HttpMethod.GET, url);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // the view keeps what it shows
                }
            }
        });
    }
}
