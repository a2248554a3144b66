/*
 * Static helpers the screens share: a network check, short toasts, debug logging and the start of
 * the search and readme screens. They also hand out the request base URL and one shared HttpUtils.
 * baseUrl is a public mutable field, and getBaseUrl reads it on each call, so a new value applies
 * to every URL built afterwards.
 */
package com.zaldetor.android.birewang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.zaldetor.android.birewang.AppConstants;
import com.zaldetor.android.birewang.activity.ReadmeActivity;
import com.zaldetor.android.birewang.activity.SearchActivity;

/**
 * Helpers the screens share: network state, toasts, the server's address and its client, and the
 * screens the header opens.
 */
public final class AppHelper {
     /**
      * The server every request goes to; by default the stand-in server on this machine.
      */
     public static String baseUrl = "http://localhost:8080";

     /**
      * Created once when the class loads. Every caller of getHttpClient gets this same client.
      */
     private static final HttpUtils httpClient = new HttpUtils();

     public static boolean isNetworkAvailable(Context context) {
          ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo info = manager.getActiveNetworkInfo();
          // Gives false when there is no active network, as when getActiveNetworkInfo returns
          // null, and when the active one is not connected.
          return info != null && info.isConnected();
     }

     public static void showToast(Context context, String text) {
          // Toast.makeText needs a thread with a Looper. The callers here run on the main thread.
          Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
     }

     public static String getBaseUrl() {
          return baseUrl;
     }

     public static HttpUtils getHttpClient() {
          return httpClient;
     }

     public static void openSearch(Activity activity) {
          activity.startActivity(new Intent(activity, SearchActivity.class));
     }

     /**
      * The readme screen serves as the settings screen.
      */
     public static void openSettings(Activity activity) {
          activity.startActivity(new Intent(activity, ReadmeActivity.class));
     }

     public static void logDebug(String message) {
          // Logs under the tag "birewang" only while AppConstants.ENABLED is true.
          if (AppConstants.ENABLED) {
               Log.d("birewang", message);
          }
     }
}
