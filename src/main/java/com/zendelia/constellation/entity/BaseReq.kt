/*
 * Empty open base class that request bodies such as MoveTroubleReq extend.
 */
package com.zendelia.constellation.entity

open class BaseReq
