package com.nordato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;

/**
 * Forgot password, opened from the login screen: the email form asks the server to send a reset
 * token, then the token and new password form resets the password and returns to the login.
 */
public class ForgetPassword extends Activity {

    EditText emailInput, tokenInput, passwordInput, confirmInput;
    Button sendButton, resetButton;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forgot_password_title);
        setContentView(R.layout.activity_forget_password);
        emailInput = (EditText) findViewById(R.id.forgot_email);
        messageView = (TextView) findViewById(R.id.forgot_message);
        sendButton = (Button) findViewById(R.id.forgot_send);
        tokenInput = (EditText) findViewById(R.id.forgot_token);
        passwordInput = (EditText) findViewById(R.id.forgot_new_password);
        confirmInput = (EditText) findViewById(R.id.forgot_confirm_password);
        resetButton = (Button) findViewById(R.id.forgot_reset);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = emailInput.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailInput.setError(getString(R.string.login_email_error_text));
                    return;
                }
                SharedPreferences loginPrefs = getSharedPreferences("login_check", Context.MODE_PRIVATE);
                String auth = loginPrefs.getString("Authorization", "");
                if (auth.isEmpty()) {
                    auth = "Basic " + Base64.encodeToString((email + ":").getBytes(), Base64.NO_WRAP);
                }
                final String fbToken = getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                final String encode = auth;
                new ResetTask() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return ApiClient.requestPasswordReset(ForgetPassword.this, encode, email, fbToken);
                    }

                    @Override
                    void onSuccess() {
                        showResetForm(true);
                    }
                }.execute();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = emailInput.getText().toString().trim();
                final String token = tokenInput.getText().toString().trim();
                final String password = passwordInput.getText().toString();
                final String confirm = confirmInput.getText().toString();
                if (!password.equals(confirm)) {
                    confirmInput.setError(getString(R.string.error_mismatch_password));
                    return;
                }
                new ResetTask() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return ApiClient.resetPassword(ForgetPassword.this, email, token, password, confirm);
                    }

                    @Override
                    void onSuccess() {
                        finish();
                    }
                }.execute();
            }
        });
    }

    void showResetForm(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        tokenInput.setVisibility(visibility);
        passwordInput.setVisibility(visibility);
        confirmInput.setVisibility(visibility);
        resetButton.setVisibility(visibility);
        emailInput.setEnabled(!show);
        sendButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** Runs one request; shows the server's message, and on 200 moves the form on. */
    abstract class ResetTask extends AsyncTask<Void, Void, String> {
        abstract void onSuccess();

        @Override
        protected void onPostExecute(String response) {
            String message = response == null ? "" : JsonUtil.getJsonString(response, AppConstants.messageKey);
            if (message.isEmpty()) {
                message = getString("200".equals(ApiClient.lastResponseCode) ? R.string.dialog_title_success : R.string.something_went_wrong);
            }
            messageView.setText(message);
            Toast.makeText(ForgetPassword.this, message, Toast.LENGTH_LONG).show();
            if ("200".equals(ApiClient.lastResponseCode)) {
                onSuccess();
            }
        }
    }
}
