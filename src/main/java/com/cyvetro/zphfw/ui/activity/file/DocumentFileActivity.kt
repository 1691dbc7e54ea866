/*
 * Shows exported documents from a fixed folder on external storage, split into doc/docx, ppt/pptx
 * and pdf lists that share one adapter. initData first copies files passed in as a JSON list into
 * that folder. It then scans the folder and sorts each file by its suffix. initView wires three
 * tabs that swap the adapter's list and indicator views. Tapping or long-pressing a row opens or
 * shares the file, but past the first three rows only when SaveUtil reports membership.
 * getDocumentData fills the same lists from a MediaStore query instead.
 */
package com.cyvetro.zphfw.ui.activity.file

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetro.zphfw.R
import com.cyvetro.zphfw.base.BaseActivity
import com.cyvetro.zphfw.bean.FileInfo
import com.cyvetro.zphfw.ui.activity.VipActivity
import com.cyvetro.zphfw.ui.adapter.ZipShowAdapter
import com.cyvetro.zphfw.utils.BooleanUtil
import com.cyvetro.zphfw.utils.FileUtil
import com.cyvetro.zphfw.utils.SaveUtil
import com.cyvetro.zphfw.utils.click
import com.google.gson.Gson

import java.io.File

class DocumentFileActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_document

    /**
     * Per-type lists filled by initData's folder scan or by getDocumentData; neither clears them
     * first, so each call appends.
     */
    private val wordData = ArrayList<FileInfo>()
    private val pptData = ArrayList<FileInfo>()
    private val pdfData = ArrayList<FileInfo>()
    /**
     * Entries decoded from the "file" extra; each supplies a fileName for the copy target and a
     * filePath for the copy source.
     */
    private var fileData = ArrayList<FileInfo>()
    /**
     * Folder that setCopy writes into and initData scans, built once from the external storage
     * root.
     */
    private var path = Environment.getExternalStorageDirectory().path + "/CyveTro/File"
    /**
     * Request code compared in onRequestPermissionsResult.
     */
    private var PERMISSION_STATUS = 0
    override fun initData() {
        if (intent != null) {
            fileJson = intent.getStringExtra("file")
            // Decoded with FileInfoListTypeToken so Gson builds FileInfo elements rather than
            // generic maps.
            fileData = Gson().fromJson(fileJson,FileInfoListTypeToken().type)
            // Copies run before the folder scan below, so files just copied appear in the lists.
            setCopy()

            // Lowers the remaining count by one only when getMemberNum returns 7 and the count is
            // still positive: 2 becomes 1, while 0 stays 0.
            if (SaveUtil.getMemberNum()==7){
                if (SaveUtil.getRemainNum()>0){
                    upRemainNum()
                }
            }
        }
        // Each name becomes a FileInfo placed by suffix; endsWith is case-sensitive, so "a.PDF" or
        // any other suffix goes into no list.
        val files = BooleanUtil.getFilesAllName(path)
        if (files.isNotEmpty()) {
            for (k in files.indices) {
                val fileInfoFromFile = FileUtil.getFileInfoFromFile(File(files[k]))
                if (fileInfoFromFile.fileName.endsWith(".doc") || fileInfoFromFile.fileName.endsWith(".docx")) {
                    wordData.add(fileInfoFromFile)
                } else if (fileInfoFromFile.fileName.endsWith(".ppt") || fileInfoFromFile.fileName.endsWith(".pptx")) {
                    pptData.add(fileInfoFromFile)
                } else if (fileInfoFromFile.fileName.endsWith(".pdf")) {
                    pdfData.add(fileInfoFromFile)
                }
            }
        }

        // The first tab starts selected: the doc list is shown and only its indicator is visible,
        // matching state 0.
        mAdapter.setList(wordData)
        findViewById<View>(R.id.allV).visibility = View.VISIBLE
        findViewById<View>(R.id.wxV).visibility = View.INVISIBLE
        findViewById<View>(R.id.qqV).visibility = View.INVISIBLE
    }

    /**
     * Copies each passed-in file into path under its fileName, skipping names that would land
     * outside the folder and names already present there.
     */
    private fun setCopy() {
        for (j in fileData.indices) {
            // The path holds a doubled separator, as in ".../CyveTro/File//a.pdf". Canonicalising
            // in isInsideFolder turns it into ".../CyveTro/File/a.pdf".
            val filePath: String = path + File.separator + "/" + fileData[j].fileName
            // A fileName such as "../x.pdf" canonicalises to a path outside the folder and is
            // skipped.
            if (!isInsideFolder(File(path), File(filePath))) {
                continue
            }
            // copyTo does not overwrite by default and throws if the target exists, so this check
            // comes first; a missing source still throws and stops the remaining copies.
            if (!BooleanUtil.isFileExitFile(filePath)) {
                File(fileData[j].filePath).copyTo(File(filePath))
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the appended separator
     * rejects a sibling such as ".../FileX/a" as well as the base folder itself.
     */
    private fun isInsideFolder(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTop("已导出")
        findViewById<Button>(R.id.download).visibility = View.GONE
        val imageBtn = findViewById<ImageButton>(R.id.toolbar_left_image_back)
        imageBtn?.let {
            imageBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.write_back2));
        }
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color))
        findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        // The list view and all tabs share one adapter; each tab only swaps which list it holds.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // allTV is hidden, so its click handler to DocumentCopyActivity runs only if something
        // shows the view again.
        findViewById<TextView>(R.id.allTV).visibility = View.GONE
        findViewById<TextView>(R.id.allTV) click {
            startActivity(Intent(this, DocumentCopyActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.all) click {
            mAdapter.setList(wordData)
            state = 0
            findViewById<View>(R.id.allV).visibility = View.VISIBLE
            findViewById<View>(R.id.wxV).visibility = View.INVISIBLE
            findViewById<View>(R.id.qqV).visibility = View.INVISIBLE
        }
        // Tab ids don't match their content: wx shows the ppt list and qq the pdf list.
        findViewById<RelativeLayout>(R.id.wx) click {

            mAdapter.setList(pptData)
            state = 1
            findViewById<View>(R.id.allV).visibility = View.INVISIBLE
            findViewById<View>(R.id.wxV).visibility = View.VISIBLE
            findViewById<View>(R.id.qqV).visibility = View.INVISIBLE
        }
        findViewById<RelativeLayout>(R.id.qq) click {
            mAdapter.setList(pdfData)
            state = 2
            findViewById<View>(R.id.allV).visibility = View.INVISIBLE
            findViewById<View>(R.id.wxV).visibility = View.INVISIBLE
            findViewById<View>(R.id.qqV).visibility = View.VISIBLE
        }

        mAdapter.setOnLayoutListener(object : ZipShowAdapter.OnLayoutListener {
            override fun onItemClick(position: Int, data: FileInfo, fileName: String) {
                // Rows 0 to 2 open for everyone; from row 3 on, non-members are sent to
                // VipActivity instead.
                if (position < 3||SaveUtil.getMember()){
                    FileUtil.openFileByPath(this@DocumentFileActivity, data.filePath)
                }else{
                    startActivity(Intent(this@DocumentFileActivity, VipActivity::class.java))
                }

            }
        })
        mAdapter.setLongItemClickListener(object : ZipShowAdapter.LongItemClickListener {
            override fun onItemLongClick(position: Int, data: FileInfo) {
                // Same gate as tapping, but a non-member long-pressing row 3 or later gets no
                // response.
                if (position < 3 || SaveUtil.getMember()) {
                    FileUtil.shareFile(this@DocumentFileActivity, data.filePath)
                }
            }
        })
    }

    /**
     * Queries MediaStore for files whose path ends with the suffixes for selectType 1 (doc/docx),
     * 3 (ppt/pptx) or 4 (pdf) and appends each match to the matching list; any other selectType
     * adds nothing.
     */
    @SuppressLint("Range")
    fun getDocumentData(selectType: Int) {
        val file = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        )
        var selection = ""
        when (selectType) {
            1 -> selection = "(_data LIKE '%.doc' or _data LIKE '%.docx')"
            3 -> selection = "(_data LIKE '%.ppt' or _data LIKE '%.pptx')"
            4 -> {
                selection = "(_data LIKE '%.pdf')"
            }
        }

        // The !! throws if the resolver returns no cursor; only the DATA column is read from each
        // row.
        val cursor = contentResolver.query(file, projection, selection, null, null)!!
        val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        while (cursor.moveToNext()) {
            val filePath = cursor.getString(dataIndex)
            val fileInfoFromFile = FileUtil.getFileInfoFromFile(File(filePath))
            when (selectType) {
                1 -> {
                    wordData.add(fileInfoFromFile)
                }
                3 -> {
                    pptData.add(fileInfoFromFile)
                }
                4 -> {
                    pdfData.add(fileInfoFromFile)
                }
            }
        }
        cursor.close()
        getTAG()
        "getDocumentData: +++++++++++++++++" + wordData.size
        getTAG()
        "getDocumentData: +++++++++++++++++" + pptData.size
        getTAG()
        "getDocumentData: +++++++++++++++++" + pdfData.size
    }

    /**
     * Single adapter shared by all three tabs and both click listeners.
     */
    private var mAdapter = ZipShowAdapter()
    private var fileJson: String? = null
    /**
     * Records the selected tab: 0 doc, 1 ppt, 2 pdf.
     */
    private var state: Int = 0

    override fun start() {

    }

    /**
     * Reads the stored count, then writes it back lowered by one.
     */
    private fun upRemainNum() = SaveUtil.setRemainNum(SaveUtil.getRemainNum() - 1)

    /**
     * Starts true, so a denied request leaves it true; only a full grant writes it.
     */
    private var permissionFlag: Boolean = true
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STATUS) {
            // Requires the first five results to be granted; any other outcome only calls getTAG.
            if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults[4] == PackageManager.PERMISSION_GRANTED
            ) {
                permissionFlag = true
            } else {
                getTAG()
            }
        }
    }
}
