/*
 * Shows each entry, a country code, as its upper-cased country display name in a list or spinner
 * row, using the Proxima Nova regular font. getView and getDropDownView both route through
 * bindView, which inflates a new row on each call. The literal entry INTERNATIONAL is shown as the
 * entry itself, upper-cased, instead of a locale name.
 */
package com.nordato.activity;

import com.nordato.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Locale;

public class CountryNameAdapter extends ArrayAdapter<String> {
	private final String [] countryEntries;
	public CountryNameAdapter (Context context, int resourceId, String [] objects){
		super(context, resourceId, objects);
		countryEntries = objects;
	}
	
	Typeface regularFont;
	private String getCountryName(String code){
		return new Locale("", code).getDisplayCountry().trim();
	}
	
	boolean initialized = false;
	
	public View bindView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.country_name_list2, parent, false);
		TextView countryName = (TextView) rowView.findViewById(R.id.countrySpinnerText);

		// The typeface is loaded from assets again on every bind and stored in the regularFont
		// field.
		regularFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Regular.ttf");
		
		String[] c = countryEntries;
		String country = c[position];
		countryName.setText(getCountryName(country).trim().toUpperCase());
		countryName.setTypeface(regularFont);
		
		// Replaces the text set above with the raw entry, so what is shown for INTERNATIONAL does
		// not depend on what the locale lookup returns for a code that is not a country.
		if(country.equalsIgnoreCase("INTERNATIONAL")){
			countryName.setText(countryEntries[position].toUpperCase());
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
