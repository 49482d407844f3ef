/*
 * Lists the page codes used when recording page events, each pairing a five-digit string code with
 * a Chinese description and, for pages a push can open, a PageLoader. getPushLoader maps an
 * incoming push code back to its constant and returns that loader. Only FORTUNE and LETTER_HOME
 * carry a loader, so every other code yields null.
 */
package com.zendelia.constellation.bury

import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity
import com.zendelia.constellation.push.page.DefaultPageLoader
import com.zendelia.constellation.push.page.LetterHomePageLoader
import com.zendelia.constellation.push.page.PageLoader

/**
 * pageLoader defaults to null; all codes are distinct, so each code matches at most one constant.
 */
enum class PageCode(val code: String, val desc: String, val pageLoader: PageLoader? = null) {
    SPLASH("50001", "启动页"),
    LOGIN("50002", "登录页"),
    NEW_USER_FIRST("50003", "新手引导页1"),
    NEW_USER_SECOND("50004", "新手引导页2"),
    NEW_USER_THIRD("50005", "新手引导页3"),
    PRIVACY_PROTOCOL("50006", "隐私政策"),
    USER_PROTOCOL("50007", "用户协议"),
    MAIN_HOME("50101", "首页"),
    /**
     * The loader is created once with the constant and shared by every lookup of "50102".
     */
    FORTUNE("50102", "运势页", DefaultPageLoader(PullTodayFortuneActivity::class.java)),
    USER_CENTER("50201", "个人中心"),
    TAROT_RECORD("50202", "塔罗牌记录"),
    RESOLVED_TROUBLE("50203", "已解决的烦恼"),
    RESOLVED_TROUBLE_DETAIL("50204", "已解决的烦恼详情"),
    MOOD_HISTORY("50205", "历史心情"),
    FEEDBACK("50206", "意见反馈"),
    ABOUT_US("50207", "关于我们"),
    DESTROY("50208", "注销"),
    RESOLVE_TROUBLE_HOME("50301", "解忧馆首页(新用户)"),
    RESOLVE_TROUBLE_HOME_LIST("50302", "解忧馆首页列表"),
    RESOLVE_TROUBLE_HOME_BALLOON("50303", "解忧馆首页"),
    RESOLVE_TROUBLE_DETAIL("50304", "解忧馆烦恼详情页"),
    RESOLVE_TROUBLE_WRITE_TROUBLE("50305", "解忧馆写烦恼"),
    RESOLVE_TROUBLE_WORST_RESULT("50306", "解忧馆最坏的结果页"),
    RESOLVE_TROUBLE_WORST_RESULT_CAN_ACCEPT("50307", "解忧馆最坏的结果可以接受"),
    RESOLVE_TROUBLE_WORST_RESULT_CANNOT_ACCEPT("50308", "解忧馆最坏的结果不能接受"),
    RESOLVE_TROUBLE_SUBMIT_AVOID_THING("50309", "解忧馆最坏的结果还是接受不了"),
    RESOLVE_TROUBLE_AVOID_THING_COME_ON("50310", "写烦恼-加油"),
    RESOLVE_TROUBLE_RESULT("50311", "解忧馆烦恼详情结果页"),
    RESOLVE_DOUBT_HOME("50402", "解惑馆首页"),
    RESOLVE_DOUBT_DRAW_CARD("50406", "解惑馆抽牌页"),
    RESOLVE_DOUBT_RESULT("50407", "解惑馆结果页"),
    USER_CENTER_SETTING("50408", "个人中心设置界面"),
    USER_CENTER_EDIT_INFO("50409", "个人中心编辑资料界面"),
    USER_NICKNAME_EDIT("50410", "修改昵称界面"),
    USER_MY_LETTER("50411", "个人中心我的写信"),
    USER_MY_LETTER_DETAIL("50412", "个人中心-我的写信-信件详情"),
    WIDGET_HOME("50413", "个人中心-小组件界面"),
    WIDGET_SETTING("50414", "小组件界面设置界面"),
    WIDGET_COURSE("50415", "小组件教程界面"),
    WRITE_LETTER_NOTICE("50417", "写信须知界面"),
    WRITE_LETTER("50418", "碰个烦恼写信界面"),
    WRITE_LETTER_HAS_SEND("50419", "写信已发出界面"),
    NEW_USER_GUIDE_02("50420", "新人引导-02页"),
    TROUBLE_GUID_NEW("50421", "解忧手帐铺-新人引导"),
    TOUCH_TROUBLE_GUID("50422", "碰个烦恼-新人引导"),
    REPLY_LETTER_NOTICE("50423", "碰个烦恼-回信须知"),
    REPLY_LETTER("50424", "碰个烦恼-回信"),
    REPLY_LETTER_HAS_SEND("50425", "碰个烦恼-回信-已发送"),
    LETTER_HOME("50502", "碰个烦恼邮局页", LetterHomePageLoader());

    companion object {
        /**
         * 获取推送对应的加载器
         */
        fun getPushLoader(code: String): PageLoader? {
            // Scans a fresh copy of values() linearly. For example, "50102" returns FORTUNE's
            // DefaultPageLoader, "50101" finds MAIN_HOME but returns its null loader, and an
            // unknown code such as "99999" also returns null.
            return values().find { it.code == code }?.pageLoader
        }
    }

}
