/*
 * Shows the signed-in user's profile (avatar, nickname, masked phone number, constellation) and
 * lets each one be edited. The views are filled from the cached session in AuthorityTool by
 * initUserInfo, which runs on every onResume and after each successful edit. Each tap first logs a
 * button event and then opens an editor: the photo album, the nickname screen, the phone dialog or
 * the constellation dialog. A new avatar goes through ImageSelectTool, which crops and compresses
 * it. It is then uploaded, its returned url is saved with editHead, and the session is updated. A
 * loading dialog is shown while each request runs and is closed on every way out of it.
 */
package com.zendelia.constellation.activities.ucenter.setting.edit

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.loadRoundCorners
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ImageSelectTool
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.ucenter.setting.pwd.UpdateTelDialog
import com.zendelia.constellation.appwidget.today.TodayFortuneDataWork
import com.zendelia.constellation.appwidget.todaymini.TodayFortuneMiniDataWork
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.dialog.ChoseConstellationDialog
import java.io.File
import org.jetbrains.anko.startActivity

/**
 *
 * 简述：编辑资料
 *
 */
class EditUserInfoActivity : MyBaseActivity() {

    override fun getLayoutResId(): Int = 2131492902

    override fun getToolbarStyle(): Int = 2

    override fun needRequestData(): Boolean = false


    /**
     * This is built in intImageSelectTool during initViews. Until then the avatar tap does nothing
     * because of the safe call. The same instance must also get onActivityResult so it can finish
     * the album and crop steps it started.
     */
    private var imageSelectTool: ImageSelectTool? = null

    /**
     * Tags analytics records from this page with the edit-info page code.
     */
    override fun bindBuryArgs(): PageRecord? {
        return YocBuryArgs(PageCode.USER_CENTER_EDIT_INFO)
    }

