/*
 * Declares a value that can report a size and render itself as a String.
 */
package com.vungle.publisher;

public interface TypedValue2<I> {

    public int size();

    public String asString();

}
