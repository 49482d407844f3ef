/*
 * Pairs each tracked UI event with a Behavior and a Chinese label in desc. Every constant passes
 * either Behavior.VISIT, mostly for a page, dialog or guide being shown, or Behavior.CLICK, for
 * taps on buttons and items. The enum has no methods or mutable state, so callers read behavior
 * and desc straight off a constant. Kotlin supplies name, ordinal and values(), all in declaration
 * order. Each desc reads as screen, then element, then action, joined by hyphens.
 */
package com.zendelia.constellation.bury

import com.zendelia.common.burytask.behavior.Behavior

/**
 * @des BuriedPoint 按钮
 */
enum class ButtonCode(val behavior: Behavior, val desc: String) {
    ///////////////////////////////////////////////////////////////////////////
    // 所有页面相关
    ///////////////////////////////////////////////////////////////////////////
    COMMON_RETURN(Behavior.CLICK, "所有页面-返回"),

    ///////////////////////////////////////////////////////////////////////////
    // 空白页面相关
    ///////////////////////////////////////////////////////////////////////////
    EMPTY_SHOWN(Behavior.VISIT, "空白页面显示"),

    ///////////////////////////////////////////////////////////////////////////
    // 网络异常页面相关
    ///////////////////////////////////////////////////////////////////////////
    NETWORK_ERROR_SHOWN(Behavior.VISIT, "网络异常页面显示"),
    /**
     * Paired with NETWORK_ERROR_SHOWN above, so one page yields two events: the VISIT constant
     * records the error page appearing and this CLICK constant records the refresh tap on it.
     */
    NETWORK_ERROR_REFRESH(Behavior.CLICK, "网络异常页面-刷新"),

    ///////////////////////////////////////////////////////////////////////////
    // app版本检测相关
    ///////////////////////////////////////////////////////////////////////////
    VERSION_UPDATE_DIALOG_SHOWN(Behavior.VISIT, "非强制更新弹框"),
    /**
     * Dialogs follow one shape: a VISIT constant ending in SHOWN for the dialog, then one CLICK
     * constant per button. The optional update dialog gets update and close taps, while only an
     * update tap is declared for the forced dialog below.
     */
    VERSION_UPDATE_DIALOG_UPDATE(Behavior.CLICK, "非强制更新弹框-立即更新"),
    VERSION_UPDATE_DIALOG_CLOSE(Behavior.CLICK, "非强制更新弹框-关闭"),
    VERSION_FORCE_UPDATE_DIALOG_SHOWN(Behavior.VISIT, "强制更新弹框"),
    /**
     * The forced-update constants are spelled FORCE in the SHOWN entry and FORCED here, and
     * valueOf matches names exactly, so lookups by name must use each one as written.
     */
    VERSION_FORCED_UPDATE_DIALOG_UPDATE(Behavior.CLICK, "强制更新弹框-立即更新"),

    ///////////////////////////////////////////////////////////////////////////
    // 登录注册相关
    ///////////////////////////////////////////////////////////////////////////
    LOGIN_BY_WX(Behavior.CLICK, "登录-微信登录"),
    /**
     * Login entries are CLICK only; the consent dialog that follows adds its own SHOWN VISIT plus
     * separate agree and disagree taps.
     */
    LOGIN_BY_QQ(Behavior.CLICK, "登录-QQ登录"),
    LOGIN_USER_PROTOCOL(Behavior.CLICK, "登录-用户协议"),
    LOGIN_PRIVACY_PROTOCOL(Behavior.CLICK, "登录-隐私政策"),
    PRIVACY_PROTOCOL_DIALOG_SHOWN(Behavior.VISIT, "用户协议及隐私政策弹框显示"),
    PRIVACY_PROTOCOL_DIALOG_AGREE(Behavior.CLICK, "用户协议及隐私政策弹框-同意"),
    PRIVACY_PROTOCOL_DIALOG_DISAGREE(Behavior.CLICK, "用户协议及隐私政策弹框-不同意"),
    /**
     * Each guide page has its own constant, so the page number lives in the constant's name rather
     * than in event data; the third page has two taps, picking a constellation and confirming.
     */
    GUIDE_FIRST_NEXT_STEP(Behavior.CLICK, "新手引导第一页-下一步"),
    GUIDE_SECOND_NEXT_STEP(Behavior.CLICK, "新手引导第二页-下一步"),
    GUIDE_THIRD_CONSTELLATION(Behavior.CLICK, "新手引导第三页-选择星座"),
    GUIDE_THIRD_CONFIRM(Behavior.CLICK, "新手引导第三页-确认"),

