/*
 * Takes a DataValue in writeTo, which may fail with IOException.
 */
package io.stream;

import java.io.IOException;

import data.DataValue;

public interface ValueSink {
    void writeTo(DataValue valueOutput) throws IOException;
}
