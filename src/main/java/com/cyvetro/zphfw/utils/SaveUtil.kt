/*
 * Reads membership state and counters from the private save preferences, defaulting to false or 0;
 * setRemainNum writes asynchronously and needs BaseApplication started.
 */
package com.cyvetro.zphfw.utils

import android.content.Context

import com.cyvetro.zphfw.base.BaseApplication

object SaveUtil {
    private val sp get() = BaseApplication.context.getSharedPreferences("save", Context.MODE_PRIVATE)

    fun getMember() = sp.getBoolean("member", false)
    fun getMemberNum() = sp.getInt("memberNum", 0)
    fun getRemainNum() = sp.getInt("remainNum", 0)
    fun setRemainNum(num: Int) = sp.edit().putInt("remainNum", num).apply()
}
