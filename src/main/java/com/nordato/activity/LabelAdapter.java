/*
 * Fills a list with one row per string in labels, styling each row's two text views with fonts
 * loaded from assets.
 */
package com.nordato.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordato.R;

public class LabelAdapter extends ArrayAdapter<String> {
	private final Activity activity;
	private final String[] labels;

	public LabelAdapter(Activity activity, String[] labels) {
		super(activity, R.layout.layout_user, labels);
		this.activity = activity;
		this.labels = labels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and creates three typefaces.
		// Only title gets text; title2 gets just the semibold font and keeps its layout text.
		View rowView = activity.getLayoutInflater().inflate(
				R.layout.layout_user, null, false);
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Regular.ttf");
		Typeface boldtf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Bold.ttf");
		Typeface semitf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Semibold.ttf");

		TextView txtTitle = (TextView) rowView.findViewById(R.id.title);
		TextView descTitle2 = (TextView) rowView.findViewById(R.id.title2);
		txtTitle.setTypeface(boldtf);
		descTitle2.setTypeface(semitf);
		txtTitle.setText(labels[position]);
		return rowView;
	}
}
