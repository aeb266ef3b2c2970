/*
 * Renders drawer rows through a ViewHolder and picks each row's panels, fonts and colours by
 * comparing its displayed title with fixed labels in several languages. On the overview row it
 * loads a picture with Picasso, possibly the Facebook profile picture, and a tap starts an image
 * picker with request code 100. The host activity passes the result to handleActivityResult, which
 * checks the image size, records the picked Uri and starts uploadImage. uploadImage sends the file
 * through ApiClient and stores the returned picture path. imageUri and imageChanged carry the
 * picked image into later getView calls.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.Profile;
import com.facebook.FacebookSdk;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends ArrayAdapter<DrawerItem> {

	private Context context;
	/**
	 * getView reads rows from items by position, while the superclass gets objectsToAdd. Because
	 * getCount is not overridden, objectsToAdd sets the row count, so items needs at least that
	 * many entries.
	 */
	public List<DrawerItem> items;
	public ArrayList<Object> tempObjects = new ArrayList<Object>();
	List<DrawerItem> objects;
	private List<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * One-element array holding the Uri shown in the main image; both getView and
	 * handleActivityResult write to it.
	 */
	Uri imageUri[] = { null };
	URL imageUrl;
	int itemLayoutId;
	Uri pickedUri;
	Bitmap selectedImage;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String authResponse;
	/**
	 * Static, so all adapter instances share it; the background task sets it to the response code
	 * and then to "TRUE" or "FALSE".
	 */
	private static String resultStatus;
	String pathSegments[];
	/**
	 * Once a pick passes the size check, this stays true, so getView stops replacing imageUri[0]
	 * with the row's link.
	 */
	boolean imageChanged = false;
	URL facebookPhotoUrl;

	public ItemListAdapter(Context ctx, int itemLayoutId,
			List<DrawerItem> items, List<DrawerItem> objectsToAdd) {

		super(ctx, itemLayoutId, objectsToAdd);

		this.context = ctx;
		this.items = items;
		this.objects = objectsToAdd;
		this.itemLayoutId = itemLayoutId;
	}

	/**
	 * Holds a row's child views in the view's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {

		TextView titleText;
		TextView subtitleText;
		TextView priceText;
		TextView pointsText;
		TextView linkText;
		TextView descriptionText;
		TextView badgeText;
		ImageView leftImage;
		ImageView rightImage;
		ImageView mainImage;
		LinearLayout leftPanel;
		LinearLayout rightPanel;
		View rightBar;
		View leftBar;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder = null;

		// Only a new row is inflated and given a holder; the Facebook SDK is initialised here,
		// before Profile is read further down.
		if (v == null) {

			LayoutInflater vi;
			vi = ((Activity) context).getLayoutInflater();
			holder = new ViewHolder();
			FacebookSdk.sdkInitialize(this.context);

			v = vi.inflate(itemLayoutId, parent, false);

			holder.titleText = (TextView) v.findViewById(R.id.des_title);
			holder.subtitleText = (TextView) v.findViewById(2131689917);
			holder.descriptionText = (TextView) v.findViewById(R.id.text);
			holder.priceText = (TextView) v.findViewById(R.id.price);
			holder.pointsText = (TextView) v.findViewById(R.id.pointsText);
			holder.linkText = (TextView) v.findViewById(R.id.link);
			holder.leftImage = (ImageView) v.findViewById(R.id.leftImage);
			holder.rightImage = (ImageView) v.findViewById(R.id.rightImage);
			holder.mainImage = (ImageView) v.findViewById(R.id.mainImage);
			holder.badgeText = (TextView) v.findViewById(R.id.drawer_text);
			holder.leftBar = (View) v.findViewById(R.id.leftbar);
			holder.rightBar = (View) v.findViewById(R.id.rightbar);
			holder.leftPanel = (LinearLayout) v.findViewById(R.id.leftPanel);
			holder.rightPanel = (LinearLayout) v.findViewById(R.id.rightPanel);

			v.setTag(holder);
		}

		else {
			holder = (ViewHolder) v.getTag();
		}

		DrawerItem item = items.get(position);

		// Without a badge, both side icons come from the item's icon resource and the badge is
		// hidden; with a badge, its text is shown and the icons are not set.
		if (item.getBadge() == null) {
			holder.leftImage.setImageDrawable(v.getResources()
					.getDrawable(item.getIconResId()));
			holder.rightImage.setImageDrawable(v.getResources()
					.getDrawable(item.getIconResId()));

			holder.badgeText.setVisibility(View.GONE);
		} else {
			holder.badgeText.setVisibility(View.VISIBLE);
			holder.badgeText.setText(item.getBadge());
		}

		// The three typefaces are created from assets on every call, whether or not the row is
		// recycled.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/ProximaNova-Bold.ttf");
		Typeface ExtrBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/proximanova-extrabold.ttf");
		Typeface tfs = Typeface.createFromAsset(context.getAssets(),
				"fonts/ProximaNova-Regular.ttf");

		holder.leftPanel.setBackgroundColor(item.backgroundColor);
		holder.rightPanel.setBackgroundColor(item.backgroundColor);
		holder.leftBar.setBackgroundColor(item.barColor);
		holder.rightBar.setBackgroundColor(item.barColor);
		holder.titleText.setText(item.getTitle());
		// The subtitle also gets the title text, so the overview check below effectively matches
		// on the title.
		holder.subtitleText.setText(item.getTitle());
		holder.descriptionText.setText(item.getDescription());
		holder.descriptionText.setTypeface(tfs);
		holder.priceText.setTypeface(tf);
		holder.pointsText.setTypeface(tf);
		holder.pointsText.setText(" " + item.getPoints());
		holder.linkText.setText(item.getImageUrl());
		// Visibility and the click listener are reset because a recycled row may still carry them
		// from the overview row.
		holder.leftPanel.setVisibility(View.VISIBLE);
		holder.mainImage.setOnClickListener(null);

		// Overview row in each supported language: shows the right panel with price, points and
		// main image, and sets a coming-soon price text.
		if (holder.subtitleText.getText().equals("OVERVIEW")
				|| holder.subtitleText.getText().equals("PRINCIPAL")
				|| holder.subtitleText.getText().equals("VIS\u00c3O GERAL")
				|| holder.subtitleText.getText().equals("\u041e\u0411\u0417\u041e\u0420")) {

			holder.rightPanel.setVisibility(View.VISIBLE);
			holder.leftPanel.setVisibility(View.GONE);

			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.priceText.setVisibility(View.VISIBLE);
			holder.pointsText.setVisibility(View.VISIBLE);
			holder.mainImage.setVisibility(View.VISIBLE);
			holder.rightImage.setVisibility(View.VISIBLE);
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.priceText.setText(context.getResources().getString(
					R.string.comming_soon));

			// A malformed link leaves imageUrl at its earlier value, which is null until some link
			// parses.
			try {
				imageUrl = new URL(holder.linkText.getText().toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// The text check passes whenever getText is non-null, so in practice imageChanged
			// decides. If imageUrl is null, toString throws and the fallback demo image URL is
			// used.
			if ((holder.linkText.getText() != null || !holder.linkText
					.getText().toString().isEmpty()) && imageChanged == false) {
				try {
					imageUri[0] = Uri.parse(imageUrl.toString());
				} catch (Exception e) {
					imageUri[0] = Uri
							.parse("http://images.example/uploads/demo.png");
				}
			}

			String url = imageUri[0].toString();

			pathSegments = url.split("/");
			Log.d("image split check", pathSegments.length > 4 ? pathSegments[4] : url);

			SharedPreferences settings = context.getSharedPreferences(
					"SHARED_PREF_DATA", 0);

			String sharedResp = settings.getString("SHARED_PREF_DETAIL", "");

			// Only when detail data is stored does the demo file name switch to the Facebook
			// profile picture; otherwise imageUri[0] is loaded directly.
			if (!sharedResp.equals("") && !sharedResp.isEmpty()
					&& sharedResp != null) {

				// default image: show the Facebook profile picture instead
				if (pathSegments.length > 4 && pathSegments[4].equals("demo.png")) {

					Profile loginProfile = Profile.getCurrentProfile();
					// With no current profile, facebookPhotoUrl keeps whatever value it had
					// before.
					if (loginProfile != null) {
						try {
							facebookPhotoUrl = new URL("https://graph.facebook.com/" + loginProfile.getId() + "/picture");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					Picasso.with(context).load(String.valueOf(facebookPhotoUrl)).fit()
							.centerCrop().into(holder.mainImage);
				} else {
					Picasso.with(context).load(imageUri[0]).into(holder.mainImage);
				}

			}
			else {

				Picasso.with(context).load(imageUri[0]).into(holder.mainImage);
			}

			// The picker result comes back to the host activity with request code 100 and is
			// expected to reach handleActivityResult.
			holder.mainImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("....");

					Intent i = new Intent();
					i.setType("image/*");
					i.setAction(Intent.ACTION_PICK);
					Intent openIntent = Intent.createChooser(i, context
							.getResources().getString(R.string.menu_str));
					((Activity) context).startActivityForResult(openIntent, 100);

				}

			});

		} else if (holder.titleText.getText().equals("GAMES CENTER")
				|| holder.titleText.getText().equals("CENTRO DE JUEGOS")
				|| holder.titleText.getText().equals("CENTRO DE JOGOS")
				|| holder.titleText.getText().equals("\u0418\u0433\u0440\u043e\u0432\u043e\u0439 \u0446\u0435\u043d\u0442\u0440")) {
			// The span covers indices 6 to 12 of "GAMES CENTER", which is "CENTER", because "GAMES
			// " takes six characters.
			if (holder.titleText.getText().equals("GAMES CENTER")) {
				String txt = holder.titleText.getText().toString();
				String[] split = txt.split("\\s+");

				SpannableString blackSpannable9 = new SpannableString(txt);
				blackSpannable9.setSpan(
						new ForegroundColorSpan(getContext().getResources()
								.getColor(R.color.clr_des)), 6, 12,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.titleText.setText(blackSpannable9);
				holder.titleText.setTypeface(ExtrBold);

				holder.rightPanel.setVisibility(View.GONE);
			}

			else if (holder.titleText.getText().equals("CENTRO DE JUEGOS")) {
				// Indices 7 to 9 colour "DE" and indices 10 to 16 colour "JUEGOS".
				SpannableString blackSpannable9 = new SpannableString(
						holder.titleText.getText().toString());
				blackSpannable9.setSpan(
						new ForegroundColorSpan(getContext().getResources()
								.getColor(R.color.clr_des)), 7, 9,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				blackSpannable9.setSpan(
						new ForegroundColorSpan(getContext().getResources()
								.getColor(R.color.clr_des)), 10, 16,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.titleText.setText(blackSpannable9);
				holder.titleText.setTypeface(ExtrBold);

				holder.rightPanel.setVisibility(View.GONE);
			}

			else if (holder.titleText.getText().equals("CENTRO DE JOGOS")) {
				// Same pattern as above, with indices 10 to 15 covering "JOGOS".
				SpannableString blackSpannable9 = new SpannableString(
						holder.titleText.getText().toString());
				blackSpannable9.setSpan(
						new ForegroundColorSpan(getContext().getResources()
								.getColor(R.color.clr_des)), 7, 9,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				blackSpannable9.setSpan(
						new ForegroundColorSpan(getContext().getResources()
								.getColor(R.color.clr_des)), 10, 15,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.titleText.setText(blackSpannable9);
				holder.titleText.setTypeface(ExtrBold);

				holder.rightPanel.setVisibility(View.GONE);

			}

			else if (holder.titleText.getText().equals("\u0418\u0433\u0440\u043e\u0432\u043e\u0439 \u0446\u0435\u043d\u0442\u0440")) {

				// A single span over indices 8 to 13, coloured clr_des.
				SpannableString blackSpannable9 = new SpannableString(
						holder.titleText.getText().toString());
				blackSpannable9.setSpan(
						new ForegroundColorSpan(getContext().getResources()
								.getColor(R.color.clr_des)), 8, 13,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.titleText.setText(blackSpannable9);
				holder.titleText.setTypeface(ExtrBold);

				holder.rightPanel.setVisibility(View.GONE);

			}

		}

		else if (holder.titleText.getText().equals("OFFERS")
				|| holder.titleText.getText().equals("OFERTAS")
				|| holder.titleText.getText().equals("DESCUBRA O APLICATIVO")
				|| holder.titleText.getText().equals("\u041e\u0422\u041a\u0420\u042b\u0422\u0418\u0415 \u041f\u0420\u0418\u041b\u041e\u0416\u0415\u041d\u0418\u042f")) {

			// These labels only hide the right panel, as do most of the label groups below.
			holder.rightPanel.setVisibility(View.GONE);

		}

		else if (holder.titleText.getText().equals("ACTIVITY")
				|| holder.titleText.getText().equals("ACTIVITY")
				|| holder.titleText.getText().equals("ACTIVITY")
				|| holder.titleText.getText().equals("ACTIVITY")) {
			// The activity row also gives its badge a drawable background and the bold font.
			holder.badgeText
					.setBackgroundResource(R.drawable.drawer_list_badge);
			holder.badgeText.setTypeface(tf);

			holder.rightPanel.setVisibility(View.GONE);
		}

		else if (holder.titleText.getText().equals("REWARDS")
				|| holder.titleText.getText().equals("CANJEAR PREMIOS")
				|| holder.titleText.getText().equals("SACAR RECOMPENSAS")
				|| holder.titleText.getText().equals("\u0412\u042b\u0412\u0415\u0421\u0422\u0418 \u0412\u041e\u0417\u041d\u0410\u0413\u0420\u0410\u0416\u0414\u0415\u041d\u0418\u042f")) {

			holder.rightPanel.setVisibility(View.GONE);

		}

		else if (holder.titleText.getText().equals("MY PROFILE")
				|| holder.titleText.getText().equals("MI PERFIL")
				|| holder.titleText.getText().equals("MEU PERFIL")
				|| holder.titleText.getText().equals("\u041c\u041e\u0419 \u041f\u0420\u041e\u0424\u0418\u041b\u042c")) {

			holder.rightPanel.setVisibility(View.GONE);

		}

		else if (holder.titleText.getText().equals("HELP")
				|| holder.titleText.getText().equals("AYUDA")
				|| holder.titleText.getText().equals("AJUDA")
				|| holder.titleText.getText().equals("\u041f\u041e\u041c\u041e\u0429\u042c")) {

			holder.rightPanel.setVisibility(View.GONE);

		}

		else if (holder.titleText.getText().equals("SHARE")
				|| holder.titleText.getText().equals("COMPARTIR")
				|| holder.titleText.getText().equals("PARTILHAR")
				|| holder.titleText.getText().equals("\u041f\u041e\u0414\u0415\u041b\u0418\u0422\u042c\u0421\u042f")) {

			holder.rightPanel.setVisibility(View.GONE);

		}

		else if (holder.titleText.getText().equals("GO TO FACEBOOK")
				|| holder.titleText.getText().equals("IR A FACEBOOK")
				|| holder.titleText.getText().equals("IR PARA O FACEBOOK")
				|| holder.titleText.getText().equals("\u0412\u041e\u0419\u0422\u0418 \u0412 FACEBOOK")) {

			holder.rightPanel.setVisibility(View.GONE);

		}

		else if (holder.titleText.getText().equals("WATCH")
				|| holder.titleText.getText().equals("IR A FACEBOOK")
				|| holder.titleText.getText().equals("IR PARA O FACEBOOK")
				|| holder.titleText.getText().equals("\u0412\u041e\u0419\u0422\u0418 \u0412 FACEBOOK")) {

			holder.rightPanel.setVisibility(View.GONE);

		}

		return v;
	}

	/**
	 * Acts only on request code 100 with RESULT_OK; any other result is ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MyAdapter", "onActivityResult");
		// image picked from the chooser with an OK result
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				// Get the Uri of the selected file
				pickedUri = data.getData();
				try {
					selectedImage = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), pickedUri);
					System.out.println("ikkk" + pickedUri);

					// The bitmap is re-encoded as JPEG at quality 100 only to measure its size.
					// Above 1,000,000 bytes (for example 1,200,000), a toast is shown and nothing
					// is changed or uploaded.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					selectedImage.compress(Bitmap.CompressFormat.JPEG, 100,
							stream);
					long byteArray = stream.toByteArray().length;
					if(byteArray>1000000){
						System.out.println("file chk"+ byteArray);
						 Toast.makeText(context, context
					                .getResources()
					                .getString(R.string.choose_image_limit), Toast.LENGTH_LONG)
					                .show();
						 return;
					}
					
					
				// The picked Uri replaces the shown image before the upload starts. imageChanged
				// is set right after the task starts, not after the upload succeeds.
				imageUri[0] = pickedUri;

					// calling method to upload images on server
					uploadImage();
					imageChanged = true;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * onPreExecute shows a non-cancelable spinner on the UI thread. doInBackground then reads the
	 * token and detail data from preferences and calls ApiClient.uploadUserPhoto with pickedUri.
	 * Finally, onPostExecute dismisses the spinner and shows the outcome.
	 */
	private void uploadImage() {

		new AsyncTask<Void, Void, String>() {

			ProgressDialog progressDialog;

			// to show progress dialog
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				progressDialog = new ProgressDialog(context);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(context.getResources().getString(
						R.string.pic_upload));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}

			/** Uploading image to backend */
			@Override
			protected String doInBackground(Void... params) {

				try {

					System.out.println("image2" + selectedImage);

					prefs = context.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);

					prefsEditor = prefs.edit();

					String authenticationToken = prefs.getString(
							"Authorization", "");

					SharedPreferences settings = context.getSharedPreferences(
							"SHARED_PREF_DATA", 0);

					String sharedResp = settings.getString(
							"SHARED_PREF_DETAIL", "");

					String email = prefs.getString("email", "");

					System.out.println(".......");
					// authResponse is a field: it is written here on the background thread and
					// read again in onPostExecute for the error message.
					authResponse = ApiClient.uploadUserPhoto(context,
							authenticationToken, pickedUri, sharedResp);
					System.out.println("***");
					// The status is read from ApiClient after the call. Anything other than
					// "200", or any exception including a null status, yields "FALSE".
					resultStatus = ApiClient.lastResponseCode;

					// On "200", the picture path is taken from the response under
					// profilePictureKey and committed synchronously, which happens on the
					// background thread.
					if (resultStatus.equalsIgnoreCase("200")) {
						System.out.println("res" + authResponse);
						String jsonPath = JsonUtil.getJsonString(authResponse,
								AppConstants.profilePictureKey);

						// store the new profile picture path
						prefsEditor.remove(AppConstants.profilePictureKey);
						prefsEditor.putString(AppConstants.profilePictureKey,
								jsonPath);

						prefsEditor.commit();

						resultStatus = "TRUE";
					} else {
						resultStatus = "FALSE";
					}
				} catch (Exception e) {
					resultStatus = "FALSE";
					e.printStackTrace();
				}
				return resultStatus;
			}

			// After executing the code in the thread
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				// On failure, the message is read from authResponse under messageKey; if the
				// upload threw, authResponse still holds what an earlier call left there.
				if (result.equals("TRUE")) {
					Toast.makeText(context, context.getResources().getString(R.string.pic_upload_eve), Toast.LENGTH_LONG)
							.show();
				} else {
					String message = JsonUtil.getJsonString(authResponse,
							AppConstants.messageKey);
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			}

		}.execute(null, null, null);

	}
}
