/*
 * Shows the detail of one letter the user wrote, with the replies it received listed below it.
 * requestData fetches the letter by the id passed to enter and stores it in letterInfo.
 * bindDataForView then builds the list only when letterInfo is set. The letter itself goes in as
 * the adapter's header view, and each reply is a row. Tapping a reply opens that reply's
 * conversation in LetterDetailActivity.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.loadRound
import com.zendelia.common.utils.commonutils.CollectionUtil
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.letter.paper.LetterPaperManager
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.GridDrawable
import com.zendelia.constellation.extension.getUrl
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import com.zendelia.constellation.repository.letter.entity.LetterDetailEntity
import com.zendelia.constellation.repository.letter.entity.LetterDispatchStatusEnum
import com.zendelia.constellation.view.widget.LetterEditText
import kotlinx.android.synthetic.main.activity_letter_detail.*

class MyLetterDetailActivity : MyBaseActivity() {

    // Written only by the success branch of requestData; while it is null, bindDataForView leaves
    // the list without an adapter.
    private var letterInfo: LetterDetailEntity? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_letter_detail
    }

    override fun getToolbarStyle(): Int {
        return 2
    }



    override fun bindBuryArgs(): PageRecord? {
        return YocBuryArgs(PageCode.USER_MY_LETTER_DETAIL)
    }

    override fun initViews() {
        toolbar.setTitleText("信详情")
        // The top padding equals the toolbar's total height, so the first row (the letter header)
        // starts below the toolbar instead of under it.
        letterRecyclerView.setPadding(0, ScreenUtil.getToolbarTotalHeight(), 0, 0)
    }

    override fun bindDataForView() {
        super.bindDataForView()
        // The grid drawable is sized to the full screen width and the toolbar's total height,
        // matching the area the toolbar covers.
        val toolbarGridDrawable = GridDrawable(ScreenUtil.getScreenWidth(), ScreenUtil.getToolbarTotalHeight())
        toolbar.background = toolbarGridDrawable
        // Guards the case where the request has not succeeded, so initLetterAdapter always
        // receives a loaded letter.
        if (letterInfo!=null){
            initLetterAdapter(letterInfo!!)
        }
    }

    override fun initListener() {
    }

    override fun requestData() {
        super.requestData()
        // A missing extra or null intent falls back to id 0, which is still sent to the
        // repository. On a failed response the code goes to loadError and letterInfo keeps its
        // previous value.
        LetterRepository.getLetterDetail(this,intent?.getLongExtra(PARAMS_KEY_ID,0)?:0).callback({
            if(it.success()){
                letterInfo = it
                loadFinish()
            }else{
                loadError(it.code)
            }
        }).get()
    }

    private fun initLetterAdapter(letterInfo: LetterDetailEntity){
        val verticalItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // A transparent 20dp drawable makes the divider a plain 20dp gap between rows.
        verticalItemDecoration.setDrawable(ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT,getDp(20),getDp(20)))
        letterRecyclerView.addItemDecoration(verticalItemDecoration)
        letterRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The rows are backed directly by letterInfo.letterReply. The click handler below indexes
        // the same list, so the two must stay in step.
        val letterAdapter = object : BaseAdapter<LetterDetailEntity.LetterReply>(R.layout.item_letter_reply, letterInfo.letterReply) {
            override fun convert(holder: BaseViewHolder, item: LetterDetailEntity.LetterReply) {
                holder.setText(R.id.toNameText, item.toUserSignature.toString())
                holder.setText(R.id.letterReplyPreView, item.content)
                holder.setText(R.id.letterReplyTime, "From " + item.fromUserSignature)

            }
        }
        // The letter content is always the header. With headerWithEmptyEnable set, the header
        // stays visible next to the empty placeholder when there are no replies.
        letterAdapter.addHeaderView(initLetterContentLayout(letterInfo))
        letterAdapter.setEmptyView(getEmptyLayout())
        letterAdapter.headerWithEmptyEnable = true
        letterAdapter.setOnItemClickListener { _, _, position ->
            BuryTaskTool.add(
                YocButtonItem(ButtonCode.USER_MY_LETTER_DETAIL_CLICK_REPLY_LETTER)
            )
            // The tapped reply's matchingId is what LetterDetailActivity is opened with, together
            // with the flag true.
            LetterDetailActivity.enter(this,letterInfo.letterReply[position].matchingId, true)
        }
        letterRecyclerView.adapter = letterAdapter
    }

    // The placeholder is a 100dp-high frame with the empty image centred in it.
    private fun getEmptyLayout(): View {
        val frameLayout = FrameLayout(this)
        val emptyImg = ImageView(this)
        emptyImg.setImageResource(R.mipmap.ic_empty)
        val imgLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imgLayoutParams.gravity = Gravity.CENTER
        frameLayout.addView(emptyImg, imgLayoutParams)
        // The layout params are set by hand because the view is built in code and has no parent to
        // supply them.
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(100))
        return frameLayout
    }
    private fun initLetterContentLayout(letterInfo: LetterDetailEntity):View{
        // Inflating with a null root means the XML root's own layout params are not applied.
        // Sizing is handled further down through minimumHeight.
        val letterContentView = View.inflate(this, R.layout.include_letter_detail_content,null)
        // The rounded background is applied before the status branch, so it is set even when that
        // text view is hidden in the else case.
        ViewBgUtil.setRoundBackground(
            letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText),
            Color.parseColor("#FFF9F3"),
            getDp(10)
        )
        letterContentView.findViewById<LetterEditText>(R.id.letterEdit).setText(letterInfo.content)
        letterContentView.findViewById<AppCompatTextView>(R.id.senderText).text = "From：" + letterInfo.signature
        letterContentView.findViewById<AppCompatTextView>(R.id.dateTime).text = TimeUtil.formatMillis(letterInfo.createTime, "MM月dd日")
        // status is a String, compared with the enum constants' names. Any value that matches none
        // of the three hides the status line.
        if(letterInfo.status == LetterDispatchStatusEnum.BEING_DISTRIBUTED.name){
            letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText).text = "正在分发"
        }else if(letterInfo.status == LetterDispatchStatusEnum.DISTRIBUTION_COMPLETE.name){
            // A non-positive end time is treated as unknown, and only the plain label is shown.
            if(letterInfo.distributionsEndTime>0){
                val text = "已于 " + TimeUtil.formatMillis(letterInfo.distributionsEndTime, "yyyy-MM-dd HH:mm") + " 分发完成"
                // The end offset text.length - 5 relies on the suffix (a space plus four
                // characters) being exactly five characters long. Changing the suffix wording
                // shifts the styled range.
                SpannableStringUtil.setText(letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText), text,
                    2, ResourceUtil.getColor(R.color.color_ff3d7e), 0, text.length -5)
            }else{
                letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText).text = "分发完成"
            }
        }else if(letterInfo.status == LetterDispatchStatusEnum.STOP_DISTRIBUTION.name){
            if(letterInfo.distributionsEndTime>0){
                val text = "已于 " + TimeUtil.formatMillis(letterInfo.distributionsEndTime, "yyyy-MM-dd HH:mm") + " 停止分发"
                SpannableStringUtil.setText(letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText), text,
                    2, ResourceUtil.getColor(R.color.color_ff3d7e), 0, text.length -5)
            }else{
                letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText).text = "停止分发"
            }
        }else{
            letterContentView.findViewById<AppCompatTextView>(R.id.stopDispatchTimeText).visibility = View.GONE
        }
        // Each embrace avatar is a 44dp rounded image. The 10dp transparent divider spaces them
        // apart.
        if (!CollectionUtil.isEmpty(letterInfo.embraceHeadImg)){
            letterContentView.findViewById<LinearLayout>(R.id.embraceLayout).dividerDrawable = ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT,getDp(10),getDp(10))
            val lp = LinearLayout.LayoutParams(getDp(44), getDp(44))
            for (embraceHeadImg in letterInfo.embraceHeadImg) {
                val headImg = ImageView(this)
                headImg.loadRound(embraceHeadImg.getUrl(),0)
                letterContentView.findViewById<LinearLayout>(R.id.embraceLayout).addView(headImg,lp)
            }
        }else{
            // With no avatars, the row is centred and shows a placeholder text with an icon above
            // it.
            letterContentView.findViewById<LinearLayout>(R.id.embraceLayout).gravity = Gravity.CENTER
            val noEmbraceView = AppCompatTextView(this)
            noEmbraceView.gravity = Gravity.CENTER
            noEmbraceView.text = "没有收到抱抱~"
            noEmbraceView.textSize = 12f
            noEmbraceView.setTextColor(ResourceUtil.getColor(R.color.singer_color_b5));
            val embraceDrawable = ResourceUtil.getDrawable(R.mipmap.ic_empty_embrance);
            // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must
            // be set to its intrinsic size first.
            embraceDrawable.setBounds(0, 0, embraceDrawable.intrinsicWidth, embraceDrawable.intrinsicHeight);
            noEmbraceView.setCompoundDrawables(null, embraceDrawable, null, null);
            noEmbraceView.compoundDrawablePadding =  getDp(8);
            letterContentView.findViewById<LinearLayout>(R.id.embraceLayout).addView(noEmbraceView)
        }
        // The letter fills the rest of the screen. For example, a 2000px screen with a 200px
        // toolbar at density 3 gives 2000 - 200 - 210 = 1590px.
        letterContentView.findViewById<LinearLayout>(R.id.letterLayout).minimumHeight = ScreenUtil.getScreenHeight() - ScreenUtil.getToolbarTotalHeight() - getDp(70)
        // The paper style is applied after the minimum height is set, using the letter's style
        // value on both the layout and the edit field.
        LetterPaperManager.changeLetterPaper(
            letterContentView.findViewById<LinearLayout>(R.id.letterLayout),
            letterContentView.findViewById(R.id.letterEdit),
            letterInfo.style
        )
        return letterContentView
    }

    companion object {
        const val PARAMS_KEY_ID = "id"
        /**
         * Puts the letter id under PARAMS_KEY_ID, where requestData reads it back.
         */
        fun enter(context: Context,id:Long) {
            val intent = Intent(context, MyLetterDetailActivity::class.java)
            intent.putExtra(PARAMS_KEY_ID, id)
            context.startActivity(intent)
        }
    }
}
