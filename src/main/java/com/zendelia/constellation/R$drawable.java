/*
 * Maps drawable names to fixed int values. The table is 697 public static final int fields in a
 * final class whose only constructor is private, so it cannot be instantiated or subclassed. The
 * values start at 0x7f070006 and rise by one per field, in the same order as the names, which run
 * alphabetically, ending at 0x7f0702be. Nothing here runs at load time beyond setting these
 * literals. Callers only read the constants, so there is no shared mutable state and no call order
 * to respect. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it.
 */
package com.zendelia.constellation;

/**
 * The class is final and its only constructor is private, so the type serves purely as a namespace
 * for constants. Reading a field yields a plain int literal. There is no instance to create, pass
 * around or lock. Editing or adding one field does not change the value of any other field unless
 * that value is also edited by hand.
 */
public final class R$drawable {
  /**
   * This is the first and lowest value in the table. The field is static, final, of type int and
   * set from a literal, so under the Java language rules it is a constant expression. javac
   * therefore writes 0x7f070006 (2131165190 in decimal) straight into each caller's bytecode. If
   * this number is edited without recompiling every class that names abc_ab_share_pack_mtrl_alpha,
   * those classes keep using the old number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  /**
   * Every field is a constant expression, so any of them can be used as a case label in a switch
   * on an int. The values in this table are all different from one another. Two labels taken from
   * it therefore never trigger a duplicate-case compile error.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;

  public static final int abc_btn_borderless_material = 0x7f070008;

  /**
   * abc_btn_check_material and abc_btn_check_material_anim sit next to each other because the
   * second name only adds a suffix to the first. Their values, 0x7f070009 and 0x7f07000a, differ
   * by exactly one. That gap belongs to these literals, not to any rule the class enforces, so
   * code should name both fields rather than compute one from the other.
   */
  public static final int abc_btn_check_material = 0x7f070009;

  public static final int abc_btn_check_material_anim = 0x7f07000a;

  /**
   * The _000 and _015 suffixes are part of the names, not offsets. abc_btn_check_to_on_mtrl_000 is
   * 0x7f07000b and abc_btn_check_to_on_mtrl_015 is 0x7f07000c, a gap of one rather than fifteen.
   * The radio pair below (0x7f070011 and 0x7f070012) and the switch pair suffixed _00001 and
   * _00012 (0x7f070013 and 0x7f070014) also differ by one. Those suffixes cannot be used to step
   * between values.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

  public static final int abc_btn_colored_material = 0x7f07000d;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

  public static final int abc_btn_radio_material = 0x7f07000f;

  public static final int abc_btn_radio_material_anim = 0x7f070010;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

  public static final int abc_cab_background_internal_bg = 0x7f070015;

  public static final int abc_cab_background_top_material = 0x7f070016;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

  public static final int abc_control_background_material = 0x7f070018;

  public static final int abc_dialog_material_background = 0x7f070019;

  public static final int abc_edit_text_material = 0x7f07001a;

  public static final int abc_ic_ab_back_material = 0x7f07001b;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

  public static final int abc_ic_clear_material = 0x7f07001d;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

  public static final int abc_ic_go_search_api_material = 0x7f07001f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

  public static final int abc_ic_menu_overflow_material = 0x7f070022;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

  public static final int abc_ic_search_api_material = 0x7f070026;

  /**
   * The full-star sizes 16dp, 36dp and 48dp take 0x7f070027 to 0x7f070029. The half-star sizes
   * follow at 0x7f07002a to 0x7f07002c, because "star_black" sorts before "star_half". So the full
   * and half variants of one size are three apart, for example 0x7f070028 and 0x7f07002b for 36dp,
   * rather than adjacent.
   */
  public static final int abc_ic_star_black_16dp = 0x7f070027;

  public static final int abc_ic_star_black_36dp = 0x7f070028;

  public static final int abc_ic_star_black_48dp = 0x7f070029;

  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

  public static final int abc_ic_voice_search_api_material = 0x7f07002d;

  public static final int abc_item_background_holo_dark = 0x7f07002e;

  public static final int abc_item_background_holo_light = 0x7f07002f;

  public static final int abc_list_divider_material = 0x7f070030;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;

  public static final int abc_list_focused_holo = 0x7f070032;

  public static final int abc_list_longpressed_holo = 0x7f070033;

  /**
   * In the holo groups each _dark field is followed directly by its _light partner. Examples are
   * abc_list_pressed_holo_dark at 0x7f070034 and abc_list_pressed_holo_light at 0x7f070035, and
   * the two selector pairs at 0x7f070036/37, 0x7f070038/39 and 0x7f07003a/3b. The one-step gap
   * comes from "dark" sorting before "light". It is a property of these literals only.
   */
  public static final int abc_list_pressed_holo_dark = 0x7f070034;

  public static final int abc_list_pressed_holo_light = 0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

  public static final int abc_list_selector_holo_dark = 0x7f07003a;

  public static final int abc_list_selector_holo_light = 0x7f07003b;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;

  public static final int abc_ratingbar_indicator_material = 0x7f07003e;

  public static final int abc_ratingbar_material = 0x7f07003f;

  public static final int abc_ratingbar_small_material = 0x7f070040;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

  public static final int abc_seekbar_thumb_material = 0x7f070046;

  public static final int abc_seekbar_tick_mark_material = 0x7f070047;

  public static final int abc_seekbar_track_material = 0x7f070048;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;

  public static final int abc_spinner_textfield_background_material = 0x7f07004a;

  public static final int abc_switch_thumb_material = 0x7f07004b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;

  public static final int abc_tab_indicator_material = 0x7f07004d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

  public static final int abc_text_cursor_material = 0x7f07004f;

  /**
   * The text-select handles come in three positions, left, middle and right, each with a _dark and
   * a _light field. They occupy 0x7f070050 through 0x7f070055 in that order. For a given position
   * the light value here is the dark value plus one, and moving to the next position adds two, for
   * example left dark 0x7f070050 and middle dark 0x7f070052.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;

  public static final int abc_textfield_search_material = 0x7f07005a;

  public static final int abc_vector_test = 0x7f07005b;

  /**
   * The allay_sorrow_ fields fill 18 consecutive values, from 0x7f07005c for allay_sorrow_back to
   * 0x7f07006d for allay_sorrow_write. No field from another name group falls inside that run, so
   * the block is unbroken.
   */
  public static final int allay_sorrow_back = 0x7f07005c;

  /**
   * allay_sorrow_bootom_bg (0x7f07005d) and allay_sorrow_bottom_bg (0x7f07005e) are two separate
   * fields with different values, because their names differ by one letter. Code that names one
   * gets only that field's number. Swapping one name for the other changes the int the caller
   * receives.
   */
  public static final int allay_sorrow_bootom_bg = 0x7f07005d;

