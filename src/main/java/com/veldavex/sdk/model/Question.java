/*
 * Holds one survey question: its id, its text, a raw numeric answer-type code, its list of
 * choices, and an enum form of the code that stays null until setType is called. SurveyParser
 * builds these from JSON and then sets the enum by matching the numeric code.
 */
package com.veldavex.sdk.model;

import com.veldavex.sdk.model.enums.AnswerType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable
{
    private String questionId;
    private String questionText;
    private int answerType;
    /**
     * Starts as an empty list, so a question built without choices returns an empty list rather
     * than null; the four-argument constructor replaces it with the list it is given.
     */
    private List<Answer> answers = new ArrayList<>();
    private AnswerType type;

    public Question(String questionId,String questionText,int answerType)
    {
        this.questionId = questionId;
        this.questionText = questionText;
        this.answerType = answerType;
    }

    public Question(String questionId, String questionText, int answerType, List<Answer> answers)
    {
        this.questionId = questionId;
        this.questionText = questionText;
        this.answerType = answerType;
        this.answers = answers;
    }
    public String getQuestionId()
    {
        return questionId;
    }

    public void setType(AnswerType type) {
        this.type = type;
    }

    public String getQuestionText()
    {
        return questionText;
    }

    public int getAnswerType()
    {
        return answerType;
    }

    public List<Answer> getAnswers()
    {
        return this.answers;
    }

    public AnswerType getType() {
        return type;
    }

    @Override
    public String toString(){
        return "ClassPojo [questionId = "+questionId+", questionText = "+questionText+", answerType = "+answerType+"]";
    }
}
