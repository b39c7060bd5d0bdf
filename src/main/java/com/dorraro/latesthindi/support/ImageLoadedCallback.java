/*
 * Holds the ProgressBar given at construction and sets it GONE from either Picasso callback; GONE
 * rather than INVISIBLE, so the bar also gives up its layout space.
 */
package com.dorraro.latesthindi.support;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Hides the image's loader once Picasso is done, whether the image came or not.
 */
public class ImageLoadedCallback implements Callback {
    ProgressBar progressBar;

    public ImageLoadedCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
    }
}
