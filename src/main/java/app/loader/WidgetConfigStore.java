package app.loader;

import java.io.File;

/**
 * A result kept in a local file.
 */
public interface WidgetConfigStore {
	File getFile();
}
