/*
 * Holds one compile-time boolean flag, ENABLED, fixed to true.
 */
package com.zaldetor.android.birewang;

public final class AppConstants {
    public static final boolean ENABLED = true;
}
