/*
 * Maps drawable names to fixed int resource ids, one public static final constant per name, and
 * holds no state or logic. Every value shares the high half 0x7f08, and the values strictly
 * increase in the order they are declared, with runs of consecutive numbers separated by gaps.
 * Each initializer is a constant expression, so the Java compiler copies the number into any class
 * that reads it, and the number can serve as a switch case label. If a value here changes, code
 * compiled against the old value keeps the old number until it is recompiled.
 */
package app.res;

/** Drawable resource ids. */

public abstract class DrawableRes {
  /**
   * The run from here to abc_vector_test has 79 constants over 0x7f08007e to 0x7f0800cc, and 0xcc
   * minus 0x7e is 78, so the run has no holes. This first value is 2131230846 in decimal:
   * 0x7f080000 is 2131230720, plus 0x7e, which is 126. The top byte 0x7f is below 0x80, so this
   * value and every later one is a positive int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08007e;

  /**
   * Consecutive names here differ by exactly one in their ids, so a new entry cannot be placed
   * between two of them without renumbering everything after it.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08007f;

  public static final int abc_btn_borderless_material = 0x7f080080;

  public static final int abc_btn_check_material = 0x7f080081;

  /**
   * Two names can differ only by a suffix, as this one and abc_btn_check_material above do. Each
   * still has its own number, one apart, so neither can stand in for the other.
   */
  public static final int abc_btn_check_material_anim = 0x7f080082;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080083;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080084;

  public static final int abc_btn_colored_material = 0x7f080085;

  public static final int abc_btn_default_mtrl_shape = 0x7f080086;

  public static final int abc_btn_radio_material = 0x7f080087;

  public static final int abc_btn_radio_material_anim = 0x7f080088;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080089;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08008a;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08008b;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08008c;

  public static final int abc_cab_background_internal_bg = 0x7f08008d;

  public static final int abc_cab_background_top_material = 0x7f08008e;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08008f;

  public static final int abc_control_background_material = 0x7f080090;

  public static final int abc_dialog_material_background = 0x7f080091;

  public static final int abc_edit_text_material = 0x7f080092;

  public static final int abc_ic_ab_back_material = 0x7f080093;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080094;

  public static final int abc_ic_clear_material = 0x7f080095;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080096;

  public static final int abc_ic_go_search_api_material = 0x7f080097;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080098;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080099;

  public static final int abc_ic_menu_overflow_material = 0x7f08009a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08009b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08009c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08009d;

  public static final int abc_ic_search_api_material = 0x7f08009e;

  public static final int abc_ic_voice_search_api_material = 0x7f08009f;

  public static final int abc_item_background_holo_dark = 0x7f0800a0;

  public static final int abc_item_background_holo_light = 0x7f0800a1;

  public static final int abc_list_divider_material = 0x7f0800a2;

  public static final int abc_list_divider_mtrl_alpha = 0x7f0800a3;

  public static final int abc_list_focused_holo = 0x7f0800a4;

  public static final int abc_list_longpressed_holo = 0x7f0800a5;

  public static final int abc_list_pressed_holo_dark = 0x7f0800a6;

  public static final int abc_list_pressed_holo_light = 0x7f0800a7;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a8;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a9;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800aa;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0800ab;

  public static final int abc_list_selector_holo_dark = 0x7f0800ac;

  public static final int abc_list_selector_holo_light = 0x7f0800ad;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800ae;

  public static final int abc_popup_background_mtrl_mult = 0x7f0800af;

  public static final int abc_ratingbar_indicator_material = 0x7f0800b0;

  public static final int abc_ratingbar_material = 0x7f0800b1;

  public static final int abc_ratingbar_small_material = 0x7f0800b2;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800b3;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800b4;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800b5;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b6;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800b7;

  public static final int abc_seekbar_thumb_material = 0x7f0800b8;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800b9;

  public static final int abc_seekbar_track_material = 0x7f0800ba;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800bb;

  public static final int abc_spinner_textfield_background_material = 0x7f0800bc;

  public static final int abc_star_black_48dp = 0x7f0800bd;

  public static final int abc_star_half_black_48dp = 0x7f0800be;