    ///////////////////////////////////////////////////////////////////////////
    // 首页相关
    ///////////////////////////////////////////////////////////////////////////
    HOME_USER_ICON(Behavior.CLICK, "首页-用户头像"),
    /**
     * Home taps on the two halls, tarot and mood relief, and on the mascot's daily fortune.
     */
    HOME_TAROT(Behavior.CLICK, "首页-解惑馆（塔罗牌）"),
    HOME_TROUBLE(Behavior.CLICK, "首页-解忧馆（心情解忧）"),
    HOME_TODAY_FORTUNE(Behavior.CLICK, "首页-IP形象-今日运势"),
    /**
     * LEAD_SHOWN constants are VISIT events for first-time guide overlays; the fortune guide has a
     * dismiss tap and a pendant tap, and HOME_FORTUNE_OPEN_CLICK is a pendant tap whose label
     * lacks the guide segment.
     */
    HOME_TURNTABLE_LEAD_SHOWN(Behavior.VISIT, "首页-轮盘-新人引导"),
    HOME_FORTUNE_LEAD_SHOWN(Behavior.VISIT, "首页-运势-新人引导"),
    HOME_FORTUNE_LEAD_CLICK(Behavior.CLICK, "首页-运势-新人引导-知道了"),
    HOME_FORTUNE_LEAD_OPEN_CLICK(Behavior.CLICK, "首页-运势-新人引导-点击吊坠查看运势"),
    HOME_FORTUNE_OPEN_CLICK(Behavior.CLICK, "首页-运势-点击吊坠-查看运势"),

    // 星座弹框相关
    CONSTELLATION_DIALOG_SHOWN(Behavior.VISIT, "首页-星座运势弹框"),
    /**
     * Switching constellation opens a nested picker dialog with its own VISIT plus close and check
     * taps, so these labels nest three levels deep under the home constellation dialog.
     */
    CONSTELLATION_DIALOG_CLOSE(Behavior.CLICK, "首页-星座运势弹框-收起"),
    CONSTELLATION_DIALOG_SHARE(Behavior.CLICK, "首页-星座运势弹框-分享"),
    CONSTELLATION_DIALOG_SWITCH(Behavior.CLICK, "首页-星座运势弹框-选择星座"),
    CONSTELLATION_DIALOG_SWITCH_DIALOG_SHOWN(Behavior.VISIT, "首页-星座运势弹框-选择星座弹窗"),
    CONSTELLATION_DIALOG_SWITCH_DIALOG_CLOSE(Behavior.CLICK, "首页-星座运势弹框-选择星座弹窗-关闭"),
    CONSTELLATION_DIALOG_SWITCH_DIALOG_CHECK(Behavior.CLICK, "首页-星座运势弹框-选择星座弹窗-点击星座"),
    CONSTELLATION_DIALOG_ADD_MOOD(Behavior.CLICK, "首页-星座运势弹框-添加心情"),
    CONSTELLATION_DIALOG_CHOOSE_TODAY_MOOD(Behavior.CLICK, "首页-星座运势弹框-选择今日心情"),
    /**
     * The make-up mood dialog opened from the constellation dialog again uses one VISIT plus close
     * and choose-mood taps.
     */
    REPLENISH_CHOOSE_MOOD_DIALOG_SHOWN(Behavior.VISIT, "首页-星座运势弹框-补填心情弹框"),
    REPLENISH_CHOOSE_MOOD_DIALOG_CLOSE(Behavior.CLICK, "首页-星座运势弹框-补填心情弹框-关闭"),
    REPLENISH_CHOOSE_MOOD_DIALOG_CHOOSE_MOOD(Behavior.CLICK, "首页-星座运势弹框-补填心情弹框-选择的心情"),

    // 星座运势页分享、信件相关
    CONSTELLATION_SHARE_DIALOG_SHOWN(Behavior.VISIT, "星座运势-分享弹框"),
    /**
     * The share and letter dialogs on the fortune page each follow the SHOWN-plus-buttons shape.
     */
    CONSTELLATION_SHARE_DIALOG_SHARE(Behavior.CLICK, "星座运势-分享弹框-分享"),
    CONSTELLATION_SHARE_DIALOG_CLOSE(Behavior.CLICK, "星座运势-分享弹框-关闭"),
    CONSTELLATION_LETTER_DIALOG_SHOWN(Behavior.VISIT, "星座运势-信件弹框"),
    CONSTELLATION_LETTER_DIALOG_OPEN(Behavior.CLICK, "星座运势-信件弹框-开启"),
    CONSTELLATION_LETTER_DIALOG_CLOSE(Behavior.CLICK, "星座运势-信件弹框-关闭"),

