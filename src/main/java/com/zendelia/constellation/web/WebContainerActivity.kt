/*
 * Hosts a WebView that opens the URL handed over by openLink, with a toolbar shown unless full
 * screen is requested. initViews reads the extras, configures the WebView (script, DOM storage,
 * the CallAndroid bridge, a client that routes navigation through overrideUrlLoading) and then
 * loads the URL. Error callbacks set hasError during a load, and onPageFinished reads and resets
 * it to choose between loadError(404) and loadFinish. Back navigation steps through history,
 * skipping entries that are not network URLs or that match the payment prefix, and finishes the
 * activity when none remain. onDestroy detaches and tears down the WebView.
 */
package com.zendelia.constellation.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import kotlinx.android.synthetic.main.activity_webview.*
import java.util.Locale

/**
 * 跳转web链接的页面
 */
class WebContainerActivity : MyBaseActivity() {

    /**
     * Extra keys shared by openLink and the readers in getToolbarStyle, bindBuryArgs and
     * initViews, so both sides must use the same constants.
     */
    companion object {
        private const val URL = "URL"
        private const val TITLE = "TITEL"
        private const val PAGE_CODE = "PAGE_CODE"
        private const val FULL_SCREEN = "FULL_SCREEN"

        /**
         * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
         * flag is set only in that case.
         */
        fun openLink(context: Context, url: String, pageCode: String? = null, title: String = "", fullScreen: Boolean = true) {
            val intent = Intent(context, WebContainerActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(URL, url)
            intent.putExtra(TITLE, title)
            intent.putExtra(PAGE_CODE, pageCode)
            intent.putExtra(FULL_SCREEN, fullScreen)
            context.startActivity(intent)
        }
    }

    /**
     * Set by any error callback during a load and cleared at the end of onPageFinished, so one
     * failure affects only the next finished page.
     */
    private var hasError = false    //是否已经出错
    private var url = ""
    private var title = ""
    private var fullScreen = false
    /**
     * One instance is kept so the same object is registered with addJavascriptInterface.
     */
    private val jsCall = CallAndroid()

    inner class CallAndroid {
        /**
         * 执行web中的JS方法, jsonValue不为空时作为参数传入
         */
        fun callJsCode(functionName: String, jsonValue: String? = null) {
            val version = Build.VERSION.SDK_INT
            try {
                if (jsonValue == null) {//没有参数
                    // evaluateJavascript exists from KITKAT on, so older versions run the call
                    // through a javascript: URL instead.
                    if (version < Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl("javascript:$functionName()")
                    } else {
                        webView.evaluateJavascript("javascript:$functionName()", null)
                    }

                } else {
                    // Backslashes are escaped before quotes so the inserted backslashes are not
                    // doubled; the JSON then fits inside a single-quoted JS string, e.g.
                    // {"a":"it's"} becomes '{"a":"it\'s"}'.
                    val arg = jsonValue.replace("\\", "\\\\").replace("'", "\\'")
                    if (version < Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl("javascript:$functionName('$arg')")
                    } else {
                        webView.evaluateJavascript("javascript:$functionName('$arg')", null)
                    }

                }
            } catch (e: Exception) {
            }
        }

        /**
         * 关闭当前web页面
         */
        @JavascriptInterface
        fun closeActivity() {
            // Bridge methods run off the UI thread, so finish is posted to it.
            runOnUiThread { finish() }
        }

        /**
         * 打开微信
         */
        @JavascriptInterface
        fun openWechat() {
            // An explicit launcher intent for the named component; NEW_TASK because the target is
            // another app, and a missing app ends in the toast.
            runOnUiThread {
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.component = cmp
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    shortToast("微信未安装")
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_webview

    override fun needRequestData(): Boolean = false

    override fun getToolbarStyle(): Int {
        // A missing extra counts as true, so style 0 is used unless openLink was given false,
        // which gives 2.
        val fullScreen = intent?.getBooleanExtra(FULL_SCREEN, true)!!
        return if (fullScreen) 0 else 2
    }


    /**
     * Returns null when no page code was passed, so a page record exists only for links opened
     * with one; the URL becomes its link path.
     */
    override fun bindBuryArgs(): PageRecord? = intent
        ?.getStringExtra(PAGE_CODE)?.let { pageCode ->
            PageRecord(pageCode)
                .setLinkPath(intent?.getStringExtra(URL) ?: "")
        }

    override fun initViews() {
        url = intent?.getStringExtra(URL) ?: ""
        toolbar?.setTitleText(intent?.getStringExtra(TITLE) ?: "")
        initWebView()
        loadUrl()
        (webView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            (ScreenUtil.getStatusBarHeight(this) + ResourcesUtil.getDimension(R.dimen.title_bar_height)).toInt()
    }

    override fun getRefreshListener(): View.OnClickListener = View.OnClickListener { loadUrl() }

    override fun initListener() {
        webView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN is handled, so the matching key-up is left alone and back
                // triggers goBack once.
                if (event?.action != KeyEvent.ACTION_DOWN) return false
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        goBack()
                        return true
                    }
                    else -> return false
                }
            }
        })
    }

