/*
 * With a null or empty URL, sets the placeholder resource directly and skips Picasso. Otherwise
 * Picasso loads the URL into the view, using the same placeholder.
 */
package com.nordato.image;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a list icon from its URL, showing the placeholder until it arrives (or when there is none).
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }
}