  public static final int allay_sorrow_bottom_bg = 0x7f07005e;

  public static final int allay_sorrow_change = 0x7f07005f;

  public static final int allay_sorrow_empty_icon = 0x7f070060;

  public static final int allay_sorrow_guide_bg = 0x7f070061;

  public static final int allay_sorrow_guide_content = 0x7f070062;

  /**
   * allay_sorrow_item1 to item3 are 0x7f070063 to 0x7f070065, and allay_sorrow_item_bg1 to bg3 are
   * 0x7f070066 to 0x7f070068. Each item and its background are therefore three apart; for example
   * item2 is 0x7f070064 and item_bg2 is 0x7f070067. The digit after "item" sorts before the
   * underscore of "item_bg", which is why all three items come before any background.
   */
  public static final int allay_sorrow_item1 = 0x7f070063;

  public static final int allay_sorrow_item2 = 0x7f070064;

  public static final int allay_sorrow_item3 = 0x7f070065;

  public static final int allay_sorrow_item_bg1 = 0x7f070066;

  public static final int allay_sorrow_item_bg2 = 0x7f070067;

  public static final int allay_sorrow_item_bg3 = 0x7f070068;

  public static final int allay_sorrow_month_bg = 0x7f070069;

  public static final int allay_sorrow_month_tag = 0x7f07006a;

  public static final int allay_sorrow_time_bg = 0x7f07006b;

  public static final int allay_sorrow_top_bg = 0x7f07006c;

  public static final int allay_sorrow_write = 0x7f07006d;

  public static final int app_share_image = 0x7f07006e;

  public static final int app_update_image = 0x7f07006f;

  public static final int app_widget_add_image = 0x7f070070;

  public static final int app_widget_background_style_checked = 0x7f070071;

  public static final int app_widget_font_bottom_selected = 0x7f070072;

  public static final int app_widget_font_bottom_selector = 0x7f070073;

  public static final int app_widget_font_bottom_unselected = 0x7f070074;

  public static final int app_widget_seekbar_style = 0x7f070075;

  public static final int app_widget_seekbar_style_bg = 0x7f070076;

  public static final int app_widget_seekbar_thumb = 0x7f070077;

  public static final int arrow_bottom_icon = 0x7f070078;

  public static final int augur_auth_icon = 0x7f070079;

  public static final int augur_icon = 0x7f07007a;

  /**
   * avd_hide_password (0x7f07007b) and avd_show_password (0x7f07007c) differ by one only because
   * "hide" sorts directly before "show". Code that toggles between the two states should name both
   * fields.
   */
  public static final int avd_hide_password = 0x7f07007b;

  public static final int avd_show_password = 0x7f07007c;

  public static final int back = 0x7f07007d;

  public static final int back_white_icon = 0x7f07007e;

  /**
   * Names in _n/_s pairs take adjacent values, for example baiyang_n (0x7f07007f) and baiyang_s
   * (0x7f070080). The same one-step gap holds for chunv, huxie, jinniu, moxie, sheshou, shizi,
   * shuangyu, shuangzi, shuiping, tiancheng and tianxie. It arises because "n" sorts just before
   * "s" and no other field falls between the two names. Reading the _s value as the _n value plus
   * one matches these literals, not a rule of the class.
   */
  public static final int baiyang_n = 0x7f07007f;

  public static final int baiyang_s = 0x7f070080;

  public static final int beimian = 0x7f070081;

  public static final int bottle_guide_image = 0x7f070082;

  public static final int brvah_sample_footer_loading = 0x7f070083;

  public static final int brvah_sample_footer_loading_progress = 0x7f070084;

  public static final int btn_checkbox_checked_mtrl = 0x7f070085;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070086;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070087;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070088;

  public static final int btn_radio_off_mtrl = 0x7f070089;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07008a;

  public static final int btn_radio_on_mtrl = 0x7f07008b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07008c;

  public static final int cause_icon = 0x7f07008d;

  public static final int change_constellation_icon = 0x7f07008e;

  public static final int change_date_top_bg = 0x7f07008f;

  public static final int check_box_selector = 0x7f070090;

  /**
   * checked (0x7f070091) and unchecked (0x7f0702a1) are 528 values apart, because the table is
   * ordered by name rather than by meaning. Code that switches between the two states has to name
   * both fields; neither can be derived from the other.
   */
  public static final int checked = 0x7f070091;

  public static final int chuck_ic_delete_white_24dp = 0x7f070092;

  public static final int chuck_ic_https_grey_24dp = 0x7f070093;

  public static final int chuck_ic_notification_white_24dp = 0x7f070094;

  public static final int chuck_ic_search_white_24dp = 0x7f070095;

  public static final int chuck_ic_share_white_24dp = 0x7f070096;

  public static final int chunv_n = 0x7f070097;

  public static final int chunv_s = 0x7f070098;

  public static final int close_animation_icon = 0x7f070099;

  public static final int close_gray_icon = 0x7f07009a;

  public static final int common_app_slogan_icon = 0x7f07009b;

  public static final int common_cff834d_bt_bg = 0x7f07009c;

  public static final int common_cfff3ef_bg_10 = 0x7f07009d;

  public static final int common_delete_icon = 0x7f07009e;

  public static final int common_divider = 0x7f07009f;

  public static final int common_divider_24dp = 0x7f0700a0;

  public static final int common_splash_360_background = 0x7f0700a1;

  public static final int common_splash_background = 0x7f0700a2;

  public static final int common_splash_bg = 0x7f0700a3;

  public static final int common_splash_huawei_background = 0x7f0700a4;

  public static final int common_splash_slogan_bottom = 0x7f0700a5;

  public static final int common_splash_sougou_background = 0x7f0700a6;

  public static final int common_splash_xiaomi_background = 0x7f0700a7;

  public static final int common_white_bg_16 = 0x7f0700a8;

  public static final int common_white_bg_20 = 0x7f0700a9;

  public static final int copy_write_bg = 0x7f0700aa;

  public static final int copywrite_bg2 = 0x7f0700ab;

  public static final int default_cursor_style = 0x7f0700ac;

  public static final int design_bottom_navigation_item_background = 0x7f0700ad;

  public static final int design_fab_background = 0x7f0700ae;

  public static final int design_ic_visibility = 0x7f0700af;

  public static final int design_ic_visibility_off = 0x7f0700b0;

  public static final int design_password_eye = 0x7f0700b1;

  public static final int design_snackbar_background = 0x7f0700b2;

  public static final int develop_bg = 0x7f0700b3;

  public static final int develop_hua1 = 0x7f0700b4;

  public static final int develop_hua2 = 0x7f0700b5;

