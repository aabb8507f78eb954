/*
 * Puts a large, centred progress spinner over an Activity's existing content and lets callers
 * toggle it; the constructor builds and attaches the overlay once, after which show and hide only
 * change the spinner's visibility.
 */
package com.welvetor.shoppingapp.cross;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The Class LoadingOverlay.
 */
public final class LoadingOverlay {
    
    /** The progress bar. */
    private ProgressBar progressBar = null;
    
    /**
     * Instantiates a new loading overlay.
     * 
     * @param context
     *            the context
     */
    public LoadingOverlay(Context context) {
        // The same context is cast to Activity further down, so passing any other kind of Context
        // fails with a ClassCastException.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarParams);
        // Starts hidden, so constructing the overlay shows nothing until show is called.
        progressBar.setVisibility(View.GONE);

        // This full-size wrapper centres the spinner on the screen; it stays attached even while
        // the spinner is gone.
        LinearLayout linearLayout = new LinearLayout(context);               
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setGravity(Gravity.CENTER);
         
        linearLayout.addView(progressBar);
 
        ((Activity) context).addContentView(linearLayout, linearLayoutParams);
    }

    /**
     * Show.
     */
    public final void show(){
        // Only the spinner changes; the wrapper around it stays in place.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide.
     */
    public final void hide(){
        progressBar.setVisibility(View.GONE);
    }
}