    ///////////////////////////////////////////////////////////////////////////
    // 个人中心相关
    ///////////////////////////////////////////////////////////////////////////
    USER_CENTER_TAROT_RECORD(Behavior.CLICK, "个人中心-塔罗牌记录"),
    /**
     * Later user-center entries, such as edit info, widget, letters, settings and share, sit near
     * the end of the enum. Appending there leaves earlier ordinals unchanged, whereas inserting
     * here would shift every later constant's ordinal.
     */
    USER_CENTER_SOLVED_TROUBLE(Behavior.CLICK, "个人中心-已解决的烦恼"),
    USER_CENTER_HISTORY_MOOD_RECORD(Behavior.CLICK, "个人中心-历史心情记录"),
    USER_CENTER_APP_APPRAISE(Behavior.CLICK, "个人中心-五星好评"),
    USER_CENTER_FEEDBACK(Behavior.CLICK, "个人中心-用户反馈"),
    USER_CENTER_ABOUT_US(Behavior.CLICK, "个人中心-关于我们"),
    USER_CENTER_ADD_CHAT_GROUP(Behavior.CLICK, "个人中心-立即加群"),
    USER_CENTER_COPY_WX_NO(Behavior.CLICK, "个人中心-复制微信账号"),
    USER_CENTER_NUMBER_PWD(Behavior.CLICK, "个人中心-数字密码"),

    ///////////////////////////////////////////////////////////////////////////
    // 关于我们相关
    ///////////////////////////////////////////////////////////////////////////
    ABOUT_US_PRIVACY_PROTOCOL(Behavior.CLICK, "关于我们-隐私政策"),
    /**
     * The logout confirmation dialog has one VISIT plus confirm and cancel taps, the same shape as
     * the account-destroy dialog below.
     */
    ABOUT_US_USER_PROTOCOL(Behavior.CLICK, "关于我们-用户协议"),
    ABOUT_US_DESTROY_ACCOUNT(Behavior.CLICK, "关于我们-注销账号"),
    ABOUT_US_EXIT_LOGIN(Behavior.CLICK, "关于我们-退出登录"),
    ABOUT_US_EXIT_LOGIN_DIALOG_SHOWN(Behavior.VISIT, "关于我们-退出登录弹框"),
    ABOUT_US_EXIT_LOGIN_DIALOG_CONFIRM(Behavior.CLICK, "关于我们-退出登录弹框-确定"),
    ABOUT_US_EXIT_LOGIN_DIALOG_CANCEL(Behavior.CLICK, "关于我们-退出登录弹框-点错了"),

    ///////////////////////////////////////////////////////////////////////////
    // 注销账户相关
    ///////////////////////////////////////////////////////////////////////////
    DESTROY_ACCOUNT_PROTOCOL_CHECKBOX(Behavior.CLICK, "注销账号-协议勾选"),
    /**
     * The destroy flow runs from the checkbox to continue, then to a second-confirmation dialog
     * with confirm and cancel.
     */
    DESTROY_ACCOUNT_PROTOCOL_CONTINUE_DESTROY(Behavior.CLICK, "注销账号-继续注销"),
    DESTROY_ACCOUNT_DIALOG_SHOWN(Behavior.VISIT, "注销账号二次确认弹框"),
    DESTROY_ACCOUNT_DIALOG_CONFIRM(Behavior.CLICK, "注销账号二次确认弹框-确认注销"),
    DESTROY_ACCOUNT_DIALOG_CANCEL(Behavior.CLICK, "注销账号二次确认弹框-再想想吧"),

    ///////////////////////////////////////////////////////////////////////////
    // 塔罗牌记录相关
    ///////////////////////////////////////////////////////////////////////////
    TAROT_RECORD_LIST_DELETE(Behavior.CLICK, "塔罗牌记录列表-删除"),
    /**
     * Delete opens a confirmation dialog; the EMPTY constant covers the draw button shown when the
     * list has no records.
     */
    TAROT_RECORD_LIST_DELETE_DIALOG_SHOWN(Behavior.VISIT, "塔罗牌记录列表-删除弹框"),
    TAROT_RECORD_LIST_DELETE_DIALOG_CONFIRM(Behavior.CLICK, "塔罗牌记录列表-删除弹框-确认"),
    TAROT_RECORD_LIST_DELETE_DIALOG_CANCEL(Behavior.CLICK, "塔罗牌记录列表-删除弹框-手滑了"),
    TAROT_RECORD_LIST_ITEM_DETAIL(Behavior.CLICK, "塔罗牌记录列表-Item点击"),
    TAROT_RECORD_LIST_EMPTY_WITHDRAW(Behavior.CLICK, "塔罗牌记录列表-空页面-立即抽牌"),

