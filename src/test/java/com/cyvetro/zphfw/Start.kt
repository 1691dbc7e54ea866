/*
 * Launches the document screen under Robolectric from a comma-separated file list, clicks each of
 * three tabs to print its rows, then renders the window into a PNG.
 */
package com.cyvetro.zphfw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetro.zphfw.bean.FileInfo
import com.cyvetro.zphfw.ui.activity.file.DocumentFileActivity
import com.google.gson.Gson

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The host's part: starts the screen with the files of -Dfiles, prints each tab and writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        // The property must be set; e.g. -Dfiles=a.pdf,b.docx gives two entries carrying absolute
        // paths, passed as a JSON extra named file.
        val files = System.getProperty("files").split(",").map { File(it).absoluteFile }.map { FileInfo(it.name, it.path) }
        val activity = Robolectric.buildActivity(DocumentFileActivity::class.java,
            Intent().putExtra("file", Gson().toJson(files))).setup().get()
        for ((id, name) in listOf(R.id.all to "Word", R.id.wx to "PPT", R.id.qq to "PDF")) {
            println(name + ": " + activity.tab(id).joinToString())
        }
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so the window must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

fun DocumentFileActivity.tab(id: Int): List<String> {
    findViewById<View>(id).performClick()
    // Running queued main-thread work lets the adapter update before the rows are read; only
    // attached rows are returned, not every item.
    shadowOf(Looper.getMainLooper()).idle()
    val recycler = findViewById<RecyclerView>(R.id.recycler)
    return (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
}
