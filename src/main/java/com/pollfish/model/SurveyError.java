/*
 * Declares no fields or methods, so instances hold nothing.
 */
package com.pollfish.model;

public class SurveyError {
}
