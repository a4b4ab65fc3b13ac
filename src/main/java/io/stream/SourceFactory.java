/*
 * Builds a ValueSource reading from a ByteSource, configured by the given Options.
 */
package io.stream;

import config.Options;
import data.DataValue;

public interface SourceFactory<T extends DataValue> {
    ValueSource createSource(ByteSource source, Options options);
}
