/*
 * Holds the monthly bottle list as DataEntity records in BasePagingEntity, and build() returns a
 * filled sample response.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

import com.zendelia.common.utils.DateUtil
import com.zendelia.constellation.entity.BasePagingEntity

class AllaySorrowBottleListEntity : BasePagingEntity<AllaySorrowBottleListEntity.DataEntity>(){
    class DataEntity{
        var id=0L//烦恼id
        var submitTime=0L//提交时间
        var month=0//月份
        var year=0//年份
        var troubleStatus=""//烦恼状态
        var isDecide=false//是否已选出okBTN
        var isComplete=false//是否已完结
        var position=0//用户配置区域
    }

    override fun build(): BasePagingEntity<DataEntity> {
        return AllaySorrowBottleListEntity().apply {
            // Makes 90 records with position 0 to 89. Only even i get an id and a submitTime from
            // DateUtil.getTimeAfterNow(5, 30 - i), e.g. i = 4 passes 26, while odd ones keep 0.
            for (i in 0..89){
                val dataEntity=DataEntity()
                if(i%2==0){
                    dataEntity.id=i.toLong()
                    dataEntity.submitTime= DateUtil.getTimeAfterNow(5,30-i)
                }
                dataEntity.position=i
                this.records.add(dataEntity)
            }
            setCode(0)
        }
    }

}
