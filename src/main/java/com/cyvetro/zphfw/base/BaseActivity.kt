/*
 * Base screen whose creation inflates the subclass layout, then calls initView, initData and start
 * in that order; setTop fills a shared toolbar.
 */
package com.cyvetro.zphfw.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyvetro.zphfw.R
import com.cyvetro.zphfw.utils.click

abstract class BaseActivity : Activity() {
    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, or the later view lookups find nothing.
        setContentView(layoutId())
        initView()
        initData()
        start()
    }

    fun setTop(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<View>(R.id.toolbar_left_image_back) click { finish() }
    }

    fun getTAG(): String = javaClass.simpleName
}