  public static final int abc_switch_thumb_material = 0x7f0800bf;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800c0;

  public static final int abc_tab_indicator_material = 0x7f0800c1;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800c2;

  public static final int abc_text_cursor_material = 0x7f0800c3;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0800c4;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800c5;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0800c6;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800c7;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800c8;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800c9;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800ca;

  public static final int abc_textfield_search_material = 0x7f0800cb;

  /**
   * This is the last value of the first run, 0x7f0800cc.
   */
  public static final int abc_vector_test = 0x7f0800cc;

  /**
   * The next id jumps to 0x7f0800ea. That is 0x1e, or 30, above 0x7f0800cc, so the 29 values in
   * between are not declared in this class. The two password entries take back-to-back numbers.
   */
  public static final int avd_hide_password = 0x7f0800ea;

  public static final int avd_show_password = 0x7f0800eb;

  /**
   * The four checkbox ids run 0x7f080105 to 0x7f080108 without a hole.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080105;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080106;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080107;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080108;

  /**
   * The radio ids resume at 0x7f080115, which is 13 above 0x7f080108, so the 12 values from
   * 0x7f080109 to 0x7f080114 are not declared here. From this line the four radio constants are
   * again consecutive.
   */
  public static final int btn_radio_off_mtrl = 0x7f080115;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080116;

  public static final int btn_radio_on_mtrl = 0x7f080117;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080118;

  /**
   * The five constants starting here fill 0x7f08016e to 0x7f080172 with no hole.
   */
  public static final int design_fab_background = 0x7f08016e;

  public static final int design_ic_visibility = 0x7f08016f;

  public static final int design_ic_visibility_off = 0x7f080170;

  public static final int design_password_eye = 0x7f080171;

  public static final int design_snackbar_background = 0x7f080172;

  /**
   * From this line on the ids are spread out. For example, 0x7f08028a minus 0x7f080227 is 0x63,
   * which is 99, so these constants are not entries at fixed steps from one another.
   */
  public static final int ic_arrow_back_black_24 = 0x7f080227;

  public static final int ic_clear_black_24 = 0x7f08028a;

  public static final int ic_clock_black_24dp = 0x7f08028c;

  /**
   * The step here is 0x7f080331 minus 0x7f08028c, which is 0xa5 or 165. It is the widest gap
   * between neighbours in the icon group.
   */
  public static final int ic_keyboard_black_24dp = 0x7f080331;

  /**
   * The three chip constants starting here take 0x7f080341 to 0x7f080343 back to back.
   */
  public static final int ic_m3_chip_check = 0x7f080341;

  public static final int ic_m3_chip_checked_circle = 0x7f080342;

  public static final int ic_m3_chip_close = 0x7f080343;

  public static final int ic_mtrl_checked_circle = 0x7f080352;

  public static final int ic_mtrl_chip_checked_black = 0x7f080353;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080354;

  public static final int ic_mtrl_chip_close_circle = 0x7f080355;

  public static final int ic_search_black_24 = 0x7f0803c3;

  /**
   * The twelve constants from here to m3_tabs_transparent_background take 0x7f080457 to 0x7f080462
   * in order, one apart.
   */
  public static final int m3_appbar_background = 0x7f080457;

  public static final int m3_avd_hide_password = 0x7f080458;

  public static final int m3_avd_show_password = 0x7f080459;

  public static final int m3_bottom_sheet_drag_handle = 0x7f08045a;

  public static final int m3_password_eye = 0x7f08045b;

  public static final int m3_popupmenu_background_overlay = 0x7f08045c;

  public static final int m3_radiobutton_ripple = 0x7f08045d;

  public static final int m3_selection_control_ripple = 0x7f08045e;

  public static final int m3_tabs_background = 0x7f08045f;

  public static final int m3_tabs_line_indicator = 0x7f080460;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080461;

  public static final int m3_tabs_transparent_background = 0x7f080462;

  /**
   * This run starts at 0x7f080465, which leaves 0x7f080463 and 0x7f080464 undeclared. The ten
   * constants through material_ic_menu_arrow_up_black_24dp fill 0x7f080465 to 0x7f08046e.
   */
  public static final int material_cursor_drawable = 0x7f080465;

