package de.weldaro.ixvilin

import android.content.Context
import storage.LocalFileRepository

/**
 * Returns null when the repository has no content for the path.
 */
internal suspend fun fetchLocalProvider(context: Context, filePath: String): String? {
    return LocalFileRepository.getInstance(context).loadFile(filePath)
}