    // 抽牌相关
    TAROT_GUIDE_SHOWN(Behavior.VISIT, "塔罗牌引导"),
    /**
     * Roughly in screen order: the guide, the question picks on the home screen, and the doubt
     * dialog with a category pick. After those come drawing, choosing a card, confirming, and
     * copying the WeChat id on the result.
     */
    TAROT_GUIDE_OK(Behavior.CLICK, "塔罗牌引导-好的"),
    TAROT_GUIDE_CANCEL(Behavior.CLICK, "塔罗牌引导-我再想想"),
    TAROT_HOME_ITEM_QUESTION(Behavior.CLICK, "塔罗牌首页-弹幕播放的问题点击"),
    TAROT_HOME_INPUT_QUESTION(Behavior.CLICK, "塔罗牌首页-点击底部输入框"),
    TAROT_HOME_DOUBT_DIALOG_SHOWN(Behavior.VISIT, "塔罗牌首页-点击底部输入框-困惑弹框"),
    TAROT_HOME_DOUBT_DIALOG_CATEGORY(Behavior.CLICK, "塔罗牌首页-点击底部输入框-困惑弹框-选择类别"),
    TAROT_HOME_DOUBT_DIALOG_WITHDRAW(Behavior.CLICK, "塔罗牌首页-点击底部输入框-困惑弹框-立即抽牌"),
    TAROT_HOME_DOUBT_DIALOG_CLOSE(Behavior.CLICK, "塔罗牌首页-点击底部输入框-困惑弹框-关闭"),
    TAROT_WITHDRAW_TAROTS(Behavior.CLICK, "塔罗牌-抽牌"),
    TAROT_WITHDRAW_CHOOSE_TAROT(Behavior.CLICK, "塔罗牌-抽牌-选择指定塔罗牌"),
    TAROT_WITHDRAW_CHOOSE_TAROT_CONFIRM(Behavior.CLICK, "塔罗牌-抽牌-选择指定塔罗牌-确定"),
    TAROT_WITHDRAW_RESULT_COPY_WEIXIN(Behavior.CLICK, "塔罗牌-抽牌结果-复制微信号"),

    ///////////////////////////////////////////////////////////////////////////
    // 已解决的烦恼记录相关
    ///////////////////////////////////////////////////////////////////////////
    SOLVED_TROUBLE_RECORD_DELETE(Behavior.CLICK, "已解决的烦恼记录列表-删除"),
    /**
     * This uses the same delete, confirm, cancel, item and empty shape as the tarot record list,
     * applied to solved troubles.
     */
    SOLVED_TROUBLE_RECORD_DELETE_DIALOG_SHOWN(Behavior.VISIT, "已解决的烦恼记录列表-删除弹框"),
    SOLVED_TROUBLE_RECORD_DELETE_DIALOG_CONFIRM(Behavior.CLICK, "已解决的烦恼记录列表-删除弹框-确认"),
    SOLVED_TROUBLE_RECORD_DELETE_DIALOG_CANCEL(Behavior.CLICK, "已解决的烦恼记录列表-删除弹框-手滑了"),
    SOLVED_TROUBLE_RECORD_ITEM_DETAIL(Behavior.CLICK, "已解决的烦恼记录列表-Item点击"),
    SOLVED_TROUBLE_RECORD_EMPTY_ADD_TROUBLE(Behavior.CLICK, "已解决的烦恼记录列表-空页面-记录今天的烦恼"),

    ///////////////////////////////////////////////////////////////////////////
    // 意见及反馈相关
    ///////////////////////////////////////////////////////////////////////////
    FEEDBACK_SUBMIT(Behavior.CLICK, "意见反馈-就说到这么吧"),

    ///////////////////////////////////////////////////////////////////////////
    // 历史心情记录相关
    ///////////////////////////////////////////////////////////////////////////
    HISTORY_MOOD_RECORD_MONTH_LEFT_SWITCH(Behavior.CLICK, "历史心情记录-月份左切换"),
    /**
     * Left and right month switches are separate constants, so the direction is carried by the
     * constant rather than by extra data.
     */
    HISTORY_MOOD_RECORD_MONTH_RIGHT_SWITCH(Behavior.CLICK, "历史心情记录-月份右切换"),
    HISTORY_MOOD_RECORD_ADD_MOOD(Behavior.CLICK, "历史心情记录-添加心情"),
    HISTORY_MOOD_RECORD_FILL_IN_MOOD_DIALOG_SHOWN(Behavior.VISIT, "历史心情记录-心情弹框"),
    HISTORY_MOOD_RECORD_FILL_IN_MOOD_DIALOG_CHOOSE_MOOD(Behavior.CLICK, "历史心情记录-心情弹框-选择心情"),
    HISTORY_MOOD_RECORD_FILL_IN_MOOD_DIALOG_CLOSE(Behavior.CLICK, "历史心情记录-心情弹框-关闭"),

