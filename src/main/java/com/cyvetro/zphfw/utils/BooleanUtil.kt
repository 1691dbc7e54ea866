/*
 * Lists plain-file paths in one folder, empty if unreadable, and checks whether a path exists.
 */
package com.cyvetro.zphfw.utils

import java.io.File

object BooleanUtil {
    fun getFilesAllName(path: String) = File(path).listFiles()?.filter { it.isFile }?.map { it.path } ?: listOf()

    fun isFileExitFile(path: String) = File(path).exists()
}
