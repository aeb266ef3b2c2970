/*
 * Clickable container that inflates an image layout and remembers the path of the picture it
 * shows; a tap anywhere on the view hands this instance to an optional listener, which can read
 * the path and image view back.
 */
package com.veldavex.sdk.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldavex.sdk.R;

public class AttachedImageView extends RelativeLayout implements View.OnClickListener {

    private ImageView imageView;
    private String picturePath;
    private ImageClickListener clickListener;

    public AttachedImageView(Context context, String picturePath, ImageClickListener imageClickListener) {
        super(context);

        this.picturePath = picturePath;
        this.clickListener = imageClickListener;

        // attachToRoot true makes the inflated views children of this layout, so the image is then
        // found by id among them.
        LayoutInflater.from(context).inflate(R.layout.ot_view_attached_image, this, true);
        imageView = (ImageView) findViewById(R.id.image);
        setOnClickListener(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getPicturePath() {
        return picturePath;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) clickListener.onImageClick(this);
    }

    public interface ImageClickListener {
        void onImageClick(AttachedImageView imgView);
    }
}
