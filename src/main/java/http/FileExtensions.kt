/*
 * Makes the path a directory, deleting any file occupying it first.
 */
package http

import java.io.File

fun File.ensureDirectory() {
    if (!isDirectory) {
        if (exists()) {
            delete()
        }
        mkdirs()
    }
}
