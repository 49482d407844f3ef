/*
 * Keeps the current user session in memory, loaded lazily from a cached JSON copy. The token, the
 * user id and the login checks all read through getSession, and updateSession keeps memory and
 * cache in step. loginOut closes every screen except login and demotes the session to tourist.
 */
package com.zendelia.constellation.utils

import android.content.Intent
import android.text.TextUtils
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.constellation.activities.splash.LoginActivity
import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.db.helper.CommonConfigHelper
import com.zendelia.constellation.repository.app.entity.UserInfoBean

object AuthorityTool {
  private var userInfo: UserInfoBean? = null

  // 首次读取时从缓存加载
  fun getSession(): UserInfoBean? {
    // While userInfo stays null, every call goes back to the cache.
    if (userInfo == null) {
      userInfo = CacheTool.getGsonObject("USER_SESSION_INFO", UserInfoBean::class.java)
    }
    return userInfo
  }

  private val loginState
    get() = getSession()?.run {
      this.loggedType == "LOGGED"
    } ?: false

  val token: String
    get() = getSession()?.token ?: ""

  @get:JvmName("userIdValue")
  val userId: Long
    get() = getSession()?.userBasicInfo?.id ?: -1L

  fun getUserId() = userId

  @get:JvmName("sessionValue")
  val session get() = getSession()

  /**
   * Both checks are needed: a session with a non-empty token but a loggedType other than LOGGED,
   * such as TOURIST after loginOut, counts as logged out.
   */
  fun isLogin() = !TextUtils.isEmpty(token) && loginState

  fun loginOut() {
    ActivityTracker.finishActivitiesExcept(LoginActivity::class.java)
    if (!ActivityTracker.hasActivity(LoginActivity::class.java)) {
      val intent = Intent(ActivityTracker.getApplication(), LoginActivity::class.java)
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
          .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      ActivityTracker.getApplication().startActivity(intent)
    }

    // 改成系统默认的登录状态
    getSession()?.run {
      loggedType = "TOURIST"
      updateSession(this)
    }

    // 刷新一次桌面组件
    AppWidgetConfig.batchRefreshAppWidgetWork(ActivityTracker.getApplication())
  }

  fun updateSession(userInfo: UserInfoBean?) {
    this.userInfo = userInfo
    if (userInfo != null) {
      CacheTool.putGsonObject("USER_SESSION_INFO", userInfo)
      // With no app password set, the stored password error count is cleared.
      if (TextUtils.isEmpty(userInfo.userBasicInfo.appPassword)) {
        CommonConfigHelper.clearRecord("pwd_error_count")
      }
    } else {
      CacheTool.remove("USER_SESSION_INFO")
    }
  }
}
