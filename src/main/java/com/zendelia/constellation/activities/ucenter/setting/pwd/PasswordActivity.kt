/*
 * Runs a four-digit numeric lock screen in one of three modes chosen by intent extras: unlocking,
 * clearing the stored password after checking it, or setting a password that must be entered
 * twice. Taps on a three-column RecyclerView keypad add digits to `password`, and each typed digit
 * selects one of four dot views in passwordLayout. When the fourth digit arrives, the click
 * handler does one of three things: it keeps the entry as the first input and asks for a repeat,
 * it compares the repeat with the first input, or it compares the entry's MD5 with the session's
 * appPassword. Wrong unlock attempts are recorded under "pwd_error_count", and the keypad refuses
 * all input once CommonConfigHelper reports that key finished at 10. A refreshPwdSetStatus event
 * switches the screen into setting mode with isResettingPwd on, so a confirmed entry is submitted
 * without a phone number.
 */
package com.zendelia.constellation.activities.ucenter.setting.pwd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.common.utils.commonutils.EncryptUtil
import com.zendelia.common.utils.commonutils.KeyboardUtil
import com.zendelia.common.utils.commonutils.PhoneUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.db.entity.CommonConfigEntity
import com.zendelia.constellation.db.helper.CommonConfigHelper
import com.zendelia.constellation.drawable.GridDrawable
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import kotlinx.android.synthetic.main.activity_ucenter_password.*

