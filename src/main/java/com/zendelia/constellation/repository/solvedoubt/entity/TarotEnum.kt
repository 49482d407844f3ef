/*
 * Lists the 78 tarot cards as constants whose numbers run from 0 to 77 in declaration order, so
 * each card's number equals its ordinal. The first 22 are flagged major and the remaining 56, in
 * four suits of 14, minor. Only the Chinese name is kept as a property and exposed through
 * getTarotName(). The number and the major flag are constructor parameters without val, so nothing
 * outside the constructor can read them.
 */
package com.zendelia.constellation.repository.solvedoubt.entity

/**
 * @desc 塔罗牌 22张大牌，56张小牌
 */
enum class TarotEnum(value: Int, private val desc: String, isMajor: Boolean) {
    //大牌
    THE_FOOL(0, "愚者", true),
    THE_MAGICIAN(1, "魔术师", true),
    THE_HIGH_PRIESTESS(2, "女祭司", true),
    THE_EMPRESS(3, "女皇", true),
    THE_EMPEROR(4, "皇帝", true),
    THE_HIEROPHANT(5, "教皇", true),
    THE_LOVERS(6, "恋人", true),
    THE_CHARIOT(7, "战车", true),
    STRENGTH(8, "力量", true),
    THE_HERMIT(9, "隐者", true),
    THE_WHEEL_OF_FORTUNE(10, "命运之轮", true),
    JUSTICE(11, "正义", true),
    THE_HANGED_MAN(12, "倒吊人", true),
    DEATH(13, "死神", true),
    TEMPERANCE(14, "节制", true),
    THE_DEVIL(15, "恶魔", true),
    THE_TOWER(16, "塔", true),
    THE_STAR(17, "星星", true),
    THE_MOON(18, "月亮", true),
    THE_SUN(19, "太阳", true),
    JUDGEMENT(20, "审判", true),
    THE_WORLD(21, "世界", true),

    //小牌 权杖
    THE_LEANGLE_1(22, "权杖一", false),
    THE_LEANGLE_2(23, "权杖二", false),
    THE_LEANGLE_3(24, "权杖三", false),
    THE_LEANGLE_4(25, "权杖四", false),
    THE_LEANGLE_5(26, "权杖五", false),
    THE_LEANGLE_6(27, "权杖六", false),
    THE_LEANGLE_7(28, "权杖七", false),
    THE_LEANGLE_8(29, "权杖八", false),
    THE_LEANGLE_9(30, "权杖九", false),
    THE_LEANGLE_10(31, "权杖十", false),
    KING_OF_WANDS(32, "权杖国王", false),
    QUEEN_OF_WANDS(33, "权杖王后", false),
    KNIGHT_OF_WANDS(34, "权杖骑士", false),
    PAGE_OF_WANDS(35, "权杖侍从", false),

    //小牌 星币
    THE_GARREN_1(36, "星币一", false),
    THE_GARREN_2(37, "星币二", false),
    THE_GARREN_3(38, "星币三", false),
    THE_GARREN_4(39, "星币四", false),
    THE_GARREN_5(40, "星币五", false),
    THE_GARREN_6(41, "星币六", false),
    THE_GARREN_7(42, "星币七", false),
    THE_GARREN_8(43, "星币八", false),
    THE_GARREN_9(44, "星币九", false),
    THE_GARREN_10(45, "星币十", false),
    KING_OF_PENTACLES(46, "星币国王", false),
    QUEEN_OF_PENTACLES(47, "星币王后", false),
    KNIGHT_OF_PENTACLES(48, "星币骑士", false),
    PAGE_OF_PENTACLES(49, "星币侍从", false),

    //小牌 圣杯
    THE_CHALICE_1(50, "圣杯一", false),
    THE_CHALICE_2(51, "圣杯二", false),
    THE_CHALICE_3(52, "圣杯三", false),
    THE_CHALICE_4(53, "圣杯四", false),
    THE_CHALICE_5(54, "圣杯五", false),
    THE_CHALICE_6(55, "圣杯六", false),
    THE_CHALICE_7(56, "圣杯七", false),
    THE_CHALICE_8(57, "圣杯八", false),
    THE_CHALICE_9(58, "圣杯九", false),
    THE_CHALICE_10(59, "圣杯十", false),
    KING_OF_CUPS(60, "圣杯国王", false),
    QUEEN_OF_CUPS(61, "圣杯王后", false),
    KNIGHT_OF_CUPS(62, "圣杯骑士", false),
    PAGE_OF_CUPS(63, "圣杯侍从", false),

    //小牌 宝剑
    THE_BLADE_1(64, "宝剑一", false),
    THE_BLADE_2(65, "宝剑二", false),
    THE_BLADE_3(66, "宝剑三", false),
    THE_BLADE_4(67, "宝剑四", false),
    THE_BLADE_5(68, "宝剑五", false),
    THE_BLADE_6(69, "宝剑六", false),
    THE_BLADE_7(70, "宝剑七", false),
    THE_BLADE_8(71, "宝剑八", false),
    THE_BLADE_9(72, "宝剑九", false),
    THE_BLADE_10(73, "宝剑十", false),
    KING_OF_SWORDS(74, "宝剑国王", false),
    QUEEN_OF_SWORDS(75, "宝剑王后", false),
    KNIGHT_OF_SWORDS(76, "宝剑骑士", false),
    PAGE_OF_SWORDS(77, "宝剑侍从", false);

    /**
     * 获取牌名
     */
    fun getTarotName(): String {
        // Returns the stored Chinese name, for example 魔术师 for THE_MAGICIAN.
        return desc
    }

}
