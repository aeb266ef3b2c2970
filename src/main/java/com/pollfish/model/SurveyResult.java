/*
 * Declares no fields or methods, so instances hold no result.
 */
package com.pollfish.model;

public class SurveyResult {
}
