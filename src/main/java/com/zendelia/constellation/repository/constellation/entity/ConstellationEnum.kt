/*
 * Defines the twelve zodiac signs. Each has a number from 1 to 12, a Chinese name, a private
 * nickname, "month.day" start and end strings, and an icon resource. Companion lookups map a
 * number, a nickname, a Chinese name, an enum name or a calendar date to a sign or label, and each
 * has its own fallback when nothing matches. Instance methods format the date range and expose the
 * nickname.
 */
package com.zendelia.constellation.repository.constellation.entity

import androidx.annotation.DrawableRes
import com.zendelia.constellation.R

/**
 * value runs 1..12 in declaration order and is what getConstellation(Int) matches. startDate and
 * endDate are only display strings, because the date lookup uses its own hard-coded ranges.
 */
enum class ConstellationEnum(
    val value: Int,
    val constellationName: String,
    private val nickName: String,
    val startDate: String,
    val endDate: String,
    @DrawableRes val resId: Int
) {
    //白羊座
    ARIES(
        1, "白羊座", "羊羊子",
        "3.21", "4.19", R.drawable.star_aries
    ),

    //金牛座
    TAURUS(
        2, "金牛座", "牛吨吨",
        "4.20", "5.20", R.drawable.star_taurus
    ),

    //双子座
    GEMINI(
        3, "双子座", "又又子",
        "5.21", "6.21", R.drawable.star_gemini
    ),

    //巨蟹座
    CANCER(
        4, "巨蟹座", "蟹千千",
        "6.22", "7.22", R.drawable.star_cancer
    ),

    //狮子座
    LEO(
        5, "狮子座", "喵师傅",
        "7.23", "8.22", R.drawable.star_lion
    ),

    //处女座
    VIRGO(
        6, "处女座", "向静静",
        "8.23", "9.22", R.drawable.star_virgo
    ),

    //天秤座
    LIBRA(
        7, "天秤座", "甜端端",
        "9.23", "10.23", R.drawable.star_scales
    ),

    //天蝎座
    SCORPIO(
        8, "天蝎座", "蝎蝎子",
        "10.24", "11.22", R.drawable.star_scorpio
    ),

    //射手座
    SAGITTARIUS(
        9, "射手座", "射射子",
        "11.23", "12.21", R.drawable.star_shooter
    ),

    //摩羯座
    CAPRICORN(
        10, "摩羯座", "羯舅舅",
        "12.22", "1.19", R.drawable.star_capricorn
    ),

    //水瓶座
    AQUARIUS(
        11, "水瓶座", "水波波",
        "1.20", "2.18", R.drawable.star_bottle
    ),

    //双鱼座
    PISCES(
        12, "双鱼座", "金鱼姬",
        "2.19", "3.20", R.drawable.star_pisces
    );


    companion object {
        /**
         * Scans every sign for a matching number. An unknown number, such as 0 or 13, returns
         * ARIES instead of failing.
         */
        fun getConstellation(value: Int): ConstellationEnum {
            var result: ConstellationEnum? = null
            values().forEach {
                if (it.value == value) {
                    result = it
                    // return@forEach only ends this lambda call, so the scan continues. Because
                    // the values are distinct, result still ends up as the single match.
                    return@forEach
                }
            }
            return result ?: ARIES
        }


        /**
         * Maps a nickname to its Chinese name, so "喵师傅" gives "狮子座". An unmatched nickname returns
         * an empty string.
         */
        fun getConstellationName(nickName: String): String {
            var name = ""
            values().forEach {
                if (it.nickName == nickName) {
                    name = it.constellationName
                    return@forEach
                }
            }
            return name
        }

        /**
         * Works the other way round: "狮子座" gives "喵师傅", and any other text returns an empty
         * string.
         */
        fun getConstellationNickName(constellationName: String): String {
            var nickName = ""
            values().forEach {
                if (it.constellationName == constellationName) {
                    nickName = it.nickName
                    return@forEach
                }
            }
            return nickName
        }


        fun valueByName(name: String, defaultValue: ConstellationEnum): ConstellationEnum {
            var result = defaultValue
            try {
                // valueOf needs the exact constant name, so "LEO" matches. "leo" or "狮子座" throw,
                // and the default is kept.
                result = ConstellationEnum.valueOf(name)
            } catch (e: Exception) {
            }
            return result
        }

        /**
         * 根据日期获取对应的星座
         *
         * 3.21-4.19	白羊座	3月21-31日
         * 4.1-4.19
         * 4.20-5.20	金牛座	4月20-30日
         *5.1-5.20
         * 5.21-6.21	双子座	5月21-31日
         * 6.1-6.21
         * 6.22-7.22	巨蟹座	6月22-30日
         * 7.1-7.22
         * 7.23-8.22	狮子座	7月23-31日
         * 8.1-8.22
         * 8.23-9.22	处女座	8月23-31日
         * 9.1-9.22
         * 9.23-10.23	天秤座	9月23-30日
         * 10.1-10.23
         * 10.24-11.22	天蝎座	10月24-31日
         * 11.1-11.22
         * 11.23-12.21	射手座	11月23-30日
         *12.1-12.21
         * 12.22-1.19	摩羯座	12月22-31日
         * 1.1-1.19
         * 1.20-2.18	水瓶座  1月20-31日
         * 2.1-2.18
         * 2.19-3.20	双鱼座	 2月19-29日
         * 3.1-3.20
         */
        fun getConstellation(month: Int, day: Int): ConstellationEnum {
            // Each branch checks a sign's two month spans in turn. Anything unmatched falls to
            // PISCES: that covers Feb 19 to Mar 20, but also invalid input such as month 13. For
            // example, 12/25 hits the CAPRICORN branch that wraps the year end, and 3/20 falls
            // through to PISCES.
            return when {
                (month == 3 && day in 21..31) || (month == 4 && day in 1..19) -> ConstellationEnum.ARIES
                (month == 4 && day in 20..30) || (month == 5 && day in 1..20) -> ConstellationEnum.TAURUS
                (month == 5 && day in 21..31) || (month == 6 && day in 1..21) -> ConstellationEnum.GEMINI
                (month == 6 && day in 22..30) || (month == 7 && day in 1..22) -> ConstellationEnum.CANCER
                (month == 7 && day in 23..31) || (month == 8 && day in 1..22) -> ConstellationEnum.LEO
                (month == 8 && day in 23..31) || (month == 9 && day in 1..22) -> ConstellationEnum.VIRGO
                (month == 9 && day in 23..30) || (month == 10 && day in 1..23) -> ConstellationEnum.LIBRA
                (month == 10 && day in 24..31) || (month == 11 && day in 1..22) -> ConstellationEnum.SCORPIO
                (month == 11 && day in 23..30) || (month == 12 && day in 1..21) -> ConstellationEnum.SAGITTARIUS
                (month == 12 && day in 22..31) || (month == 1 && day in 1..19) -> ConstellationEnum.CAPRICORN
                (month == 1 && day in 20..31) || (month == 2 && day in 1..18) -> ConstellationEnum.AQUARIUS
                else -> ConstellationEnum.PISCES
            }


        }
    }

    /**
     * Joins the stored dates, so ARIES gives "3.21 - 4.19" and CAPRICORN gives "12.22 - 1.19"
     * across the year end.
     */
    fun getConstellationDate(separator: String = " - "):String{
        return "$startDate$separator$endDate"
    }

    /**
     * Public read access to the private nickName property.
     */
    fun getNickname(): String {
        return nickName
    }


}
