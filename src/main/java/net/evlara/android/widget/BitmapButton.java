/*
 * Image button whose image is a ButtonImageDrawable made from normal and pressed bitmaps loaded
 * through BitmapLoader, over a ButtonBackgroundDrawable tied to the button. Any failure is
 * swallowed and leaves a plain button.
 */
package net.evlara.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import net.evlara.android.util2.BitmapLoader;

public class BitmapButton extends ImageButton {

	/**
	 * 默认背景图片组合构造函数
	 */
	public BitmapButton(Context context, String imageUrlNormal) {
		super(context);
		try{
			setScaleType(ScaleType.CENTER_CROP);
			Bitmap normal = BitmapLoader.loadBitmap(imageUrlNormal);
			// When the single image fails to load, neither the image nor the background drawable
			// is set.
			if (normal != null){
				BitmapDrawable bdNormal = new BitmapDrawable(getResources(), normal);
				// The one drawable is passed for both the normal and the pressed state.
				setBackgrounds(bdNormal, bdNormal);
			}
		}catch(Throwable t){
		}
	}

	/**
	 * 普通和按下态背景图片组合构造函数
	 */
	public BitmapButton(Context context, String imageUrlNormal, String imageUrlPress) {
		super(context);
		try{
			setScaleType(ScaleType.CENTER_CROP);
			BitmapDrawable bdNormal = null;
			Bitmap normal = BitmapLoader.loadBitmap(imageUrlNormal);
			if (normal != null){
				bdNormal = new BitmapDrawable(getResources(), normal);
			}
			BitmapDrawable bdPress = null;
			Bitmap press = BitmapLoader.loadBitmap(imageUrlPress);
			if (press != null){
				bdPress = new BitmapDrawable(getResources(), press);
			}
			// Either drawable may be null if its bitmap failed to load; it is passed on as is.
			setBackgrounds(bdNormal, bdPress);
		}catch(Throwable t){
		}
	}
	
	/**
	 * 设置普通和按下两种背景图
	 */
	private void setBackgrounds(Drawable normal, Drawable press){
		try{
			setImageDrawable(new ButtonImageDrawable(this, normal, press));
		}catch(Throwable t){
		}
		// Separate try blocks let the background still be set when building the image drawable
		// fails.
		try{
			setBackgroundDrawable(new ButtonBackgroundDrawable(this));
		}catch(Throwable t){
		}
	}
}