  public static final int develop_item_bg = 0x7f0700b6;

  public static final int develop_item_oval = 0x7f0700b7;

  public static final int develop_nahai = 0x7f0700b8;

  public static final int develop_num_bg = 0x7f0700b9;

  public static final int develop_nvhai = 0x7f0700ba;

  public static final int develop_text_bg = 0x7f0700bb;

  public static final int develop_title = 0x7f0700bc;

  public static final int dialog_close_icon = 0x7f0700bd;

  public static final int dotted_line_blue = 0x7f0700be;

  public static final int dotted_line_red = 0x7f0700bf;

  public static final int embrace_image = 0x7f0700c0;

  /**
   * envelope_cover (0x7f0700c1) and envelope_hand (0x7f0700c2) are adjacent. fortune_envelope and
   * fortune_envelope_bg sit further down at 0x7f0700c9 and 0x7f0700ca, and open_envelope_bg at
   * 0x7f07017b. Fields with related words in their names are spread apart whenever their first
   * letters differ.
   */
  public static final int envelope_cover = 0x7f0700c1;

  public static final int envelope_hand = 0x7f0700c2;

  public static final int feedback_letter_title_normal_icon = 0x7f0700c3;

  public static final int feedback_letter_title_selected_icon = 0x7f0700c4;

  public static final int fortune_bottom_1 = 0x7f0700c5;

  public static final int fortune_bottom_2 = 0x7f0700c6;

  public static final int fortune_close = 0x7f0700c7;

  public static final int fortune_content_bg = 0x7f0700c8;

  public static final int fortune_envelope = 0x7f0700c9;

  public static final int fortune_envelope_bg = 0x7f0700ca;

  public static final int fortune_lead_icon = 0x7f0700cb;

  public static final int fortune_mood_add = 0x7f0700cc;

  public static final int fortune_mood_bg = 0x7f0700cd;

  public static final int fortune_mood_bg3 = 0x7f0700ce;

  public static final int fortune_next_icon = 0x7f0700cf;

  public static final int fortune_pre_icon = 0x7f0700d0;

  /**
   * fortune_progress_1 to _4 are 0x7f0700d1 to 0x7f0700d4, and fortune_result_1 to _4 follow at
   * 0x7f0700d5 to 0x7f0700d8. For n from 1 to 4, fortune_result_n equals fortune_progress_n plus
   * 4; for n = 2 that is 0x7f0700d2 + 4 = 0x7f0700d6. This offset follows only from where these
   * eight names fall in the list.
   */
  public static final int fortune_progress_1 = 0x7f0700d1;

  public static final int fortune_progress_2 = 0x7f0700d2;

  public static final int fortune_progress_3 = 0x7f0700d3;

  public static final int fortune_progress_4 = 0x7f0700d4;

  public static final int fortune_result_1 = 0x7f0700d5;

  public static final int fortune_result_2 = 0x7f0700d6;

  public static final int fortune_result_3 = 0x7f0700d7;

  public static final int fortune_result_4 = 0x7f0700d8;

  public static final int fortune_share_bt = 0x7f0700d9;

  public static final int fortune_text_tag = 0x7f0700da;

  public static final int fortune_title_bg = 0x7f0700db;

  public static final int fortune_top_bg = 0x7f0700dc;

  public static final int fortune_top_left_icon = 0x7f0700dd;

  public static final int fortune_top_right_icon = 0x7f0700de;

  public static final int fortune_top_tag_line = 0x7f0700df;

  /**
   * The unsuffixed fortune_widget_progress (0x7f0700e1) comes before fortune_widget_progress1 to 4
   * (0x7f0700e2 to 0x7f0700e5). fortune_widget_progress1 is therefore one above the unsuffixed
   * field, not equal to it. For n from 1 to 4 the value is fortune_widget_progress + n; for n = 3
   * that is 0x7f0700e4.
   */
  public static final int fortune_widget_bg1 = 0x7f0700e0;

  public static final int fortune_widget_progress = 0x7f0700e1;

  public static final int fortune_widget_progress1 = 0x7f0700e2;

  public static final int fortune_widget_progress2 = 0x7f0700e3;

  public static final int fortune_widget_progress3 = 0x7f0700e4;

  public static final int fortune_widget_progress4 = 0x7f0700e5;

  /**
   * The gdt_ fields fill 28 consecutive values, from 0x7f0700e6 to 0x7f070101. The last one,
   * gdt_ic_volume_on, crosses into the next hex hundred, so code that masks or compares only the
   * low byte of these values would see 0x01 there after 0xff.
   */
  public static final int gdt_ic_back = 0x7f0700e6;

  public static final int gdt_ic_browse = 0x7f0700e7;

  public static final int gdt_ic_download = 0x7f0700e8;

  public static final int gdt_ic_enter_fullscreen = 0x7f0700e9;

  public static final int gdt_ic_exit_fullscreen = 0x7f0700ea;

  public static final int gdt_ic_express_back_to_port = 0x7f0700eb;

  public static final int gdt_ic_express_close = 0x7f0700ec;

  public static final int gdt_ic_express_enter_fullscreen = 0x7f0700ed;

  public static final int gdt_ic_express_pause = 0x7f0700ee;

  public static final int gdt_ic_express_play = 0x7f0700ef;

  public static final int gdt_ic_express_volume_off = 0x7f0700f0;

  public static final int gdt_ic_express_volume_on = 0x7f0700f1;

  public static final int gdt_ic_gesture_arrow_down = 0x7f0700f2;

  public static final int gdt_ic_gesture_arrow_right = 0x7f0700f3;

  public static final int gdt_ic_gesture_hand = 0x7f0700f4;

  public static final int gdt_ic_native_back = 0x7f0700f5;

  public static final int gdt_ic_native_download = 0x7f0700f6;

  public static final int gdt_ic_native_volume_off = 0x7f0700f7;

  public static final int gdt_ic_native_volume_on = 0x7f0700f8;

  public static final int gdt_ic_pause = 0x7f0700f9;

  public static final int gdt_ic_play = 0x7f0700fa;

  public static final int gdt_ic_progress_thumb_normal = 0x7f0700fb;

  public static final int gdt_ic_replay = 0x7f0700fc;

  public static final int gdt_ic_seekbar_background = 0x7f0700fd;

  public static final int gdt_ic_seekbar_progress = 0x7f0700fe;

  public static final int gdt_ic_video_detail_close = 0x7f0700ff;

  public static final int gdt_ic_volume_off = 0x7f070100;

  public static final int gdt_ic_volume_on = 0x7f070101;

  public static final int go_evaluate_top = 0x7f070102;

  public static final int guide_1_bottom = 0x7f070103;

  public static final int guide_1_bottom2 = 0x7f070104;

