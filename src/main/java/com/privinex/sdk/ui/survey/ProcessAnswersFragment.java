/*
 * The step that sends the collected profile and waits for the server's answer. As soon as its view
 * is created, it calls createUserProfile with the session token, device key and user id held in
 * ApiClient, and shows a progress bar. On success it tells the listener to advance. On failure it
 * shows a warning icon, a message and one button whose label decides what it does: going back for
 * a taken or invalid email, retrying otherwise. The loading flag is shared by the request
 * callbacks and onStop.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;

public class ProcessAnswersFragment extends QuestionFragment {

  /**
   * The progress bar is visible while a request runs; the other three views appear together only
   * after a failure.
   */
  private ProgressBar progressBar;
  private ImageView warningImage;
  private TextView failedText;
  private Button retryButton;

  /**
   * True from sendRequest until a callback answers; onStop reads it to decide whether to close the
   * activity.
   */
  private boolean loading;

  /**
   * Resets the screen to its loading state before each call, so it can run again from the retry
   * button.
   */
  private void sendRequest() {

    loading = true;
    progressBar.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.INVISIBLE);
    failedText.setVisibility(View.INVISIBLE);
    warningImage.setVisibility(View.INVISIBLE);

    ApiClient.getInstance().createUserProfile(getContext(),
            ApiClient.sessionToken, ApiClient.deviceKey, ApiClient.userId,
            new ApiCallback() {
              @Override
              public void onSuccess(final int statusCode, final Object response) {
                loading = false;

                // The listener is cleared on detach, so a late success does nothing if the
                // fragment is gone.
                if (listener != null) {
                  listener.onSelected(questionIndex);
                }
              }

              @Override
              public void onFailure(final int statusCode, final Object response) {
                // Getting resources needs an attached fragment, so a failure that arrives after
                // detach is dropped.
                if (!isAdded()) {
                  return;
                }

                // For a 409 response the email is already taken, so the button leads back to
                // change it rather than retry.
                if (statusCode == 409) {
                  retryButton.setText(getResources().getString(R.string.go_back));
                  failedText.setText(getResources().getString(R.string.email_exists));
                }
                else if (statusCode == 400 && response.toString().contains("invalid_email")) {
                  // A 400 response whose text contains "invalid_email" also leads back.
                  retryButton.setText(getResources().getString(R.string.go_back));
                  failedText.setText(getResources().getString(R.string.invalid_email));
                }
                else {
                  // Any other failure offers the same request again.
                  retryButton.setText(getResources().getString(R.string.retry));
                  failedText.setText(getResources().getString(R.string.request_failed));
                }

                loading = false;
                progressBar.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                warningImage.setVisibility(View.VISIBLE);
              }
            });
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      questionIndex = getArguments().getInt("index");
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.adscend_fragment_process_answers,
            container, false);

    progressBar = (ProgressBar) view.findViewById(R.id.adscend_fragment_process_answers_progressbar);
    // Shown before the first request so the screen is never blank.
    progressBar.setVisibility(View.VISIBLE);
    warningImage = (ImageView) view.findViewById(R.id.adscend_fragment_process_answers_whoops);
    failedText = (TextView) view.findViewById(R.id.adscend_fragment_process_answers_failed);
    retryButton = (Button) view.findViewById(R.id.adscend_fragment_process_answers_retrybtn);
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // The button either goes back or retries, depending on its label
        String goBackString = ProcessAnswersFragment.this.getResources().getString(R.string.go_back);
        // The label set in onFailure is the only state that chooses between going back and
        // resending.
        String buttonString = retryButton.getText().toString();
        if (buttonString.equals(goBackString)) {
          if (listener != null) {
            listener.onDeselected(questionIndex);
          }
        } else {
          sendRequest();
        }
      }
    });

    // A new request starts each time the view is created.
    sendRequest();
    return view;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Leaving while the request is still running closes the activity
    if (loading) {
      // Closing the host avoids staying on a screen whose request may finish in the background.
      getActivity().finish();
    }
    Log.d(logTag, "ProcessAnswersFragment onStop");
  }
}
