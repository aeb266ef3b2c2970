/*
 * Declares no fields or methods, so instances hold no answer.
 */
package com.pollfish.model;

public class UserAnswer {
}