  public static final int guide_2_image = 0x7f070105;

  public static final int half_planet = 0x7f070106;

  public static final int huxie_n = 0x7f070107;

  public static final int huxie_s = 0x7f070108;

  public static final int ic_clock_black_24dp = 0x7f070109;

  public static final int ic_keyboard_black_24dp = 0x7f07010a;

  public static final int ic_mtrl_checked_circle = 0x7f07010b;

  public static final int ic_mtrl_chip_checked_black = 0x7f07010c;

  public static final int ic_mtrl_chip_checked_circle = 0x7f07010d;

  public static final int ic_mtrl_chip_close_circle = 0x7f07010e;

  /**
   * item_normal_icon (0x7f070110) and item_selected_icon (0x7f070111) are adjacent, right after
   * item_letter_bg. They are a separate pair from item_letter_bg even though all three share the
   * item_ prefix.
   */
  public static final int item_letter_bg = 0x7f07010f;

  public static final int item_normal_icon = 0x7f070110;

  public static final int item_selected_icon = 0x7f070111;

  public static final int jinniu_n = 0x7f070112;

  public static final int jinniu_s = 0x7f070113;

  public static final int jpush_ic_action_cancle = 0x7f070114;

  public static final int jpush_ic_action_close = 0x7f070115;

  public static final int jpush_ic_action_close2 = 0x7f070116;

  public static final int jpush_ic_richpush_actionbar_back = 0x7f070117;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f070118;

  public static final int jpush_richpush_btn_selector = 0x7f070119;

  public static final int jpush_richpush_progressbar = 0x7f07011a;

  public static final int keyboard_icon = 0x7f07011b;

  public static final int letter_action_more = 0x7f07011c;

  public static final int letter_detail_item_bg1 = 0x7f07011d;

  public static final int letter_detail_item_bg2 = 0x7f07011e;

  public static final int letter_detail_title_indicator = 0x7f07011f;

  public static final int letter_guide_activity_bg = 0x7f070120;

  public static final int letter_guide_activity_bottom = 0x7f070121;

  public static final int letter_guide_activity_content = 0x7f070122;

  public static final int letter_home_flower_image = 0x7f070123;

  public static final int letter_home_image = 0x7f070124;

  public static final int letter_package_icon = 0x7f070125;

  public static final int letter_paper_default = 0x7f070126;

  public static final int letter_paper_icon = 0x7f070127;

  public static final int letter_paper_line = 0x7f070128;

  /**
   * letter_paper_one is 0x7f070129, letter_paper_three is 0x7f07012c and letter_paper_two is
   * 0x7f07012e. The spelled-out number words sort as one, three, two, so the values do not rise
   * with the number each name spells. None of them can be reached from another by adding a count.
   */
  public static final int letter_paper_one = 0x7f070129;

  public static final int letter_paper_one_image = 0x7f07012a;

  public static final int letter_paper_selected_icon = 0x7f07012b;

  public static final int letter_paper_three = 0x7f07012c;

  public static final int letter_paper_three_image = 0x7f07012d;

  public static final int letter_paper_two = 0x7f07012e;

  public static final int letter_paper_two_elements = 0x7f07012f;

  public static final int letter_paper_two_image = 0x7f070130;

  public static final int letter_post_image = 0x7f070131;

  public static final int letter_success_image = 0x7f070132;

  public static final int letter_title_indicator_icon = 0x7f070133;

  public static final int letter_toolbar_bg = 0x7f070134;

  public static final int lib_core_bg_toast = 0x7f070135;

  public static final int loading = 0x7f070136;

  public static final int login_top_image = 0x7f070137;

  public static final int login_user_delegate_selector = 0x7f070138;

  public static final int love_icon = 0x7f070139;

  public static final int main_bg = 0x7f07013a;

  public static final int main_head_dotted_bg = 0x7f07013b;

  public static final int main_lead = 0x7f07013c;

  public static final int main_mood_dotted_bg = 0x7f07013d;

  public static final int main_mood_dotted_icon = 0x7f07013e;

  public static final int material_cursor_drawable = 0x7f07013f;

  public static final int material_ic_calendar_black_24dp = 0x7f070140;

  public static final int material_ic_clear_black_24dp = 0x7f070141;

  public static final int material_ic_edit_black_24dp = 0x7f070142;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070143;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070144;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070145;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070146;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070147;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070148;

  /**
   * mood_add through mood_tired take 0x7f070149 to 0x7f07014e in alphabetical order: add, angry,
   * anxious, general, happy, tired. A mood index can land on the right field by adding it to
   * mood_add only if that index counts in this same alphabetical order.
   */
  public static final int mood_add = 0x7f070149;

  public static final int mood_angry = 0x7f07014a;

  public static final int mood_anxious = 0x7f07014b;

  public static final int mood_general = 0x7f07014c;

  public static final int mood_happy = 0x7f07014d;

  public static final int mood_tired = 0x7f07014e;

  public static final int mood_today_bg = 0x7f07014f;

  public static final int mood_today_empty = 0x7f070150;

  /**
   * mood_unhappy_icon (0x7f070151) is not next to the other mood faces, because mood_today_bg and
   * mood_today_empty sort between mood_tired and it. So the mood faces do not form one unbroken
   * run of values.
   */
  public static final int mood_unhappy_icon = 0x7f070151;

  public static final int mood_widget_spacer = 0x7f070152;

  public static final int moxie_n = 0x7f070153;

  public static final int moxie_s = 0x7f070154;

  public static final int msmdbl_bg = 0x7f070155;

  public static final int mtrl_dialog_background = 0x7f070156;

  public static final int mtrl_dropdown_arrow = 0x7f070157;

  public static final int mtrl_ic_arrow_drop_down = 0x7f070158;

  public static final int mtrl_ic_arrow_drop_up = 0x7f070159;

  public static final int mtrl_ic_cancel = 0x7f07015a;

  public static final int mtrl_ic_error = 0x7f07015b;

  public static final int mtrl_popupmenu_background = 0x7f07015c;

  public static final int mtrl_popupmenu_background_dark = 0x7f07015d;

  public static final int mtrl_tabs_default_indicator = 0x7f07015e;

  public static final int my_letter_no_data_image = 0x7f07015f;

  public static final int name_random_icon = 0x7f070160;

  public static final int nav_back_grey_icon = 0x7f070161;

  public static final int nav_back_white_icon = 0x7f070162;

  public static final int navigation_empty_icon = 0x7f070163;

  public static final int network_error_image = 0x7f070164;

  public static final int network_failure_icon = 0x7f070165;

  public static final int next = 0x7f070166;

