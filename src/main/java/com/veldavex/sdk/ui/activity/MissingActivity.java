/*
 * Collects a report about an offer (an email address, a description and one to three photos) and
 * hands it to OfferSubmitter. Photos arrive through the picker on request code 112, after a
 * storage permission request on code 113 when needed. Each picked path is resolved, checked for
 * duplicates and loaded as a thumbnail, and only a thumbnail that loads is added to
 * attachedImagesLayout. That layout is the shared list of attachments: validation, the three-photo
 * limit, the duplicate check and the submitted path list all read its children. The submit
 * button's enabled state is recomputed by isFormValid after every text change, thumbnail load and
 * removal.
 */
package com.veldavex.sdk.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavex.sdk.R;
import com.veldavex.sdk.VeldaVexSdk;
import com.veldavex.sdk.exceptions.SdkException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldavex.sdk.model.OfferSubmission;
import com.veldavex.sdk.network2.OfferSubmitter;
import com.veldavex.sdk.ui.view.AttachedImageView;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.utils.BitmapScaler;
import com.veldavex.sdk.utils.DimensionUtils;
import com.veldavex.sdk.utils.EmailValidator;
import com.veldavex.sdk.utils.FilePathResolver;

import java.util.ArrayList;

public class MissingActivity extends BaseActivity implements View.OnClickListener, AttachedImageView.ImageClickListener {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private EditText emailInput;
    private EditText descriptionInput;
    private LinearLayout attachedImagesLayout;
    private Button submitButton;

    /**
     * Read from the launch extras in onCreate and sent unchanged in the OfferSubmission; offerId
     * stays 0 and secToken null if the extras lack them.
     */
    private long offerId;
    private String secToken;