    /**
     * 加载url
     */
    private fun loadUrl() {
        webView.loadUrl(url)
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.setAppCacheEnabled(false)
        webView.webChromeClient = object : WebChromeClient() {

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW// 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        }
        // Page script reaches the bridge through this global name, e.g.
        // CallAndroid.closeActivity().
        webView.addJavascriptInterface(jsCall, "CallAndroid")// 添加javascript接口
        webView.webViewClient = object : WebViewClient() {
            // The request overload exists from API 21; older versions call the String overload,
            // and both delegate to overrideUrlLoading.
            @RequiresApi(21)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return overrideUrlLoading(view, request?.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, requestUrl: String): Boolean {
                return overrideUrlLoading(view, requestUrl)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Any recorded error is shown as 404, whatever the real cause.
                if (hasError) {
                    loadError(404)
                } else {
                    loadFinish()
                }
                hasError = false
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hasError = true
            }

            // Only main-frame failures count here, so a failed image or script does not mark the
            // page as failed; the older overload above marks every error it receives.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request?.isForMainFrame == true) {
                    hasError = true
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                hasError = true
            }

        }
    }

    /**
     * 重写url跳转
     */
    private fun overrideUrlLoading(view: WebView?, requestUrl: String): Boolean{
        // Decides per URL: a null view returns false; for http or https, ".apk" returns true and
        // nothing loads, the payment prefix returns false so WebView loads it itself, and any
        // other URL is loaded into this view; other schemes go to an outside app.
        loadFinish()
        return when {
            view == null -> false
            requestUrl.lowercase(Locale.ROOT).run { startsWith("http://") || startsWith("https://") } -> when {
                requestUrl.lowercase(Locale.ROOT).endsWith(".apk") -> true
                isWXH5Pay(requestUrl) -> false
                else -> {
                    view.loadUrl(requestUrl)
                    true
                }
            }
            else -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returns true even when no app could take the URL, so the WebView never tries to
                // load that scheme.
                true
            }
        }
    }

    /**
     * 是否微信H5支付
     */
    private fun isWXH5Pay(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // A prefix match on the lower-cased URL, so only URLs starting with that host match.
        return url!!.lowercase(Locale.getDefault()).startsWith("https://wx.tenpay.com")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed: one step of WebView history if there is one, otherwise the
        // activity closes.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        webView?.run {
            (parent as ViewGroup?)?.removeView(webView)// 将容器移除
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }


    //-------------------------------- private function --------------------------------


    private fun goBack() {
        val webBackForwardList = webView.copyBackForwardList()
        // Offset from the current entry, growing more negative while entries are skipped. E.g.
        // history [A http, B file:, C current]: -1 is B, not a network URL, so -2 reaches A and
        // goBackOrForward(-2) runs.
        var tmp = -1
        while (webView.canGoBackOrForward(tmp)) {
            val url = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex + tmp).url
            if (!URLUtil.isNetworkUrl(url)) {
                tmp -= 1
            } else if (isWXH5Pay(url)) {
                tmp -= 1
            } else {
                webView.goBackOrForward(tmp)
                return
            }
        }
        // Reached when every earlier entry was skipped or none exists.
        finish()
    }

}
