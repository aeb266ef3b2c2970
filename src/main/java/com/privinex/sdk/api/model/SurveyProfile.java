/*
 * Holds a user's survey profile answers and turns them into a progress count and a JSON payload.
 * Single-choice questions are stored as indexes into Android integer-array resources, with -1
 * meaning unanswered; pets and devices use flag arrays; contact fields are strings starting empty.
 * lastFilledIndex counts answered sections, while toJson maps each index through its resource
 * array to an id, so every single-choice index and the country index must be set before toJson
 * gives a full result.
 */
package com.privinex.sdk.api.model;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.privinex.sdk.R;
import com.privinex.sdk.util.NameUtils;

public class SurveyProfile {

    public Date dob;
    public String gender;
    /**
     * Each of these indexes selects a position in the matching resource array read by toJson; -1
     * means no answer and is what lastFilledIndex tests.
     */
    public int maritalIndex = -1;
    public int childrenIndex = -1;
    public int hispanicIndex = -1;
    public int ethnicIndex = -1;
    /**
     * One flag per pet option, matched by position to survey_profile_pet_ids in toJson; nine
     * entries, all unselected at start.
     */
    public boolean[] petFlags = new boolean[]{false, false, false, false, false
            , false, false, false, false};
    public int employmentIndex = -1;
    public int educationIndex = -1;
    public int incomeIndex = -1;
    public int residenceIndex = -1;
    public int occupationIndex = -1;
    /**
     * Four device entries, matched by position to survey_profile_device_ids; a value of 0 or more
     * marks the entry as selected, -1 as not.
     */
    public int[] deviceFlags = new int[]{-1, -1, -1, -1};
    public Date dobChild = null;
    /**
     * Contact strings start empty rather than null so the trim() calls in lastFilledIndex work
     * before the user enters anything.
     */
    public String address1 = "";
    public String address2 = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public int countryIndex = -1;
    public String email = "";
    public String firstName = "";
    public String lastName = "";

    private final String logTag = NameUtils.makeLogTag(getClass().getSimpleName());

    // Adds one to startIndex for each answered profile section; returns 0 while no gender is set.
    public int lastFilledIndex(int startIndex) {
        // Example: startIndex 3, gender set, dob set, two pet flags true, everything else default
        // gives 3 + 1 + 1 + 1 = 6, since pets add one at most.
        int index = startIndex;
        if (gender == null) {
            return 0;
        }
        index++;
        if (dob != null) {
            index++;
        }
        if (maritalIndex != -1) {
            index++;
        }
        if (childrenIndex != -1) {
            index++;
        }
        if (hispanicIndex != -1) {
            index++;
        }
        if (ethnicIndex != -1) {
            index++;
        }
        for (int i = 0; i < petFlags.length; i++) {
            if (petFlags[i]) {
                index++;
                break;
            }
        }
        if (employmentIndex != -1) {
            index++;
        }
        if (educationIndex != -1) {
            index++;
        }
        if (incomeIndex != -1) {
            index++;
        }
        if (residenceIndex != -1) {
            index++;
        }
        if (occupationIndex != -1) {
            index++;
        }
        for (int i = 0; i < deviceFlags.length; i++) {
            if (deviceFlags[i] >= 0) {
                index++;
                break;
            }
        }
        // Address counts only when line one, city and zip are all non-blank; address2 and state
        // never affect the count.
        if (address1.trim().length() > 0 && city.trim().length() > 0 && zip.trim().length() > 0) {
            index++;
        }
        if (countryIndex >= 0) {
            index++;
        }
        if (firstName.trim().length() > 0 && lastName.trim().length() > 0) {
            index++;
        }
        if (email.trim().length() > 0) {
            index++;
        }
        Log.d(logTag, "last filled index: " + index);
        return index;
    }

