/*
 * Maps XML resource names to int ids with the prefix 0x7f14, counting entries 0x00 to 0x0e in name
 * order, in the same constant-only form as the string ids.
 */
package com.zendelia.constellation;

public final class R$xml {
    /**
     * Type byte 0x14 differs from the 0x11 used for strings, so 0x7f140000 and 0x7f110000 never
     * collide even though both are entry 0.
     */
    public static final int copywrite_widget_info=0x7f140000;
    public static final int csj_file_path=0x7f140001;
    public static final int filepaths=0x7f140002;
    public static final int gdt_file_path=0x7f140003;
    public static final int network_security_config=0x7f140004;
    public static final int provider_paths=0x7f140005;
    public static final int standalone_badge=0x7f140006;
    public static final int standalone_badge_gravity_bottom_end=0x7f140007;
    public static final int standalone_badge_gravity_bottom_start=0x7f140008;
    public static final int standalone_badge_gravity_top_start=0x7f140009;
    public static final int standalone_badge_offset=0x7f14000a;
    public static final int today_fortune_widget_info_large=0x7f14000b;
    public static final int today_fortune_widget_info_mini=0x7f14000c;
    public static final int util_code_provider_paths=0x7f14000d;
    public static final int week_mood_widget_info=0x7f14000e;

    private R$xml() {
    }
}
