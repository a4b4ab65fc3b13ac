/*
 * Builds a ValueSink over a given ByteSink for values of type T.
 */
package io.stream;

import data.DataValue;

public interface SinkFactory<T extends DataValue> {
    ValueSink createSink(ByteSink output);
}
