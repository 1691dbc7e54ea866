/*
 * Mutable pair of a file's display name and its path.
 */
package com.cyvetro.zphfw.bean

class FileInfo(var fileName: String, var filePath: String)
