/*
 * Opens or shares a local file through another app. It addresses the file by a content URI from
 * the app's FileProvider, whose authority is the package name plus .fileprovider, and grants the
 * receiver read access.
 */
package com.cyvetro.zphfw.utils

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.cyvetro.zphfw.bean.FileInfo

import java.io.File

object FileUtil {
    fun getFileInfoFromFile(file: File) = FileInfo(file.name, file.path)

    fun openFileByPath(context: Context, path: String) = context.startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(uri(context, path), mimeType(path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))

    fun shareFile(context: Context, path: String) = context.startActivity(Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType(mimeType(path)).putExtra(Intent.EXTRA_STREAM, uri(context, path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))

    private fun uri(context: Context, path: String) =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))

    /**
     * The type comes from the extension, e.g. c.pdf gives application/pdf; an unknown or missing
     * extension gives null.
     */
    private fun mimeType(path: String) = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension)
}
