/*
 * Lists the user's own letters by placing LetterFragment.getInstance(0) in a container padded down
 * by the toolbar's total height, under a titled toolbar with a page record.
 */
package com.zendelia.constellation.activities.letter

import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import kotlinx.android.synthetic.main.activity_my_letter.*

class MyLetterActivity : MyBaseActivity() {

    override fun getLayoutResId() = R.layout.activity_my_letter

    override fun bindBuryArgs(): PageRecord? = YocBuryArgs(PageCode.USER_MY_LETTER)

    override fun getToolbarStyle() = 2

    override fun needRequestData() = false

    override fun initViews() {
        toolbar.setTitle("我写的信")

        container_layout.setPadding(0, ScreenUtil.getToolbarTotalHeight(), 0, 0)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_layout, LetterFragment.getInstance(0))
        // commitAllowingStateLoss lets the add go through even after instance state was saved, but
        // then the add can be lost when that state is restored.
        transaction.commitAllowingStateLoss()
    }
    override fun initListener() {
    }
}
