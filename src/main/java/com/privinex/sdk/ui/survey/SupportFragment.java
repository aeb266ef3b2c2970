/*
 * Builds a support-request form whose visible fields depend on the chosen subject, checks it, and
 * posts it as a SupportTicket through the shared ApiClient. Choosing a subject clears the radio
 * group and hides every optional field. Position 1 then asks a yes/no question, and only "yes"
 * reveals the offer name, completion date and message fields. Positions 2 and 3 go straight to the
 * message field. Sending runs validateForm, which stops at the first bad field, and includes the
 * offer name and date only when their views are visible. A 201 reply shows a success dialog and
 * clears the form; any failure shows a connectivity dialog.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.support.SupportTicket;
import com.privinex.sdk.util.NameUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is its own spinner listener, so every subject change comes back to onItemSelected,
 * which reconfigures the form.
 */
public class SupportFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private final String tag = NameUtils.makeLogTag(getClass().getSimpleName());
    private TextInputLayout messageLayout;
    private ViewGroup twentyFourHoursRoot;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private TextView unableText;
    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    private Spinner subjectSpinner;
    private Button sendButton;
    private Button offerDateButton;
    private TextInputLayout offerNameLayout;
    private EditText offerNameInput;
    private TextView completedDateLabel;
    /**
     * Found by the same resource id as messageLayout, so both fields point at one view;
     * validateForm sets errors through this one, while the visibility code uses messageLayout.
     */
    private TextInputLayout messageInputLayout;
    /**
     * Holds the completion date the user picked. It starts as the current date and time, seeds the
     * date picker, and is sent as yyyy-MM-dd. Picking a date changes only year, month and day, so
     * the time of day stays as it was at creation.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Sets no arguments, so the fragment needs no Bundle to work.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new SupportFragment();
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public SupportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_support, container, false);

        nameInput = (EditText) view.findViewById(R.id.fragment_support_name_input);
        emailInput = (EditText) view.findViewById(R.id.fragment_support_email_input);
        messageInput = (EditText) view.findViewById(R.id.fragment_support_message_input);
        messageLayout = (TextInputLayout) view.findViewById(R.id.fragment_support_message_layout);
        twentyFourHoursRoot = (ViewGroup) view.findViewById(R.id.fragment_support_24hrs_root);
        yesRadio = (RadioButton) view.findViewById(R.id.fragment_support_yes_radiobtn);
        noRadio = (RadioButton) view.findViewById(R.id.fragment_support_no_radiobtn);
        unableText = (TextView) view.findViewById(R.id.fragment_support_unable_text);
        offerNameLayout = (TextInputLayout) view.findViewById(R.id.fragment_support_offername_layout);
        offerNameInput = (EditText) view.findViewById(R.id.fragment_support_offername_input);
        messageInputLayout = (TextInputLayout) view.findViewById(R.id.fragment_support_message_layout);
        completedDateLabel = (TextView) view.findViewById(R.id.fragment_support_what_date_completed);

        // Register Spinner callback in order to know when the selected subject is changed
        subjectSpinner = (Spinner) view.findViewById(R.id.fragment_support_subject_spinner);
        // With the listener in place before the adapter is set, the spinner's first reported
        // selection also runs through onItemSelected, which hides the optional fields at the
        // start.
        subjectSpinner.setOnItemSelectedListener(this);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.support_subjects, android.R.layout.simple_spinner_dropdown_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        subjectSpinner.setAdapter(adapter);

        sendButton = (Button) view.findViewById(R.id.fragment_support_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm already marks and focuses the first invalid field, so a failed
                // check only needs to stop here.
                if (!validateForm()) {
                    return;
                }

                SupportTicket ticket = new SupportTicket();
                ticket.name = nameInput.getText().toString();
                // The subject goes out as the spinner position in text form: the third entry
                // becomes "2". The order of the support_subjects array is therefore what the
                // server receives.
                ticket.subjectId = subjectSpinner.getSelectedItemPosition() + "";
                ticket.email = emailInput.getText().toString();
                ticket.message = messageInput.getText().toString();

                // Visibility decides what is sent. The offer fields are visible only after subject
                // position 1 and a "yes" answer, so other subjects send null even if old text is
                // still in the hidden inputs.
                if (offerNameLayout.getVisibility() == View.VISIBLE) {
                    ticket.offerName = offerNameInput.getText().toString();
                } else {
                    ticket.offerName = null;
                }

                if (offerDateButton.getVisibility() == View.VISIBLE) {
                    // Locale.US keeps the digits and calendar of the output independent of the
                    // device locale. The value comes from the shared calendar, which is set by
                    // dateSetListener.
                    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String currentDateandTime = apiDateFormat.format(calendar.getTime());
                    ticket.completedAt = currentDateandTime;
                    Log.d(tag, "completed at: " + ticket.completedAt);
                } else {
                    ticket.completedAt = null;
                }

                Log.d(tag, "SENT: " + ticket.toString());

                // The session token, secret and user id are read from static fields of ApiClient
                // at the moment of sending.
                ApiClient.getInstance().submitTicket(ticket, ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, new ApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // The reply can arrive after the fragment is detached. getActivity() is
                        // then null and the dialog builders would have no context, so the result
                        // is dropped.
                        if (getActivity() == null) return;
                        // Only 201 counts as success; any other code reported as success leaves
                        // the form unchanged and shows nothing.
                        if (statusCode == 201) {
                            showSuccessDialog();
                            resetForm();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object errorResponse) {
                        if (getActivity() == null) return;
                        showErrorDialog();
                        Log.d(tag, "Message sending failed: onFailure()");
                    }
                });
            }
        });

        // Open a date picker when the button is clicked
        offerDateButton = (Button) view.findViewById(R.id.fragment_support_offer_date);
        // Clearing the transformation method stops the button style from upper-casing its text, so
        // the default hint and the picked date appear as written.
        offerDateButton.setTransformationMethod(null);
        offerDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date held in calendar: today at first, later the last
                // date chosen. The choice comes back through dateSetListener.
                DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }
        });

        // One listener serves both radio buttons and switches on the clicked id. "Yes" shows the
        // offer name, date, message and send controls. "No" hides them and shows the unable text
        // instead, so the form cannot be sent with that answer.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View radiobox) {
                // A click that leaves the button unchecked matches neither branch and changes
                // nothing.
                boolean isChecked = ((RadioButton) radiobox).isChecked();
                if (radiobox.getId() == R.id.fragment_support_yes_radiobtn && isChecked) {
                    unableText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.VISIBLE);
                    offerNameLayout.setVisibility(View.VISIBLE);
                    offerDateButton.setVisibility(View.VISIBLE);
                    completedDateLabel.setVisibility(View.VISIBLE);
                    // Focus goes to the date button first; picking a date then moves focus on to
                    // the offer name.
                    offerDateButton.requestFocus();
                } else if (radiobox.getId() == R.id.fragment_support_no_radiobtn && isChecked) {
                    unableText.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.GONE);
                    offerNameLayout.setVisibility(View.GONE);
                    offerDateButton.setVisibility(View.GONE);
                    completedDateLabel.setVisibility(View.GONE);
                }
            }
        };

        yesRadio.setOnClickListener(onClickListener);
        noRadio.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * Making the field focusable in touch mode first lets requestFocus succeed on a touch screen,
     * and SHOW_IMPLICIT asks for the soft keyboard without forcing it. The fragment must be
     * attached, because getActivity() supplies the input method service.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Writes the picked day into the shared calendar, which both the picker and the send handler
     * read, and shows it on the button as MM/dd/yy. Months arrive zero-based, so monthOfYear 2
     * appears as 03. Turning the text black undoes the red warning colour set by validateForm.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            offerDateButton.setText(sdf.format(calendar.getTime()));
            offerDateButton.setTextColor(getResources().getColor(android.R.color.black));

            // Moves the user on to the offer name, the field validateForm checks after the date.
            focusAndShowKeyboard(offerNameInput);
        }

    };

    /**
     * OK only dismisses the dialog. It is not shown while the host activity is finishing, so it
     * never opens over a closing screen.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.your_inquiry)
                .setTitle(R.string.msg_sent);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });

        // Create the dialog and show it unless the activity is finishing
        AlertDialog dialog = builder.create();
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Used for every failure callback whatever the status code, so server-side errors also appear
     * to the user as a connectivity message.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.check_internet)
                .setTitle(R.string.no_connection);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });

        // Create the dialog and show it unless the activity is finishing
        AlertDialog dialog = builder.create();
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Checks the form fields in turn. The first invalid field gets an error (or a red hint for the date)
     * and the focus; fields that pass have their error cleared.
     *
     * @return true if all fields are valid; false otherwise.
     */
    private boolean validateForm() {
        /* Name field */
        TextInputLayout nameLayout = (TextInputLayout) getView().findViewById(R.id.fragment_support_name_layout);
        // The checks run in on-screen order and return at the first failure, so only one field at
        // a time shows an error and takes focus.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getResources().getString(R.string.name_required));
            focusAndShowKeyboard(nameInput);
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }

        /* E-mail field */
        TextInputLayout emailLayout = (TextInputLayout) getView().findViewById(R.id.fragment_support_email_layout);
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getResources().getString(R.string.email_required));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        // The empty check runs first, so a blank address gets the "required" message rather than
        // the "valid e-mail" one. The format test uses Android's built-in e-mail pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getResources().getString(R.string.valid_email_required));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        /* Date picker field */
        if (offerDateButton.getVisibility() == View.VISIBLE) {
            // The date counts as not picked while the button shows either its default resource
            // text or the warning text set below. Matching the warning text too keeps later
            // presses of send failing until a real date is chosen.
            String completedAt = offerDateButton.getText().toString();
            if (completedAt.equals(getResources().getString(R.string.date_completed)) ||
                    completedAt.equals("Please tap here to select date")) {
                offerDateButton.setText("Please tap here to select date");
                offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                offerDateButton.requestFocus();
                return false;
            }
        }

        /* Offer Name field */
        if (TextUtils.isEmpty(offerNameInput.getText().toString()) && offerNameLayout.getVisibility() == View.VISIBLE) {
            offerNameLayout.setErrorEnabled(true);
            offerNameLayout.setError(getResources().getString(R.string.offer_name_required));
            focusAndShowKeyboard(offerNameInput);
            return false;
        } else {
            // This branch is also taken when the offer layout is hidden, so an old error never
            // stays on a hidden field.
            offerNameLayout.setErrorEnabled(false);
        }

        /* Message field */
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            // The error goes on messageInputLayout, the same view messageLayout shows and hides.
            messageInputLayout.setErrorEnabled(true);
            messageInputLayout.setError(getResources().getString(R.string.message_required));
            focusAndShowKeyboard(messageInput);
            return false;
        } else {
            messageInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Lets a host put the cursor in the name field; the view must already exist, since nameInput
     * is set in onCreateView.
     */
    public void focusName() {
        focusAndShowKeyboard(nameInput);
    }

    /**
     * Runs after a 201 reply. It puts back the date button's default text, which validateForm
     * treats as not picked, and clears the radio group. It also selects subject 0; when that
     * changes the selection, onItemSelected hides the optional fields again. The calendar keeps
     * the last picked date.
     */
    public void resetForm() {
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");
        offerDateButton.setText(getResources().getString(R.string.date_completed));
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
        ((RadioGroup) getView().findViewById(R.id.fragment_support_radiogroup)).clearCheck();
        subjectSpinner.setSelection(0);
    }

    /**
     * Listener for Subject Spinner that executes every time a subject is selected
     *
     * @param parent   subject spinner
     * @param view     subject text
     * @param position subject position
     * @param id       subject id
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reset RadioGroup state
        ((RadioGroup) getView().findViewById(R.id.fragment_support_radiogroup)).clearCheck();

        // Hide all form fields until one is needed
        offerNameLayout.setVisibility(View.GONE);
        // Every optional control is hidden first, so each branch below only needs to show what its
        // subject uses.
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        twentyFourHoursRoot.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);
        completedDateLabel.setVisibility(View.GONE);

        // Reset any errors that may have been initiated
        messageInputLayout.setErrorEnabled(false);
        // Clearing errors here means a field that reappears later does not carry a message from
        // the previous subject.
        offerNameLayout.setErrorEnabled(false);

        // Position 1 asks the yes/no question and keeps the message hidden until "yes". Positions
        // 2 and 3 need only name, e-mail and message. Any other position, including 0, leaves
        // everything hidden and the send button gone.
        if (position == 1) {
            messageLayout.setVisibility(View.GONE);
            twentyFourHoursRoot.setVisibility(View.VISIBLE);
        } else if (position == 2 || position == 3) {
            messageLayout.setVisibility(View.VISIBLE);
            twentyFourHoursRoot.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            focusAndShowKeyboard(messageInput);
        }
    }

    /**
     * Nothing to change; the layout from the last selection stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