  /**
   * no_data1 and no_data2 are 0x7f070167 and 0x7f070168. Their digit suffixes are single
   * characters, so name order matches the numeral only while the numbers stay below 10. A tenth
   * entry written as no_data10 would sort between no_data1 and no_data2.
   */
  public static final int no_data1 = 0x7f070167;

  public static final int no_data2 = 0x7f070168;

  /**
   * no_embrace_image (0x7f070169) is far from embrace_image (0x7f0700c0), 169 values lower. The
   * leading "no_" moves the name, and so its value, into the n group.
   */
  public static final int no_embrace_image = 0x7f070169;

  public static final int no_received_letter_image = 0x7f07016a;

  public static final int no_reply_letter_image = 0x7f07016b;

  public static final int notification_action_background = 0x7f07016c;

  public static final int notification_bg = 0x7f07016d;

  public static final int notification_bg_low = 0x7f07016e;

  public static final int notification_bg_low_normal = 0x7f07016f;

  public static final int notification_bg_low_pressed = 0x7f070170;

  public static final int notification_bg_normal = 0x7f070171;

  public static final int notification_bg_normal_pressed = 0x7f070172;

  public static final int notification_icon_background = 0x7f070173;

  public static final int notification_template_icon_bg = 0x7f070174;

  public static final int notification_template_icon_low_bg = 0x7f070175;

  public static final int notification_tile_bg = 0x7f070176;

  public static final int notify_panel_notification_icon_bg = 0x7f070177;

  /**
   * nvhai3, nvhai4 and nvhai5 are 0x7f070178 to 0x7f07017a. For n from 3 to 5 the value is nvhai3
   * + (n - 3); for n = 5 that is 0x7f070178 + 2 = 0x7f07017a.
   */
  public static final int nvhai3 = 0x7f070178;

  public static final int nvhai4 = 0x7f070179;

  public static final int nvhai5 = 0x7f07017a;

  public static final int open_envelope_bg = 0x7f07017b;

  public static final int oval_ffe7dc_bg = 0x7f07017c;

  public static final int pen_icon = 0x7f07017d;

  public static final int planet = 0x7f07017e;

  public static final int pull_fortune_bottom = 0x7f07017f;

  public static final int pull_fortune_top_bg = 0x7f070180;

  public static final int pull_today_fortune_bg = 0x7f070181;

  public static final int puzzle_input_submit_bg = 0x7f070182;

  public static final int puzzled_chose_bg = 0x7f070183;

  public static final int pwd_delete_icon = 0x7f070184;

  public static final int pwd_number_bg = 0x7f070185;

  public static final int pwd_number_pressed_icon = 0x7f070186;

  public static final int qian = 0x7f070187;

  public static final int qq = 0x7f070188;

  public static final int qq_space = 0x7f070189;

  public static final int qq_white_icon = 0x7f07018a;

  public static final int qr_code_bg = 0x7f07018b;

  public static final int qr_code_tag = 0x7f07018c;

  public static final int question_barrage_bg = 0x7f07018d;

  public static final int question_barrage_tag_bg = 0x7f07018e;

  /**
   * received_letter_title_normal_icon (0x7f07018f) and received_letter_title_selected_icon
   * (0x7f070190) follow the same normal-then-selected pattern as feedback_letter_title_normal_icon
   * and feedback_letter_title_selected_icon (0x7f0700c3 and 0x7f0700c4). In both pairs the
   * selected value is one above the normal one.
   */
  public static final int received_letter_title_normal_icon = 0x7f07018f;

  public static final int received_letter_title_selected_icon = 0x7f070190;

  public static final int rectangle_white_8dp_bg = 0x7f070191;

  public static final int reply_icon = 0x7f070192;

  public static final int reset_num_pwd_close = 0x7f070193;

  public static final int retry_button_bg = 0x7f070194;

  public static final int riches_icon = 0x7f070195;

  public static final int send_letter_icon = 0x7f070196;

  public static final int share_app_top = 0x7f070197;

  public static final int share_bg = 0x7f070198;

  public static final int share_bottom_bg = 0x7f070199;

  public static final int share_content_bottom_bg = 0x7f07019a;

  public static final int sheshou_n = 0x7f07019b;

  public static final int sheshou_s = 0x7f07019c;

  public static final int shizi_n = 0x7f07019d;

  public static final int shizi_s = 0x7f07019e;

  public static final int shuangyu_n = 0x7f07019f;

  public static final int shuangyu_s = 0x7f0701a0;

  public static final int shuangzi_n = 0x7f0701a1;

  public static final int shuangzi_s = 0x7f0701a2;

  public static final int shuiping_n = 0x7f0701a3;

  public static final int shuiping_s = 0x7f0701a4;

  public static final int solvedoubt_toobar_bg = 0x7f0701a5;

  public static final int splash_ad_icon = 0x7f0701a6;

  /**
   * springback_00 to springback_28 are 29 fields at 0x7f0701a7 to 0x7f0701c3. The two-digit zero
   * padding keeps name order the same as frame order, so in this list springback_00 + k equals
   * springback_k for k from 0 to 28. For k = 13, 0x7f0701a7 + 13 = 0x7f0701b4, which is the value
   * of springback_13. With unpadded names, springback_10 would sort before springback_2 and this
   * arithmetic would no longer line up.
   */
  public static final int springback_00 = 0x7f0701a7;

  public static final int springback_01 = 0x7f0701a8;

  public static final int springback_02 = 0x7f0701a9;

  public static final int springback_03 = 0x7f0701aa;

  public static final int springback_04 = 0x7f0701ab;

  public static final int springback_05 = 0x7f0701ac;

  public static final int springback_06 = 0x7f0701ad;

  public static final int springback_07 = 0x7f0701ae;

  public static final int springback_08 = 0x7f0701af;

  public static final int springback_09 = 0x7f0701b0;

  public static final int springback_10 = 0x7f0701b1;

  public static final int springback_11 = 0x7f0701b2;

  public static final int springback_12 = 0x7f0701b3;

  public static final int springback_13 = 0x7f0701b4;

  public static final int springback_14 = 0x7f0701b5;

  public static final int springback_15 = 0x7f0701b6;

  public static final int springback_16 = 0x7f0701b7;

  public static final int springback_17 = 0x7f0701b8;

  public static final int springback_18 = 0x7f0701b9;

  public static final int springback_19 = 0x7f0701ba;

  public static final int springback_20 = 0x7f0701bb;

  public static final int springback_21 = 0x7f0701bc;

  public static final int springback_22 = 0x7f0701bd;

  public static final int springback_23 = 0x7f0701be;

  public static final int springback_24 = 0x7f0701bf;

  public static final int springback_25 = 0x7f0701c0;

  public static final int springback_26 = 0x7f0701c1;

  public static final int springback_27 = 0x7f0701c2;