    override fun initListener() {

        findViewById<AppCompatImageView>(R.id.head).onClick{
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_INFO_AVATAR_CLICK))
            imageSelectTool?.openAlbum()
        }
        findViewById<AppCompatTextView>(R.id.nickName).onClick{
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_INFO_NICKNAME_CLICK))
            startActivity<EditNicknameActivity>()
        }
        findViewById<AppCompatTextView>(R.id.tel).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_INFO_LOCK_PHONE_CLICK))
            // After the phone number changes, the callback re-reads the session so the new masked
            // number appears.
            UpdateTelDialog().apply {
                successCallback = {
                    initUserInfo()
                }
            }.showDialog(fragmentManagerInstance)
        }
        findViewById<AppCompatTextView>(R.id.xingzuo).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_INFO_CONSTELLATION_CLICK))
            val d = ChoseConstellationDialog().apply {
                afterChose { constellation ->
                    showLoadingDialog()
                    // The loading dialog opened just above is closed first in the callback,
                    // whether the request succeeds or fails.
                    AppRepository.selectConstellation(this@EditUserInfoActivity, constellation.name)
                            .attachToLifecycle()
                            .callback {
                                dismissLoadingDialog()
                                if (it.success()) {
                                    // The session object is changed in place and then passed to
                                    // updateSession so the change is kept. The screen and both
                                    // fortune widgets are refreshed afterwards so they show the
                                    // new sign.
                                    AuthorityTool.session?.userBasicInfo?.constellation = constellation.name
                                    AuthorityTool.updateSession(AuthorityTool.session)
                                    initUserInfo()

                                    // 更新星座运势小部件数据
                                    TodayFortuneDataWork.get().updateData(this@EditUserInfoActivity)
                                    TodayFortuneMiniDataWork.get().updateData(this@EditUserInfoActivity)
                                } else
                                    shortToast(it.errorMsg)
                            }.post()
                }
            }
            d.showDialog(fragmentManagerInstance)
        }
    }

    /**
     * If the session or its userBasicInfo is null, the apply block is skipped and the views keep
     * what they already showed. Because onResume calls this, a nickname changed in
     * EditNicknameActivity shows up on return.
     */
    fun initUserInfo() {
        AuthorityTool.session?.userBasicInfo?.apply {
            findViewById<AppCompatTextView>(R.id.nickName).text = this.nickName
            findViewById<AppCompatImageView>(R.id.head).loadRoundCorners(this.headImg, 32.getDp(), 0)
            // Keeps the first three and last four of eleven digits, for example 13812345678
            // becomes 138****5678. A number that does not match is shown unchanged.
            findViewById<AppCompatTextView>(R.id.tel).text = this.phoneNumber.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "\$1****\$2")
            // A stored name that matches no ConstellationEnum entry is shown as ARIES.
            findViewById<AppCompatTextView>(R.id.xingzuo).text = ConstellationEnum.valueByName(this.constellation, ConstellationEnum.ARIES).constellationName
        }
        // The label and number rows are only ever made visible here, never hidden, so with no
        // phone number they keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(AuthorityTool.session?.userBasicInfo?.phoneNumber)) {
            findViewById<AppCompatTextView>(R.id.tv3).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tel).visibility = View.VISIBLE
        }

    }

    private fun intImageSelectTool() {
        // Asks for a 330dp square crop and compression before the result reaches the listener
        // below.
        imageSelectTool = ImageSelectTool.build(this)
                .usingImageCrop(330.getDp(), 330.getDp())
                .usingImageCompress()
                .setImageSelectListener(object : ImageSelectTool.ImageSelectListener {
                    // Nothing happens on selection; all the work starts once compression ends.
                    override fun selectImage(imagePath: String?) {

                    }

                    override fun startCompress() {
                        // This dialog stays open across both the upload and the editHead request,
                        // and each branch of endCompress closes it.
                        showLoadingDialog()
                    }

                    override fun endCompress(success: Boolean, imagePath: String?) {
                        if (success) {
                            imagePath?.let {
                                // Works in two steps: the file is uploaded under the
                                // "USER_HEAD_IMG" category, and the url it returns is then saved
                                // to the profile with editHead. The second step only runs if the
                                // upload succeeds.
                                AppRepository.uploadFile(this@EditUserInfoActivity, "USER_HEAD_IMG", File(it))
                                        .attachToLifecycle()
                                        .callback { uploaded ->
                                            if (uploaded.success()) {
                                                AppRepository.editHead(this@EditUserInfoActivity, uploaded.url)
                                                        .attachToLifecycle()
                                                        .callback {
                                                            dismissLoadingDialog()
                                                            if (it.success()) {
                                                                // The local cropped file is shown at once, so no
                                                                // download is needed. The session stores the
                                                                // returned url with a fixed host prefix in front.
                                                                findViewById<AppCompatImageView>(R.id.head).loadRoundCorners(imagePath, 48.getDp(), 0)
                                                                AuthorityTool.session?.userBasicInfo?.let { info ->
                                                                    info.headImg = "http://static.example/" + uploaded.url
                                                                    AuthorityTool.updateSession(AuthorityTool.session)
                                                                }
                                                            } else {
                                                                shortToast(it.errorMsg)
                                                            }
                                                        }.post()
                                            } else {
                                                dismissLoadingDialog()
                                                shortToast(uploaded.errorMsg)
                                            }
                                        }.upload()
                            }
                        } else {
                            // Compression failed or gave no image; the dialog is closed and a
                            // generic image-error toast is shown.
                            dismissLoadingDialog()
                            shortToast("图片错误")
                        }
                    }
                })
    }

    override fun initViews() {
        toolbar.setTitle("编辑资料")

        (findViewById<AppCompatTextView>(R.id.tv1).layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtil.getStatusBarHeight(this@EditUserInfoActivity) + 58.getDp()
        intImageSelectTool()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on; the tool itself decides which request codes belong to it.
        imageSelectTool?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        initUserInfo()
    }
}
