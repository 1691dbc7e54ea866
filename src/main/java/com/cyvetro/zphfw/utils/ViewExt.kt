/*
 * Infix helper so that view click { … } sets a click listener.
 */
package com.cyvetro.zphfw.utils

import android.view.View

infix fun View.click(action: () -> Unit) = setOnClickListener { action() }
