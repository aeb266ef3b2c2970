/*
 * Fills each row of a list or spinner with a country name and a flag image taken from a
 * comma-separated entry. getView and getDropDownView both delegate to bindView, which inflates a
 * fresh row, reads the second comma field as a country code, shows that code's locale display name
 * and loads the matching PNG from the flags asset folder.
 */
package com.nordato.activity;

import com.nordato.R;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CountryFlagAdapter extends ArrayAdapter<String> {
	private final String [] countryEntries;
	public CountryFlagAdapter (Context context, int resourceId, String [] objects){
		super(context, resourceId, objects);
		countryEntries = objects;
	}
	
	/**
	 * Builds a Locale that has only a region, so getDisplayCountry returns the country name in the
	 * device's default language.
	 */
	private String getCountryName(String code){
		return new Locale("", code).getDisplayCountry().trim();
	}
	
	public View bindView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.country_flag_list, parent, false);
		TextView countryName = (TextView) rowView.findViewById(R.id.countryNameTxt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.countryFlagImageView);
		
		// Each entry must contain at least one comma: for "49,DE" the code field c[1] is "DE", and
		// an entry without a comma throws ArrayIndexOutOfBoundsException here.
		String[] c = countryEntries[position].split(",");
		countryName.setText(getCountryName(c[1]).trim());
		
		// The code is trimmed and lower-cased to form the asset name, so "DE" loads flags/de.png.
		String imageFileName = c[1].trim().toLowerCase();
		AssetManager mngr = getContext().getAssets();
        InputStream in = null;
		try {
			in = mngr.open("flags/" + imageFileName + ".png");
			Drawable d = Drawable.createFromStream(in, getContext().getPackageName());
			imageView.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return rowView;
	}
	
	@Override
	 public View getDropDownView(int position, View convertView,ViewGroup parent) {
	    return bindView(position, convertView, parent);
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    return bindView(position, convertView, parent);
	}

}
