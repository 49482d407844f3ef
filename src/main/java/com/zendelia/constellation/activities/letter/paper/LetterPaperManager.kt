/*
 * Applies a letter paper, chosen by enum constant name, to the letter view. For each paper it
 * turns on the edit text's dividers, sets the padding and background, and sets the left and right
 * margins. Unknown names resolve to LETTER_PAPER_DEFAULT through getValueOf and take the else
 * branch. The girl paper's background depends on the measured height, so it is applied in a post
 * after layout, while its padding and margins are set at once. A separate helper returns the
 * bottom margin for each paper.
 */
package com.zendelia.constellation.activities.letter.paper

import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.drawable.LetterBorderDrawable
import com.zendelia.constellation.view.widget.LetterEditText

object LetterPaperManager {

    /**
     * 切换信纸
     */
    fun changeLetterPaper(letterLayout: View?, contentEdit: LetterEditText, letterPaperName: String) {
        // When no separate layout is given, the padding, background and margins go on the edit
        // text itself.
        val realLetterLayout = letterLayout ?: contentEdit
        val letterPaperEnum = LetterPaperEnum.getValueOf(letterPaperName)
        when (letterPaperEnum) {
            LetterPaperEnum.LETTER_PAPER_BLUE -> {
                contentEdit.dividerEnable(enable = true)
                realLetterLayout.setPadding(getDp(30), getDp(115), getDp(30), getDp(110))
                realLetterLayout.setBackgroundResource(R.drawable.att_ic_letter_paper_blue)
                // Margins are set only when layout params already exist and are margin params;
                // otherwise this step does nothing.
                realLetterLayout.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        leftMargin = getDp(14)
                        rightMargin = getDp(13)
                    }
                }
            }

            LetterPaperEnum.LETTER_PAPER_GREEN -> {
                contentEdit.dividerEnable(enable = true)
                realLetterLayout.setPadding(getDp(35), getDp(108), getDp(23), getDp(84))

                // Two layers: the full background, and the green bitmap tiled in both directions.
                val drawables = arrayOf(
                    ResourceUtil.getDrawable(R.drawable.att_ic_letter_paper_green_bg),
                    ResourceUtil.getDrawable(R.drawable.att_ic_letter_paper_green).apply {
                        (this as BitmapDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    }
                )
                val layerDrawable = LayerDrawable(drawables)
                // Insets layer 1, the tiled pattern, by 30, 20, 8 and 36 dp (left, top, right,
                // bottom), so the pattern fills only an inner area while layer 0 covers the whole
                // view.
                layerDrawable.setLayerInset(1, getDp(30), getDp(20), getDp(8), getDp(36))
                ViewCompat.setBackground(realLetterLayout, layerDrawable)
                realLetterLayout.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        leftMargin = getDp(9)
                        rightMargin = getDp(19)
                    }
                }
            }

            LetterPaperEnum.LETTER_PAPER_GIRL -> {
                contentEdit.dividerEnable(enable = true)
                realLetterLayout.setPadding(getDp(40), getDp(160), getDp(40), getDp(80))
                // Posting delays the work until the view has been measured. minHeight is the
                // measured height minus getDp(196). For example, a view measuring 1500 with
                // getDp(196) equal to 588 gives 912.
                realLetterLayout.post {
                    val minHeight = realLetterLayout.measuredHeight - getDp(196)
                    // LayerDrawable draws the layers in array order, so the girl image lies
                    // beneath both border drawables. The first border is getDp(42) shorter than
                    // the second.
                    val drawables = arrayOf(
                        ResourceUtil.getDrawable(R.drawable.att_ic_letter_page_girl),
                        LetterBorderDrawable(minHeight - getDp(42), getDp(33f), getDp(146f)),
                        LetterBorderDrawable(minHeight, ScreenUtil.getScreenWidth() - getDp(40f), getDp(128f))
                    )
                    ViewCompat.setBackground(realLetterLayout, LayerDrawable(drawables))
                }
                realLetterLayout.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        leftMargin = getDp(3)
                        rightMargin = getDp(7)
                    }
                }
            }

            else -> {
                // Covers LETTER_PAPER_DEFAULT and every unrecognised name. It is the only branch
                // that passes a second argument, true, to dividerEnable.
                contentEdit.dividerEnable(enable = true, true)
                realLetterLayout.setPadding(getDp(33), getDp(30), getDp(33), getDp(30))
                realLetterLayout.setBackgroundResource(R.drawable.att_ic_letter_paper)
                realLetterLayout.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        leftMargin = getDp(11)
                        rightMargin = getDp(11)
                    }
                }
            }
        }
    }

    /**
     * Bottom margin for each paper, resolved the same way as in changeLetterPaper. Unknown names
     * get the default 24dp.
     */
    fun getLetterPagerMarginBottom(letterPaperName: String): Int {
        val letterPaperEnum = LetterPaperEnum.getValueOf(letterPaperName)
        return when (letterPaperEnum) {
            LetterPaperEnum.LETTER_PAPER_BLUE -> getDp(70)
            LetterPaperEnum.LETTER_PAPER_GREEN -> getDp(71)
            LetterPaperEnum.LETTER_PAPER_GIRL -> getDp(71)
            else -> getDp(24)
        }
    }

    fun getLetterPagerPaddingBottom(letterPaperName: String) {
        val letterPaperEnum = LetterPaperEnum.getValueOf(letterPaperName)
        when (letterPaperEnum) {
            LetterPaperEnum.LETTER_PAPER_BLUE -> getDp(82)
            LetterPaperEnum.LETTER_PAPER_GREEN -> getDp(84)
            LetterPaperEnum.LETTER_PAPER_GIRL -> getDp(80)
            else -> getDp(30)
        }
    }
}
