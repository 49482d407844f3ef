/*
 * Labels tracking actions: the behavior string goes into the "behavior" field of uploaded data,
 * and description is only a readable label.
 */
package com.zendelia.common.burytask.behavior

enum class Behavior(val behavior: String, val description: String) {
    VISIT("visit", "展示"),
    CLICK("click", "点击"),
    LOAD("load", "广告加载成功"),
    PLAY_REWARDS("play_rewards", "激励视频有效播放"),
    FAIL_BY_CONFIG("fail_by_config", "广告加载失败,因服务器或本地广告配置造成"),
    FAIL_BY_SERVER("fail_by_server", "广告加载失败,因服务器或用户网络环境造成的"),
    FAIL_BY_SDK("fail_by_sdk", "广告加载失败，广告SDK自身造成的错误"),
}