    ///////////////////////////////////////////////////////////////////////////
    // 解忧馆相关
    ///////////////////////////////////////////////////////////////////////////
    TROUBLE_GUIDE_OK(Behavior.CLICK, "解忧馆-引导-好的"),
    /**
     * Covers the trouble hall: guides, a bottle-mode move guide, home taps, list mode, writing,
     * the worst-result branches and detail.
     */
    TROUBLE_GUIDE_CANCEL(Behavior.CLICK, "解忧馆-引导-稍等，我再看看"),
    TROUBLE_MOVE_TROUBLE_LEAD_SHOWN(Behavior.VISIT, "解忧馆-瓶子模式-移动瓶子-引导"),
    TROUBLE_MOVE_TROUBLE_LEAD_CLICK(Behavior.CLICK, "解忧馆-瓶子模式-移动瓶子-引导-知道了"),
    TROUBLE_HOME_ADD_TODAY_TROUBLE(Behavior.CLICK, "解忧馆首页-添加今天的烦恼"),
    TROUBLE_HOME_TROUBLE_CONTAINER(Behavior.CLICK, "解忧馆首页-烦恼罐"),
    TROUBLE_HOME_TROUBLE_EMPTY_GRID(Behavior.CLICK, "解忧馆首页-空格子"),
    TROUBLE_HOME_CHOOSE_DATE(Behavior.CLICK, "解忧馆首页-选择日期"),
    TROUBLE_HOME_CHOOSE_DATE_DIALOG_SHOWN(Behavior.VISIT, "解忧馆首页-选择日期-选择日期弹框"),
    TROUBLE_HOME_CHOOSE_DATE_DIALOG_CHOOSE_DATE(Behavior.CLICK, "解忧馆首页-选择日期-选择日期弹框-Item点击"),
    TROUBLE_HOME_SWITCH_LIST_STYLE(Behavior.CLICK, "解忧馆首页-切换到列表样式"),
    TROUBLE_RECORD_LIST_BOTTOM_WRITE(Behavior.CLICK, "烦恼列表-列表模式-底部-记录今日烦恼"),
    TROUBLE_RECORD_LIST_ITEM_DETAIL(Behavior.CLICK, "烦恼列表-烦恼详情"),
    WRITE_TROUBLE_TROUBLE_DISAPPEAR(Behavior.CLICK, "写烦恼-烦恼消退"),
    WRITE_TROUBLE_COME_ON(Behavior.CLICK, "写烦恼-奥利给"),
    /**
     * The labels trace a branch. An acceptable result leads to ACCEPTABLE_NOTHING. An unacceptable
     * one leads to UNACCEPTABLE_ACCEPT or UNACCEPTABLE_NOT_ACCEPT, and the still-unacceptable path
     * ends at STILL_UNACCEPTABLE_COME_ON.
     */
    WORST_RESULT_ACCEPTABLE(Behavior.CLICK, "最坏的结果-可以接受这个结果"),
    WORST_RESULT_UNACCEPTABLE(Behavior.CLICK, "最坏的结果-不可以接受这个结果"),
    WORST_RESULT_ACCEPTABLE_NOTHING(Behavior.CLICK, "最坏的结果-是的呢，没什么大不了的"),
    WORST_RESULT_UNACCEPTABLE_ACCEPT(Behavior.CLICK, "最坏的结果-不可接受-是的，结果还是可以接受"),
    WORST_RESULT_UNACCEPTABLE_NOT_ACCEPT(Behavior.CLICK, "最坏的结果-不可接受-还是接受不了"),
    WORST_RESULT_STILL_UNACCEPTABLE_COME_ON(Behavior.CLICK, "最坏的结果-还是接受不了-奥利给"),
    TROUBLE_DETAIL_TROUBLE_SOLVED(Behavior.CLICK, "烦恼详情-烦恼解决啦"),
    TROUBLE_DETAIL_HAPPY_DIALOG_SHOWN(Behavior.VISIT, "烦恼详情-真替你开心弹框"),
    TROUBLE_DETAIL_HAPPY_DIALOG_SOLVED_WAY(Behavior.CLICK, "写烦恼-我是这样解决的"),
    TROUBLE_DETAIL_HAPPY_DIALOG_CANCEL(Behavior.CLICK, "烦恼详情-真替你开心弹框-不了，解决就完事儿"),
    TROUBLE_DETAIL_RESULT_OK(Behavior.CLICK, "烦恼详情-结果-好的"),