  public static final int material_ic_calendar_black_24dp = 0x7f080466;

  public static final int material_ic_clear_black_24dp = 0x7f080467;

  public static final int material_ic_edit_black_24dp = 0x7f080468;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080469;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08046a;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08046b;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08046c;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08046d;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08046e;

  /**
   * The largest unbroken run starts here: 37 constants from 0x7f080480 to 0x7f0804a4. 0xa4 minus
   * 0x80 is 0x24, which is 36, so the run has no holes.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080480;

  public static final int mtrl_checkbox_button = 0x7f080481;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080482;

  public static final int mtrl_checkbox_button_icon = 0x7f080483;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080484;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080485;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080486;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080487;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080488;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080489;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08048a;

  public static final int mtrl_dialog_background = 0x7f08048b;

  public static final int mtrl_dropdown_arrow = 0x7f08048c;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08048d;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08048e;

  public static final int mtrl_ic_cancel = 0x7f08048f;

  public static final int mtrl_ic_check_mark = 0x7f080490;

  public static final int mtrl_ic_checkbox_checked = 0x7f080491;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080492;

  public static final int mtrl_ic_error = 0x7f080493;

  public static final int mtrl_ic_indeterminate = 0x7f080494;

  public static final int mtrl_navigation_bar_item_background = 0x7f080495;

  public static final int mtrl_popupmenu_background = 0x7f080496;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080497;

  /**
   * The switch thumb names cover plain, pressed, checked and unchecked states, and the
   * combinations of each pair in both orders. All of them are separate consecutive ids from
   * 0x7f080498 to 0x7f0804a1.
   */
  public static final int mtrl_switch_thumb = 0x7f080498;

  public static final int mtrl_switch_thumb_checked = 0x7f080499;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f08049a;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08049b;

  public static final int mtrl_switch_thumb_pressed = 0x7f08049c;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08049d;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08049e;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08049f;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0804a0;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0804a1;

  public static final int mtrl_switch_track = 0x7f0804a2;

  public static final int mtrl_switch_track_decoration = 0x7f0804a3;

  public static final int mtrl_tabs_default_indicator = 0x7f0804a4;

  /**
   * This id, 0x7f0804ad, sits alone, eight values past 0x7f0804a4 and fourteen values before the
   * next one.
   */
  public static final int navigation_empty_icon = 0x7f0804ad;

  /**
   * The seven constants from here to notification_bg_normal_pressed fill 0x7f0804bb to 0x7f0804c1
   * one apart.
   */
  public static final int notification_action_background = 0x7f0804bb;

  public static final int notification_bg = 0x7f0804bc;

  public static final int notification_bg_low = 0x7f0804bd;

  public static final int notification_bg_low_normal = 0x7f0804be;

  public static final int notification_bg_low_pressed = 0x7f0804bf;

  public static final int notification_bg_normal = 0x7f0804c0;

  public static final int notification_bg_normal_pressed = 0x7f0804c1;

  /**
   * The numbering skips 0x7f0804c2 here, and the next line skips 0x7f0804c4 and 0x7f0804c5 as
   * well. The last four notification-related constants then run 0x7f0804c6 to 0x7f0804c9.
   */
  public static final int notification_icon_background = 0x7f0804c3;

  public static final int notification_template_icon_bg = 0x7f0804c6;

  public static final int notification_template_icon_low_bg = 0x7f0804c7;

  public static final int notification_tile_bg = 0x7f0804c8;

  public static final int notify_panel_notification_icon_bg = 0x7f0804c9;

  /**
   * This value, 0x7f08057f, is 0xb6 or 182 past the previous one. It is the largest jump in the
   * table.
   */
  public static final int test_level_drawable = 0x7f08057f;

  /**
   * The two tooltip constants are consecutive, at 0x7f080588 and 0x7f080589, nine values above the
   * one before.
   */
  public static final int tooltip_frame_dark = 0x7f080588;

  /**
   * This is the highest id in the class, 0x7f080589. Across all 181 constants no two share a
   * value, because each value is greater than the one declared before it.
   */
  public static final int tooltip_frame_light = 0x7f080589;
}
