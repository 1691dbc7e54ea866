// Stand-in for the membership purchase screen: billing is not rebuilt, so it only shows its title and grants nothing.
package com.cyvetro.zphfw.ui.activity

import com.cyvetro.zphfw.R
import com.cyvetro.zphfw.base.BaseActivity

class VipActivity : BaseActivity() {
    override fun layoutId() = R.layout.toolbar
    override fun initView() = setTop("开通会员")
    override fun initData() {}
    override fun start() {}
}
