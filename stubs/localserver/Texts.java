// Stands in for the app's backend content (fortunes, tarot readings, copy texts), which can't be had here.
package localserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/** Texts computed from their inputs: the same constellation and date give the same fortune. */
final class Texts {
    static final String[] CONS = {"ARIES", "TAURUS", "GEMINI", "CANCER", "LEO", "VIRGO", "LIBRA", "SCORPIO",
            "SAGITTARIUS", "CAPRICORN", "AQUARIUS", "PISCES"};
    static final String[] CONS_CN = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};
    static final List<String> TAROT = new ArrayList<>(), TAROT_CN = new ArrayList<>();

    static {
        TAROT.addAll(Arrays.asList("THE_FOOL", "THE_MAGICIAN", "THE_HIGH_PRIESTESS", "THE_EMPRESS", "THE_EMPEROR",
                "THE_HIEROPHANT", "THE_LOVERS", "THE_CHARIOT", "STRENGTH", "THE_HERMIT", "THE_WHEEL_OF_FORTUNE", "JUSTICE",
                "THE_HANGED_MAN", "DEATH", "TEMPERANCE", "THE_DEVIL", "THE_TOWER", "THE_STAR", "THE_MOON", "THE_SUN",
                "JUDGEMENT", "THE_WORLD"));
        TAROT_CN.addAll(Arrays.asList("愚者,魔术师,女祭司,女皇,皇帝,教皇,恋人,战车,力量,隐者,命运之轮,正义,倒吊人,死神,节制,恶魔,塔,星星,月亮,太阳,审判,世界".split(",")));
        String[][] suits = {{"THE_LEANGLE_", "WANDS", "权杖"}, {"THE_GARREN_", "PENTACLES", "星币"},
                {"THE_CHALICE_", "CUPS", "圣杯"}, {"THE_BLADE_", "SWORDS", "宝剑"}};
        String[] numbers = "一,二,三,四,五,六,七,八,九,十".split(","), courts = {"KING", "QUEEN", "KNIGHT", "PAGE"};
        String[] courtsCn = {"国王", "王后", "骑士", "侍从"};
        for (String[] s : suits) {
            for (int i = 1; i <= 10; i++) {
                TAROT.add(s[0] + i);
                TAROT_CN.add(s[2] + numbers[i - 1]);
            }
            for (int i = 0; i < 4; i++) {
                TAROT.add(courts[i] + "_OF_" + s[1]);
                TAROT_CN.add(s[2] + courtsCn[i]);
            }
        }
    }

    private static final String[] LABELS = {"运势极佳", "顺风顺水", "稳中有进", "平平淡淡", "需多留心"};
    private static final String[] BANDS = {"状态极好，", "整体顺利，", "表现平稳，", "略有起伏，", "容易受挫，"};
    private static final String[][] TIPS = {
            {"做事效率高，适合推进拖延已久的计划。", "心情轻松，与人相处融洽。", "多听听身边人的意见，会有意外收获。"},
            {"单身者有机会在聚会中遇到心动的人。", "与伴侣多一些耐心的沟通，关系会更甜。", "适合表达心意，真诚最能打动人。"},
            {"工作中思路清晰，容易得到上级认可。", "团队合作顺畅，适合开展新项目。", "注意细节，避免因疏忽返工。"},
            {"正财稳定，偏财也有小惊喜。", "适合做理财规划，不宜冒进投资。", "购物前多想一想，避免冲动消费。"}};
    private static final String[] AREAS = {"整体", "爱情", "事业", "财运"};
    private static final String[] COLORS = "红色,橙色,金色,黄色,绿色,青色,蓝色,紫色,粉色,白色,银色,黑色".split(",");
    private static final String[] TODO = "整理房间,约朋友喝茶,早睡早起,读一本书,运动流汗,学习新技能,写日记,给家人打电话,尝试新餐厅,做计划,听音乐放松,晒太阳".split(",");
    private static final String[] NOT_TODO = "熬夜,冲动消费,与人争执,暴饮暴食,拖延,轻信他人,过度劳累,随意承诺,久坐不动,翻旧账,犹豫不决,说人闲话".split(",");

    static Map<String, Object> fortune(String cons, LocalDate date, String dateType) {
        LocalDate key = "WEEK".equals(dateType) ? date.with(DayOfWeek.MONDAY) : "MONTH".equals(dateType)
                ? date.withDayOfMonth(1) : "YEAR".equals(dateType) ? date.withDayOfYear(1) : date;
        String period = "WEEK".equals(dateType) ? "本周" : "MONTH".equals(dateType) ? "本月" : "YEAR".equals(dateType) ? "今年" : "今天";
        Random r = new Random(Objects.hash(cons, dateType, key.toString()));
        int[] s = new int[5];
        for (int i = 1; i < 5; i++) s[i] = 45 + r.nextInt(56);
        s[0] = Math.max(0, Math.min(100, (s[1] + s[2] + s[3] + s[4]) / 4 + r.nextInt(11) - 5));
        String[] detail = new String[4];
        for (int i = 0; i < 4; i++) {
            detail[i] = period + AREAS[i] + BANDS[band(s[i])] + TIPS[i][r.nextInt(3)];
        }
        int self = Arrays.asList(CONS).indexOf(cons);
        return Backend.m("compositeScore", s[0], "loveScore", s[1], "careerScore", s[2], "wealthScore", s[3],
                "healthScore", s[4], "compositeFortuneLabel", LABELS[band(s[0])], "compositeFortuneDetail", detail[0],
                "loveFortuneLabel", LABELS[band(s[1])], "loveFortuneDetail", detail[1],
                "careerFortuneLabel", LABELS[band(s[2])], "careerFortuneDetail", detail[2],
                "wealthFortuneLabel", LABELS[band(s[3])], "wealthFortuneDetail", detail[3],
                "luckyColor", COLORS[r.nextInt(COLORS.length)], "luckyNumber", r.nextInt(10),
                "speedDatingConstellation", CONS_CN[(self + 1 + r.nextInt(11)) % 12],
                "thingToDo", picks(r, TODO, 2), "thingNotToDo", picks(r, NOT_TODO, 2));
    }

    private static int band(int score) {
        return score >= 90 ? 0 : score >= 80 ? 1 : score >= 70 ? 2 : score >= 60 ? 3 : 4;
    }

    static String picks(Random r, String[] pool, int n) {
        Set<String> out = new LinkedHashSet<>();
        while (out.size() < n) out.add(pool[r.nextInt(pool.length)]);
        return String.join("、", out);
    }

    private static final String[] SLOT = {"Current", "Obstacle", "Result"}, SLOT_CN = {"你的现状", "你遇到的阻碍", "最终的结果"};
    private static final String[] UP = "希望,勇气,成长,机遇,和谐,信任,创造,坚定,喜悦,突破,专注,收获".split(",");
    private static final String[] DOWN = "迷茫,拖延,阻滞,焦虑,犹豫,失衡,误会,冲动,疲惫,退缩,固执,消耗".split(",");
    private static final String[] UP_TEXT = {"显示出积极的能量，顺势而为会有好的收获。", "意味着机会正在靠近，主动一些会更好。",
            "带来稳定与支持，适合按计划推进。", "提示你相信直觉，内心的答案往往是对的。"};
    private static final String[] DOWN_TEXT = {"显示能量受阻，需要放慢脚步重新审视。", "提醒你警惕情绪化的决定，给自己一些时间。",
            "意味着事情可能出现反复，保持耐心。", "暗示有被忽略的细节，多沟通能化解误会。"};

    /** A TarotRecordEntity: cards as TarotEnum names, places UPRIGHT|INVERSION; texts follow card, place and category. */
    static Map<String, Object> tarot(String category, String content, String[] cards, String[] places) {
        Map<String, Object> d = Backend.m("category", category, "content", content);
        String area = "LOVE".equals(category) ? "在感情上，" : "CAREER".equals(category) ? "在事业上，"
                : "ACADEMIC".equals(category) ? "在学业上，" : "WEALTH".equals(category) ? "在财运上，" : "";
        for (int i = 0; i < 3; i++) {
            int card = TAROT.indexOf(cards[i]);
            boolean up = "UPRIGHT".equals(places[i]);
            Random r = new Random(card * 2L + (up ? 0 : 1));
            String k = "tarot" + SLOT[i];
            d.put(k, cards[i]);
            d.put(k + "Place", places[i]);
            d.put(k + "Picture", "tarot/" + cards[i].toLowerCase() + ".png");
            d.put(k + "Feature", picks(r, up ? UP : DOWN, 3));
            d.put(k + "Desc", TAROT_CN.get(card) + (up ? "正位" : "逆位") + "：" + area + SLOT_CN[i]
                    + (up ? UP_TEXT : DOWN_TEXT)[r.nextInt(4)]);
        }
        return d;
    }

    private static final String[] ADJ = "温柔的,安静的,勇敢的,迷路的,爱笑的,深夜的,夏天的,慢半拍的,认真的,发光的".split(",");
    private static final String[] NOUN = "星星,鲸鱼,旅人,月亮,小熊,晚风,云朵,猫咪,邮差,橘子".split(",");

    static List<Map<String, Object>> signatures(Random r, int n) {
        Set<String> names = new LinkedHashSet<>();
        while (names.size() < n) names.add(ADJ[r.nextInt(ADJ.length)] + NOUN[r.nextInt(NOUN.length)]);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String s : names) out.add(Backend.m("signature", s));
        return out;
    }

    private static final String[] SOUP = {"慢慢来，一切都来得及。", "把日子过成喜欢的样子，就是最好的运气。", "今天也要记得好好吃饭。",
            "温柔的人运气都不会太差。", "你走过的每一步都算数。", "允许自己偶尔停下来。", "心里有光，路就不会太暗。", "保持热爱，奔赴山海。"};
    private static final String[] IP = {"嗨，今天的星星也在为你闪烁～", "记得抬头看看天空哦！", "有什么烦恼，都可以丢进瓶子里。",
            "写一封信给陌生人吧，也许会收到温暖。", "抽一张塔罗，听听内心的声音。", "星座小助手陪你度过每一天。"};

    /** The copy text of a position for a day; offset gives the following ones. */
    static String copy(String position, LocalDate day, int offset) {
        String[] pool = "HOME_PAGE_CHICKEN_SOUP".equals(position) ? SOUP : "HOME_PAGE_IP_COPYWRITER".equals(position) ? IP : null;
        if (pool == null) throw new Backend.Fail(1001, "文案位置不存在：" + position);
        return pool[(day.getDayOfYear() + offset) % pool.length];
    }
}
