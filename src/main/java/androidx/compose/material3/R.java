package androidx.compose.material3;

public final class R {
  public static final class string {
    public static final int m3c_bottom_sheet_collapse_description = 0x7f1201f7;

    public static final int m3c_bottom_sheet_dismiss_description = 0x7f1201f8;

    public static final int m3c_bottom_sheet_drag_handle_description = 0x7f1201f9;

    public static final int m3c_bottom_sheet_expand_description = 0x7f1201fa;

    public static final int m3c_bottom_sheet_pane_title = 0x7f1201fb;

    public static final int m3c_date_input_headline = 0x7f1201fc;

    public static final int m3c_date_input_headline_description = 0x7f1201fd;

    public static final int m3c_date_input_invalid_for_pattern = 0x7f1201fe;

    public static final int m3c_date_input_invalid_not_allowed = 0x7f1201ff;

    public static final int m3c_date_input_invalid_year_range = 0x7f120200;

    public static final int m3c_date_input_label = 0x7f120201;

    public static final int m3c_date_input_no_input_description = 0x7f120202;

    public static final int m3c_date_input_title = 0x7f120203;

    public static final int m3c_date_picker_headline = 0x7f120204;

    public static final int m3c_date_picker_headline_description = 0x7f120205;

    public static final int m3c_date_picker_navigate_to_year_description = 0x7f120206;

    public static final int m3c_date_picker_no_selection_description = 0x7f120207;

    public static final int m3c_date_picker_scroll_to_earlier_years = 0x7f120208;

    public static final int m3c_date_picker_scroll_to_later_years = 0x7f120209;

    public static final int m3c_date_picker_switch_to_calendar_mode = 0x7f12020a;

    public static final int m3c_date_picker_switch_to_day_selection = 0x7f12020b;

    public static final int m3c_date_picker_switch_to_input_mode = 0x7f12020c;

    public static final int m3c_date_picker_switch_to_next_month = 0x7f12020d;

    public static final int m3c_date_picker_switch_to_previous_month = 0x7f12020e;

    public static final int m3c_date_picker_switch_to_year_selection = 0x7f12020f;

    public static final int m3c_date_picker_title = 0x7f120210;

    public static final int m3c_date_picker_today_description = 0x7f120211;

    public static final int m3c_date_picker_year_picker_pane_title = 0x7f120212;

    public static final int m3c_date_range_input_invalid_range_input = 0x7f120213;

    public static final int m3c_date_range_input_title = 0x7f120214;

    public static final int m3c_date_range_picker_day_in_range = 0x7f120215;

    public static final int m3c_date_range_picker_end_headline = 0x7f120216;

    public static final int m3c_date_range_picker_scroll_to_next_month = 0x7f120217;

    public static final int m3c_date_range_picker_scroll_to_previous_month = 0x7f120218;

    public static final int m3c_date_range_picker_start_headline = 0x7f120219;

    public static final int m3c_date_range_picker_title = 0x7f12021a;

    public static final int m3c_dialog = 0x7f12021b;

    public static final int m3c_dropdown_menu_collapsed = 0x7f12021c;

    public static final int m3c_dropdown_menu_expanded = 0x7f12021d;

    public static final int m3c_search_bar_search = 0x7f12021e;

    public static final int m3c_snackbar_dismiss = 0x7f12021f;

    public static final int m3c_suggestions_available = 0x7f120220;

    public static final int m3c_time_picker_am = 0x7f120221;

    public static final int m3c_time_picker_hour = 0x7f120222;

    public static final int m3c_time_picker_hour_24h_suffix = 0x7f120223;

    public static final int m3c_time_picker_hour_selection = 0x7f120224;

    public static final int m3c_time_picker_hour_suffix = 0x7f120225;

    public static final int m3c_time_picker_hour_text_field = 0x7f120226;

    public static final int m3c_time_picker_minute = 0x7f120227;

    public static final int m3c_time_picker_minute_selection = 0x7f120228;

    public static final int m3c_time_picker_minute_suffix = 0x7f120229;

    public static final int m3c_time_picker_minute_text_field = 0x7f12022a;

    public static final int m3c_time_picker_period_toggle_description = 0x7f12022b;

    public static final int m3c_time_picker_pm = 0x7f12022c;

    public static final int m3c_tooltip_long_press_label = 0x7f12022d;

    public static final int m3c_tooltip_pane_description = 0x7f12022e;
  }
}
