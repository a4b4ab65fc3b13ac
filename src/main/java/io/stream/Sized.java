/*
 * Anything that can report its length as an int.
 */
package io.stream;

public interface Sized {
    int length();
}
