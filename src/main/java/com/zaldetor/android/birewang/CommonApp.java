/*
 * Application subclass with no members; it only inherits Application's behavior.
 */
package com.zaldetor.android.birewang;

import android.app.Application;

public class CommonApp extends Application {

}
