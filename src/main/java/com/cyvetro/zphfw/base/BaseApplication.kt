/*
 * Publishes the application as a static context on startup; reading it earlier throws.
 */
package com.cyvetro.zphfw.base

import android.app.Application
import android.content.Context

class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
