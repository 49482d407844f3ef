/*
 * Base for response beans: each is an HttpResponse and a FakeData producing T.
 */
package com.zendelia.constellation.entity

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.constellation.http.fake.FakeData

abstract class BaseBean<T : HttpResponse> : HttpResponse(), FakeData<T>
