/*
 * ProgressBar whose show and hide switch between VISIBLE and GONE, so a hidden indicator takes no
 * layout space.
 */
package com.zaldetor.android.birewang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The loading indicator of the screens that request the server.
 */
public class ProgressView extends ProgressBar {
     /**
      * Only the (Context, AttributeSet) constructor exists, the one used when the view is inflated
      * from a layout.
      */
     public ProgressView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }

     public void show() {
          setVisibility(View.VISIBLE);
     }

     public void hide() {
          setVisibility(View.GONE);
     }
}
