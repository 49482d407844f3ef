/*
 * Carries every field of one trouble's detail: the content, the decision, the thing to avoid, the
 * worst result and the acceptance flags, each step with its own submit time; build() returns a
 * fixed sample.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

import com.zendelia.constellation.entity.BaseBean

class TroubleInfoEntity:BaseBean<TroubleInfoEntity>() {

    var id=0L
    var submitTime: Long =0//提交烦恼时间
    var month: Int =0
    var year: Int =0
    var troubleStatus: String ="" //烦恼状态
    var isDecide=false
    var isComplete=false//烦恼流程是否走完
    var content:String=""
    var thingToDecide: String ="" //该怎么办
    var decideSubmitTime: Long =0//选择该怎么做的时间
    var thingToAvoid: String="" //避开的事情
    var avoidSubmitTime: Long =0//选择避开的时间
    var isAcceptable=false//是否接受最坏的结果
    var isAcceptableAgain=false//再次确认时是否接受最坏的结果
    var worstResult:String="" //最坏的结果
    var worstResultSubmitTime: Long =0//提交最坏的结果时间


    /**
     * The sample marks isDecide true but isComplete and both acceptance flags false, uses one
     * timestamp for all four times, and leaves month and year at 0.
     */
    override fun build(): TroubleInfoEntity {
        return TroubleInfoEntity().apply {
            avoidSubmitTime=1621924024135
            content="快到中年危机了，经济压力无法解决，快到中年危机了，怎么办？"
            decideSubmitTime=1621924024135
            id=0L
            isAcceptable=false
            isAcceptableAgain=false
            isComplete=false
            isDecide=true
            month=0
            submitTime=1621924024135
            thingToAvoid="在中年危机未到之前，争取自己做点小生意吧！"
            thingToDecide="开始用积蓄，做一些小生意，希望可以在中年危机之前，解决这个事情"
            troubleStatus=""
            worstResult="大不了开滴滴嘛!"
            worstResultSubmitTime=1621924024135
            setCode(0)
        }
    }
}