    ///////////////////////////////////////////////////////////////////////////
    // 数字密码相关
    ///////////////////////////////////////////////////////////////////////////
    NUBMER_PWD_SETTING_FIRST(Behavior.VISIT, "数字密码(设置)-请输入密码"),
    /**
     * Each password screen is a VISIT, and all digit and delete key presses on a screen share one
     * CLICK constant. Setting covers entering the password, re-entering it and finishing.
     */
    NUBMER_PWD_SETTING_FIRST_INPUT(Behavior.CLICK, "数字密码(设置)-请输入密码-数字和删除"),
    NUBMER_PWD_SETTING_CONFIRM(Behavior.VISIT, "数字密码(设置)-请再次输入密码"),
    NUBMER_PWD_SETTING_CONFIRM_INPUT(Behavior.CLICK, "数字密码(设置)-请再次输入密码-数字和删除"),
    NUBMER_PWD_SETTING_CONFIRM_FINISH(Behavior.CLICK, "数字密码(设置)-请再次输入密码-完成"),
    NUBMER_PWD_DELETE(Behavior.VISIT, "数字密码(去掉密码)"),
    NUBMER_PWD_DELETE_INPUT(Behavior.CLICK, "数字密码(去掉密码)-数字和删除"),
    NUBMER_PWD_DELETE_FORGET(Behavior.CLICK, "数字密码(去掉密码)-忘记密码"),
    NUBMER_PWD_DELETE_RESET_DIALOG(Behavior.VISIT, "数字密码(去掉密码)-重置密码弹窗"),
    NUBMER_PWD_DELETE_RESET_DIALOG_SEND(Behavior.CLICK, "数字密码(去掉密码)-重置密码弹窗-发送验证码"),
    NUBMER_PWD_DELETE_RESET_DIALOG_CONFIRM(Behavior.CLICK, "数字密码(去掉密码)-重置密码弹窗-确认"),
    /**
     * Each removal constant above has an unlock counterpart with the same suffix: screen, input,
     * forget, reset dialog, send code and confirm.
     */
    NUBMER_PWD_UNLOCK(Behavior.VISIT, "数字密码(解锁)"),
    NUBMER_PWD_UNLOCK_INPUT(Behavior.CLICK, "数字密码(解锁)-数字和删除"),
    NUBMER_PWD_UNLOCK_FORGET(Behavior.CLICK, "数字密码(解锁)-忘记密码"),
    NUBMER_PWD_UNLOCK_RESET_DIALOG(Behavior.VISIT, "数字密码(解锁)-重置密码弹窗"),
    NUBMER_PWD_UNLOCK_RESET_DIALOG_SEND(Behavior.CLICK, "数字密码(解锁)-重置密码弹窗-发送验证码"),
    NUBMER_PWD_UNLOCK_RESET_DIALOG_CONFIRM(Behavior.CLICK, "数字密码(解锁)-重置密码弹窗-确认"),
    /**
     * From here on the entries have no section banners; the screen is named only by the first
     * segment of desc.
     */
    MAIN_TOUCH_TROUBLE_CLICK(Behavior.CLICK, "首页-点击碰个烦恼邮局"),
    USER_CENTER_EDIT_USER_INFO(Behavior.CLICK, "个人中心-编辑资料"),
    USER_CENTER_CLICK_WIDGET(Behavior.CLICK, "个人中心-点击小组件"),
    USER_CENTER_CLICK_MY_LETTER(Behavior.CLICK, "个人中心-我的写信"),
    USER_CENTER_CLICK_SETTING(Behavior.CLICK, "个人中心-设置"),
    USER_CENTER_CLICK_SHARE(Behavior.CLICK, "个人中心-分享"),
    USER_CENTER_SHARE_DIALOG(Behavior.VISIT, "个人中心-分享弹窗"),
    USER_CENTER_SHARE_DIALOG_CLICK_SHARE(Behavior.CLICK, "个人中心-分享弹窗-点击分享"),
    USER_CENTER_SHARE_DIALOG_CLICK_CANCEL(Behavior.CLICK, "个人中心-分享弹窗-点击取消"),
    /**
     * Edit-info taps, followed by the nickname, phone and constellation screens they lead to.
     */
    USER_EDIT_INFO_AVATAR_CLICK(Behavior.CLICK, "个人中心-编辑资料-点击头像"),
    USER_EDIT_INFO_NICKNAME_CLICK(Behavior.CLICK, "个人中心-编辑资料-点击昵称"),
    USER_EDIT_INFO_LOCK_PHONE_CLICK(Behavior.CLICK, "个人中心-编辑资料-密码锁手机"),
    USER_EDIT_INFO_CONSTELLATION_CLICK(Behavior.CLICK, "个人中心-编辑资料-星座"),
    USER_NICKNAME_CONFIRM_CLICK(Behavior.CLICK, "修改昵称-确认按钮"),
    USER_EDIT_PHONE_DIALOG(Behavior.CLICK, "修改电话-手机号验证弹窗"),
    /**
     * Send and resend are separate constants, so a first code request and a repeat can be counted
     * apart.
     */
    USER_EDIT_PHONE_DIALOG_SEND_CODE(Behavior.CLICK, "修改电话-手机号验证弹窗-发送验证码"),
    USER_EDIT_PHONE_DIALOG_RESEND_CODE(Behavior.CLICK, "修改电话-手机号验证弹窗-重发送验证码"),
    USER_EDIT_PHONE_DIALOG_CLOSE(Behavior.CLICK, "修改电话-手机号验证弹窗-关闭弹窗"),
    USER_EDIT_PHONE_INPUT_PHONE(Behavior.VISIT, "修改电话-手机号验证-输入新手机号"),
    USER_EDIT_PHONE_CONFIRM_CHANGE(Behavior.CLICK, "修改电话-手机号验证-确认修改手机号"),
    USER_EDIT_CHOSE_CONSTELLATION_DIALOG(Behavior.VISIT, "修改星座-选择星座弹窗"),
    USER_EDIT_CHOSE_CONSTELLATION_DIALOG_CHOSE(Behavior.CLICK, "修改星座-选择星座弹窗-点击选择星座"),
    USER_EDIT_CHOSE_CONSTELLATION_DIALOG_CLOSE(Behavior.CLICK, "修改星座-选择星座弹窗-关闭弹窗"),
    /**
     * My-letters list taps, its empty screen as a VISIT, and the reply link inside letter detail.
     */
    USER_MY_LETTER_CLICK_DELETE(Behavior.CLICK, "我的写信-删除点击"),
    USER_MY_LETTER_CLICK_DETAIL(Behavior.CLICK, "我的写信-点击详情"),
    USER_MY_LETTER_EMPTY(Behavior.VISIT, "我的写信-空界面"),
    USER_MY_LETTER_GO_WRITE_LETTER(Behavior.CLICK, "我的写信-去写信"),
    USER_MY_LETTER_DETAIL_CLICK_REPLY_LETTER(Behavior.CLICK, "我的写信-信件详情-点击回信信件"),
    /**
     * Widget home, the whitelist permission dialog and the widget style settings.
     */
    WIDGET_HOME_CLICK_WIDGET(Behavior.CLICK, "小组件首页-点击小组件"),
    WIDGET_HOME_GO_OPEN_WHITE_LIST(Behavior.CLICK, "小组件首页-点击去打开"),
    WIDGET_HOME_COURSE(Behavior.CLICK, "小组件首页-点击教程"),
    WIDGET_WHITE_LIST_DIALOG(Behavior.VISIT, "小组件-开启白名单提示弹窗"),
    WIDGET_WHITE_LIST_DIALOG_OPEN(Behavior.CLICK, "小组件-开启白名单提示弹窗-开启权限"),
    WIDGET_WHITE_LIST_DIALOG_CLOSE(Behavior.CLICK, "小组件-开启白名单提示弹窗-以后再说"),
    WIDGET_SETTING_CHANGE_TRANS(Behavior.CLICK, "小组件设置-设置透明度"),
    WIDGET_SETTING_BACKGROUND_STYLE(Behavior.CLICK, "小组件设置-背景样式"),
    WIDGET_SETTING_BACKGROUND_COLOR(Behavior.CLICK, "小组件设置-背景颜色"),
    WIDGET_SETTING_TEXT_COLOR(Behavior.CLICK, "小组件设置-字体颜色"),
    /**
     * Mailbox entries: the received and reply tabs, detail, the delete dialog, empty tabs as
     * VISIT, and the writing flow.
     */
    TOUCH_TROUBLE_RECEIVED_LETTER(Behavior.CLICK, "碰个烦恼-我收到的信"),
    TOUCH_TROUBLE_REPLY_LETTER(Behavior.CLICK, "碰个烦恼-我的回信"),
    TOUCH_TROUBLE_LETTER_DETAIL(Behavior.CLICK, "碰个烦恼-点击信查看详情"),
    TOUCH_TROUBLE_LETTER_DELETE(Behavior.CLICK, "碰个烦恼-点击删除信件"),
    TOUCH_TROUBLE_LETTER_DELETE_DIALOG(Behavior.VISIT, "碰个烦恼-删除信件弹窗"),
    TOUCH_TROUBLE_LETTER_DELETE_DIALOG_CANCEL(Behavior.CLICK, "碰个烦恼-删除信件弹窗-手滑了"),
    TOUCH_TROUBLE_LETTER_DELETE_DIALOG_CONFIRM(Behavior.CLICK, "碰个烦恼-删除信件弹窗-确认"),
    TOUCH_TROUBLE_LETTER_WRITE(Behavior.CLICK, "碰个烦恼-写信"),
    TOUCH_TROUBLE_RECEIVED_LETTER_EMPTY(Behavior.VISIT, "碰个烦恼-我收到的信-空界面"),
    TOUCH_TROUBLE_REPLY_LETTER_EMPTY(Behavior.VISIT, "碰个烦恼-我的回信-空界面"),
    TOUCH_TROUBLE_WRITE_LETTER_NOTICE_KNOW(Behavior.CLICK, "碰个烦恼-写信须知-我已了解"),
    TOUCH_TROUBLE_WRITE_LETTER_ARROWS(Behavior.CLICK, "碰个烦恼-写信-箭头"),
    TOUCH_TROUBLE_WRITE_LETTER_CANCEL(Behavior.CLICK, "碰个烦恼-写信-取消"),
    TOUCH_TROUBLE_WRITE_LETTER_WRITE_PAPER(Behavior.CLICK, "碰个烦恼-写信-信纸"),
    TOUCH_TROUBLE_WRITE_LETTER_KEYBOARD(Behavior.CLICK, "碰个烦恼-写信-键盘"),
    TOUCH_TROUBLE_WRITE_LETTER_CHOSE_PAPER(Behavior.CLICK, "碰个烦恼-写信-选择信纸"),
    /**
     * The send-settings dialog has one VISIT plus inspiration, recipient count, send and close
     * taps.
     */
    TOUCH_TROUBLE_SEND_SETTING_DIALOG(Behavior.VISIT, "碰个烦恼-写信-发信设置弹窗"),
    TOUCH_TROUBLE_SEND_SETTING_DIALOG_RANDOM(Behavior.CLICK, "碰个烦恼-写信-发信设置弹窗-来点灵感"),
    TOUCH_TROUBLE_SEND_SETTING_DIALOG_NUM(Behavior.CLICK, "碰个烦恼-写信-发信设置弹窗-收信人数"),
    TOUCH_TROUBLE_SEND_SETTING_DIALOG_SEND(Behavior.CLICK, "碰个烦恼-写信-发信设置弹窗-发送"),
    TOUCH_TROUBLE_SEND_SETTING_DIALOG_CLOSE(Behavior.CLICK, "碰个烦恼-写信-发信设置弹窗-关闭"),
    TOUCH_TROUBLE_HAS_SEND_AWAIT_REPLY(Behavior.CLICK, "碰个烦恼-发信成功-坐等收信"),
    TOUCH_TROUBLE_GUID_OK(Behavior.CLICK, "碰个烦恼-新人引导-好的"),
    /**
     * On letter detail, the unreplied state is a VISIT; hug, reply, history, more and report are
     * taps.
     */
    LETTER_DETAIL_NO_REPLY(Behavior.VISIT, "信详情-未回复"),
    LETTER_DETAIL_GIVE_EMBRACE(Behavior.CLICK, "信详情-送个拥抱"),
    LETTER_DETAIL_REPLY(Behavior.CLICK, "信详情-回信"),
    LETTER_DETAIL_HISTORY_DETAIL(Behavior.CLICK, "信详情-历史信件详情"),
    LETTER_DETAIL_MORE(Behavior.CLICK, "信详情-更多"),
    LETTER_DETAIL_REPORT(Behavior.CLICK, "信详情-举报"),
    /**
     * The reply flow repeats the write flow's arrows, cancel, paper, keyboard and chose-paper
     * constants under a REPLY_LETTER prefix.
     */
    REPLY_LETTER_NOTICE_HANDSHAKE(Behavior.CLICK, "回信须知-握手"),
    REPLY_LETTER_LETTER_ARROWS(Behavior.CLICK, "碰个烦恼-回信-箭头"),
    REPLY_LETTER_LETTER_CANCEL(Behavior.CLICK, "碰个烦恼-回信-取消"),
    REPLY_LETTER_WRITE_PAPER(Behavior.CLICK, "碰个烦恼-回信-信纸"),
    REPLY_LETTER_KEYBOARD(Behavior.CLICK, "碰个烦恼-回信-键盘"),
    REPLY_LETTER_CHOSE_PAPER(Behavior.CLICK, "碰个烦恼-回信-选择信纸"),
    REPLY_LETTER_HAS_SEND_CONTINUE_REPLY(Behavior.CLICK, "碰个烦恼-回信-已发送-继续回信"),
    /**
     * The rating prompt dialog: shown, then praise and complaint taps.
     */
    GUIDE_AND_PRAISE_DIALOG(Behavior.VISIT, "引导好评弹窗"),
    GUIDE_AND_PRAISE_DIALOG_PRAISE(Behavior.CLICK, "引导好评弹窗-赏个好评"),
    GUIDE_AND_PRAISE_DIALOG_COMPLAINTS(Behavior.CLICK, "引导好评弹窗-差评吐槽"),