class PasswordActivity : MyBaseActivity() {
    companion object {
        private const val PARAMS_IS_SETTING_PWD = "isSettingPwd"
        private const val PARAMS_CLEAR_PWD = "clearPwd"
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, because Android requires a
         * new task when startActivity is called from outside an Activity.
         */
        fun enter(context: Context, isSettingPwd: Boolean = false, clearPwd: Boolean = false) {
            val intent = Intent(context, PasswordActivity::class.java)
            intent.putExtra(PARAMS_IS_SETTING_PWD, isSettingPwd)
            intent.putExtra(PARAMS_CLEAR_PWD, clearPwd) //清除密码
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    // Starts from the intent extra, and the refreshPwdSetStatus observer can later turn it on.
    private var isSettingPwd = false
    private var isClearPwd = false      //是否是清除密码
    // Only chooses which tracking code a key tap logs; it becomes true once the first entry has
    // been stored.
    private var isReInputPwd = false
    // Set only by refreshPwdSetStatus. When true, the confirmed entry is submitted at once with an
    // empty phone number, the phone form stays hidden, and the error count is cleared on success.
    private var isResettingPwd = false
    // Stays empty until the first full entry in setting mode. Its length alone decides whether a
    // later four-digit entry counts as the first input or as the confirmation. Nothing here resets
    // it, so every later entry is treated as a confirmation.
    private var firstInputPwd: String = ""
    private val passwordLen = 4

    // Holds the digits typed so far, never more than passwordLen. Its length always equals the
    // number of selected dots.
    private val password = StringBuilder()
    // hiddenValue and deleteValue are sentinels outside 0..9 that mark the blank key and the
    // delete key in the keypad list.
    private val hiddenValue = -1
    private val deleteValue = -2

    override fun getLayoutResId(): Int {
        return R.layout.activity_ucenter_password
    }

    override fun getToolbarStyle() = 2

    override fun initViews() {
        toolbar.background = GridDrawable(ScreenUtil.getScreenWidth(), ScreenUtil.getStatusBarHeight(this) + 45.dp)

        isSettingPwd = intent?.getBooleanExtra(PARAMS_IS_SETTING_PWD, false) ?: false
        isClearPwd = intent?.getBooleanExtra(PARAMS_CLEAR_PWD, false) ?: false
        // Both non-setting modes show the forget link. Only unlock mode hides the toolbar, and
        // each mode logs its own entry tracking code.
        if (!isSettingPwd) {
            forgetPwdText.visibility = View.VISIBLE
            if (isClearPwd) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_DELETE))
            } else {
                toolbar.visibility = View.GONE
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_UNLOCK))
            }
        } else {
            toolbar.setTitleText("设置密码")
            BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_SETTING_FIRST))
        }

        val genderColor = ResourcesUtil.getColor(R.color.color_cd6ed4)
        ViewBgUtil.setStrokeBackground(phoneEdit, 0, genderColor, 1.dp, 24.dp)
        ViewBgUtil.setRoundBackground(confirmText, genderColor, 22.dp)

        // The transparent 25dp divider spaces out the four dots. Each dot's background follows its
        // selected state, which the click handler toggles as digits are added or removed.
        passwordLayout.setDividerDrawable(ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT, 25.dp, 1.dp))
        val viewParam = LinearLayout.LayoutParams(15.dp, 15.dp)
        repeat(passwordLen) {
            val infoPointView = View(this)
            ViewBgUtil.setStateBackground(infoPointView, android.R.attr.state_selected, 1, intArrayOf(Color.TRANSPARENT, genderColor), intArrayOf(genderColor, genderColor), 2.dp, 0)
            passwordLayout.addView(infoPointView, viewParam)
        }
        KeyboardUtil.attachKeyboardAssist(contentLayout, phoneEdit, ImmersionBar.getNavigationBarHeight(this) + 24.dp)
    }

    override fun bindDataForView() {
        // Builds 1..12 and then overwrites indexes 9 to 11, giving [1..9, -1, 0, -2]. In three
        // columns this puts 0 bottom-centre, a blank key bottom-left and delete bottom-right.
        val list = mutableListOf<Int>()
        repeat(12) { list.add(it + 1) }
        list[9] = hiddenValue
        list[10] = 0
        list[11] = deleteValue

        val adapter = object : BaseAdapter<Int>(R.layout.item_number_password, list) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                // Sentinel cells get no text. The blank cell gets a transparent background and the
                // delete cell gets an icon; only digit cells get a pressed-state background.
                if (item == hiddenValue) {
                    holder.setBackgroundColor(R.id.numberValueText, Color.TRANSPARENT)
                } else if (item == deleteValue) {
                    holder.setBackgroundResource(R.id.numberValueText, R.drawable.icon_number_delete)
                } else {
                    holder.setText(R.id.numberValueText, item.toString())
                    ViewBgUtil.setStateResBackground(holder.getView<View>(R.id.numberValueText), android.R.attr.state_pressed,
                            intArrayOf(R.drawable.shape_round_white_with_8_radius,
                                    R.drawable.shape_round_white_with_40_radius))
                }
            }
        }
        // A tap first logs the tracking code for the current mode and sub-step, so the tap is
        // logged even when the error gate below then rejects it.
        adapter.setOnItemClickListener { _, _, position ->
            if (isSettingPwd) {
                if (isReInputPwd) {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_SETTING_CONFIRM_INPUT))

                } else {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_SETTING_FIRST_INPUT))
                }
            } else {
                if (!isClearPwd) {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_UNLOCK_INPUT))
                } else {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_DELETE_INPUT))
                }
            }
            if (CommonConfigHelper.finished(
                            recordKey = "pwd_error_count",
                            recordCount = 10)) {
                shortToast("已经错误10次啦，今日不可再次输入")
                return@setOnItemClickListener
            }

            // Positions are read directly, not the item value: position 9 is the blank key and the
            // last position is delete.
            if (position == 9) {
                return@setOnItemClickListener
            } else if (position == list.size - 1) {
                // Deleting from a length of 3 leaves 2 and deselects child 2, the third dot, so
                // the dots stay in step with the buffer.
                if (password.isNotEmpty()) {
                    password.deleteCharAt(password.length - 1)
                    passwordLayout.getChildAt(password.length).isSelected = false
                }
                return@setOnItemClickListener
            } else {
                // Ignores digits past the fourth, which can arrive during the delay before the
                // buffer is cleared.
                if (password.length >= passwordLen) {
                    return@setOnItemClickListener
                }
                password.append(list[position])
                passwordLayout.getChildAt(password.length - 1).isSelected = true
                if (password.length == passwordLen) {
                    if (isSettingPwd) {
                        // The 200ms delay lets the fourth dot appear before the buffer and dots
                        // are reset for the repeat entry. In reset mode the phone field, confirm
                        // button and tip are hidden even though group is shown.
                        if (firstInputPwd.length != passwordLen) {
                            firstInputPwd = password.toString()
                            passwordLayout.postDelayed({
                                titleText.text = "请重新输入密码"
                                password.clear()
                                passwordLayout.children.forEach { it.isSelected = false }
                                group.visibility = View.VISIBLE
                                if (isResettingPwd) {
                                    phoneEdit.visibility = View.GONE
                                    confirmText.visibility = View.GONE
                                    tipText.visibility = View.GONE
                                }
                                isReInputPwd = true
                                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_SETTING_CONFIRM))
                            }, 200L)
                        } else {
                            // On a mismatch, only the confirmation is cleared and the first input
                            // is kept, so the user retries just the repeat.
                            if (firstInputPwd != password.toString()) {
                                passwordLayout.postDelayed({
                                    password.clear()
                                    passwordLayout.children.forEach { it.isSelected = false }
                                    passwordLayout.startAnimation(getShakeAnimation())
                                }, 120)
                            } else {
                                // On a match, a reset submits at once. Otherwise the screen
                                // scrolls to the phone field and the submission waits for
                                // confirmText, with `password` left filled for submitPwdToServer
                                // to re-check.
                                if (isResettingPwd) {
                                    submitPwdToServer()
                                } else {
                                    scrollView.fullScroll(View.FOCUS_DOWN)
                                    KeyboardUtil.showKeyboard(this, phoneEdit)
                                }
                            }
                        }
                    } else {
                        // A missing session or missing user info makes the right side null, so the
                        // comparison fails and counts as a wrong attempt. Clear mode is read from
                        // the intent extra again here.
                        val pwd = EncryptUtil.md5(password.toString())
                        if (pwd == AuthorityTool.getSession()?.userBasicInfo?.appPassword) {
                            if (intent?.getBooleanExtra(PARAMS_CLEAR_PWD, false) == true) {
                                clearPwd()
                            } else {
                                // The activity is dropped from ActivityTracker's list before it
                                // finishes.
                                ActivityTracker.getActivities().remove(this)
                                finish()
                            }
                        } else {
                            // Each wrong entry adds one record. Counts 7, 8 and 9 warn that 3, 2
                            // and then 1 tries remain, which matches the limit of 10 checked
                            // above.
                            CommonConfigHelper.insertRecord(CommonConfigEntity("pwd_error_count"))
                            when (CommonConfigHelper.getRecordCount("pwd_error_count")) {
                                7 -> {
                                    shortToast("只有3次错误机会咯~")
                                }
                                8 -> {
                                    shortToast("只有2次错误机会咯~")
                                }
                                9 -> {
                                    shortToast("最后一次机会啦，快去重置密码吧！")
                                }
                            }
                            passwordLayout.postDelayed({
                                password.clear()
                                passwordLayout.children.forEach { it.isSelected = false }
                                passwordLayout.startAnimation(getShakeAnimation())
                            }, 120)
                        }
                    }
                }
            }
        }
        numberRecyclerView.layoutManager = GridLayoutManager(this, 3)
        numberRecyclerView.adapter = adapter
    }

    override fun initListener() {
        // Switches an open unlock or clear screen into resetting-setting mode. The current buffer
        // and firstInputPwd are left as they are.
        UserEvent.refreshPwdSetStatus.observe(this) {
            isSettingPwd = true
            isResettingPwd = true

            toolbar.setTitleText("设置密码")
            toolbar.visibility = View.VISIBLE
            forgetPwdText?.post { forgetPwdText.visibility = View.GONE }
        }
        // The dialog is told whether the forgotten password was reached from clear mode, and the
        // matching tracking code is logged.
        forgetPwdText.onClick {
            val dialog = RestPwdDialog().setData(isClearPwd)
            dialog.showDialog(supportFragmentManager)
            if (isClearPwd) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_DELETE_FORGET))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_UNLOCK_FORGET))
            }
        }
        confirmText.onClick {
            submitPwdToServer()
        }
        phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only a text of exactly 11 characters hides the keyboard and scrolls down; other
                // lengths do nothing.
                if (s?.length == 11) {
                    KeyboardUtil.hideKeyboard(this@PasswordActivity)
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    // Re-checks that the buffer still equals the first input, because confirmText can be tapped
    // after the buffer was cleared or changed. Any difference shakes the dots and stops.
    private fun submitPwdToServer() {
        BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_SETTING_CONFIRM_FINISH))
        if (firstInputPwd != password.toString()) {
            password.clear()
            passwordLayout.children.forEach { it.isSelected = false }
            passwordLayout.startAnimation(getShakeAnimation())
            return
        }
        // Outside reset mode the phone number must be non-empty and pass PhoneUtil; reset mode
        // sends an empty number. The MD5 of the first input is what gets sent.
        val tel: String
        if (!isResettingPwd) {
            tel = phoneEdit.text.toString()
            if (TextUtils.isEmpty(tel)) {
                shortToast("请填写手机号")
                return
            } else if (!PhoneUtil.isPhoneNumber(tel)) {
                shortToast("请输入正确的手机号")
                return
            }
        } else {
            tel = ""
        }

        val pwd = EncryptUtil.md5(firstInputPwd)
        realSubmitPwdToServer(tel, pwd)
    }

    // On success the session's stored password is blanked and persisted before finishing. On
    // failure the server message is shown and the screen stays open.
    private fun clearPwd() {
        showLoadingDialog()
        AppRepository.clearPwd(this).callback {
            dismissLoadingDialog()
            if (it.success()) {
                shortToast("密码已清除")
                AuthorityTool.getSession()?.userBasicInfo?.appPassword = ""
                AuthorityTool.updateSession(AuthorityTool.getSession())
                finish()
            } else {
                shortToast(it.getErrorMsg())
            }
        }.post()
    }

    // On success the hashed password is saved to the session, and the phone number is replaced
    // only when one was sent, so a reset keeps the old number. The error count is cleared only in
    // reset mode.
    private fun realSubmitPwdToServer(telNumber: String, pwd: String) {
        showLoadingDialog()
        AppRepository.submitPwd(this, telNumber, pwd).callback {
            dismissLoadingDialog()
            if (it.success()) {
                shortToast("密码设置成功")
                if (isResettingPwd) {
                    CommonConfigHelper.clearRecord("pwd_error_count")
                }
                AuthorityTool.getSession()?.userBasicInfo?.apply {
                    appPassword = pwd
                    if (telNumber.isNotEmpty()) phoneNumber = telNumber
                    AuthorityTool.updateSession(AuthorityTool.getSession())
                }
                finish()
            } else {
                shortToast(it.getErrorMsg())
            }
        }.post()
    }

    // Moves 10dp and back with REVERSE and two repeats, so it runs three 100ms passes for 300ms in
    // total. The 350ms vibration starts when this method is called, not when the animation starts.
    private fun getShakeAnimation(): Animation {
        val translateAnimation = TranslateAnimation(0f, 10f.dp, 0f, 0f)
        translateAnimation.repeatCount = 2
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.duration = 100
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null) {
            // API 26 and later use VibrationEffect; older versions fall back to the duration-only
            // vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(350, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(350)
            }
        }
        return translateAnimation
    }

    // In unlock mode Back is swallowed, so the lock cannot be dismissed this way. Clear mode and
    // setting mode pass Back through, and after refreshPwdSetStatus Back works too.
    override fun onBackPressed() {
        if (!isSettingPwd) {
            if (intent?.getBooleanExtra(PARAMS_CLEAR_PWD, false) == true) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun needRequestData() = false

}
