/*
 * Holds one tarot reading as flat string fields: the question's category and text, then three card
 * positions (current, obstacle, result). Each position has a card name, description, feature
 * words, picture URL and placement. build returns a new, fully populated instance and leaves the
 * instance it is called on unchanged.
 */
package com.zendelia.constellation.repository.solvedoubt.entity

import com.zendelia.constellation.entity.BaseBean
import java.io.Serializable

class TarotRecordEntity : BaseBean<TarotRecordEntity>(), Serializable {

    /**
     * Every field defaults to an empty string, so an unset field reads as "" rather than null.
     */
    var category: String = ""
    var content: String = ""
    var tarotCurrent: String = ""
    var tarotCurrentDesc: String = ""
    var tarotCurrentFeature: String = ""
    var tarotCurrentPicture: String = ""
    /**
     * Placement is stored as the name string of a TarotPlaceEnum constant, so turning it back into
     * the enum means a name lookup, and the empty default matches no constant.
     */
    var tarotCurrentPlace: String = ""
    var tarotObstacle: String = ""
    var tarotObstacleDesc: String = ""
    var tarotObstacleFeature: String = ""
    var tarotObstaclePicture: String = ""
    var tarotObstaclePlace: String = ""
    var tarotResult: String = ""
    var tarotResultDesc: String = ""
    var tarotResultFeature: String = ""
    var tarotResultPicture: String = ""
    var tarotResultPlace: String = ""

    // Builds a filled-in sample record
    override fun build(): TarotRecordEntity {
        return TarotRecordEntity().apply {
            category = "财运"
            content = "什么时候可以发财?"
            tarotCurrent = "月亮"
            tarotCurrentDesc =
                "你当前的事业状态有些糟糕，因为你所处的位置导致你常常与两方进行沟通，现在会出现双方有利益纠葛，这就让你在其中有点像夹心饼干，你无法帮某一方说话，因为你一旦偏向某一方，那么另一方就会对你有不好的看法。"
            tarotCurrentFeature = "警告、放纵、极端化"
            tarotCurrentPicture = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3535222276,3943130922&fm=26&gp=0.jpg"
            tarotCurrentPlace = TarotPlaceEnum.UPRIGHT.name
            tarotObstacle = "命运之轮"
            tarotObstacleDesc =
                "你当前的事业状态有些糟糕，因为你所处的位置导致你常常与两方进行沟通，现在会出现双方有利益纠葛，这就让你在其中有点像夹心饼干，你无法帮某一方说话，因为你一旦偏向某一方，那么另一方就会对你有不好的看法。"
            tarotObstacleFeature = "警告、放纵、极端化"
            tarotObstaclePicture = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3535222276,3943130922&fm=26&gp=0.jpg"
            tarotObstaclePlace = TarotPlaceEnum.UPRIGHT.name
            tarotResult = "月亮"
            tarotResultDesc =
                "你当前的事业状态有些糟糕，因为你所处的位置导致你常常与两方进行沟通，现在会出现双方有利益纠葛，这就让你在其中有点像夹心饼干，你无法帮某一方说话，因为你一旦偏向某一方，那么另一方就会对你有不好的看法。"
            tarotResultFeature = "警告、放纵、极端化"
            tarotResultPicture = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3535222276,3943130922&fm=26&gp=0.jpg"
            // The result card is set to INVERSION while the other two are UPRIGHT, so the built
            // record contains both placements.
            tarotResultPlace = TarotPlaceEnum.INVERSION.name
            code = 0
        }
    }
}