  /**
   * This is the last frame, at 0x7f0701c3. The frame count from the two ends is 0x7f0701c3 -
   * 0x7f0701a7 + 1 = 28 + 1 = 29, which matches the number of springback_ fields.
   */
  public static final int springback_28 = 0x7f0701c3;

  /**
   * The star_ fields span 0x7f0701c4 to 0x7f0701d1, fourteen values. star_line (0x7f0701c9) and
   * star_qcord (0x7f0701cc) sit inside that run among the other twelve. So those twelve cannot be
   * addressed as star_aries plus a plain index from 0 to 11.
   */
  public static final int star_aries = 0x7f0701c4;

  public static final int star_bottle = 0x7f0701c5;

  public static final int star_cancer = 0x7f0701c6;

  public static final int star_capricorn = 0x7f0701c7;

  public static final int star_gemini = 0x7f0701c8;

  public static final int star_line = 0x7f0701c9;

  public static final int star_lion = 0x7f0701ca;

  public static final int star_pisces = 0x7f0701cb;

  public static final int star_qcord = 0x7f0701cc;

  public static final int star_scales = 0x7f0701cd;

  public static final int star_scorpio = 0x7f0701ce;

  public static final int star_shooter = 0x7f0701cf;

  public static final int star_taurus = 0x7f0701d0;

  public static final int star_virgo = 0x7f0701d1;

  public static final int stat_sys_third_app_notify = 0x7f0701d2;

  public static final int tape_icon = 0x7f0701d3;

  public static final int tarot_card_image = 0x7f0701d4;

  public static final int tarot_desc_bg = 0x7f0701d5;

  public static final int tarot_detail_header_image = 0x7f0701d6;

  /**
   * tarot_direction_forward_icon (0x7f0701d7) and tarot_direction_reverse_icon (0x7f0701d8) are
   * adjacent because "forward" sorts directly before "reverse". The difference of one is a
   * property of these two literals.
   */
  public static final int tarot_direction_forward_icon = 0x7f0701d7;

  public static final int tarot_direction_reverse_icon = 0x7f0701d8;

  public static final int tarot_image = 0x7f0701d9;

  public static final int tarot_images_bg = 0x7f0701da;

  public static final int tarot_placeholder = 0x7f0701db;

  public static final int tarot_puzzle_bottom_bg = 0x7f0701dc;

  public static final int tarot_puzzle_inner = 0x7f0701dd;

  public static final int tarot_puzzle_inner_bg = 0x7f0701de;

  public static final int tarot_puzzle_input_bg = 0x7f0701df;

  /**
   * tarot_puzzle_input_chose (0x7f0701e0) and tarot_puzzle_input_unchose (0x7f0701e2) are two
   * apart, because tarot_puzzle_input_close sorts between them. A selected/unselected toggle needs
   * to name both fields; adding one to the chose value gives the close field instead.
   */
  public static final int tarot_puzzle_input_chose = 0x7f0701e0;

  public static final int tarot_puzzle_input_close = 0x7f0701e1;

  public static final int tarot_puzzle_input_unchose = 0x7f0701e2;

  public static final int tarot_puzzle_top_bg = 0x7f0701e3;

  public static final int tarot_question_category_bg = 0x7f0701e4;

  public static final int tarot_star_image = 0x7f0701e5;

  public static final int tarot_title_bg = 0x7f0701e6;

  public static final int tarot_withdraw_bg = 0x7f0701e7;

  public static final int test_custom_background = 0x7f0701e8;

  public static final int tiancheng_n = 0x7f0701e9;

  public static final int tiancheng_s = 0x7f0701ea;

  public static final int tianxie_n = 0x7f0701eb;

  public static final int tianxie_s = 0x7f0701ec;

  public static final int to_writer_letter_bg = 0x7f0701ed;

  public static final int to_writer_letter_girl_icon = 0x7f0701ee;

  public static final int tooltip_frame_dark = 0x7f0701ef;

  public static final int tooltip_frame_light = 0x7f0701f0;

  public static final int trans_divider = 0x7f0701f1;

  public static final int trouble_come_on_girl_image = 0x7f0701f2;

  public static final int trouble_disappear_image = 0x7f0701f3;

  public static final int trouble_more_icon = 0x7f0701f4;

  public static final int trouble_nothing_girl_image = 0x7f0701f5;

  public static final int trouble_question_bg = 0x7f0701f6;

  public static final int trouble_title_indicator_icon = 0x7f0701f7;

  public static final int trouble_worst_result_girl_image = 0x7f0701f8;

  /**
   * The tt_ fields fill 128 consecutive values, from 0x7f0701f9 to 0x7f070278. The ttdownloader_
   * fields follow at 0x7f070279, because the underscore after "tt" sorts before the "d" of
   * "ttdownloader". So the two prefixes form two separate, unbroken runs.
   */
  public static final int tt_ad_backup_bk = 0x7f0701f9;

  public static final int tt_ad_backup_bk2 = 0x7f0701fa;

  public static final int tt_ad_cover_btn_begin_bg = 0x7f0701fb;

  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0701fc;

  public static final int tt_ad_download_progress_bar_horizontal = 0x7f0701fd;

  public static final int tt_ad_logo = 0x7f0701fe;

  public static final int tt_ad_logo_background = 0x7f0701ff;

  public static final int tt_ad_logo_reward_full = 0x7f070200;

  public static final int tt_ad_logo_small = 0x7f070201;

  public static final int tt_ad_logo_small_rectangle = 0x7f070202;

  public static final int tt_ad_skip_btn_bg = 0x7f070203;

  public static final int tt_adinfo_dialog_corner_bg = 0x7f070204;

  public static final int tt_app_detail_back_btn = 0x7f070205;

  public static final int tt_app_detail_bg = 0x7f070206;

  public static final int tt_app_detail_black = 0x7f070207;

  public static final int tt_app_detail_info = 0x7f070208;

  public static final int tt_appdownloader_action_bg = 0x7f070209;

  public static final int tt_appdownloader_action_new_bg = 0x7f07020a;

  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f07020b;

  public static final int tt_appdownloader_detail_download_success_bg = 0x7f07020c;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f07020d;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f07020e;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f07020f;

  public static final int tt_back_video = 0x7f070210;

  public static final int tt_backup_btn_1 = 0x7f070211;

  public static final int tt_backup_btn_2 = 0x7f070212;

  public static final int tt_browser_download_selector = 0x7f070213;

  public static final int tt_browser_progress_style = 0x7f070214;

  public static final int tt_circle_solid_mian = 0x7f070215;

  public static final int tt_close_move_detail = 0x7f070216;