    /**
     * Stores the four values under the exact keys onCreate reads back, so a key renamed on only
     * one side silently yields the default (0, null or the empty string).
     */
    public static void launch(Context context, String currencyName, long offerId, String offerName, String secToken) {
        Bundle args = new Bundle();
        args.putString("bundle_currency_name", currencyName);
        args.putLong("bundle_offer_id", offerId);
        args.putString("bundle_offer_name", offerName);
        args.putString("bundle_sec_token", secToken);
        Intent intent = new Intent(context, MissingActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /*
     * Open picture
     *
     * If got the Uri, send it to attached layout
     */

    private void handlePickedImage(Intent data) {
        // The content Uri from the picker result is turned into a file system path by the resolver
        // that matches the running API level; a null path means nothing is attached and no message
        // is shown.
        String picturePath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //Api < 19 (KitKat)
            picturePath = FilePathResolver.getPathBeforeKitKat(this, data.getData());
        } else { // Api level >= 19
            picturePath = FilePathResolver.getPathKitKat(this, data.getData());
        }
        if (picturePath != null) {
            picturePath = "file://" + picturePath;
            if (!isAttached(picturePath)) {
                // The view is only created here; it joins the layout when its thumbnail finishes
                // loading, so a file that cannot be decoded never counts as attached.
                final AttachedImageView image = new AttachedImageView(this, picturePath, this);
                loadThumbnail(image, picturePath);
            } else {
                Toast.makeText(this, getString(R.string.already_added), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * Image loading
     */

    private void loadThumbnail(final AttachedImageView image, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Decodes a small thumbnail: the decode options are sized for 50 dp, RGB_565 halves memory
        // per pixel against ARGB_8888, results are kept on disk but not in memory, and corners are
        // rounded with radius 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(BitmapScaler.createOptions(DimensionUtils.dpToPx(this, 50.0F)))
                .displayer(new RoundedBitmapDisplayer(10))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        imageLoader.displayImage(url, image.getImageView(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Adding on success rather than before the load keeps the layout's child count
                // equal to the number of usable images, which isFormValid and the three-photo
                // limit rely on.
                attachedImagesLayout.addView(image);
                submitButton.setEnabled(isFormValid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The unattached view is simply dropped, so the form state stays as it was.
                Toast.makeText(MissingActivity.this, getString(R.string.could_not_attach_image), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /*
     * Checking of attached photos
     *
     * Checking whether a photo has been added or not
     */

    private boolean isAttached(String path) {
        try {
            int count = attachedImagesLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                AttachedImageView image = (AttachedImageView) attachedImagesLayout.getChildAt(i);
                if (image.getPicturePath().equals(path)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * All three must hold: a non-empty email that EmailValidator accepts, a non-empty description
     * and at least one attached image. For example a valid email and text with no photo still
     * returns false and keeps submit disabled.
     */
    private boolean isFormValid() {
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email) || !EmailValidator.isValid(email)) {
            return false;
        }

        String description = descriptionInput.getText().toString();
        if (TextUtils.isEmpty(description)) {
            return false;
        }

        if (attachedImagesLayout.getChildCount() == 0) {
            return false;
        }

        return true;
    }

    /*
     * Picking photos
     */

    private void pickPhoto() {
        // Reading the picked file needs storage read access, so the picker is opened only once it
        // is granted.
        boolean isRes = ActivityUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!isRes) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The answer arrives in onRequestPermissionsResult under code 113. Below Jelly
                // Bean no request is made and the tap ends here.
                ActivityUtils.requestPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE, 113);
            }
            return;
        }

        int count = attachedImagesLayout.getChildCount();
        // At most three photos: with 0, 1 or 2 attached the picker opens with request code 112,
        // whose result onActivityResult handles; with 3 a toast is shown instead.
        if (count < 3) {
            BitmapScaler.getInstance().pickImage(this, 112);
        } else {
            Toast.makeText(this, getString(R.string.error_max_images_count), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Send the form
     */

    private void submit() {
        String email = emailInput.getText().toString();
        String description = descriptionInput.getText().toString();
        ArrayList<String> picsPath = collectPicturePaths();

        VeldaVexSdk sdk = VeldaVexSdk.getInstance();
        String appId = sdk.getAppId();
        String userId = sdk.getUserId();

        OfferSubmission submission = new OfferSubmission(email, description, secToken, appId, offerId, userId, picsPath);

        // Both callbacks hide the progress again, so it must be shown before the asynchronous
        // submit starts.
        showProgress();

        OfferSubmitter submitter = new OfferSubmitter();
        submitter.submit(submission, new OfferSubmitter.OfferSubmitCallback() {
            @Override
            public void onError(SdkException exception) {
                hideProgress();
                handleError(exception);
            }

            @Override
            public void onSuccess(String message) {
                Toast.makeText(MissingActivity.this, message, Toast.LENGTH_SHORT).show();
                hideProgress();
                // Only a successful submission closes the screen; on error the form stays filled
                // so the user can retry.
                finish();
            }
        });
    }

    private ArrayList<String> collectPicturePaths() {
        ArrayList<String> res = new ArrayList<>();
        try {
            int count = attachedImagesLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                AttachedImageView image = (AttachedImageView) attachedImagesLayout.getChildAt(i);
                String pathFile = image.getPicturePath();
                res.add(pathFile);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return res;
    }

    /*
     * Image clicking
     *
     * Deleting a photo if it have clicked by the user
     */

    @Override
    public void onImageClick(final AttachedImageView image) {
        try {
            // The thumbnail shrinks, turns and fades out; removal waits for the animation to end
            // so the view is not pulled out mid-animation.
            image.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .rotation(150.0f)
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (attachedImagesLayout != null) {
                                attachedImagesLayout.removeView(image);
                                // Removing the last photo makes isFormValid false and disables
                                // submit.
                                submitButton.setEnabled(isFormValid());
                            }
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /*
     * Activity's result
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's code 112 is handled here; any other code goes no further than super.
        switch (requestCode) {
            case 112:
                try {
                    if (resultCode == RESULT_OK && null != data) {
                        handlePickedImage(data);
                    } else {
                        Toast.makeText(this, getString(R.string.you_have_not_picked_image), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception while resolving or loading the picked image ends in a generic
                    // toast instead of crashing the screen.
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /*
     * Click handling
     */

    @Override
    public void onClick(View view) {
        // Clicks are accepted only when isClickAllowed agrees, and only accepted clicks update the
        // stored click time.
        if (isClickAllowed(false)) {
            updateClickTime();
            int id = view.getId();
            if (id == R.id.header_close_btn) {
                onBackPressed();
            } else if (id == R.id.select_photo_btn) {
                pickPhoto();
            } else if (id == R.id.submit) {
                submit();
            }
        }
    }

    /*
     * Creating activity
     *
     * Getting bundle's contents
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_activity_missing);

        emailInput = (EditText) findViewById(R.id.email);
        descriptionInput = (EditText) findViewById(R.id.description);
        attachedImagesLayout = (LinearLayout) findViewById(R.id.attached_images_layout);
        submitButton = (Button) findViewById(R.id.submit);

        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        TextView offerNameView = (TextView) findViewById(R.id.offer_name);
        TextView completedThisOffer = (TextView) findViewById(R.id.completed_this_offer);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            offerId = bundle.getLong("bundle_offer_id");
            secToken = bundle.getString("bundle_sec_token");

            String currencyName = bundle.getString("bundle_currency_name", "");
            headerTitle.setText(getString(R.string.ot_missing_currency_title, currencyName));
            completedThisOffer.setText(getString(R.string.ot_completed_this_offer, currencyName));

            String offerName = bundle.getString("bundle_offer_name", "");
            offerNameView.setText(Html.fromHtml(getString(R.string.ot_offer_name, offerName)));
        } else {
            // finish() does not stop this method, so the listener setup below still runs before
            // the activity closes.
            finish();
        }

        submitButton.setOnClickListener(this);
        findViewById(R.id.header_close_btn).setOnClickListener(this);
        findViewById(R.id.select_photo_btn).setOnClickListener(this);

        // One watcher serves both fields, because either edit can change whether the form is
        // complete.
        SubmitStateWatcher watcher = new SubmitStateWatcher();
        emailInput.addTextChangedListener(watcher);
        descriptionInput.addTextChangedListener(watcher);
    }

    private class SubmitStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Any runtime failure while revalidating is printed and ignored, so typing cannot
                // crash the screen.
                submitButton.setEnabled(isFormValid());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 113:
                // A grant value of 0 is PackageManager.PERMISSION_GRANTED; on a grant the picker
                // opens at once with code 112, and a refusal does nothing.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    BitmapScaler.getInstance().pickImage(this, 112);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
