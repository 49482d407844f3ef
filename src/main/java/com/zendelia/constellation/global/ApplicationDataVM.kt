/*
 * Shared ViewModel exposing the current user info as LiveData, so observers receive each update.
 */
package com.zendelia.constellation.global

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zendelia.constellation.repository.app.entity.UserInfoBean

class ApplicationDataVM : ViewModel() {

    val userInfo = MutableLiveData<UserInfoBean>()

}