  /**
   * tt_close_move_details_normal and tt_close_move_details_pressed are 0x7f070217 and 0x7f070218.
   * tt_close_move_detail, one value lower at 0x7f070216, is a separate field whose name lacks the
   * trailing "s". All three are distinct ints.
   */
  public static final int tt_close_move_details_normal = 0x7f070217;

  public static final int tt_close_move_details_pressed = 0x7f070218;

  public static final int tt_comment_tv = 0x7f070219;

  public static final int tt_common_download_bg = 0x7f07021a;

  public static final int tt_common_download_btn_bg = 0x7f07021b;

  public static final int tt_custom_dialog_bg = 0x7f07021c;

  public static final int tt_detail_video_btn_bg = 0x7f07021d;

  public static final int tt_dislike_bottom_seletor = 0x7f07021e;

  public static final int tt_dislike_cancle_bg_selector = 0x7f07021f;

  public static final int tt_dislike_dialog_bg = 0x7f070220;

  public static final int tt_dislike_flowlayout_tv_bg = 0x7f070221;

  public static final int tt_dislike_icon = 0x7f070222;

  public static final int tt_dislike_icon2 = 0x7f070223;

  public static final int tt_dislike_icon_inter_night = 0x7f070224;

  public static final int tt_dislike_icon_night = 0x7f070225;

  public static final int tt_dislike_middle_seletor = 0x7f070226;

  public static final int tt_dislike_son_tag = 0x7f070227;

  public static final int tt_dislike_top_bg = 0x7f070228;

  public static final int tt_dislike_top_seletor = 0x7f070229;

  public static final int tt_download_btn_bg = 0x7f07022a;

  public static final int tt_download_corner_bg = 0x7f07022b;

  public static final int tt_download_dialog_btn_bg = 0x7f07022c;

  public static final int tt_draw_back_bg = 0x7f07022d;

  public static final int tt_enlarge_video = 0x7f07022e;

  public static final int tt_forward_video = 0x7f07022f;

  public static final int tt_install_bk = 0x7f070230;

  public static final int tt_install_btn_bk = 0x7f070231;

  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f070232;

  public static final int tt_leftbackicon_selector = 0x7f070233;

  public static final int tt_leftbackicon_selector_for_dark = 0x7f070234;

  public static final int tt_lefterbackicon_titlebar = 0x7f070235;

  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f070236;

  public static final int tt_lefterbackicon_titlebar_press = 0x7f070237;

  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f070238;

  public static final int tt_mute = 0x7f070239;

  public static final int tt_mute_btn_bg = 0x7f07023a;

  public static final int tt_new_pause_video = 0x7f07023b;

  public static final int tt_new_pause_video_press = 0x7f07023c;

  public static final int tt_new_play_video = 0x7f07023d;

  public static final int tt_normalscreen_loading = 0x7f07023e;

  public static final int tt_open_app_detail_download_btn_bg = 0x7f07023f;

  public static final int tt_open_app_detail_list_item = 0x7f070240;

  public static final int tt_play_movebar_textpage = 0x7f070241;

  public static final int tt_playable_btn_bk = 0x7f070242;

  public static final int tt_playable_l_logo = 0x7f070243;

  public static final int tt_playable_progress_style = 0x7f070244;

  public static final int tt_refreshing_video_textpage = 0x7f070245;

  public static final int tt_refreshing_video_textpage_normal = 0x7f070246;

  public static final int tt_refreshing_video_textpage_pressed = 0x7f070247;

  public static final int tt_reward_countdown_bg = 0x7f070248;

  public static final int tt_reward_dislike_icon = 0x7f070249;

  public static final int tt_reward_full_new_bar_bg = 0x7f07024a;

  public static final int tt_reward_full_new_bar_btn_bg = 0x7f07024b;

  public static final int tt_reward_full_video_backup_btn_bg = 0x7f07024c;

  public static final int tt_reward_video_download_btn_bg = 0x7f07024d;

  public static final int tt_right_arrow = 0x7f07024e;

  public static final int tt_seek_progress = 0x7f07024f;

  public static final int tt_seek_thumb = 0x7f070250;

  /**
   * The seek-thumb family runs tt_seek_thumb (0x7f070250), then three fullscreen variants
   * (0x7f070251 to 0x7f070253), then tt_seek_thumb_normal (0x7f070254) and tt_seek_thumb_press
   * (0x7f070255). The normal and pressed variants are therefore not next to the unsuffixed thumb.
   */
  public static final int tt_seek_thumb_fullscreen = 0x7f070251;

  public static final int tt_seek_thumb_fullscreen_press = 0x7f070252;

  public static final int tt_seek_thumb_fullscreen_selector = 0x7f070253;

  public static final int tt_seek_thumb_normal = 0x7f070254;

  public static final int tt_seek_thumb_press = 0x7f070255;

  public static final int tt_shadow_btn_back = 0x7f070256;

  public static final int tt_shadow_btn_back_withoutnight = 0x7f070257;

  public static final int tt_shadow_fullscreen_top = 0x7f070258;

  public static final int tt_shadow_lefterback_titlebar = 0x7f070259;

  public static final int tt_shadow_lefterback_titlebar_press = 0x7f07025a;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f07025b;

  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f07025c;

  public static final int tt_shrink_fullscreen = 0x7f07025d;

  public static final int tt_shrink_video = 0x7f07025e;

  public static final int tt_skip_text_bg = 0x7f07025f;

  public static final int tt_splash_ad_backup_bg = 0x7f070260;

  public static final int tt_splash_ad_backup_btn_bg = 0x7f070261;

  public static final int tt_splash_ad_logo = 0x7f070262;

  public static final int tt_splash_click_bar_go = 0x7f070263;

  public static final int tt_splash_click_bar_style = 0x7f070264;

  /**
   * tt_splash_mute (0x7f070265) and tt_splash_unmute (0x7f070266) are adjacent. tt_mute
   * (0x7f070239) and tt_unmute (0x7f070271), by contrast, are 56 values apart because many other
   * tt_ names sort between them. How close two values are reflects only name order.
   */
  public static final int tt_splash_mute = 0x7f070265;

  public static final int tt_splash_unmute = 0x7f070266;

  public static final int tt_star_empty_bg = 0x7f070267;

  public static final int tt_star_full_bg = 0x7f070268;

  public static final int tt_stop_movebar_textpage = 0x7f070269;

  public static final int tt_suggestion_logo = 0x7f07026a;

  public static final int tt_titlebar_close_drawable = 0x7f07026b;

  public static final int tt_titlebar_close_for_dark = 0x7f07026c;

  public static final int tt_titlebar_close_press = 0x7f07026d;

  public static final int tt_titlebar_close_press_for_dark = 0x7f07026e;

  public static final int tt_titlebar_close_seletor = 0x7f07026f;

