/*
 * Shows a fixed-width, two-button confirmation popup whose texts, callbacks and optional tracking
 * code come from a Builder. The caller chains setters on the Builder, then calls its showDialog,
 * which creates a new dialog, hands the builder over through setBuilder and shows it. The builder
 * has to be attached before the view is set up, because initView dismisses a dialog that has none.
 * Either button runs its callback, if one was set, and then closes the dialog.
 */
package com.zendelia.constellation.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem

//统一样式的二次确认弹窗
class ConfirmDialog : MyBaseDialog() {

    /**
     * Holds all text and callbacks; it lives only in this field, so an instance that never
     * received setBuilder, such as one recreated by the fragment system, has none.
     */
    private var builder: Builder? = null

    override fun getLayoutID(): Int = R.layout.confirmdialog

    override fun getWidth(): Int = getDp(280)

    override fun initListener() {
        super.initListener()
        // The callback runs before dismissal; a null callback just closes the dialog.
        requireView().findViewById<View>(R.id.confirmText).onClick {
            builder?.confirmCallback()?.invoke()
            dismissDialog()
        }
        requireView().findViewById<View>(R.id.cancelText).onClick {
            builder?.cancelCallback()?.invoke()
            dismissDialog()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Closes at once and skips styling and tracking, so no half-filled dialog is shown.
        if (builder == null) {
            dismissDialog()
            return
        }
        // The confirm button gets a grey rounded background and the cancel button gets the theme
        // color, both with a corner radius of getDp(18).
        ViewBgUtil.setRoundBackground(
            requireView().findViewById(R.id.confirmText),
            Color.parseColor("#CCCCCC"),
            getDp(18)
        )
        ViewBgUtil.setRoundBackground(
            requireView().findViewById(R.id.cancelText),
            ResourceUtil.getColor(R.color.colorTheme),
            getDp(18)
        )
        ViewBgUtil.setRoundBackground(
            requireView().findViewById(R.id.contentLayout),
            Color.WHITE, getDp(18)
        )
        // Without a builder the dialog is dismissed above; with one, any text not
        // set defaults to "".
        requireView().findViewById<AppCompatTextView>(R.id.titleText).text = builder?.titleText()
        requireView().findViewById<AppCompatTextView>(R.id.confirmText).text = builder?.confirmText()
        requireView().findViewById<AppCompatTextView>(R.id.cancelText).text = builder?.cancelText()
        // A tracking event is queued only when a button code was set, once each time the view is
        // set up.
        builder?.getButtonCode()?.run {
            BuryTaskTool.add(YocButtonItem(this))
        }
    }

    fun setBuilder(builder: Builder): ConfirmDialog {
        this.builder = builder
        return this
    }

    /**
     * Each property has a no-argument getter and a one-argument setter under the same name; the
     * setters return the builder so calls can be chained.
     */
    class Builder {
        private var titleText: String = ""
        fun titleText() = titleText
        fun titleText(text: String): Builder {
            this.titleText = text
            return this
        }

        private var confirmText: String = ""
        fun confirmText() = confirmText
        fun confirmText(text: String): Builder {
            this.confirmText = text
            return this
        }

        private var cancelText: String = ""
        fun cancelText() = cancelText
        fun cancelText(text: String): Builder {
            this.cancelText = text
            return this
        }

        private var confirmCallback: (() -> Unit)? = null
        fun confirmCallback() = confirmCallback
        fun confirmCallback(callback: () -> Unit): Builder {
            this.confirmCallback = callback
            return this
        }

        private var cancelCallback: (() -> Unit)? = null
        fun cancelCallback() = cancelCallback
        fun cancelCallback(callback: () -> Unit): Builder {
            this.cancelCallback = callback
            return this
        }

        private var buttonCode: ButtonCode? = null
        fun getButtonCode() = buttonCode
        fun setButtonCode(buttonCode: ButtonCode):Builder{
            this.buttonCode = buttonCode
            return this
        }

        /**
         * Each call creates a new ConfirmDialog, so showing the same builder twice gives two
         * dialogs that share the same texts and callbacks.
         */
        fun showDialog(fragmentManager: FragmentManager){
            ConfirmDialog().setBuilder(this).showDialog(fragmentManager)
        }

    }

}
