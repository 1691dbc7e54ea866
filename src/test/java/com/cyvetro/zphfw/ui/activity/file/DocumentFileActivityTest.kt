/*
 * Robolectric tests of the document screen. Each launch sends FileInfo entries for fresh temp
 * files as a JSON extra. The tests check sorting into Word, PPT and PDF tabs, copying into an
 * external folder, the use counter in the shared save preferences, navigation, a media store
 * query, and which rows may be opened or shared.
 */
package com.cyvetro.zphfw.ui.activity.file

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvetro.zphfw.R
import com.cyvetro.zphfw.bean.FileInfo
import com.cyvetro.zphfw.tab
import com.cyvetro.zphfw.ui.activity.VipActivity
import com.google.gson.Gson

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentFileActivityTest {
    private val folder = File(Environment.getExternalStorageDirectory(), "CyveTro/File")
    /**
     * This is the same preferences file that SaveUtil reads; mode 0 is private.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("save", 0)

    private fun launch(vararg names: String): DocumentFileActivity {
        // Each temp file holds the text new, so a copy can be told apart from a file already in
        // the folder.
        val files = names.map { FileInfo(it, File.createTempFile("src", null).apply { writeText("new") }.path) }
        return Robolectric.buildActivity(DocumentFileActivity::class.java,
            Intent().putExtra("file", Gson().toJson(files))).setup().get()
    }

    private fun DocumentFileActivity.row(position: Int) =
        findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Pops the next recorded start, or returns null when nothing was started.
     */
    private fun DocumentFileActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun takesFilesInAndListsThemByType() {
        // kept.pdf exists beforehand with old content, so the copy must not overwrite it, yet it
        // still lists under PDF.
        File(folder, "kept.pdf").apply { parentFile!!.mkdirs() }.writeText("old")
        // The path-escaping name and the upper-case A.PDF both stay out of the PDF tab; only A.PDF
        // is copied.
        val activity = launch("a.docx", "b.pptx", "c.pdf", "../escape.pdf", "kept.pdf", "A.PDF")

        assertEquals(listOf("a.docx"), activity.tab(R.id.all))
        assertEquals(listOf("b.pptx"), activity.tab(R.id.wx))
        assertEquals(listOf("c.pdf", "kept.pdf"), activity.tab(R.id.qq).sorted())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.allV).visibility)
        assertTrue(File(folder, "A.PDF").exists())
        assertFalse(File(folder.parentFile, "escape.pdf").exists())
        assertEquals("old", File(folder, "kept.pdf").readText())
    }

    @Test
    fun countMembershipSpendsOneUseWhileUsesAreLeft() {
        // With 2 uses left, one launch spends one and leaves 1; at 0, a launch leaves it at 0.
        prefs.edit().putInt("memberNum", 7).putInt("remainNum", 2).commit()
        launch("a.pdf")
        assertEquals(1, prefs.getInt("remainNum", -1))

        prefs.edit().putInt("remainNum", 0).commit()
        launch("a.pdf")
        assertEquals(0, prefs.getInt("remainNum", -1))
    }

    @Test
    fun backArrowClosesAndAllTextStartsCopyScreen() {
        val activity = launch()
        activity.findViewById<View>(R.id.allTV).performClick()
        assertEquals(DocumentCopyActivity::class.java.name, activity.started().component!!.className)
        activity.findViewById<View>(R.id.toolbar_left_image_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun documentDataListsWhatTheMediaStoreAnswers() {
        val activity = launch()
        for (name in listOf("report.pdf", "notes.docx")) {
            activity.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply { put("_display_name", name) })
        }
        // Only the pdf row should reach the PDF tab; startsWith allows text after the name.
        activity.getDocumentData(4)
        assertTrue(activity.tab(R.id.qq).single().startsWith("report"))
    }

    @Test
    fun rowsOpenAndShareForEveryoneUpToThreeThenForMembers() {
        // Row 0 is free; row 3, the fourth, stays gated until the member flag is set.
        val activity = launch("1.pdf", "2.pdf", "3.pdf", "4.pdf")
        activity.tab(R.id.qq)
        activity.row(0).performClick()
        val view = activity.started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data!!.scheme)
        assertEquals("application/pdf", view.type)

        activity.row(0).performLongClick()
        // The chooser carries the send intent inside EXTRA_INTENT.
        val send = activity.started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        // Share and view use the same content URI for the same path.
        assertEquals(view.data, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        activity.row(3).performLongClick()
        // A gated long press starts nothing, while a gated tap opens VipActivity.
        assertNull(activity.started())
        activity.row(3).performClick()
        assertEquals(VipActivity::class.java.name, activity.started().component!!.className)

        prefs.edit().putBoolean("member", true).commit()
        activity.row(3).performClick()
        assertEquals(Intent.ACTION_VIEW, activity.started().action)
    }
}