  public static final int tt_titlebar_close_seletor_for_dark = 0x7f070270;

  public static final int tt_unmute = 0x7f070271;

  public static final int tt_video_black_desc_gradient = 0x7f070272;

  public static final int tt_video_close_drawable = 0x7f070273;

  public static final int tt_video_loading_progress_bar = 0x7f070274;

  public static final int tt_video_progress_drawable = 0x7f070275;

  public static final int tt_video_traffic_continue_play_bg = 0x7f070276;

  public static final int tt_white_lefterbackicon_titlebar = 0x7f070277;

  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f070278;

  /**
   * The ttdownloader_ fields are 11 values, from 0x7f070279 to 0x7f070283. They are followed
   * directly by the ucenter_ group starting at 0x7f070284.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f070279;

  public static final int ttdownloader_bg_appinfo_dialog = 0x7f07027a;

  public static final int ttdownloader_bg_button_blue_corner = 0x7f07027b;

  public static final int ttdownloader_bg_kllk_btn1 = 0x7f07027c;

  public static final int ttdownloader_bg_kllk_btn2 = 0x7f07027d;

  public static final int ttdownloader_bg_transparent = 0x7f07027e;

  public static final int ttdownloader_bg_white_corner = 0x7f07027f;

  public static final int ttdownloader_dash_line = 0x7f070280;

  public static final int ttdownloader_icon_back_arrow = 0x7f070281;

  public static final int ttdownloader_icon_download = 0x7f070282;

  public static final int ttdownloader_icon_yes = 0x7f070283;

  public static final int ucenter_close = 0x7f070284;

  public static final int ucenter_copy_wx = 0x7f070285;

  public static final int ucenter_gywm_icon = 0x7f070286;

  public static final int ucenter_jdhth_icon = 0x7f070287;

  public static final int ucenter_ljjq_bg = 0x7f070288;

  public static final int ucenter_lsxq_icon = 0x7f070289;

  /**
   * ucenter_close (0x7f070284) and ucenter_open (0x7f07028a) are six apart, with ucenter_copy_wx
   * and several icon fields between them. An open/closed toggle must name both fields.
   */
  public static final int ucenter_open = 0x7f07028a;

  public static final int ucenter_qqfsq_icon = 0x7f07028b;

  public static final int ucenter_set_icon = 0x7f07028c;

  public static final int ucenter_szmm_icon = 0x7f07028d;

  public static final int ucenter_tlp_icon = 0x7f07028e;

  public static final int ucenter_wx_gzh_text_bg = 0x7f07028f;

  public static final int ucenter_wxhp_icon = 0x7f070290;

  public static final int ucenter_wxkf_icon = 0x7f070291;

  public static final int ucenter_xx_icon = 0x7f070292;

  public static final int ucenter_xzj_icon = 0x7f070293;

  public static final int ucenter_yjjfn_icon = 0x7f070294;

  public static final int ucenter_yjjy_icon = 0x7f070295;

  public static final int umeng_socialize_back_icon = 0x7f070296;

  public static final int umeng_socialize_btn_bg = 0x7f070297;

  public static final int umeng_socialize_copy = 0x7f070298;

  public static final int umeng_socialize_copyurl = 0x7f070299;

  public static final int umeng_socialize_delete = 0x7f07029a;

  public static final int umeng_socialize_edit_bg = 0x7f07029b;

  public static final int umeng_socialize_menu_default = 0x7f07029c;

  public static final int umeng_socialize_more = 0x7f07029d;

  public static final int umeng_socialize_share_music = 0x7f07029e;

  public static final int umeng_socialize_share_video = 0x7f07029f;

  public static final int umeng_socialize_share_web = 0x7f0702a0;

  public static final int unchecked = 0x7f0702a1;

  public static final int unread_count_bg = 0x7f0702a2;

  public static final int unread_icon = 0x7f0702a3;

  public static final int upsdk_btn_emphasis_normal_layer = 0x7f0702a4;

  public static final int upsdk_cancel_bg = 0x7f0702a5;

  public static final int upsdk_cancel_normal = 0x7f0702a6;

  public static final int upsdk_cancel_pressed_bg = 0x7f0702a7;

  public static final int upsdk_third_download_bg = 0x7f0702a8;

  public static final int upsdk_update_all_button = 0x7f0702a9;

  public static final int user_no_bottom = 0x7f0702aa;

  /**
   * valid_code_bottom_focused, valid_code_bottom_normal and valid_code_bottom_selector take
   * 0x7f0702ab to 0x7f0702ad in that order. The selector field is a distinct int from both state
   * fields.
   */
  public static final int valid_code_bottom_focused = 0x7f0702ab;

  public static final int valid_code_bottom_normal = 0x7f0702ac;

  public static final int valid_code_bottom_selector = 0x7f0702ad;

  public static final int wechat = 0x7f0702ae;

  public static final int wechat_friend = 0x7f0702af;

  public static final int weixin_white_icon = 0x7f0702b0;

  public static final int white_back = 0x7f0702b1;

  /**
   * widegt_preview1 to 4 are 0x7f0702b2 to 0x7f0702b5, so preview n is widegt_preview1 + (n - 1)
   * for n from 1 to 4. The spelling widegt sorts before widget because "e" precedes "g", which is
   * why these four come ahead of widget_help at 0x7f0702b6.
   */
  public static final int widegt_preview1 = 0x7f0702b2;

  public static final int widegt_preview2 = 0x7f0702b3;

  public static final int widegt_preview3 = 0x7f0702b4;

  public static final int widegt_preview4 = 0x7f0702b5;

  public static final int widget_help = 0x7f0702b6;

  public static final int widget_home_bg = 0x7f0702b7;

  public static final int widget_home_open_bg = 0x7f0702b8;

  public static final int widget_home_open_icon = 0x7f0702b9;

  public static final int widget_home_open_more = 0x7f0702ba;

  public static final int widget_mark = 0x7f0702bb;

  public static final int write_today_sorrow_bg = 0x7f0702bc;

  public static final int yellow_back_icon = 0x7f0702bd;

  /**
   * This is the highest value, 0x7f0702be. With the lowest at 0x7f070006, the table covers 0x2be -
   * 0x006 + 1 = 697 values, the same as the number of fields, with one field per value. All values
   * stay below Integer.MAX_VALUE (0x7fffffff), so each is positive, and subtracting any two gives
   * at most 696 in magnitude, with no overflow.
   */
  public static final int zhdjghwcx = 0x7f0702be;

  /**
   * The constructor is private and empty, so no instance can be made from outside. Every member is
   * static, so an instance would carry nothing anyway. Because the class is final, no subclass can
   * add a public constructor either.
   */
  private R$drawable() {}
}
