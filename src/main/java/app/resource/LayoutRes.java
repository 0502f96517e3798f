/*
 * Holds int identifiers for layout entries as public compile-time constants, read directly as
 * LayoutRes.name and inlined by the compiler into each class that uses them. The values rise
 * strictly down the file with no repeats. All of them sit between 2131558400 and 2131559453, above
 * every DrawableRes value and below every StringRes value.
 */
package app.resource;

public final class LayoutRes {
  /**
   * The first 28 fields run consecutively from 2131558400 to abc_tooltip at 2131558427, which is
   * 2131558400 + 27.
   */
  public static final int abc_action_bar_title_item = 2131558400;

  public static final int abc_action_bar_up_container = 2131558401;

  public static final int abc_action_menu_item_layout = 2131558402;

  public static final int abc_action_menu_layout = 2131558403;

  public static final int abc_action_mode_bar = 2131558404;

  public static final int abc_action_mode_close_item_material = 2131558405;

  public static final int abc_activity_chooser_view = 2131558406;

  public static final int abc_activity_chooser_view_list_item = 2131558407;

  public static final int abc_alert_dialog_button_bar_material = 2131558408;

  public static final int abc_alert_dialog_material = 2131558409;

  public static final int abc_alert_dialog_title_material = 2131558410;

  public static final int abc_cascading_menu_item_layout = 2131558411;

  public static final int abc_dialog_title_material = 2131558412;

  public static final int abc_expanded_menu_layout = 2131558413;

  public static final int abc_list_menu_item_checkbox = 2131558414;

  public static final int abc_list_menu_item_icon = 2131558415;

  public static final int abc_list_menu_item_layout = 2131558416;

  public static final int abc_list_menu_item_radio = 2131558417;

  public static final int abc_popup_menu_header_item_layout = 2131558418;

  public static final int abc_popup_menu_item_layout = 2131558419;

  public static final int abc_screen_content_include = 2131558420;

  public static final int abc_screen_simple = 2131558421;

  public static final int abc_screen_simple_overlay_action_mode = 2131558422;

  public static final int abc_screen_toolbar = 2131558423;

  public static final int abc_search_dropdown_item_icons_2line = 2131558424;

  public static final int abc_search_view = 2131558425;

  public static final int abc_select_dialog_material = 2131558426;

  public static final int abc_tooltip = 2131558427;

  /**
   * custom_dialog jumps to 2131558670, 243 past abc_tooltip. From here on the values are sparse,
   * and only short runs are consecutive, such as the three select_dialog fields from 2131559432 to
   * 2131559434.
   */
  public static final int custom_dialog = 2131558670;

  public static final int notification_action = 2131559384;

  public static final int notification_action_tombstone = 2131559385;

  /**
   * notification_template_custom_big at 2131559392 follows notification_action_tombstone at
   * 2131559385, leaving the six numbers between them unused.
   */
  public static final int notification_template_custom_big = 2131559392;

  public static final int notification_template_icon_group = 2131559393;

  public static final int notification_template_part_chronometer = 2131559397;

  public static final int notification_template_part_time = 2131559398;

  public static final int select_dialog_item_material = 2131559432;

  public static final int select_dialog_multichoice_material = 2131559433;

  public static final int select_dialog_singlechoice_material = 2131559434;

  public static final int support_simple_spinner_dropdown_item = 2131559453;

  /**
   * The private empty constructor keeps this final class from being instantiated.
   */
  private LayoutRes() {
  }
}