    /**
     * Every constant for the two reply push dialogs, including their OK buttons, passes
     * Behavior.VISIT.
     */
    PUSH_HAS_REPLY_DIALOG(Behavior.VISIT, "推送弹窗（有人回复）"),
    PUSH_HAS_REPLY_DIALOG_OK(Behavior.VISIT, "推送弹窗（有人回复）-好的"),
    PUSH_HAS_OTHER_REPLY_DIALOG(Behavior.VISIT, "推送弹窗（对方回复）"),
    PUSH_HAS_OTHER_REPLY_DIALOG_OK(Behavior.VISIT, "推送弹窗（对方回复）-好的"),
    USER_CENTER_COPY_WX_GZH_NO(Behavior.CLICK, "个人中心-复制微信公众号"),
    DEVELOP_FUN_CLICK(Behavior.CLICK, "点击施工星球（订阅上线通知功能入口）"),
    /**
     * The \" escapes put literal double quotes around the feature name, so the stored desc
     * contains quote characters.
     */
    DEVELOP_SELF_DISCOVERY_DIALOG_SHOWN(Behavior.VISIT, "订阅\"自我探知\"上线通知弹窗显示"),
    DEVELOP_SELF_DISCOVERY_DIALOG_CLOSE(Behavior.CLICK, "订阅\"自我探知\"上线通知弹窗-点击关闭"),
    DEVELOP_SELF_DISCOVERY_DIALOG_COME_ON(Behavior.CLICK, "订阅\"自我探知\"上线通知弹窗-点击加油"),
    /**
     * A trailing comma after the last entry is allowed, but adding properties or functions to this
     * enum needs a semicolon after the final entry, before those members.
     */
    DEVELOP_SELF_DISCOVERY_DIALOG_OBSERVE(Behavior.CLICK, "订阅\"自我探知\"上线通知-点击开启线上推送"),


}
