/*
 * Parses survey-server JSON into SurveyResult or OffersLoader.OffersResponse objects. The public
 * methods first check which payload the reply holds (questions, a survey list or a redirect URL)
 * and turn a reply with none of them into an SdkException or a JSONException. They then dispatch
 * to private helpers that build Question, Answer, Survey and SurveyIntro objects. Required fields
 * are read with getters that throw, so one missing field fails the whole parse. After questions
 * are added, normalizeAnswerTypes sets each question's enum type from its numeric code.
 */
package com.veldavex.sdk.network.parser;

import android.text.TextUtils;

import com.veldavex.sdk.exceptions.ErrorType;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.model.Answer;
import com.veldavex.sdk.model.Question;
import com.veldavex.sdk.model.Survey;
import com.veldavex.sdk.model.SurveyData;
import com.veldavex.sdk.model.SurveyIntro;
import com.veldavex.sdk.model.SurveyResult;
import com.veldavex.sdk.model.enums.AnswerType;
import com.veldavex.sdk.network2.OffersLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SurveyParser {

    /**
     * Matches each question's numeric code against the enum codes in the order NUMERIC,
     * MULTI_PUNCH, SINGLE_PUNCH, TEXT; a code that matches none leaves the enum type null, and
     * setting the type again gives the same result.
     */
    private void normalizeAnswerTypes(ArrayList<Question> data) {
        for (int i = 0; i < data.size(); i++) {
            Question question = data.get(i);
            if (question.getAnswerType() == AnswerType.NUMERIC.getValue()) {
                question.setType(AnswerType.NUMERIC);
            } else if (question.getAnswerType() == AnswerType.MULTI_PUNCH.getValue()) {
                question.setType(AnswerType.MULTI_PUNCH);
            } else if (question.getAnswerType() == AnswerType.SINGLE_PUNCH.getValue()) {
                question.setType(AnswerType.SINGLE_PUNCH);
            } else if (question.getAnswerType() == AnswerType.TEXT.getValue()) {
                question.setType(AnswerType.TEXT);
            }
        }
    }

    private void parseSurveys (ArrayList<Survey> surveys, String iconPath, JSONArray jsonOffers)
            throws SdkException, JSONException {
        for (int i = 0; i < jsonOffers.length(); i++) {
            JSONObject offer = jsonOffers.getJSONObject(i);
            String description = offer.getString("offer_desc");
            String offerId = offer.getString("offer_id");
            String offerName = offer.getString("offer_name");
            // Payout is kept as text, exactly as sent.
            String payout = offer.getString("payout");
            // The response's default icon is used unless this survey carries its own
            // offer_custom_icon.
            String surveyIcon = iconPath;
            if (offer.has("offer_custom_icon")) {
                surveyIcon = offer.getString("offer_custom_icon");
            }
            Survey survey = new Survey(description, offerId, offerName, payout, surveyIcon);
            surveys.add(survey);
        }
    }

    private void parseQuestions (ArrayList<Question> data, JSONArray questions) throws
            SdkException, JSONException {
        for (int i = 0; i < questions.length(); i++) {
            JSONObject questionObject = questions.getJSONObject(i);
            String id = questionObject.getString("questionId");
            String text = questionObject.getString("questionText");
            int answerType = questionObject.getInt("answerType");
            // The answer array is optional; without it, the three-argument constructor leaves the
            // question with an empty answer list.
            if (questionObject.has("answer")) {
                JSONArray answersJson = questionObject.getJSONArray("answer");
                List<Answer> answers = new ArrayList<>();
                for (int j = 0; j < answersJson.length(); j++) {
                    JSONObject answer = answersJson.getJSONObject(j);
                    answers.add(new Answer(answer.getString("answerId"),
                            answer.getString("answerText")));
                }
                data.add(new Question(id, text, answerType, answers));
            } else {
                data.add(new Question(id, text, answerType));
            }
            // This runs inside the loop, so each pass walks the whole list built so far, and only
            // the newly added question changes.
            normalizeAnswerTypes(data);
        }
    }

    /**
     * Applies the same field rules as the array form, for a reply whose "questions" value is a
     * single object.
     */
    private void parseQuestion (ArrayList<Question> data, JSONObject questionObject) throws
            SdkException, JSONException {
        String id = questionObject.getString("questionId");
        String text = questionObject.getString("questionText");
        int answerType = questionObject.getInt("answerType");
        if (questionObject.has("answer")) {
            JSONArray answersJson = questionObject.getJSONArray("answer");
            List<Answer> answers = new ArrayList<>();
            for (int j = 0; j < answersJson.length(); j++) {
                JSONObject answer = answersJson.getJSONObject(j);
                answers.add(new Answer(answer.getString("answerId"),
                        answer.getString("answerText")));
            }
            data.add(new Question(id, text, answerType, answers));
        } else {
            data.add(new Question(id, text, answerType));
        }
        normalizeAnswerTypes(data);
    }

    /**
     * All four entry fields are required; any missing one throws a JSONException and fails the
     * survey parse.
     */
    private SurveyIntro parseIntro(JSONObject introObj) throws SdkException, JSONException {
        String entryText, entryTitle, entryBody, entryFooter;
        entryText = introObj.getString("entry_text");
        entryTitle = introObj.getString("entry_title");
        entryBody = introObj.getString("entry_body");
        entryFooter = introObj.getString("entry_footer");
        return new SurveyIntro(entryText, entryTitle, entryBody, entryFooter);
    }

    public SurveyResult parseSurveyResponse(String response) throws JSONException, SdkException {
        return parseSurveyResponse(new JSONObject(response));
    }
    public SurveyResult parseSurveyResponse(JSONObject response) throws SdkException, JSONException {
        ArrayList<Question> questions = new ArrayList<>();
        SurveyData surveys = null;

        SurveyResult result = new SurveyResult();

        // A reply that has none of the three payload keys is an error reply.
        if (!response.has("questions") && !response.has("surveys") &&
                !response.has("redirect_url")) {
            String error = response.optString("error_desc");
            // Error 1010 is raised only when status is Success and an error object is present, and
            // its message must exist or getString throws; otherwise a non-empty error_desc gives
            // 1008, and anything else gives a generic JSONException.
            if (response.has("status") && response.has("error") && response.get
                    ("status").equals("Success")) {
                throw new SdkException(1010, response.getJSONObject
                        ("error").getString("message"), ErrorType.ERROR);
            } else if (!TextUtils.isEmpty(error)) {
                throw new SdkException(1008, error, ErrorType.ERROR);
            } else {
                throw new JSONException("Invalid JSON response");
            }
        }

        // Keys are tried in the order questions, surveys, redirect_url, so a reply that carries
        // several of them is read only for the first one found.
        if (response.has("questions")) {
            if (response.has("intro")) {
                result.setIntro(parseIntro(response.getJSONObject("intro")));
            }
            // "questions" may hold a single object or an array of them
            Object json = new JSONTokener(response.getString("questions")).nextValue();
            if (json instanceof JSONObject) {
                parseQuestion(questions, response.getJSONObject("questions"));
            } else if (json instanceof JSONArray) {
                parseQuestions(questions, response.getJSONArray("questions"));
            }
        } else if (response.has("surveys")) {
            ArrayList<Survey> surveysList = new ArrayList<>();
            JSONArray offers = response.getJSONArray("surveys");
            // The currency and default_icon keys are required alongside surveys.
            String currency = response.getString("currency");
            String iconPath = response.getString("default_icon");
            parseSurveys(surveysList, iconPath, offers);
            surveys = new SurveyData(surveysList, currency, iconPath);
        } else if (response.has("redirect_url")) {
            result.setRedirectUrl(response.getString("redirect_url"));
        }

        // questions is always set, and is empty outside the questions branch; survey data stays
        // null unless a survey list was parsed.
        result.setQuestions(questions);
        result.setSurveyData(surveys);

        return result;
    }

    public OffersLoader.OffersResponse parseQuestionnaire(String response) throws JSONException, SdkException {
        return parseQuestionnaire(new JSONObject(response));
    }
    /**
     * Handles questions the same way as parseSurveyResponse, but does not accept a survey list and
     * returns an OffersResponse.
     */
    public OffersLoader.OffersResponse parseQuestionnaire(JSONObject response) throws SdkException, JSONException {
        ArrayList<Question> questions = null;

        OffersLoader.OffersResponse result = new OffersLoader.OffersResponse();

        if (!response.has("questions") && !response.has("redirect_url")) {
            String error = response.optString("error_desc");
            // Here error 1010 needs only an error object that has a message, whatever the status,
            // which differs from parseSurveyResponse.
            if (response.has("error") && response.getJSONObject("error").has("message")) {
                throw new SdkException(1010, response.getJSONObject
                        ("error").getString("message"), ErrorType.ERROR);
            } else if (!TextUtils.isEmpty(error)) {
                throw new SdkException(1008, error, ErrorType.ERROR);
            } else {
                throw new JSONException("Invalid JSON response");
            }
        }

        if (response.has("questions")) {
            questions = new ArrayList<>();
            Object json = new JSONTokener(response.getString("questions")).nextValue();
            if (json instanceof JSONObject) {
                parseQuestion(questions, response.getJSONObject("questions"));
            } else if (json instanceof JSONArray) {
                parseQuestions(questions, response.getJSONArray("questions"));
            }
        } else if (response.has("redirect_url")) {
            // The redirect URL is returned through the message field.
            result.setMessage(response.getString("redirect_url"));
        }

        // The offers field holds the parsed questions, or null when the reply carried a redirect
        // URL instead.
        result.setOffers(questions);

        return result;
    }
}
