/*
 * Yields a DataValue from open, which may fail with IOException or DataException.
 */
package io.stream;

import java.io.IOException;

import data.DataException;
import data.DataValue;

public interface ValueSource {
    DataValue open() throws IOException, DataException;
}
