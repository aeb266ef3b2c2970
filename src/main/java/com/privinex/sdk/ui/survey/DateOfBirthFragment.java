/*
 * Survey step that asks for a date of birth through a date picker and stores it in the shared
 * profile builder only when the person is at least fourteen. The calendar field holds the shown
 * date. onCreateView seeds it from a saved birth date, and the date button opens a picker at that
 * date. The picker's callback feeds updateDate, which relabels the button, checks the age and sets
 * the continue button. Continue reports questionIndex to the listener through onSelected, and
 * previous reports it through onDeselected.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateOfBirthFragment extends QuestionFragment {
    /**
     * Picker callback. The month arrives zero-based, the same base that Calendar.MONTH uses, so it
     * is passed on unchanged.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            updateDate(year, month, day);
        }
    };
    /**
     * Holds the currently shown date. Before any pick or restore it is the moment the fragment was
     * built, so the picker first opens on today.
     */
    Calendar calendar = Calendar.getInstance();
    private Button continueButton;
    private Button dateButton;

    /**
     * Only year, month and day are set, so the time of day stays whatever the calendar already
     * held. The button label uses MM/dd/yy, so month index 0 shows as 01.
     */
    private void updateDate(int year, int month, int day) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        dateButton.setText(format.format(calendar.getTime()));
        Date dob = calendar.getTime();
        Calendar minumumAge = Calendar.getInstance();
        minumumAge.add(Calendar.YEAR, -14);
        Date minimum = minumumAge.getTime();

        // The test is true only when the birth date lies after the cutoff of now minus fourteen
        // years, that is, the person is younger than fourteen. Example: a date picked thirteen
        // years back is later than the cutoff, so continue is disabled. A date twenty years back
        // is earlier, so it is stored.
        if (dob.compareTo(minimum) != -1 && dob.compareTo(minimum) != 0) {
            Toast.makeText(getActivity(), "You should be atleast 14 years of age.", Toast.LENGTH_SHORT).show();
            // A rejected date is shown greyed but not written, so the builder keeps any earlier
            // accepted birth date.
            continueButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        } else {
            ApiClient.getProfileBuilder().dob = calendar.getTime();
            continueButton.setEnabled(true);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_dob, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_what_dob_questionno);
        // The number shown is one less than questionIndex.
        questionNo.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_what_dob_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected(questionIndex);
            }
        });

        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_what_dob_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeselected(questionIndex);
            }
        });

        dateButton = (Button) view.findViewById(R.id.adscend_fragment_what_dob_btn);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // A saved birth date is replayed through updateDate, so the label, colour and continue
        // state match a fresh pick. Without one, continue starts disabled and the label is greyed.
        if (ApiClient.getProfileBuilder().dob != null) {
            Date date = ApiClient.getProfileBuilder().dob;
            calendar.setTime(date);
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return view;
    }

}
