/*
 * Screen that only shows the shared toolbar with its title and a back arrow that closes it.
 */
package com.cyvetro.zphfw.ui.activity.file

import com.cyvetro.zphfw.R
import com.cyvetro.zphfw.base.BaseActivity

class DocumentCopyActivity : BaseActivity() {
    override fun layoutId() = R.layout.toolbar
    override fun initView() = setTop("文档复制")
    override fun initData() {}
    override fun start() {}
}
