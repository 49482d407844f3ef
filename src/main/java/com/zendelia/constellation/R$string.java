/*
 * Maps string resource names to the int ids that Android resource lookups take, one public static
 * final int per name, with no methods and no state beyond these constants. Every value starts with
 * 0x7f11: the top byte 0x7f is the package byte that Android uses for an app's own resources, and
 * the next byte, 0x11, is the resource type shared by every field here. The low 16 bits count
 * entries upward from 0 in name order. Callers read a field and pass the number to a lookup such
 * as Resources.getString(int); the text itself is not held here.
 */
package com.zendelia.constellation;

/**
 * The class is final with a private constructor, so it only holds constants and can be neither
 * subclassed nor instantiated. Each field is a compile-time constant, so Java copies its value
 * into every class that reads it. Those classes keep the old number until they are recompiled, so
 * an edited value here does not reach them on its own. Because the values are constants, they can
 * also serve as case labels in a switch.
 */
public final class R$string {
    /**
     * This is entry 0. 0x7f110000 splits into package byte 0x7f, type byte 0x11 and entry 0x0000.
     * Each later field adds exactly 1 to the entry part, so the values strictly increase and no
     * two fields share a number. Any code that maps an id back to a name depends on that
     * uniqueness.
     */
    public static final int abc_action_bar_home_description=0x7f110000;
    public static final int abc_action_bar_up_description=0x7f110001;
    public static final int abc_action_menu_overflow_description=0x7f110002;
    public static final int abc_action_mode_done=0x7f110003;
    public static final int abc_activity_chooser_view_see_all=0x7f110004;
    public static final int abc_activitychooserview_choose_application=0x7f110005;
    public static final int abc_capital_off=0x7f110006;
    public static final int abc_capital_on=0x7f110007;
    /**
     * The nine menu shortcut label ids run from 0x08 to 0x10, that is 8 to 16.
     * abc_prepend_shortcut_label comes right after at 0x11 only because of spelling: "p" sorts
     * after "m".
     */
    public static final int abc_menu_alt_shortcut_label=0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label=0x7f110009;
    public static final int abc_menu_delete_shortcut_label=0x7f11000a;
    public static final int abc_menu_enter_shortcut_label=0x7f11000b;
    public static final int abc_menu_function_shortcut_label=0x7f11000c;
    public static final int abc_menu_meta_shortcut_label=0x7f11000d;
    public static final int abc_menu_shift_shortcut_label=0x7f11000e;
    public static final int abc_menu_space_shortcut_label=0x7f11000f;
    public static final int abc_menu_sym_shortcut_label=0x7f110010;
    public static final int abc_prepend_shortcut_label=0x7f110011;
    public static final int abc_search_hint=0x7f110012;
    public static final int abc_searchview_description_clear=0x7f110013;
    public static final int abc_searchview_description_query=0x7f110014;
    public static final int abc_searchview_description_search=0x7f110015;
    public static final int abc_searchview_description_submit=0x7f110016;
    public static final int abc_searchview_description_voice=0x7f110017;
    public static final int abc_shareactionprovider_share_with=0x7f110018;
    public static final int abc_shareactionprovider_share_with_application=0x7f110019;
    public static final int abc_toolbar_collapse_description=0x7f11001a;
    /**
     * advisory_content is the first name outside the abc_ prefix. The abc_ run ends at 0x1a (26),
     * so this entry takes 0x1b (27).
     */
    public static final int advisory_content=0x7f11001b;
    /**
     * These fourteen fields are used by their names as they stand and take entries 0x1c through
     * 0x29, that is 28 to 41. They are ordered by the characters after the prefix, with digits
     * before capital letters. Code that needs one of them must refer to the field itself and not
     * to a position in the run.
     */
    public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F=0x7f11001c;
    public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA=0x7f11001d;
    public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E=0x7f11001e;
    public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3=0x7f11001f;
    public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536=0x7f110020;
    public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5=0x7f110021;
    public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E=0x7f110022;
    public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=0x7f110023;
    public static final int agc_6C6B3B93A39A541F47CB95B8F08281F4958C96852C1DF3FBF88375A342464B0F=0x7f110024;
    public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=0x7f110025;
    public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=0x7f110026;
    public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC=0x7f110027;
    public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F=0x7f110028;
    public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767=0x7f110029;
    /**
     * app_name is entry 0x2a, which is 42. Worked split of its value: 0x7f11002a >> 24 gives 0x7f,
     * (0x7f11002a >> 16) & 0xff gives 0x11, and 0x7f11002a & 0xffff gives 42.
     */
    public static final int app_name=0x7f11002a;
    /**
     * app_version sorts before appbar_scrolling_view_behavior because "_" (0x5f) is lower than "b"
     * (0x62) in character order. So app_version takes 0x2b and the appbar name takes 0x2c.
     */
    public static final int app_version=0x7f11002b;
    public static final int appbar_scrolling_view_behavior=0x7f11002c;
    public static final int bottom_sheet_behavior=0x7f11002d;
    public static final int bottomsheet_action_expand_halfway=0x7f11002e;
    /**
     * The four brvah_ load-state labels take 0x2f to 0x32 in spelling order: complete, end,
     * failed, then loading. This is not the order of the loading states.
     */
    public static final int brvah_load_complete=0x7f11002f;
    public static final int brvah_load_end=0x7f110030;
    public static final int brvah_load_failed=0x7f110031;
    public static final int brvah_loading=0x7f110032;
    /**
     * The three character_counter_ ids run from 0x33 to 0x35. The "content_description" name comes
     * before "overflowed" and "pattern" only alphabetically.
     */
    public static final int character_counter_content_description=0x7f110033;
    public static final int character_counter_overflowed_content_description=0x7f110034;
    public static final int character_counter_pattern=0x7f110035;
    public static final int chip_text=0x7f110036;
    /**
     * The chuck_ run covers 0x37 to 0x51, which is 55 to 81, or 27 entries. Spelling alone decides
     * its order, so related labels can sit far apart: chuck_no is 0x3f and chuck_yes is 0x51.
     */
    public static final int chuck_body_content_truncated=0x7f110037;
    public static final int chuck_body_omitted=0x7f110038;
    public static final int chuck_body_unexpected_eof=0x7f110039;
    public static final int chuck_browse_sql_database=0x7f11003a;
    public static final int chuck_clear=0x7f11003b;
    public static final int chuck_duration=0x7f11003c;
    public static final int chuck_method=0x7f11003d;
    public static final int chuck_name=0x7f11003e;
    public static final int chuck_no=0x7f11003f;
    public static final int chuck_notification_title=0x7f110040;
    public static final int chuck_overview=0x7f110041;
    public static final int chuck_protocol=0x7f110042;
    public static final int chuck_request=0x7f110043;
    public static final int chuck_request_size=0x7f110044;
    public static final int chuck_request_time=0x7f110045;
    public static final int chuck_response=0x7f110046;
    public static final int chuck_response_size=0x7f110047;
    public static final int chuck_response_time=0x7f110048;
    public static final int chuck_search=0x7f110049;
    public static final int chuck_share=0x7f11004a;
    public static final int chuck_share_as_curl=0x7f11004b;
    public static final int chuck_share_as_text=0x7f11004c;
    public static final int chuck_ssl=0x7f11004d;
    public static final int chuck_status=0x7f11004e;
    public static final int chuck_total_size=0x7f11004f;
    public static final int chuck_url=0x7f110050;
    public static final int chuck_yes=0x7f110051;
    public static final int clear_text_end_icon_content_description=0x7f110052;
    public static final int define_zxingandroidembedded=0x7f110053;
    public static final int error_icon_content_description=0x7f110054;
    public static final int exposed_dropdown_menu_content_description=0x7f110055;
    public static final int fab_transformation_scrim_behavior=0x7f110056;
    public static final int fab_transformation_sheet_behavior=0x7f110057;
    public static final int hide_bottom_view_on_scroll_behavior=0x7f110058;
    /**
     * The hms_ run covers 0x59 to 0x76, which is 89 to 118, or 30 entries. As in the other runs, a
     * label's place follows its spelling, not the step at which it is shown.
     */
    public static final int hms_abort=0x7f110059;
    public static final int hms_abort_message=0x7f11005a;
    public static final int hms_base_google=0x7f11005b;
    public static final int hms_base_vmall=0x7f11005c;
    public static final int hms_bindfaildlg_message=0x7f11005d;
    public static final int hms_bindfaildlg_title=0x7f11005e;
    public static final int hms_cancel=0x7f11005f;
    public static final int hms_check_failure=0x7f110060;
    public static final int hms_check_no_update=0x7f110061;
    public static final int hms_checking=0x7f110062;
    public static final int hms_confirm=0x7f110063;
    public static final int hms_download_failure=0x7f110064;
    public static final int hms_download_no_space=0x7f110065;
    public static final int hms_download_retry=0x7f110066;
    public static final int hms_downloading=0x7f110067;
    public static final int hms_downloading_loading=0x7f110068;
    public static final int hms_downloading_new=0x7f110069;
    public static final int hms_gamebox_name=0x7f11006a;
    public static final int hms_install=0x7f11006b;
    public static final int hms_install_message=0x7f11006c;
    public static final int hms_push_channel=0x7f11006d;
    public static final int hms_push_google=0x7f11006e;
    public static final int hms_push_vmall=0x7f11006f;
    public static final int hms_retry=0x7f110070;
    public static final int hms_update=0x7f110071;
    public static final int hms_update_continue=0x7f110072;
    public static final int hms_update_message=0x7f110073;
    public static final int hms_update_message_new=0x7f110074;
    public static final int hms_update_nettype=0x7f110075;
    public static final int hms_update_title=0x7f110076;
    public static final int icon_content_description=0x7f110077;
    public static final int item_view_role_description=0x7f110078;
    /**
     * The four jg_channel_name_p_ ids are 0x79 default, 0x7a high, 0x7b low and 0x7c min.
     * Comparing them as numbers gives alphabetical order, not a ranking from high to low, so no
     * priority can be read from the ids themselves.
     */
    public static final int jg_channel_name_p_default=0x7f110079;
    public static final int jg_channel_name_p_high=0x7f11007a;
    public static final int jg_channel_name_p_low=0x7f11007b;
    public static final int jg_channel_name_p_min=0x7f11007c;
    /**
     * The nine library_zxingandroidembedded_ ids run from 0x7d to 0x85, that is 125 to 133. The
     * camelCase suffixes keep their capitals, and with them the ids follow character order:
     * author, authorWebsite, isOpenSource and so on.
     */
    public static final int library_zxingandroidembedded_author=0x7f11007d;
    public static final int library_zxingandroidembedded_authorWebsite=0x7f11007e;
    public static final int library_zxingandroidembedded_isOpenSource=0x7f11007f;
    public static final int library_zxingandroidembedded_libraryDescription=0x7f110080;
    public static final int library_zxingandroidembedded_libraryName=0x7f110081;
    public static final int library_zxingandroidembedded_libraryVersion=0x7f110082;
    public static final int library_zxingandroidembedded_libraryWebsite=0x7f110083;
    public static final int library_zxingandroidembedded_licenseId=0x7f110084;
    public static final int library_zxingandroidembedded_repositoryLink=0x7f110085;
    /**
     * The fifteen material_ ids take 0x86 to 0x94, that is 134 to 148. The slider range end (0x8c)
     * comes before the range start (0x8d) because "end" sorts before "start".
     */
    public static final int material_clock_display_divider=0x7f110086;
    public static final int material_clock_toggle_content_description=0x7f110087;
    public static final int material_hour_selection=0x7f110088;
    public static final int material_hour_suffix=0x7f110089;
    public static final int material_minute_selection=0x7f11008a;
    public static final int material_minute_suffix=0x7f11008b;
    public static final int material_slider_range_end=0x7f11008c;
    public static final int material_slider_range_start=0x7f11008d;
    public static final int material_timepicker_am=0x7f11008e;
    public static final int material_timepicker_clock_mode_description=0x7f11008f;
    public static final int material_timepicker_hour=0x7f110090;
    public static final int material_timepicker_minute=0x7f110091;
    public static final int material_timepicker_pm=0x7f110092;
    public static final int material_timepicker_select_time=0x7f110093;
    public static final int material_timepicker_text_input_mode_description=0x7f110094;
    /**
     * The mtrl_ run is the second longest here: 0x95 to 0xb7, which is 149 to 183, or 35 ids. Next
     * month is 0x99 and previous month is 0x9a because "next" sorts before "prev".
     */
    public static final int mtrl_badge_numberless_content_description=0x7f110095;
    public static final int mtrl_chip_close_icon_content_description=0x7f110096;
    public static final int mtrl_exceed_max_badge_number_content_description=0x7f110097;
    public static final int mtrl_exceed_max_badge_number_suffix=0x7f110098;
    public static final int mtrl_picker_a11y_next_month=0x7f110099;
    public static final int mtrl_picker_a11y_prev_month=0x7f11009a;
    public static final int mtrl_picker_announce_current_selection=0x7f11009b;
    public static final int mtrl_picker_cancel=0x7f11009c;
    public static final int mtrl_picker_confirm=0x7f11009d;
    public static final int mtrl_picker_date_header_selected=0x7f11009e;
    public static final int mtrl_picker_date_header_title=0x7f11009f;
    public static final int mtrl_picker_date_header_unselected=0x7f1100a0;
    public static final int mtrl_picker_day_of_week_column_header=0x7f1100a1;
    public static final int mtrl_picker_invalid_format=0x7f1100a2;
    public static final int mtrl_picker_invalid_format_example=0x7f1100a3;
    public static final int mtrl_picker_invalid_format_use=0x7f1100a4;
    public static final int mtrl_picker_invalid_range=0x7f1100a5;
    public static final int mtrl_picker_navigate_to_year_description=0x7f1100a6;
    public static final int mtrl_picker_out_of_range=0x7f1100a7;
    public static final int mtrl_picker_range_header_only_end_selected=0x7f1100a8;
    public static final int mtrl_picker_range_header_only_start_selected=0x7f1100a9;
    public static final int mtrl_picker_range_header_selected=0x7f1100aa;
    public static final int mtrl_picker_range_header_title=0x7f1100ab;
    public static final int mtrl_picker_range_header_unselected=0x7f1100ac;
    public static final int mtrl_picker_save=0x7f1100ad;
    public static final int mtrl_picker_text_input_date_hint=0x7f1100ae;
    public static final int mtrl_picker_text_input_date_range_end_hint=0x7f1100af;
    public static final int mtrl_picker_text_input_date_range_start_hint=0x7f1100b0;
    public static final int mtrl_picker_text_input_day_abbr=0x7f1100b1;
    public static final int mtrl_picker_text_input_month_abbr=0x7f1100b2;
    public static final int mtrl_picker_text_input_year_abbr=0x7f1100b3;
    public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f1100b4;
    public static final int mtrl_picker_toggle_to_day_selection=0x7f1100b5;
    public static final int mtrl_picker_toggle_to_text_input_mode=0x7f1100b6;
    public static final int mtrl_picker_toggle_to_year_selection=0x7f1100b7;
    public static final int notification_category=0x7f1100b8;
    public static final int other_content=0x7f1100b9;
    public static final int password_toggle_content_description=0x7f1100ba;
    /**
     * The four path_password_ ids take 0xbb to 0xbe. The eye entries come before the plain
     * strike_through entry because "eye" sorts before "strike".
     */
    public static final int path_password_eye=0x7f1100bb;
    public static final int path_password_eye_mask_strike_through=0x7f1100bc;
    public static final int path_password_eye_mask_visible=0x7f1100bd;
    public static final int path_password_strike_through=0x7f1100be;
    public static final int push_cat_body=0x7f1100bf;
    public static final int push_cat_head=0x7f1100c0;
    public static final int reply_letter_rule=0x7f1100c1;
    public static final int search_menu_title=0x7f1100c2;
    /**
     * The srl_ run covers 0xc3 to 0xd3, or 17 ids. All footer labels (0xc5 to 0xcb) come before
     * all header labels (0xcc to 0xd3) because "footer" sorts before "header". Only the header
     * side has the secondary and update entries.
     */
    public static final int srl_component_falsify=0x7f1100c3;
    public static final int srl_content_empty=0x7f1100c4;
    public static final int srl_footer_failed=0x7f1100c5;
    public static final int srl_footer_finish=0x7f1100c6;
    public static final int srl_footer_loading=0x7f1100c7;
    public static final int srl_footer_nothing=0x7f1100c8;
    public static final int srl_footer_pulling=0x7f1100c9;
    public static final int srl_footer_refreshing=0x7f1100ca;
    public static final int srl_footer_release=0x7f1100cb;
    public static final int srl_header_failed=0x7f1100cc;
    public static final int srl_header_finish=0x7f1100cd;
    public static final int srl_header_loading=0x7f1100ce;
    public static final int srl_header_pulling=0x7f1100cf;
    public static final int srl_header_refreshing=0x7f1100d0;
    public static final int srl_header_release=0x7f1100d1;
    public static final int srl_header_secondary=0x7f1100d2;
    public static final int srl_header_update=0x7f1100d3;
    public static final int status_bar_notification_info_overflow=0x7f1100d4;
    public static final int system_default_channel=0x7f1100d5;
    public static final int to_replier_letter=0x7f1100d6;
    public static final int to_writer_letter=0x7f1100d7;
    /**
     * tt_00_00 opens the tt_ run at 0xd8 (216) because digits sort before letters. The run reaches
     * 0x149 (329), which makes 114 entries, the longest prefix in the class.
     */
    public static final int tt_00_00=0x7f1100d8;
    public static final int tt_ad=0x7f1100d9;
    public static final int tt_ad_logo_txt=0x7f1100da;
    public static final int tt_app_name=0x7f1100db;
    public static final int tt_app_privacy_dialog_title=0x7f1100dc;
    /**
     * The tt_appdownloader_ sub-run takes 0xdd to 0x10d, which is 221 to 269, or 49 ids. It is
     * entirely contained within the wider tt_ range.
     */
    public static final int tt_appdownloader_button_cancel_download=0x7f1100dd;
    public static final int tt_appdownloader_button_queue_for_wifi=0x7f1100de;
    public static final int tt_appdownloader_button_start_now=0x7f1100df;
    public static final int tt_appdownloader_download_percent=0x7f1100e0;
    public static final int tt_appdownloader_download_remaining=0x7f1100e1;
    public static final int tt_appdownloader_download_unknown_title=0x7f1100e2;
    public static final int tt_appdownloader_duration_hours=0x7f1100e3;
    public static final int tt_appdownloader_duration_minutes=0x7f1100e4;
    public static final int tt_appdownloader_duration_seconds=0x7f1100e5;
    public static final int tt_appdownloader_jump_unknown_source=0x7f1100e6;
    public static final int tt_appdownloader_label_cancel=0x7f1100e7;
    public static final int tt_appdownloader_label_cancel_directly=0x7f1100e8;
    public static final int tt_appdownloader_label_ok=0x7f1100e9;
    public static final int tt_appdownloader_label_reserve_wifi=0x7f1100ea;
    public static final int tt_appdownloader_notification_download=0x7f1100eb;
    public static final int tt_appdownloader_notification_download_complete_open=0x7f1100ec;
    public static final int tt_appdownloader_notification_download_complete_with_install=0x7f1100ed;
    public static final int tt_appdownloader_notification_download_complete_without_install=0x7f1100ee;
    public static final int tt_appdownloader_notification_download_continue=0x7f1100ef;
    public static final int tt_appdownloader_notification_download_delete=0x7f1100f0;
    public static final int tt_appdownloader_notification_download_failed=0x7f1100f1;
    public static final int tt_appdownloader_notification_download_install=0x7f1100f2;
    public static final int tt_appdownloader_notification_download_open=0x7f1100f3;
    public static final int tt_appdownloader_notification_download_pause=0x7f1100f4;
    public static final int tt_appdownloader_notification_download_restart=0x7f1100f5;
    public static final int tt_appdownloader_notification_download_resume=0x7f1100f6;
    public static final int tt_appdownloader_notification_download_space_failed=0x7f1100f7;
    public static final int tt_appdownloader_notification_download_waiting_net=0x7f1100f8;
    public static final int tt_appdownloader_notification_download_waiting_wifi=0x7f1100f9;
    public static final int tt_appdownloader_notification_downloading=0x7f1100fa;
    public static final int tt_appdownloader_notification_install_finished_open=0x7f1100fb;
    public static final int tt_appdownloader_notification_insufficient_space_error=0x7f1100fc;
    public static final int tt_appdownloader_notification_need_wifi_for_size=0x7f1100fd;
    public static final int tt_appdownloader_notification_no_internet_error=0x7f1100fe;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net=0x7f1100ff;
    /**
     * Here the entry part passes 0xff. 0x7f1100ff plus 1 is 0x7f110100, and the carry stays inside
     * the 16-bit entry field, so the type byte remains 0x11.
     */
    public static final int tt_appdownloader_notification_paused_in_background=0x7f110100;
    public static final int tt_appdownloader_notification_pausing=0x7f110101;
    public static final int tt_appdownloader_notification_prepare=0x7f110102;
    public static final int tt_appdownloader_notification_request_btn_no=0x7f110103;
    public static final int tt_appdownloader_notification_request_btn_yes=0x7f110104;
    public static final int tt_appdownloader_notification_request_message=0x7f110105;
    public static final int tt_appdownloader_notification_request_title=0x7f110106;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler=0x7f110107;
    public static final int tt_appdownloader_resume_in_wifi=0x7f110108;
    public static final int tt_appdownloader_tip=0x7f110109;
    public static final int tt_appdownloader_wifi_recommended_body=0x7f11010a;
    public static final int tt_appdownloader_wifi_recommended_title=0x7f11010b;
    public static final int tt_appdownloader_wifi_required_body=0x7f11010c;
    public static final int tt_appdownloader_wifi_required_title=0x7f11010d;
    public static final int tt_auto_play_cancel_text=0x7f11010e;
    public static final int tt_cancel=0x7f11010f;
    public static final int tt_click_replay=0x7f110110;
    public static final int tt_comment_num=0x7f110111;
    public static final int tt_comment_num_backup=0x7f110112;
    public static final int tt_comment_score=0x7f110113;
    public static final int tt_common_download_app_detail=0x7f110114;
    public static final int tt_common_download_app_privacy=0x7f110115;
    public static final int tt_common_download_cancel=0x7f110116;
    public static final int tt_confirm_download=0x7f110117;
    public static final int tt_confirm_download_have_app_name=0x7f110118;
    public static final int tt_dislike_comment_hint=0x7f110119;
    public static final int tt_dislike_feedback_repeat=0x7f11011a;
    public static final int tt_dislike_feedback_success=0x7f11011b;
    public static final int tt_dislike_header_tv_back=0x7f11011c;
    public static final int tt_dislike_header_tv_title=0x7f11011d;
    public static final int tt_dislike_other_suggest=0x7f11011e;
    public static final int tt_dislike_other_suggest_out=0x7f11011f;
    public static final int tt_dislike_submit=0x7f110120;
    public static final int tt_download=0x7f110121;
    public static final int tt_download_finish=0x7f110122;
    public static final int tt_feedback=0x7f110123;
    public static final int tt_full_screen_skip_tx=0x7f110124;
    public static final int tt_image_download_apk=0x7f110125;
    public static final int tt_install=0x7f110126;
    public static final int tt_label_cancel=0x7f110127;
    public static final int tt_label_ok=0x7f110128;
    public static final int tt_no_network=0x7f110129;
    public static final int tt_open_app_detail_developer=0x7f11012a;
    public static final int tt_open_app_detail_privacy=0x7f11012b;
    public static final int tt_open_app_detail_privacy_list=0x7f11012c;
    public static final int tt_open_app_name=0x7f11012d;
    public static final int tt_open_app_version=0x7f11012e;
    public static final int tt_open_landing_page_app_name=0x7f11012f;
    public static final int tt_permission_denied=0x7f110130;
    public static final int tt_playable_btn_play=0x7f110131;
    public static final int tt_quit=0x7f110132;
    public static final int tt_request_permission_descript_external_storage=0x7f110133;
    public static final int tt_request_permission_descript_location=0x7f110134;
    public static final int tt_request_permission_descript_read_phone_state=0x7f110135;
    public static final int tt_reward_feedback=0x7f110136;
    public static final int tt_reward_screen_skip_tx=0x7f110137;
    public static final int tt_splash_backup_ad_btn=0x7f110138;
    public static final int tt_splash_backup_ad_title=0x7f110139;
    public static final int tt_splash_click_bar_text=0x7f11013a;
    public static final int tt_splash_skip_tv_text=0x7f11013b;
    public static final int tt_tip=0x7f11013c;
    public static final int tt_unlike=0x7f11013d;
    /**
     * A shorter name sorts before a longer one that extends it, so bytesize, bytesize_M and
     * bytesize_MB take 0x13e, 0x13f and 0x140. Field names are case-sensitive, so _M and _MB are
     * separate constants.
     */
    public static final int tt_video_bytesize=0x7f11013e;
    public static final int tt_video_bytesize_M=0x7f11013f;
    public static final int tt_video_bytesize_MB=0x7f110140;
    public static final int tt_video_continue_play=0x7f110141;
    public static final int tt_video_dial_phone=0x7f110142;
    public static final int tt_video_dial_replay=0x7f110143;
    public static final int tt_video_download_apk=0x7f110144;
    public static final int tt_video_mobile_go_detail=0x7f110145;
    public static final int tt_video_retry_des_txt=0x7f110146;
    public static final int tt_video_without_wifi_tips=0x7f110147;
    public static final int tt_web_title_default=0x7f110148;
    public static final int tt_will_play=0x7f110149;
    /**
     * The six umeng_socialize_ ids take 0x14a to 0x14f, ordered by the target named after
     * "shareto".
     */
    public static final int umeng_socialize_sharetodouban=0x7f11014a;
    public static final int umeng_socialize_sharetolinkin=0x7f11014b;
    public static final int umeng_socialize_sharetorenren=0x7f11014c;
    public static final int umeng_socialize_sharetosina=0x7f11014d;
    public static final int umeng_socialize_sharetotencent=0x7f11014e;
    public static final int umeng_socialize_sharetotwitter=0x7f11014f;
    /**
     * The upsdk_ run covers 0x150 to 0x167, which is 336 to 359, or 24 ids.
     */
    public static final int upsdk_app_dl_installing=0x7f110150;
    public static final int upsdk_app_download_info_new=0x7f110151;
    public static final int upsdk_app_size=0x7f110152;
    public static final int upsdk_app_version=0x7f110153;
    public static final int upsdk_cancel=0x7f110154;
    public static final int upsdk_checking_update_prompt=0x7f110155;
    public static final int upsdk_choice_update=0x7f110156;
    public static final int upsdk_connect_server_fail_prompt_toast=0x7f110157;
    public static final int upsdk_detail=0x7f110158;
    public static final int upsdk_getting_message_fail_prompt_toast=0x7f110159;
    public static final int upsdk_install=0x7f11015a;
    public static final int upsdk_no_available_network_prompt_toast=0x7f11015b;
    public static final int upsdk_ota_app_name=0x7f11015c;
    public static final int upsdk_ota_cancel=0x7f11015d;
    public static final int upsdk_ota_force_cancel_new=0x7f11015e;
    public static final int upsdk_ota_notify_updatebtn=0x7f11015f;
    public static final int upsdk_ota_title=0x7f110160;
    public static final int upsdk_storage_utils=0x7f110161;
    public static final int upsdk_store_url=0x7f110162;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex=0x7f110163;
    public static final int upsdk_third_app_dl_install_failed=0x7f110164;
    public static final int upsdk_third_app_dl_sure_cancel_download=0x7f110165;
    public static final int upsdk_update_check_no_new_version=0x7f110166;
    public static final int upsdk_updating=0x7f110167;
    /**
     * The four zxing_ ids close the class at 0x168 to 0x16b, because "z" is the last starting
     * letter used here.
     */
    public static final int zxing_app_name=0x7f110168;
    public static final int zxing_button_ok=0x7f110169;
    public static final int zxing_msg_camera_framework_bug=0x7f11016a;
    /**
     * 0x7f11016b is the highest value, entry 363. Counting from 0, the ids span 364 entries, well
     * under the 65535 that the 16-bit entry field allows.
     */
    public static final int zxing_msg_default_status=0x7f11016b;

    /**
     * This constructor is private and empty and is the only constructor, so the class can never be
     * instantiated and its fields are reached only through the class name.
     */
    private R$string() {
    }
}
