/*
 * Central string keys for locally stored values: push registration id, HTTP disk cache, session,
 * system params, switches, shown-guide and visited-page flags, widget data, drafts and the letter
 * dispatch time. Most values are lowercase snake case, but HTTP_DISK_CACHE and USER_SESSION_INFO
 * are uppercase, so copy values exactly. Every value is distinct. Changing a value makes data
 * saved under the old string unreachable.
 */
package com.zendelia.constellation.global

object CacheKey {
    /**
     * 用于注册极光推送的用户id
     */
    const val JPUSH_REGISTRATION_ID = "jpush_registration_id"

    /**
     * 存储http数据缓存的key
     */
    const val HTTP_DISK_CACHE = "HTTP_DISK_CACHE"

    /**
     * 用户已经通过了占卜逻辑
     */
    const val HAS_PASS_FORTUNE = "has_pass_fortune"

    /**
     * 用户已经通过了大转盘逻辑
     */
    const val HAS_PASS_TURNTABLE = "has_pass_turntable"

    /**
     * 用户登录后的会话信息
     */
    const val USER_SESSION_INFO = "USER_SESSION_INFO"

    /**
     * 接口返回的配置项
     */
    const val SYSTEM_PARAMS = "system_params"

    /**
     * The stored value is the literal "pwd_error_count". Keep it unchanged so that a count saved
     * earlier is still read back.
     */
    const val PWD_ERROR_COUNT = "pwd_error_count"

    /**
     * 塔罗牌开关
     */
    const val TAROT_SWITCH = "tarot_switch"

    /**
     * 用户是否同意了隐私协议
     */
    const val AGREE_DELEGATE = "has_agree_delegate"

    /**
     * 有无点击评价弹窗的去评价按钮
     */
    const val HAS_CLICK_GO_EVALUATE_DIALOG = "has_click_go_evaluate_dialog"

    /**
     * 是否进入过面饯页面
     */
    const val HAS_ENTER_LETTER_HOME = "has_enter_letter_home"

    /**
     * The key string is "has_enter_allay_sorrow". It is a sibling of HAS_ENTER_LETTER_HOME and
     * distinct from it.
     */
    const val HAS_ENTER_ALLAY_SORROW = "has_enter_allay_sorrow"

    /**
     * 显示过抽塔罗的引导
     */
    const val SHOWN_TAROT_GUIDE = "shown_tarot_guide"

    /**
     * 点击开启白名单按钮的时间
     */
    const val CLICK_OPEN_WHITE_LIST_BUTTON_TIME = "click_open_white_list_button_time"

    /**
     * The stored value is the literal "check_white_list_task_log". It is separate from
     * CLICK_OPEN_WHITE_LIST_BUTTON_TIME above.
     */
    const val CHECK_WHITE_LIST_TASK_LOG = "check_white_list_task_log"

    /**
     * 解忧草稿信息
     */
    const val LETTER_DRAFT = "letter_draft"

    /**
     * 默认的信纸名称
     */
    const val DEFAULT_LETTER_PAPER_NAME = "default_letter_paper_name"

    /**
     * 是否显示过今日我的信的引导toast
     */
    const val WRITE_LETTER_TIP_SHOWN = "write_letter_tip_shown"

    /**
     * 是否显示过回信催促toast
     */
    const val REPLIER_LETTER_TIP_SHOWN = "replier_letter_tip_shown"

    /**
     * 是否显示过解忧页的引导
     */
    const val TROUBLE_HOME_GUIDE_SHOWN = "trouble_home_guide_shown"

    /**
     * 小号占卜小卡片
     */
    const val WIDGET_CONSTELLATION_SMALL = "widget_constellation_small"

    /**
     * 大号占卜小卡片
     */
    const val WIDGET_CONSTELLATION_BIG = "widget_constellation_big"

    /**
     * 每日一句
     */
    const val WIDGET_CONTENT = "widget_content"

    /**
     * 周运势
     */
    const val WIDGET_WEEK_MOOD = "widget_week_mood"

    /**
     * 下一封信的投递时间缓存key
     */
    const val NEXT_LETTER_DISPATCH_TIME = "next_letter_dispatch_time_"


}