    public JSONObject toJson(Context context) {
        JSONObject rootJson = new JSONObject();
        JSONObject answersJson = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null gender leaves no gender
            // entry.
            rootJson.put("gender", gender);
            rootJson.put("dob", NameUtils.formatDate("yyyy-MM-dd", dob));
            if (dobChild != null) {
                rootJson.put("dob_child", NameUtils.formatDate("yyyy-MM-dd", dobChild));
            } else {
                rootJson.put("dob_child", "");
            }
            // An index still at -1 makes this array access throw; the catch then returns rootJson
            // with only the entries put before the failure, here gender, dob and dob_child, and no
            // answers object.
            int marital_id = context.getResources().getIntArray(R.array.survey_profile_marital_ids)[maritalIndex];
            // Answer keys are question ids as strings; each single choice is wrapped in a
            // one-element array.
            answersJson.put("1", (new JSONArray()).put(marital_id));
            int children_id = context.getResources().getIntArray(R.array.survey_profile_children_ids)[childrenIndex];
            answersJson.put("9", (new JSONArray()).put(children_id));
            int hispanic_id = context.getResources().getIntArray(R.array.survey_profile_hispanic_ids)[hispanicIndex];
            answersJson.put("7", (new JSONArray()).put(hispanic_id));
            int ethnic_id = context.getResources().getIntArray(R.array.survey_profile_ethnic_ids)[ethnicIndex];
            answersJson.put("11", (new JSONArray()).put(ethnic_id));
            int[] pet_ids = context.getResources().getIntArray(R.array.survey_profile_pet_ids);
            JSONArray pet_id = new JSONArray();
            for (int i = 0; i < petFlags.length; i++) {
                if (petFlags[i]) {
                    pet_id.put(pet_ids[i]);
                }
            }
            // All flagged pets go in one array under key 8; with no flags it is an empty array.
            answersJson.put("8", pet_id);
            int employment_id = context.getResources().getIntArray(R.array.survey_profile_current_employment_ids)[employmentIndex];
            answersJson.put("5", (new JSONArray()).put(employment_id));
            int education_id = context.getResources().getIntArray(R.array.survey_profile_highest_education_ids)[educationIndex];
            answersJson.put("2", (new JSONArray()).put(education_id));
            int income_id = context.getResources().getIntArray(R.array.survey_profile_pretax_income_ids)[incomeIndex];
            answersJson.put("3", (new JSONArray()).put(income_id));
            int residence_id = context.getResources().getIntArray(R.array.survey_profile_residence_ids)[residenceIndex];
            answersJson.put("4", (new JSONArray()).put(residence_id));
            int occupation_id = context.getResources().getIntArray(R.array.survey_primary_occupation_ids)[occupationIndex];
            answersJson.put("6", (new JSONArray()).put(occupation_id));
            // answers is attached only after every single-choice lookup above has succeeded.
            rootJson.put("answers", answersJson);
            int[] device_ids = context.getResources().getIntArray(R.array.survey_profile_device_ids);
            JSONArray device_id = new JSONArray();
            for (int i = 0; i < deviceFlags.length; i++) {
                if (deviceFlags[i] >= 0) {
                    // Device ids are sent as strings, unlike the integer ids under answers.
                    device_id.put(device_ids[i] + "");
                }
            }
            // Extra target system ids added when the first two (and third) device entries are selected
            if (deviceFlags[0] >= 0 && deviceFlags[1] >= 0) {
                device_id.put("50");
                if (deviceFlags[2] >= 0) {
                    device_id.put("30");
                }
            }
            rootJson.put("target_system_selected", device_id);
            rootJson.put("address1", address1);
            rootJson.put("address2", address2);
            rootJson.put("city", city);
            rootJson.put("state", state);
            rootJson.put("zip", zip);
            // countryIndex -1 throws here, leaving country, names and email out of the returned
            // object.
            String countryCode = context.getResources().getStringArray(R.array.survey_profile_countries_codes)[countryIndex];
            rootJson.put("country", countryCode);
            rootJson.put("first_name", firstName);
            rootJson.put("last_name", lastName);
            rootJson.put("email", email);
            Log.d(logTag, rootJson.toString());
            return rootJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootJson;
    }
}
