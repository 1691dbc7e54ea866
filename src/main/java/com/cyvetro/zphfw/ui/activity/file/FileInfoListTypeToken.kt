/*
 * Gson type token carrying the generic ArrayList<FileInfo> type for decoding.
 */
package com.cyvetro.zphfw.ui.activity.file

import com.cyvetro.zphfw.bean.FileInfo
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FileInfoListTypeToken : TypeToken<ArrayList<FileInfo>>()
