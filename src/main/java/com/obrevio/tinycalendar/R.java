package com.obrevio.tinycalendar;

public final class R {
	public static final class anim {
		public static final int cycle_7 = 0x7f050000;

		public static final int fade_in = 0x7f050001;

		public static final int fade_out = 0x7f050002;

		public static final int layout_anim_ation = 0x7f050003;

		public static final int shake = 0x7f050004;

		public static final int translate_add_button_in = 0x7f050005;

	}

	public static final class array {
		public static final int availability = 0x7f070014;

		public static final int availability_values = 0x7f070015;

		public static final int backup_country_codes = 0x7f070016;

		public static final int backup_country_names = 0x7f070017;

		public static final int buttons_list = 0x7f070000;

		public static final int calen_rgb_after_allday = 0x7f070018;

		public static final int calen_rgb_after_nonallday = 0x7f070019;

		public static final int calen_rgb_befor = 0x7f07001a;

		public static final int change_response_labels = 0x7f070001;

		public static final int custom_view_labels = 0x7f07001b;

		public static final int custom_view_values = 0x7f07001c;

		public static final int default_theme_labels = 0x7f07001d;

		public static final int default_theme_values = 0x7f07001e;

		public static final int delete_repeating_labels = 0x7f070002;

		public static final int delete_repeating_labels2 = 0x7f07001f;

		public static final int delete_repeating_labels3 = 0x7f070020;

		public static final int delete_repeating_labels_no_selected = 0x7f070003;

		public static final int delete_repeating_values = 0x7f070021;

		public static final int end = 0x7f070022;

		public static final int event_rgb_after_allday = 0x7f070023;

		public static final int event_rgb_after_nonallday = 0x7f070024;

		public static final int event_rgb_befor = 0x7f070025;

		public static final int format_time_label = 0x7f070026;

		public static final int format_time_values = 0x7f070027;

		public static final int free_launch_view_array_lables = 0x7f070028;

		public static final int free_launch_view_array_values = 0x7f070029;

		public static final int notification_szoone = 0x7f07002a;

		public static final int ordinal_labels = 0x7f070004;

		public static final int preferences_default_reminder_labels = 0x7f070005;

		public static final int preferences_default_reminder_values = 0x7f07002b;

		public static final int preferences_skip_reminders_labels = 0x7f070006;

		public static final int preferences_skip_reminders_values = 0x7f07002c;

		public static final int preferences_week_start_day_labels = 0x7f070007;

		public static final int preferences_week_start_day_values = 0x7f07002d;

		public static final int privacy = 0x7f07002e;

		public static final int pro_launch_view_array_lables = 0x7f07002f;

		public static final int pro_launch_view_array_values = 0x7f070030;

		public static final int quick_response_defaults = 0x7f070008;

		public static final int recurrence_freq = 0x7f070009;

		public static final int reminder_method_labels = 0x7f070031;

		public static final int reminder_methods_labels = 0x7f07000a;

		public static final int reminder_methods_values = 0x7f070032;

		public static final int reminder_minutes_labels = 0x7f070033;

		public static final int reminder_minutes_labels_values = 0x7f070034;

		public static final int reminder_minutes_values = 0x7f070035;

		public static final int repeat_by_nth_fri = 0x7f07000b;

		public static final int repeat_by_nth_mon = 0x7f07000c;

		public static final int repeat_by_nth_sat = 0x7f07000d;

		public static final int repeat_by_nth_sun = 0x7f07000e;

		public static final int repeat_by_nth_thurs = 0x7f07000f;

		public static final int repeat_by_nth_tues = 0x7f070010;

		public static final int repeat_by_nth_wed = 0x7f070011;

		public static final int response_labels1 = 0x7f070012;

		public static final int timezone_rename_ids = 0x7f070036;

		public static final int timezone_rename_labels = 0x7f070037;

		public static final int visibility = 0x7f070013;

		public static final int week_starts_labels = 0x7f070038;

		public static final int week_starts_values = 0x7f070039;

		public static final int widget_font_labels = 0x7f07003a;

		public static final int widget_font_values = 0x7f07003b;

		public static final int widget_theme_labels = 0x7f07003c;

		public static final int widget_theme_values = 0x7f07003d;

	}

	public static final class attr {
		public static final int adSize = 0x7f010000;

		public static final int adSizes = 0x7f010001;

		public static final int adUnitId = 0x7f010002;

		public static final int buyButtonAppearance = 0x7f01001f;

		public static final int buyButtonHeight = 0x7f01001c;

		public static final int buyButtonText = 0x7f01001e;

		public static final int buyButtonWidth = 0x7f01001d;

		public static final int cameraBearing = 0x7f010004;

		public static final int cameraTargetLat = 0x7f010005;

		public static final int cameraTargetLng = 0x7f010006;

		public static final int cameraTilt = 0x7f010007;

		public static final int cameraZoom = 0x7f010008;

		public static final int chipAlternatesLayout = 0x7f010015;

		public static final int chipBackground = 0x7f010012;

		public static final int chipBackgroundPressed = 0x7f010013;

		public static final int chipDelete = 0x7f010014;

		public static final int chipFontSize = 0x7f010018;

		public static final int chipHeight = 0x7f010017;

		public static final int chipPadding = 0x7f010016;

		public static final int environment = 0x7f010019;

		public static final int fragmentMode = 0x7f01001b;

		public static final int fragmentStyle = 0x7f01001a;

		public static final int invalidChipBackground = 0x7f010011;

		public static final int mapType = 0x7f010003;

		public static final int maskedWalletDetailsBackground = 0x7f010022;

		public static final int maskedWalletDetailsButtonBackground = 0x7f010024;

		public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010023;

		public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010021;

		public static final int maskedWalletDetailsLogoImageType = 0x7f010026;

		public static final int maskedWalletDetailsLogoTextColor = 0x7f010025;

		public static final int maskedWalletDetailsTextAppearance = 0x7f010020;

		public static final int uiCompass = 0x7f010009;

		public static final int uiRotateGestures = 0x7f01000a;

		public static final int uiScrollGestures = 0x7f01000b;

		public static final int uiTiltGestures = 0x7f01000c;

		public static final int uiZoomControls = 0x7f01000d;

		public static final int uiZoomGestures = 0x7f01000e;

		public static final int useViewLifecycle = 0x7f01000f;

		public static final int zOrderOnTop = 0x7f010010;

	}

	public static final class color {

		public static final int accountblack = 0x7f0c0000;

		public static final int accountred = 0x7f0c0001;

		public static final int action_bar_middle_divider = 0x7f0c0002;

		public static final int agenda_day_bar_background_color = 0x7f0c0003;

		public static final int agenda_day_item_text_color = 0x7f0c0004;

		public static final int agenda_general_background_color = 0x7f0c0005;

		public static final int agenda_group_line_color_dark = 0x7f0c0006;

		public static final int agenda_group_text_color_dark = 0x7f0c0007;

		public static final int agenda_item_declined_color = 0x7f0c0008;

		public static final int agenda_item_nomal_day_text_color = 0x7f0c0009;

		public static final int agenda_item_not_selected = 0x7f0c000a;

		public static final int agenda_item_standard_color = 0x7f0c000b;

		public static final int agenda_item_where_declined_text_color = 0x7f0c000c;

		public static final int agenda_item_where_text_color = 0x7f0c000d;

		public static final int agenda_list_separator_color = 0x7f0c000e;

		public static final int agenda_past_days_bar_background_color = 0x7f0c000f;

		public static final int agenda_past_present_separator_color = 0x7f0c0010;

		public static final int agenda_selected_background_color = 0x7f0c0011;

		public static final int agenda_selected_text_color = 0x7f0c0012;

		public static final int alert_event_other = 0x7f0c0013;

		public static final int alert_event_title = 0x7f0c0014;

		public static final int alert_past_event = 0x7f0c0015;

		public static final int aliceblue = 0x7f0c0016;

		public static final int antiquewhite = 0x7f0c0017;

		public static final int app_today_color = 0x7f0c0018;

		public static final int app_today_color_dark = 0x7f0c0019;

		public static final int appwidget_date = 0x7f0c001a;

		public static final int appwidget_month = 0x7f0c001b;

		public static final int appwidget_row_in_progress = 0x7f0c001c;

		public static final int appwidget_week = 0x7f0c001d;

		public static final int aqua = 0x7f0c001e;

		public static final int aquamarine = 0x7f0c001f;

		public static final int azure = 0x7f0c0020;

		public static final int background_color = 0x7f0c0021;

		public static final int beige = 0x7f0c0022;

		public static final int bisque = 0x7f0c0023;

		public static final int black = 0x7f0c0024;

		public static final int black_main = 0x7f0c0025;

		public static final int blanchedalmond = 0x7f0c0026;

		public static final int blue = 0x7f0c0027;

		public static final int blueviolet = 0x7f0c0028;

		public static final int bottom_color = 0x7f0c0029;

		public static final int bottom_color_dark = 0x7f0c002a;

		public static final int bottom_select_bg = 0x7f0c002b;

		public static final int bottom_select_bg_dark = 0x7f0c002c;

		public static final int bottom_today_text_color = 0x7f0c002d;

		public static final int bottom_viewpager_bg_dark_color = 0x7f0c002e;

		public static final int brown = 0x7f0c002f;

		public static final int burlywood = 0x7f0c0030;

		public static final int cadetblue = 0x7f0c0031;

		public static final int calendar_event_text_color = 0x7f0c0032;

		public static final int calendar_header = 0x7f0c0033;

		public static final int calendar_view_switch_menu_text_color = 0x7f0c0034;

		public static final int calendar_view_switch_menu_text_color_light = 0x7f0c0035;

		public static final int calendargreen = 0x7f0c0036;

		public static final int cancel = 0x7f0c0037;

		public static final int chartreuse = 0x7f0c0038;

		public static final int chocolate = 0x7f0c0039;

		public static final int circle_background = 0x7f0c003a;

		public static final int click_select_color = 0x7f0c003b;

		public static final int click_select_dark_color = 0x7f0c003c;

		public static final int common_action_bar_splitter = 0x7f0c003d;

		public static final int common_signin_btn_dark_text_default = 0x7f0c003e;

		public static final int common_signin_btn_dark_text_disabled = 0x7f0c003f;

		public static final int common_signin_btn_dark_text_focused = 0x7f0c0040;

		public static final int common_signin_btn_dark_text_pressed = 0x7f0c0041;

		public static final int common_signin_btn_default_background = 0x7f0c0042;

		public static final int common_signin_btn_light_text_default = 0x7f0c0043;

		public static final int common_signin_btn_light_text_disabled = 0x7f0c0044;

		public static final int common_signin_btn_light_text_focused = 0x7f0c0045;

		public static final int common_signin_btn_light_text_pressed = 0x7f0c0046;

		public static final int common_signin_btn_text_dark = 0x7f0c0141;

		public static final int common_signin_btn_text_light = 0x7f0c0142;

		public static final int coral = 0x7f0c0047;

		public static final int cornflowerblue = 0x7f0c0048;

		public static final int cornsilk = 0x7f0c0049;

		public static final int crimson = 0x7f0c004a;

		public static final int currentgray = 0x7f0c004b;

		public static final int cyan = 0x7f0c004c;

		public static final int darkblue = 0x7f0c004d;

		public static final int darkcyan = 0x7f0c004e;

		public static final int darker_blue = 0x7f0c004f;

		public static final int darkgoldenrod = 0x7f0c0050;

		public static final int darkgray = 0x7f0c0051;

		public static final int darkgreen = 0x7f0c0052;

		public static final int darkgrey = 0x7f0c0053;

		public static final int darkkhaki = 0x7f0c0054;

		public static final int darkmagenta = 0x7f0c0055;

		public static final int darkolivegreen = 0x7f0c0056;

		public static final int darkorange = 0x7f0c0057;

		public static final int darkorchid = 0x7f0c0058;

		public static final int darkred = 0x7f0c0059;

		public static final int darksalmon = 0x7f0c005a;

		public static final int darkseagreen = 0x7f0c005b;

		public static final int darkslateblue = 0x7f0c005c;

		public static final int darkslategray = 0x7f0c005d;

		public static final int darkslategrey = 0x7f0c005e;

		public static final int darkturquoise = 0x7f0c005f;

		public static final int darkviolet = 0x7f0c0060;

		public static final int date_picker_selector = 0x7f0c0143;

		public static final int date_picker_text_normal = 0x7f0c0061;

		public static final int date_picker_view_animator = 0x7f0c0062;

		public static final int date_picker_year_selector = 0x7f0c0144;

		public static final int day_clicked_background_color = 0x7f0c0063;

		public static final int day_event_clicked_background_color = 0x7f0c0064;

		public static final int day_left_time = 0x7f0c0065;

		public static final int day_past_background_color = 0x7f0c0066;

		public static final int deeppink = 0x7f0c0067;

		public static final int deepskyblue = 0x7f0c0068;

		public static final int default_gray = 0x7f0c0069;

		public static final int dimgray = 0x7f0c006a;

		public static final int dimgrey = 0x7f0c006b;

		public static final int dodgerblue = 0x7f0c006c;

		public static final int done_text_color = 0x7f0c0145;

		public static final int done_text_color_disabled = 0x7f0c006d;

		public static final int done_text_color_normal = 0x7f0c006e;

		public static final int drag_bg_light = 0x7f0c006f;

		public static final int edititemback_sel = 0x7f0c0070;

		public static final int event_background = 0x7f0c0071;

		public static final int event_info_body_color = 0x7f0c0072;

		public static final int event_info_description_color = 0x7f0c0073;

		public static final int event_info_headline_color = 0x7f0c0074;

		public static final int event_info_headline_link_color = 0x7f0c0075;

		public static final int event_info_headline_transparent_color = 0x7f0c0076;

		public static final int event_info_label_background_color = 0x7f0c0077;

		public static final int event_info_label_color = 0x7f0c0078;

		public static final int event_info_organizer_color = 0x7f0c0079;

		public static final int eventattent = 0x7f0c007a;

		public static final int eventattent_sel = 0x7f0c007b;

		public static final int eventtitle_bar = 0x7f0c007c;

		public static final int eventtitle_bar_sel = 0x7f0c007d;

		public static final int firebrick = 0x7f0c007e;

		public static final int floralwhite = 0x7f0c007f;

		public static final int forestgreen = 0x7f0c0080;

		public static final int fuchsia = 0x7f0c0081;

		public static final int gainsboro = 0x7f0c0082;

		public static final int ghostwhite = 0x7f0c0083;

		public static final int gold = 0x7f0c0084;

		public static final int goldenrod = 0x7f0c0085;

		public static final int gray = 0x7f0c0086;

		public static final int gray_time = 0x7f0c0087;

		public static final int graybg = 0x7f0c0088;

		public static final int grayslate = 0x7f0c0089;

		public static final int green = 0x7f0c008a;

		public static final int greenyellow = 0x7f0c008b;

		public static final int grey = 0x7f0c008c;

		public static final int hint_text_color = 0x7f0c008d;

		public static final int holo_light_actionbar_bg = 0x7f0c008e;

		public static final int holo_light_actionbar_bg_dark = 0x7f0c008f;

		public static final int honeydew = 0x7f0c0090;

		public static final int hotpink = 0x7f0c0091;

		public static final int indianred = 0x7f0c0092;

		public static final int indigo = 0x7f0c0093;

		public static final int ivory = 0x7f0c0094;

		public static final int khaki = 0x7f0c0095;

		public static final int lavender = 0x7f0c0096;

		public static final int lavenderblush = 0x7f0c0097;

		public static final int lawngreen = 0x7f0c0098;

		public static final int lemonchiffon = 0x7f0c0099;

		public static final int lightblue = 0x7f0c009a;

		public static final int lightcoral = 0x7f0c009b;

		public static final int lightcyan = 0x7f0c009c;

		public static final int lightgoldenrodyellow = 0x7f0c009d;

		public static final int lightgray = 0x7f0c009e;

		public static final int lightgreen = 0x7f0c009f;

		public static final int lightgrey = 0x7f0c00a0;

		public static final int lightpink = 0x7f0c00a1;

		public static final int lightsalmon = 0x7f0c00a2;

		public static final int lightseagreen = 0x7f0c00a3;

		public static final int lightskyblue = 0x7f0c00a4;

		public static final int lightslategray = 0x7f0c00a5;

		public static final int lightslategrey = 0x7f0c00a6;

		public static final int lightsteelblue = 0x7f0c00a7;

		public static final int lightyellow = 0x7f0c00a8;

		public static final int lime = 0x7f0c00a9;

		public static final int limegreen = 0x7f0c00aa;

		public static final int line_background = 0x7f0c00ab;

		public static final int linen = 0x7f0c00ac;

		public static final int long_click_dark = 0x7f0c00ad;

		public static final int long_click_line_color = 0x7f0c00ae;

		public static final int magenta = 0x7f0c00af;

		public static final int main_bg_dark = 0x7f0c00b0;

		public static final int main_text_color_dark = 0x7f0c00b1;

		public static final int maroon = 0x7f0c00b2;

		public static final int mediumaquamarine = 0x7f0c00b3;

		public static final int mediumblue = 0x7f0c00b4;

		public static final int mediumorchid = 0x7f0c00b5;

		public static final int mediumpurple = 0x7f0c00b6;

		public static final int mediumseagreen = 0x7f0c00b7;

		public static final int mediumslateblue = 0x7f0c00b8;

		public static final int mediumspringgreen = 0x7f0c00b9;

		public static final int mediumturquoise = 0x7f0c00ba;

		public static final int mediumvioletred = 0x7f0c00bb;

		public static final int midnightblue = 0x7f0c00bc;

		public static final int mintcream = 0x7f0c00bd;

		public static final int mistyrose = 0x7f0c00be;

		public static final int moccasin = 0x7f0c00bf;

		public static final int month_left_text = 0x7f0c00c0;

		public static final int month_line = 0x7f0c00c1;

		public static final int month_line_dark = 0x7f0c00c2;

		public static final int month_select = 0x7f0c00c3;

		public static final int month_select_dark = 0x7f0c00c4;

		public static final int month_today = 0x7f0c00c5;

		public static final int nav_actionbar = 0x7f0c00c6;

		public static final int nav_actionbar_dark = 0x7f0c00c7;

		public static final int nav_selected_tv_color = 0x7f0c00c8;

		public static final int nav_tv_color = 0x7f0c00c9;

		public static final int navajowhite = 0x7f0c00ca;

		public static final int navibg = 0x7f0c00cb;

		public static final int navy = 0x7f0c00cc;

		public static final int new_event_hint_text_color = 0x7f0c00cd;

		public static final int no_press_actionbar = 0x7f0c00ce;

		public static final int no_press_blue = 0x7f0c00cf;

		public static final int no_press_gray = 0x7f0c00d0;

		public static final int numbers_text_color = 0x7f0c00d1;

		public static final int oldlace = 0x7f0c00d2;

		public static final int olive = 0x7f0c00d3;

		public static final int olivedrab = 0x7f0c00d4;

		public static final int orange = 0x7f0c00d5;

		public static final int orangered = 0x7f0c00d6;

		public static final int orchid = 0x7f0c00d7;

		public static final int palegoldenrod = 0x7f0c00d8;

		public static final int palegreen = 0x7f0c00d9;

		public static final int paleturquoise = 0x7f0c00da;

		public static final int palevioletred = 0x7f0c00db;

		public static final int panel_text_foreground = 0x7f0c00dc;

		public static final int papayawhip = 0x7f0c00dd;

		public static final int passoff = 0x7f0c00de;

		public static final int passon = 0x7f0c00df;

		public static final int peachpuff = 0x7f0c00e0;

		public static final int peru = 0x7f0c00e1;

		public static final int pink = 0x7f0c00e2;

		public static final int plum = 0x7f0c00e3;

		public static final int powderblue = 0x7f0c00e4;

		public static final int press_actionbar = 0x7f0c00e5;

		public static final int press_blue = 0x7f0c00e6;

		public static final int purple = 0x7f0c00e7;

		public static final int rate_me_bg = 0x7f0c00e8;

		public static final int rate_me_now = 0x7f0c00e9;

		public static final int rate_me_now_sel = 0x7f0c00ea;

		public static final int rate_yes_color = 0x7f0c00eb;

		public static final int recurrence_bubble_text_normal = 0x7f0c00ec;

		public static final int recurrence_picker_background = 0x7f0c00ed;

		public static final int recurrence_spinner_text_color = 0x7f0c0146;

		public static final int red = 0x7f0c00ee;

		public static final int rosybrown = 0x7f0c00ef;

		public static final int royalblue = 0x7f0c00f0;

		public static final int saddlebrown = 0x7f0c00f1;

		public static final int salmon = 0x7f0c00f2;

		public static final int sandybrown = 0x7f0c00f3;

		public static final int seagreen = 0x7f0c00f4;

		public static final int search_more_bg = 0x7f0c00f5;

		public static final int search_nodata_ts_textcolor = 0x7f0c00f6;

		public static final int seashell = 0x7f0c00f7;

		public static final int sienna = 0x7f0c00f8;

		public static final int silver = 0x7f0c00f9;

		public static final int skyblue = 0x7f0c00fa;

		public static final int slateblue = 0x7f0c00fb;

		public static final int slategray = 0x7f0c00fc;

		public static final int slategrey = 0x7f0c00fd;

		public static final int snow = 0x7f0c00fe;

		public static final int splash_bg = 0x7f0c00ff;

		public static final int springgreen = 0x7f0c0100;

		public static final int steelblue = 0x7f0c0101;

		public static final int tan = 0x7f0c0102;

		public static final int task_back_ground = 0x7f0c0103;

		public static final int task_pop_click = 0x7f0c0104;

		public static final int task_pop_sel_click = 0x7f0c0105;

		public static final int teal = 0x7f0c0106;

		public static final int text_shadow_color = 0x7f0c0107;

		public static final int thistle = 0x7f0c0108;

		public static final int title_bar = 0x7f0c0109;

		public static final int title_bar_sel = 0x7f0c010a;

		public static final int today = 0x7f0c010b;

		public static final int today_bg = 0x7f0c010c;

		public static final int today_bg_dark = 0x7f0c010d;

		public static final int tomato = 0x7f0c010e;

		public static final int transferoddbg = 0x7f0c010f;

		public static final int transparent = 0x7f0c0110;

		public static final int transparent_black = 0x7f0c0111;

		public static final int turquoise = 0x7f0c0112;

		public static final int upgrade_now = 0x7f0c0113;

		public static final int upgrade_now_sel = 0x7f0c0114;

		public static final int violet = 0x7f0c0115;

		public static final int wallet_bright_foreground_disabled_holo_light = 0x7f0c0116;

		public static final int wallet_bright_foreground_holo_dark = 0x7f0c0117;

		public static final int wallet_bright_foreground_holo_light = 0x7f0c0118;

		public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f0c0119;

		public static final int wallet_dim_foreground_holo_dark = 0x7f0c011a;

		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f0c011b;

		public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f0c011c;

		public static final int wallet_highlighted_text_holo_dark = 0x7f0c011d;

		public static final int wallet_highlighted_text_holo_light = 0x7f0c011e;

		public static final int wallet_hint_foreground_holo_dark = 0x7f0c011f;

		public static final int wallet_hint_foreground_holo_light = 0x7f0c0120;

		public static final int wallet_holo_blue_light = 0x7f0c0121;

		public static final int wallet_link_text_light = 0x7f0c0122;

		public static final int wallet_primary_text_holo_light = 0x7f0c0147;

		public static final int wallet_secondary_text_holo_dark = 0x7f0c0148;

		public static final int week_agenda_date_bg = 0x7f0c0123;

		public static final int week_agenda_date_bg_dark = 0x7f0c0124;

		public static final int wheat = 0x7f0c0125;

		public static final int white = 0x7f0c0126;

		public static final int whitesmoke = 0x7f0c0127;

		public static final int widget_alpha_dark = 0x7f0c0128;

		public static final int widget_alpha_light = 0x7f0c0129;

		public static final int widget_alphadark3 = 0x7f0c012a;

		public static final int widget_alphadark4 = 0x7f0c012b;

		public static final int widget_alphadark_overdue2 = 0x7f0c012c;

		public static final int widget_alphadarksel = 0x7f0c012d;

		public static final int widget_alphalight3 = 0x7f0c012e;

		public static final int widget_alphalight4 = 0x7f0c012f;

		public static final int widget_alphalight_overdue2 = 0x7f0c0130;

		public static final int widget_alphalightsel = 0x7f0c0131;

		public static final int widget_dark = 0x7f0c0132;

		public static final int widget_dark7 = 0x7f0c0133;

		public static final int widget_dark9 = 0x7f0c0134;

		public static final int widget_dark_overdue6 = 0x7f0c0135;

		public static final int widget_darksel = 0x7f0c0136;

		public static final int widget_date_color = 0x7f0c0137;

		public static final int widget_light = 0x7f0c0138;

		public static final int widget_light8 = 0x7f0c0139;

		public static final int widget_light9 = 0x7f0c013a;

		public static final int widget_light_overdue = 0x7f0c013b;

		public static final int widget_list_div_color = 0x7f0c013c;

		public static final int widget_split_dark = 0x7f0c013d;

		public static final int widget_split_light = 0x7f0c013e;

		public static final int widget_week_agenda_split = 0x7f0c013f;

		public static final int yellow = 0x7f0c0140;

	}

	public static final class dimen {
		public static final int agenda_item_right_margin = 0x7f0a0009;

		public static final int ampm_label_size = 0x7f0a000a;

		public static final int ampm_left_padding = 0x7f0a000b;

		public static final int chip_height = 0x7f0a000c;

		public static final int chip_padding = 0x7f0a000d;

		public static final int chip_text_size = 0x7f0a000e;

		public static final int date_picker_component_width = 0x7f0a000f;

		public static final int date_picker_header_height = 0x7f0a0010;

		public static final int date_picker_header_text_size = 0x7f0a0011;

		public static final int date_picker_view_animator_height = 0x7f0a0007;

		public static final int day_number_select_circle_radius = 0x7f0a0012;

		public static final int day_number_size = 0x7f0a0013;

		public static final int dialog_height = 0x7f0a0000;

		public static final int done_label_size = 0x7f0a0014;

		public static final int event_info_desc_margin_left = 0x7f0a0015;

		public static final int event_info_desc_margin_right = 0x7f0a0016;

		public static final int event_info_padding = 0x7f0a0017;

		public static final int event_info_text_size = 0x7f0a0018;

		public static final int extra_time_label_margin = 0x7f0a0019;

		public static final int header_height = 0x7f0a001a;

		public static final int left_side_width = 0x7f0a0001;

		public static final int line_spacing_extra = 0x7f0a001b;

		public static final int minimum_margin_sides = 0x7f0a001c;

		public static final int minimum_margin_top_bottom = 0x7f0a001d;

		public static final int month_day_label_text_size = 0x7f0a001e;

		public static final int month_label_size = 0x7f0a001f;

		public static final int month_list_item_header_height = 0x7f0a0020;

		public static final int month_select_circle_radius = 0x7f0a0021;

		public static final int picker_dimen = 0x7f0a0022;

		public static final int recurrence_picker_height = 0x7f0a0002;

		public static final int recurrence_picker_width = 0x7f0a0003;

		public static final int selected_calendar_layout_height = 0x7f0a0008;

		public static final int selected_date_day_size = 0x7f0a0004;

		public static final int selected_date_month_size = 0x7f0a0005;

		public static final int selected_date_year_size = 0x7f0a0006;

		public static final int separator_padding = 0x7f0a0023;

		public static final int time_label_size = 0x7f0a0024;

		public static final int year_label_height = 0x7f0a0025;

		public static final int year_label_text_size = 0x7f0a0026;

	}

	public static final class drawable {
		public static final int actionbar_bag_selector = 0x7f020000;

		public static final int button_cancel_guide = 0x7f020001;

		public static final int button_main_menu_land = 0x7f020002;

		public static final int button_main_menu_land_dark = 0x7f020003;

		public static final int button_new_event = 0x7f020004;

		public static final int button_new_event_dark = 0x7f020005;

		public static final int button_today = 0x7f020006;

		public static final int button_today_dark = 0x7f020007;

		public static final int calendar_back_sel = 0x7f020008;

		public static final int calendar_color_square = 0x7f020009;

		public static final int cehua_textcolor_selector = 0x7f02000a;

		public static final int cehua_textcolor_selector_white = 0x7f02000b;

		public static final int checkbox_drawable = 0x7f02000c;

		public static final int checkbox_unenable = 0x7f02000d;

		public static final int checkboxenable = 0x7f02000e;

		public static final int checkboxselect = 0x7f02000f;

		public static final int checkboxunselect = 0x7f020010;

		public static final int chip_background = 0x7f020011;

		public static final int chip_background_invalid = 0x7f020012;

		public static final int chip_background_selected = 0x7f020013;

		public static final int chip_delete = 0x7f020014;

		public static final int click_dark_selector = 0x7f020015;

		public static final int click_dark_selector2 = 0x7f020016;

		public static final int click_dark_selector3 = 0x7f020017;

		public static final int click_dark_selector4 = 0x7f020018;

		public static final int click_selector = 0x7f020019;

		public static final int click_selector2 = 0x7f02001a;

		public static final int click_selector3 = 0x7f02001b;

		public static final int click_selector4 = 0x7f02001c;

		public static final int common_signin_btn_icon_dark = 0x7f02001d;

		public static final int common_signin_btn_icon_disabled_dark = 0x7f02001e;

		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02001f;

		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020020;

		public static final int common_signin_btn_icon_disabled_light = 0x7f020021;

		public static final int common_signin_btn_icon_focus_dark = 0x7f020022;

		public static final int common_signin_btn_icon_focus_light = 0x7f020023;

		public static final int common_signin_btn_icon_light = 0x7f020024;

		public static final int common_signin_btn_icon_normal_dark = 0x7f020025;

		public static final int common_signin_btn_icon_normal_light = 0x7f020026;

		public static final int common_signin_btn_icon_pressed_dark = 0x7f020027;

		public static final int common_signin_btn_icon_pressed_light = 0x7f020028;

		public static final int common_signin_btn_text_dark = 0x7f020029;

		public static final int common_signin_btn_text_disabled_dark = 0x7f02002a;

		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02002b;

		public static final int common_signin_btn_text_disabled_focus_light = 0x7f02002c;

		public static final int common_signin_btn_text_disabled_light = 0x7f02002d;

		public static final int common_signin_btn_text_focus_dark = 0x7f02002e;

		public static final int common_signin_btn_text_focus_light = 0x7f02002f;

		public static final int common_signin_btn_text_light = 0x7f020030;

		public static final int common_signin_btn_text_normal_dark = 0x7f020031;

		public static final int common_signin_btn_text_normal_light = 0x7f020032;

		public static final int common_signin_btn_text_pressed_dark = 0x7f020033;

		public static final int common_signin_btn_text_pressed_light = 0x7f020034;

		public static final int corners_bg = 0x7f020035;

		public static final int corners_bg_upgrade = 0x7f020036;

		public static final int descrip_bg = 0x7f020037;

		public static final int descrip_bg_dark = 0x7f020038;

		public static final int drop_bg = 0x7f020039;

		public static final int drop_bg_today = 0x7f02003a;

		public static final int drop_bg_today_dark = 0x7f02003b;

		public static final int edit_unenable_line = 0x7f02003c;

		public static final int edit_unfocus_line = 0x7f02003d;

		public static final int edittext_back_drawable = 0x7f02003e;

		public static final int edittext_focus_line = 0x7f02003f;

		public static final int event_info_mail_button = 0x7f020040;

		public static final int event_oval_in = 0x7f020041;

		public static final int event_rectring_color_iv = 0x7f020042;

		public static final int eventttttt = 0x7f020043;

		public static final int ic_collapse_small_holo_light = 0x7f020044;

		public static final int ic_contact_picture = 0x7f020045;

		public static final int ic_expand_small_holo_light = 0x7f020046;

		public static final int ic_menu_add_field_holo_light = 0x7f020047;

		public static final int ic_plusone_medium_off_client = 0x7f020048;

		public static final int ic_plusone_small_off_client = 0x7f020049;

		public static final int ic_plusone_standard_off_client = 0x7f02004a;

		public static final int ic_plusone_tall_off_client = 0x7f02004b;

		public static final int list_item_font_primary = 0x7f02004c;

		public static final int list_item_font_secondary = 0x7f02004d;

		public static final int more_btn = 0x7f02004e;

		public static final int more_btn_dark = 0x7f02004f;

		public static final int new_event_dark_land = 0x7f020050;

		public static final int new_event_land = 0x7f020051;

		public static final int one = 0x7f020052;

		public static final int one_dark = 0x7f020053;

		public static final int powered_by_google_dark = 0x7f020054;

		public static final int powered_by_google_light = 0x7f020055;

		public static final int rate_me_border = 0x7f020056;

		public static final int rate_me_border_no = 0x7f020057;

		public static final int rate_me_border_no_color = 0x7f020058;

		public static final int recurrence_bubble_fill = 0x7f020059;

		public static final int rounded_rectangle = 0x7f02005a;

		public static final int show_event_bg = 0x7f02005b;

		public static final int show_event_bg_dark = 0x7f02005c;

		public static final int spinnerback_drawable = 0x7f02005d;

		public static final int today_land = 0x7f02005e;

		public static final int today_land_dark = 0x7f02005f;

		public static final int upgrade_btn_border = 0x7f020060;

		public static final int widget_add_dark_bg = 0x7f020061;

		public static final int widget_add_light_bg = 0x7f020062;

		public static final int widget_alpha_dark = 0x7f020063;

		public static final int widget_alpha_light = 0x7f020064;

		public static final int widget_chip_not_responded_bg = 0x7f020065;

		public static final int widget_chip_responded_bg = 0x7f020066;

		public static final int widget_dark = 0x7f020067;

		public static final int widget_event_oval = 0x7f020068;

		public static final int widget_left_dark_bg = 0x7f020069;

		public static final int widget_left_light_bg = 0x7f02006a;

		public static final int widget_light = 0x7f02006b;

		public static final int widget_right_dark_bg = 0x7f02006c;

		public static final int widget_right_light_bg = 0x7f02006d;

		public static final int widget_setting_dark_bg = 0x7f02006e;

		public static final int widget_setting_light_bg = 0x7f02006f;

	}

	public static final class id {
		public static final int AboutPro_iv = 0x7f0d0134;

		public static final int ActionChangeEventColor = 0x7f0d037d;

		public static final int ActionDelEvent = 0x7f0d037f;

		public static final int ActionEditEvent = 0x7f0d037e;

		public static final int AddGoogle_tv = 0x7f0d01b6;

		public static final int AddLocal_tv = 0x7f0d01b7;

		public static final int AgendaDate_tv = 0x7f0d00c4;

		public static final int AgendaWeek_tv = 0x7f0d00c3;

		public static final int AllDayContainer = 0x7f0d0150;

		public static final int AllDayFrame = 0x7f0d013c;

		public static final int Attendee_ET = 0x7f0d00b0;

		public static final int CalenColorLayout = 0x7f0d002f;

		public static final int CalenInfo_lv = 0x7f0d0039;

		public static final int Cancel_tv = 0x7f0d01b8;

		public static final int ClickModifyLayout = 0x7f0d0125;

		public static final int DayViewPager = 0x7f0d0133;

		public static final int DelEvent_BeGuested_tv = 0x7f0d0128;

		public static final int DelEvent_tv = 0x7f0d0129;

		public static final int Description_et = 0x7f0d0068;

		public static final int Detail_tv = 0x7f0d0126;

		public static final int EditEvent_tv = 0x7f0d0127;

		public static final int EventColorLayout = 0x7f0d0066;

		public static final int EventInfoLayout = 0x7f0d0112;

		public static final int EventTitle_et = 0x7f0d0041;

		public static final int Eventlocation_city = 0x7f0d0046;

		public static final int Eventlocation_country = 0x7f0d0047;

		public static final int Eventlocation_layout = 0x7f0d0045;

		public static final int FromAllDayLayout = 0x7f0d0049;

		public static final int GuideViewPager = 0x7f0d0087;

		public static final int HoursLayout = 0x7f0d00ff;

		public static final int LeftLayout = 0x7f0d0170;

		public static final int MainContainer = 0x7f0d0099;

		public static final int MiniDate1 = 0x7f0d01e6;

		public static final int MiniDate11 = 0x7f0d0239;

		public static final int MiniDate12 = 0x7f0d023c;

		public static final int MiniDate13 = 0x7f0d023f;

		public static final int MiniDate14 = 0x7f0d0242;

		public static final int MiniDate15 = 0x7f0d0245;

		public static final int MiniDate16 = 0x7f0d0248;

		public static final int MiniDate17 = 0x7f0d024b;

		public static final int MiniDate2 = 0x7f0d01e8;

		public static final int MiniDate21 = 0x7f0d024f;

		public static final int MiniDate22 = 0x7f0d0252;

		public static final int MiniDate23 = 0x7f0d0255;

		public static final int MiniDate24 = 0x7f0d0258;

		public static final int MiniDate25 = 0x7f0d025b;

		public static final int MiniDate26 = 0x7f0d025e;

		public static final int MiniDate27 = 0x7f0d0261;

		public static final int MiniDate3 = 0x7f0d01ea;

		public static final int MiniDate31 = 0x7f0d0265;

		public static final int MiniDate32 = 0x7f0d0268;

		public static final int MiniDate33 = 0x7f0d026b;

		public static final int MiniDate34 = 0x7f0d026e;

		public static final int MiniDate35 = 0x7f0d0271;

		public static final int MiniDate36 = 0x7f0d0274;

		public static final int MiniDate37 = 0x7f0d0277;

		public static final int MiniDate4 = 0x7f0d01ec;

		public static final int MiniDate41 = 0x7f0d027b;

		public static final int MiniDate42 = 0x7f0d027e;

		public static final int MiniDate43 = 0x7f0d0281;

		public static final int MiniDate44 = 0x7f0d0284;

		public static final int MiniDate45 = 0x7f0d0287;

		public static final int MiniDate46 = 0x7f0d028a;

		public static final int MiniDate47 = 0x7f0d028d;

		public static final int MiniDate5 = 0x7f0d01ee;

		public static final int MiniDate51 = 0x7f0d0291;

		public static final int MiniDate52 = 0x7f0d0294;

		public static final int MiniDate53 = 0x7f0d0297;

		public static final int MiniDate54 = 0x7f0d029a;

		public static final int MiniDate55 = 0x7f0d029d;

		public static final int MiniDate56 = 0x7f0d02a0;

		public static final int MiniDate57 = 0x7f0d02a3;

		public static final int MiniDate6 = 0x7f0d01f0;

		public static final int MiniDate61 = 0x7f0d02a7;

		public static final int MiniDate62 = 0x7f0d02aa;

		public static final int MiniDate63 = 0x7f0d02ad;

		public static final int MiniDate64 = 0x7f0d02b0;

		public static final int MiniDate65 = 0x7f0d02b3;

		public static final int MiniDate66 = 0x7f0d02b6;

		public static final int MiniDate67 = 0x7f0d02b9;

		public static final int MiniDate7 = 0x7f0d01f2;

		public static final int MiniLayout1 = 0x7f0d01e4;

		public static final int MiniLayout2 = 0x7f0d024d;

		public static final int MiniLayout3 = 0x7f0d0263;

		public static final int MiniLayout4 = 0x7f0d0279;

		public static final int MiniLayout5 = 0x7f0d028f;

		public static final int MiniLayout6 = 0x7f0d02a5;

		public static final int MiniLine1 = 0x7f0d01e5;

		public static final int MiniLine2 = 0x7f0d01e7;

		public static final int MiniLine3 = 0x7f0d01e9;

		public static final int MiniLine4 = 0x7f0d01eb;

		public static final int MiniLine5 = 0x7f0d01ed;

		public static final int MiniLine6 = 0x7f0d01ef;

		public static final int MiniLine7 = 0x7f0d01f1;

		public static final int MiniMonthViewPager = 0x7f0d0135;

		public static final int MiniMoreEventTitle = 0x7f0d019f;

		public static final int MiniMore_layout = 0x7f0d019e;

		public static final int MiniMore_lv = 0x7f0d019d;

		public static final int MonthViewPager = 0x7f0d0136;

		public static final int MyFrame = 0x7f0d0100;

		public static final int MyScroll = 0x7f0d00ee;

		public static final int NewEvent_imbtn = 0x7f0d0227;

		public static final int NextDay_imbtn = 0x7f0d022c;

		public static final int NoCalenMessage = 0x7f0d01b5;

		public static final int NoCalenTitle = 0x7f0d01b4;

		public static final int One_tv = 0x7f0d0124;

		public static final int PlusOneLayout = 0x7f0d01bc;

		public static final int PreDay_imbtn = 0x7f0d022b;

		public static final int RateMeMessage = 0x7f0d018f;

		public static final int RateMeNow_tv = 0x7f0d01bf;

		public static final int RateMeTitle = 0x7f0d018e;

		public static final int RateNoooooo_tv = 0x7f0d01be;

		public static final int RightLayout = 0x7f0d0177;

		public static final int Setting_imbtn = 0x7f0d0228;

		public static final int Spli = 0x7f0d009a;

		public static final int Test = 0x7f0d0138;

		public static final int Time2ShowLayout = 0x7f0d0116;

		public static final int TodayNumber = 0x7f0d009f;

		public static final int TodayNumber_land = 0x7f0d0097;

		public static final int WeekAgend_lv = 0x7f0d0219;

		public static final int WeekAgenda1 = 0x7f0d0367;

		public static final int WeekAgenda2 = 0x7f0d036a;

		public static final int WeekAgenda3 = 0x7f0d036d;

		public static final int WeekAgenda4 = 0x7f0d0370;

		public static final int WeekAgenda5 = 0x7f0d0373;

		public static final int WeekAgenda6 = 0x7f0d0376;

		public static final int WeekAgenda7 = 0x7f0d0379;

		public static final int WeekAgendaEventBegin = 0x7f0d0214;

		public static final int WeekAgendaEventTitle = 0x7f0d0215;

		public static final int WeekAgendaEventTitle_AllDay = 0x7f0d022e;

		public static final int WeekAgendaEventTitle_NotAllDay = 0x7f0d022f;

		public static final int WeekAgendaLayout = 0x7f0d022d;

		public static final int WeekAgendaSplid = 0x7f0d0217;

		public static final int WeekAgenda_label = 0x7f0d001f;

		public static final int WeekAgenda_line = 0x7f0d001d;

		public static final int WeekAgenda_tv = 0x7f0d0216;

		public static final int WeekAgenda_tv1 = 0x7f0d0368;

		public static final int WeekAgenda_tv2 = 0x7f0d036b;

		public static final int WeekAgenda_tv3 = 0x7f0d036e;

		public static final int WeekAgenda_tv4 = 0x7f0d0371;

		public static final int WeekAgenda_tv5 = 0x7f0d0374;

		public static final int WeekAgenda_tv6 = 0x7f0d0377;

		public static final int WeekAgenda_tv7 = 0x7f0d037a;

		public static final int WeekOfMini1 = 0x7f0d01f3;

		public static final int WeekViewPager = 0x7f0d0132;

		public static final int Weekline1 = 0x7f0d013d;

		public static final int Weekline2 = 0x7f0d013f;

		public static final int Weekline3 = 0x7f0d0141;

		public static final int Weekline4 = 0x7f0d0143;

		public static final int Weekline5 = 0x7f0d0145;

		public static final int Weekline6 = 0x7f0d0147;

		public static final int Weekline7 = 0x7f0d0149;

		public static final int WidgetBGLayout = 0x7f0d0222;

		public static final int WidgetDate = 0x7f0d0226;

		public static final int WidgetDateLayout = 0x7f0d0234;

		public static final int WidgetDate_tv = 0x7f0d0236;

		public static final int WidgetDayOfWeek = 0x7f0d0225;

		public static final int WidgetEventTime = 0x7f0d0232;

		public static final int WidgetEventTitle = 0x7f0d0233;

		public static final int WidgetLogoDown_tv = 0x7f0d0237;

		public static final int WidgetLogoUp_tv = 0x7f0d0235;

		public static final int WidgetSplit_imbtn = 0x7f0d0229;

		public static final int WidgetWeekAgenda1 = 0x7f0d0369;

		public static final int WidgetWeekAgenda2 = 0x7f0d036c;

		public static final int WidgetWeekAgenda3 = 0x7f0d036f;

		public static final int WidgetWeekAgenda4 = 0x7f0d0372;

		public static final int WidgetWeekAgenda5 = 0x7f0d0375;

		public static final int WidgetWeekAgenda6 = 0x7f0d0378;

		public static final int WidgetWeekAgenda7 = 0x7f0d037b;

		public static final int Widget_Title_Layout = 0x7f0d0224;

		public static final int ZhanWei_tv = 0x7f0d015a;

		public static final int about_pro1_iv = 0x7f0d0020;

		public static final int about_pro2_iv = 0x7f0d0028;

		public static final int about_pro3_iv = 0x7f0d0029;

		public static final int about_pro_adfree_iv = 0x7f0d001e;

		public static final int about_pro_head = 0x7f0d001a;

		public static final int about_pro_sub_top_tv = 0x7f0d001c;

		public static final int about_pro_top_tv = 0x7f0d001b;

		public static final int action_cancel = 0x7f0d0104;

		public static final int action_done = 0x7f0d0105;

		public static final int actionbar_layout = 0x7f0d0031;

		public static final int actionbar_layout_land = 0x7f0d0090;

		public static final int adView = 0x7f0d00a8;

		public static final int ad_iv = 0x7f0d00a5;

		public static final int ad_layout = 0x7f0d00a4;

		public static final int ad_price_tv = 0x7f0d00a6;

		public static final int ad_view_layout = 0x7f0d00a7;

		public static final int add_allday_linearlayout = 0x7f0d014e;

		public static final int add_calen_note_tv = 0x7f0d0030;

		public static final int add_calendar = 0x7f0d0036;

		public static final int add_layout = 0x7f0d0035;

		public static final int addnewremind = 0x7f0d005b;

		public static final int agendaLayout = 0x7f0d00b8;

		public static final int agenda_container = 0x7f0d00b3;

		public static final int agenda_item_color = 0x7f0d0231;

		public static final int agenda_item_text_container = 0x7f0d01a2;

		public static final int agenda_listview = 0x7f0d00b4;

		public static final int alert_container = 0x7f0d00bb;

		public static final int all_day_checkBox = 0x7f0d0048;

		public static final int ampm_hitspace = 0x7f0d0201;

		public static final int ampm_label = 0x7f0d0202;

		public static final int animator = 0x7f0d0000;

		public static final int appwidget_date = 0x7f0d00c2;

		public static final int appwidget_no_events = 0x7f0d0363;

		public static final int attendee_icon = 0x7f0d0119;

		public static final int attendee_icon1 = 0x7f0d0122;

		public static final int attendee_layout = 0x7f0d0060;

		public static final int attendee_layout_free = 0x7f0d0062;

		public static final int back_home_btn = 0x7f0d0070;

		public static final int back_home_layout = 0x7f0d00ad;

		public static final int back_home_txt = 0x7f0d0071;

		public static final int badge = 0x7f0d00ec;

		public static final int book_now = 0x7f0d0014;

		public static final int bottom_item_layout1 = 0x7f0d00c6;

		public static final int bottom_item_layout2 = 0x7f0d00c9;

		public static final int bottom_item_layout3 = 0x7f0d00cc;

		public static final int bottom_item_layout4 = 0x7f0d00cf;

		public static final int bottom_item_layout5 = 0x7f0d00d2;

		public static final int bottom_item_layout6 = 0x7f0d00d5;

		public static final int bottom_item_layout7 = 0x7f0d00d8;

		public static final int bottom_item_top_tv1 = 0x7f0d00c7;

		public static final int bottom_item_top_tv2 = 0x7f0d00ca;

		public static final int bottom_item_top_tv3 = 0x7f0d00cd;

		public static final int bottom_item_top_tv4 = 0x7f0d00d0;

		public static final int bottom_item_top_tv5 = 0x7f0d00d3;

		public static final int bottom_item_top_tv6 = 0x7f0d00d6;

		public static final int bottom_item_top_tv7 = 0x7f0d00d9;

		public static final int bottom_item_tv1 = 0x7f0d00c8;

		public static final int bottom_item_tv2 = 0x7f0d00cb;

		public static final int bottom_item_tv3 = 0x7f0d00ce;

		public static final int bottom_item_tv4 = 0x7f0d00d1;

		public static final int bottom_item_tv5 = 0x7f0d00d4;

		public static final int bottom_item_tv6 = 0x7f0d00d7;

		public static final int bottom_item_tv7 = 0x7f0d00da;

		public static final int bottom_layout = 0x7f0d009c;

		public static final int bottom_line = 0x7f0d009b;

		public static final int bottom_load = 0x7f0d01dc;

		public static final int bottom_viewpager = 0x7f0d00a3;

		public static final int bottom_viewpager_item = 0x7f0d00c5;

		public static final int buyButton = 0x7f0d0010;

		public static final int buy_now = 0x7f0d0015;

		public static final int buy_with_google = 0x7f0d0016;

		public static final int caleNameLayout = 0x7f0d00dc;

		public static final int calen2sync_btn = 0x7f0d0038;

		public static final int calenIsSync = 0x7f0d00de;

		public static final int calen_icon = 0x7f0d011c;

		public static final int calen_list_title = 0x7f0d0034;

		public static final int calen_sync_list_title = 0x7f0d003a;

		public static final int calendarColorLayout = 0x7f0d00e1;

		public static final int calendar_container = 0x7f0d0078;

		public static final int calendar_display_name = 0x7f0d00dd;

		public static final int calendar_group = 0x7f0d00e7;

		public static final int calendar_icon_layout = 0x7f0d01aa;

		public static final int calendar_label = 0x7f0d0079;

		public static final int calendar_name = 0x7f0d002b;

		public static final int calendar_name_et = 0x7f0d002c;

		public static final int calendar_name_layout = 0x7f0d002a;

		public static final int calendar_name_tv = 0x7f0d011d;

		public static final int calendar_tv = 0x7f0d0043;

		public static final int cancel_btn = 0x7f0d0365;

		public static final int cancel_txt = 0x7f0d01ab;

		public static final int center_view = 0x7f0d01fb;

		public static final int checkBox = 0x7f0d01ce;

		public static final int checkBox1 = 0x7f0d01c7;

		public static final int checkBox2 = 0x7f0d01c8;

		public static final int checkBox3 = 0x7f0d01c9;

		public static final int checkBox4 = 0x7f0d01ca;

		public static final int checkBox5 = 0x7f0d01cb;

		public static final int checkBox6 = 0x7f0d01cc;

		public static final int checkBox7 = 0x7f0d01cd;

		public static final int choose_color = 0x7f0d002e;

		public static final int choose_color_layout = 0x7f0d002d;

		public static final int classic = 0x7f0d0017;

		public static final int clear_search = 0x7f0d020b;

		public static final int color = 0x7f0d00db;

		public static final int color_checked = 0x7f0d00e2;

		public static final int color_name = 0x7f0d01b2;

		public static final int color_selected = 0x7f0d01b3;

		public static final int color_square = 0x7f0d00bd;

		public static final int colors_gridView = 0x7f0d00e0;

		public static final int column0 = 0x7f0d021b;

		public static final int column1 = 0x7f0d021c;

		public static final int column2 = 0x7f0d021d;

		public static final int column3 = 0x7f0d021e;

		public static final int column4 = 0x7f0d021f;

		public static final int column5 = 0x7f0d0220;

		public static final int column6 = 0x7f0d0221;

		public static final int contact_remove = 0x7f0d00eb;

		public static final int contact_separator = 0x7f0d00ed;

		public static final int content = 0x7f0d01e1;

		public static final int context_view = 0x7f0d008a;

		public static final int custLayout = 0x7f0d00f0;

		public static final int custLine1 = 0x7f0d00f1;

		public static final int custLine2 = 0x7f0d00f3;

		public static final int custLine3 = 0x7f0d00f5;

		public static final int custLine4 = 0x7f0d00f7;

		public static final int custLine5 = 0x7f0d00f9;

		public static final int custLine6 = 0x7f0d00fb;

		public static final int custLine7 = 0x7f0d00fd;

		public static final int custom_view_ts_txt = 0x7f0d00aa;

		public static final int date_and_time_tv = 0x7f0d011b;

		public static final int date_picker_day = 0x7f0d0001;

		public static final int date_picker_header = 0x7f0d0002;

		public static final int date_picker_month = 0x7f0d0003;

		public static final int date_picker_month_and_day = 0x7f0d0004;

		public static final int date_picker_year = 0x7f0d0005;

		public static final int date_today = 0x7f0d01a9;

		public static final int day1 = 0x7f0d013e;

		public static final int day2 = 0x7f0d0140;

		public static final int day3 = 0x7f0d0142;

		public static final int day4 = 0x7f0d0144;

		public static final int day5 = 0x7f0d0146;

		public static final int day6 = 0x7f0d0148;

		public static final int day7 = 0x7f0d014a;

		public static final int dayTxt = 0x7f0d00b6;

		public static final int day_container = 0x7f0d014f;

		public static final int day_picker_selected_date_layout = 0x7f0d0006;

		public static final int dayfragment_event_cancel_rl = 0x7f0d003c;

		public static final int dayfragment_event_save_rl = 0x7f0d003e;

		public static final int dayfragment_event_save_tv = 0x7f0d003f;

		public static final int dayfragment_event_tt_tv = 0x7f0d003d;

		public static final int description = 0x7f0d007d;

		public static final int details_txt = 0x7f0d01ac;

		public static final int diaLinearLayout1 = 0x7f0d0102;

		public static final int diaTextView1 = 0x7f0d0103;

		public static final int dia_listview = 0x7f0d01a0;

		public static final int dismiss_all = 0x7f0d00bc;

		public static final int done = 0x7f0d0101;

		public static final int done_button = 0x7f0d0205;

		public static final int drawer_layout = 0x7f0d0089;

		public static final int drawer_list_view = 0x7f0d00ac;

		public static final int droped_layout = 0x7f0d0218;

		public static final int edit_event_calen_layout = 0x7f0d0042;

		public static final int edit_event_color_layout = 0x7f0d0064;

		public static final int edit_event_description_layout = 0x7f0d0067;

		public static final int edit_event_location_layout = 0x7f0d0044;

		public static final int edit_event_privacy_layout = 0x7f0d006b;

		public static final int edit_event_reminder_layout = 0x7f0d0055;

		public static final int edit_event_reminder_lv = 0x7f0d0106;

		public static final int edit_event_showmeas_layout = 0x7f0d0069;

		public static final int email_attendees_button = 0x7f0d0085;

		public static final int email_attendees_container = 0x7f0d0084;

		public static final int empty_item = 0x7f0d010d;

		public static final int endCount = 0x7f0d01d6;

		public static final int endSpinner = 0x7f0d01d4;

		public static final int eventColor_iv = 0x7f0d01a1;

		public static final int eventColourPanel = 0x7f0d012c;

		public static final int eventTitle = 0x7f0d012d;

		public static final int event_color = 0x7f0d0114;

		public static final int event_color_btn = 0x7f0d0073;

		public static final int event_color_layout = 0x7f0d0072;

		public static final int event_delete_btn = 0x7f0d0077;

		public static final int event_delete_layout = 0x7f0d0076;

		public static final int event_edit_btn = 0x7f0d0075;

		public static final int event_edit_layout = 0x7f0d0074;

		public static final int event_icon_layout = 0x7f0d0113;

		public static final int event_info_attendee = 0x7f0d0121;

		public static final int event_info_attendee_tv = 0x7f0d0123;

		public static final int event_info_headline = 0x7f0d010e;

		public static final int event_info_location = 0x7f0d011e;

		public static final int event_info_location_tv = 0x7f0d0120;

		public static final int event_info_scroll_view = 0x7f0d006e;

		public static final int event_name_et = 0x7f0d01a8;

		public static final int event_name_tv = 0x7f0d0115;

		public static final int event_oval_rl = 0x7f0d01af;

		public static final int event_title = 0x7f0d00be;

		public static final int event_type = 0x7f0d01a3;

		public static final int eventcolor = 0x7f0d0065;

		public static final int eventoval = 0x7f0d01b0;

		public static final int eventovalin = 0x7f0d01b1;

		public static final int events_list = 0x7f0d022a;

		public static final int everyLayout = 0x7f0d01c2;

		public static final int expand_collapse = 0x7f0d012f;

		public static final int expandable_text = 0x7f0d012e;

		public static final int freqSpinner = 0x7f0d01c0;

		public static final int from_date = 0x7f0d004a;

		public static final int from_date_tv = 0x7f0d004c;

		public static final int from_time = 0x7f0d004b;

		public static final int from_time_tv = 0x7f0d004d;

		public static final int grayscale = 0x7f0d0018;

		public static final int guide1_bottom_tv = 0x7f0d0181;

		public static final int guide1_iv = 0x7f0d0180;

		public static final int guide1_top_tv = 0x7f0d017f;

		public static final int guide2_bottom_tv = 0x7f0d0184;

		public static final int guide2_iv = 0x7f0d0183;

		public static final int guide2_top_tv = 0x7f0d0182;

		public static final int guide3_bottom_tv = 0x7f0d0187;

		public static final int guide3_iv = 0x7f0d0186;

		public static final int guide3_top_tv = 0x7f0d0185;

		public static final int guide4_bottom_tv = 0x7f0d018a;

		public static final int guide4_iv = 0x7f0d0189;

		public static final int guide4_top_tv = 0x7f0d0188;

		public static final int guide5_bottom_tv = 0x7f0d018d;

		public static final int guide5_iv = 0x7f0d018c;

		public static final int guide5_top_tv = 0x7f0d018b;

		public static final int guide_cancel_iv = 0x7f0d0088;

		public static final int header = 0x7f0d0223;

		public static final int home_back = 0x7f0d01de;

		public static final int home_back_layout = 0x7f0d0032;

		public static final int home_back_txt = 0x7f0d0033;

		public static final int hour_space = 0x7f0d01fc;

		public static final int hourday1 = 0x7f0d00f2;

		public static final int hourday2 = 0x7f0d00f4;

		public static final int hourday3 = 0x7f0d00f6;

		public static final int hourday4 = 0x7f0d00f8;

		public static final int hourday5 = 0x7f0d00fa;

		public static final int hourday6 = 0x7f0d00fc;

		public static final int hourday7 = 0x7f0d00fe;

		public static final int hours = 0x7f0d01fe;

		public static final int hybrid = 0x7f0d0008;

		public static final int iconsLayout = 0x7f0d0118;

		public static final int interval = 0x7f0d01c4;

		public static final int intervalPostText = 0x7f0d01c5;

		public static final int intervalPreText = 0x7f0d01c3;

		public static final int invite_people = 0x7f0d0061;

		public static final int invite_people_free = 0x7f0d0063;

		public static final int item1 = 0x7f0d0380;

		public static final int item2 = 0x7f0d0381;

		public static final int item3 = 0x7f0d0382;

		public static final int item4 = 0x7f0d0383;

		public static final int item5 = 0x7f0d0384;

		public static final int item6 = 0x7f0d0385;

		public static final int itemgroup_iv = 0x7f0d00e5;

		public static final int itemgroupname = 0x7f0d00e6;

		public static final int left_drawer = 0x7f0d00ab;

		public static final int left_layout = 0x7f0d006f;

		public static final int left_line = 0x7f0d00a1;

		public static final int left_tv = 0x7f0d0191;

		public static final int line = 0x7f0d0037;

		public static final int line1 = 0x7f0d014c;

		public static final int line2 = 0x7f0d014d;

		public static final int line3 = 0x7f0d01ad;

		public static final int ll = 0x7f0d0021;

		public static final int location = 0x7f0d0209;

		public static final int location_city = 0x7f0d0196;

		public static final int location_country = 0x7f0d0197;

		public static final int location_editTxt = 0x7f0d0193;

		public static final int location_icon = 0x7f0d011f;

		public static final int location_listView = 0x7f0d0195;

		public static final int long_attendee_list = 0x7f0d0086;

		public static final int main_menu_show_tv = 0x7f0d0199;

		public static final int match_parent = 0x7f0d0012;

		public static final int mini_container1 = 0x7f0d0153;

		public static final int mini_container2 = 0x7f0d0155;

		public static final int mini_container3 = 0x7f0d0157;

		public static final int mini_container4 = 0x7f0d0159;

		public static final int mini_container5 = 0x7f0d0163;

		public static final int mini_container6 = 0x7f0d0165;

		public static final int mini_line1 = 0x7f0d0152;

		public static final int mini_line2 = 0x7f0d0154;

		public static final int mini_line3 = 0x7f0d0156;

		public static final int mini_line4 = 0x7f0d0158;

		public static final int mini_line5 = 0x7f0d0162;

		public static final int mini_line6 = 0x7f0d0164;

		public static final int mini_line7 = 0x7f0d0166;

		public static final int minutes = 0x7f0d0200;

		public static final int minutes_space = 0x7f0d01ff;

		public static final int monochrome = 0x7f0d0019;

		public static final int month1 = 0x7f0d01d0;

		public static final int month2 = 0x7f0d01d1;

		public static final int month3 = 0x7f0d01d2;

		public static final int month4 = 0x7f0d01d3;

		public static final int monthGroup = 0x7f0d01cf;

		public static final int monthTxt = 0x7f0d00b5;

		public static final int month_container1 = 0x7f0d0167;

		public static final int month_container2 = 0x7f0d0168;

		public static final int month_container3 = 0x7f0d0169;

		public static final int month_container4 = 0x7f0d016a;

		public static final int month_container5 = 0x7f0d016b;

		public static final int month_container6 = 0x7f0d016c;

		public static final int month_event1 = 0x7f0d01f4;

		public static final int month_event2 = 0x7f0d01f5;

		public static final int month_event3 = 0x7f0d01f6;

		public static final int month_event4 = 0x7f0d01f7;

		public static final int month_event5 = 0x7f0d01f8;

		public static final int month_event6 = 0x7f0d01f9;

		public static final int month_event7 = 0x7f0d01fa;

		public static final int month_event_list = 0x7f0d016e;

		public static final int month_event_title = 0x7f0d016d;

		public static final int month_text_view = 0x7f0d0007;

		public static final int moreoption_lin = 0x7f0d006d;

		public static final int my_event_scroll = 0x7f0d0040;

		public static final int name = 0x7f0d00ea;

		public static final int newCalendar = 0x7f0d037c;

		public static final int new_event_imageb = 0x7f0d00a0;

		public static final int new_event_imageb_land = 0x7f0d0098;

		public static final int new_event_layout = 0x7f0d01a6;

		public static final int no_events = 0x7f0d0364;

		public static final int none = 0x7f0d0009;

		public static final int normal = 0x7f0d000a;

		public static final int notif_lin = 0x7f0d0107;

		public static final int notification_bylv = 0x7f0d010a;

		public static final int notification_done = 0x7f0d010b;

		public static final int notification_et = 0x7f0d0108;

		public static final int notification_line = 0x7f0d01e0;

		public static final int notification_timelv = 0x7f0d0109;

		public static final int notification_title = 0x7f0d01df;

		public static final int ok_layout = 0x7f0d0194;

		public static final int organizer = 0x7f0d007c;

		public static final int organizer_container = 0x7f0d007a;

		public static final int organizer_label = 0x7f0d007b;

		public static final int page0 = 0x7f0d0022;

		public static final int page1 = 0x7f0d0023;

		public static final int page2 = 0x7f0d0024;

		public static final int page3 = 0x7f0d0025;

		public static final int page4 = 0x7f0d0026;

		public static final int plus_one_standard_ann_button = 0x7f0d01bd;

		public static final int postEndCount = 0x7f0d01d7;

		public static final int privacy_tv = 0x7f0d006c;

		public static final int pro_app = 0x7f0d0211;

		public static final int pro_app_image = 0x7f0d0212;

		public static final int pro_iap = 0x7f0d020f;

		public static final int pro_iap_image = 0x7f0d0210;

		public static final int production = 0x7f0d000d;

		public static final int progress_circular = 0x7f0d00e9;

		public static final int rate_message = 0x7f0d01ba;

		public static final int reminder_icon = 0x7f0d011a;

		public static final int reminder_remove = 0x7f0d00b1;

		public static final int remindfive = 0x7f0d005a;

		public static final int remindfour = 0x7f0d0059;

		public static final int remindone = 0x7f0d0056;

		public static final int remindthree = 0x7f0d0058;

		public static final int remindtwo = 0x7f0d0057;

		public static final int reming_pop_listitem_iv = 0x7f0d01da;

		public static final int reming_pop_listitem_tv = 0x7f0d01d9;

		public static final int rename_et = 0x7f0d01db;

		public static final int repaet_done_btn = 0x7f0d01d8;

		public static final int repeat_btn = 0x7f0d005d;

		public static final int repeat_btn_free = 0x7f0d005f;

		public static final int repeat_icon = 0x7f0d00c0;

		public static final int repeat_lin = 0x7f0d005c;

		public static final int repeat_lin_free = 0x7f0d005e;

		public static final int repeat_list = 0x7f0d012b;

		public static final int repeat_switch = 0x7f0d01c1;

		public static final int repeat_title = 0x7f0d012a;

		public static final int response_container = 0x7f0d007e;

		public static final int response_label = 0x7f0d007f;

		public static final int response_maybe = 0x7f0d0082;

		public static final int response_no = 0x7f0d0083;

		public static final int response_value = 0x7f0d0080;

		public static final int response_yes = 0x7f0d0081;

		public static final int right_line = 0x7f0d00a2;

		public static final int right_tv = 0x7f0d0192;

		public static final int sandbox = 0x7f0d000e;

		public static final int satellite = 0x7f0d000b;

		public static final int save_btn = 0x7f0d0366;

		public static final int save_txt = 0x7f0d01ae;

		public static final int searchBox = 0x7f0d020a;

		public static final int search_editTxt = 0x7f0d00ae;

		public static final int search_events_list = 0x7f0d00af;

		public static final int seekBar1 = 0x7f0d01a4;

		public static final int selected_tv = 0x7f0d00e3;

		public static final int selectionDetails = 0x7f0d0011;

		public static final int separator = 0x7f0d01fd;

		public static final int setting_btn = 0x7f0d008f;

		public static final int setting_line = 0x7f0d01e3;

		public static final int setting_list = 0x7f0d019a;

		public static final int setting_title = 0x7f0d01e2;

		public static final int show_me_as_tv = 0x7f0d006a;

		public static final int split_line = 0x7f0d013b;

		public static final int split_line1 = 0x7f0d0172;

		public static final int split_line2 = 0x7f0d0174;

		public static final int split_line3 = 0x7f0d0179;

		public static final int split_line4 = 0x7f0d017b;

		public static final int stars_layout = 0x7f0d01bb;

		public static final int status_pop_lv = 0x7f0d00b2;

		public static final int strict_sandbox = 0x7f0d000f;

		public static final int subTitleTxt = 0x7f0d008c;

		public static final int subTitleTxt_land = 0x7f0d0093;

		public static final int sub_main_menu_show_tv = 0x7f0d0198;

		public static final int sync_checkbox = 0x7f0d00df;

		public static final int terrain = 0x7f0d000c;

		public static final int test = 0x7f0d0117;

		public static final int text1 = 0x7f0d00e8;

		public static final int text2 = 0x7f0d010c;

		public static final int textView1 = 0x7f0d01a5;

		public static final int textview1 = 0x7f0d01b9;

		public static final int timeZoneTV = 0x7f0d0151;

		public static final int time_layout = 0x7f0d00ef;

		public static final int time_offset = 0x7f0d0208;

		public static final int time_picker = 0x7f0d0204;

		public static final int time_picker_dialog = 0x7f0d0203;

		public static final int time_text = 0x7f0d00ba;

		public static final int time_zone = 0x7f0d0207;

		public static final int timezone_btn = 0x7f0d0054;

		public static final int timezone_lin = 0x7f0d0053;

		public static final int timezonelist = 0x7f0d020c;

		public static final int title = 0x7f0d010f;

		public static final int titleText = 0x7f0d019c;

		public static final int titleTxt = 0x7f0d008d;

		public static final int titleTxt_land = 0x7f0d0094;

		public static final int title_bar_rl = 0x7f0d003b;

		public static final int title_text = 0x7f0d00b9;

		public static final int title_txt = 0x7f0d01a7;

		public static final int toAllDayLayout = 0x7f0d004e;

		public static final int to_date = 0x7f0d004f;

		public static final int to_date_tv = 0x7f0d0051;

		public static final int to_time = 0x7f0d0050;

		public static final int to_time_tv = 0x7f0d0052;

		public static final int to_today_imageb = 0x7f0d009e;

		public static final int to_today_imageb_land = 0x7f0d0096;

		public static final int to_today_layout = 0x7f0d009d;

		public static final int to_today_layout_land = 0x7f0d0095;

		public static final int top_refresh = 0x7f0d01dd;

		public static final int type_btn = 0x7f0d008e;

		public static final int type_btn_land = 0x7f0d0092;

		public static final int type_img = 0x7f0d020d;

		public static final int type_layout = 0x7f0d008b;

		public static final int type_layout_land = 0x7f0d0091;

		public static final int type_list = 0x7f0d019b;

		public static final int type_txt = 0x7f0d020e;

		public static final int untilDate_tv = 0x7f0d01d5;

		public static final int upLinear = 0x7f0d0137;

		public static final int upgrade_but = 0x7f0d0190;

		public static final int upgrade_now_tv = 0x7f0d0027;

		public static final int value = 0x7f0d0206;

		public static final int viewpager_layout = 0x7f0d0131;

		public static final int viewpager_mini_layout = 0x7f0d00a9;

		public static final int visible_checkbox = 0x7f0d00e4;

		public static final int week1 = 0x7f0d015c;

		public static final int week2 = 0x7f0d015d;

		public static final int week3 = 0x7f0d015e;

		public static final int week4 = 0x7f0d015f;

		public static final int week5 = 0x7f0d0160;

		public static final int week6 = 0x7f0d0161;

		public static final int weekCheckboxLayout = 0x7f0d01c6;

		public static final int weekTxt = 0x7f0d00b7;

		public static final int week_agenda_container1 = 0x7f0d0171;

		public static final int week_agenda_container2 = 0x7f0d0173;

		public static final int week_agenda_container3 = 0x7f0d0175;

		public static final int week_agenda_container4 = 0x7f0d0178;

		public static final int week_agenda_container5 = 0x7f0d017a;

		public static final int week_agenda_container6 = 0x7f0d017c;

		public static final int week_agenda_container7 = 0x7f0d017e;

		public static final int week_agenda_left_line = 0x7f0d016f;

		public static final int week_agenda_listview_item_layout = 0x7f0d0213;

		public static final int week_agenda_middle_line = 0x7f0d0176;

		public static final int week_agenda_right_line = 0x7f0d017d;

		public static final int week_container = 0x7f0d0130;

		public static final int week_frame_layout = 0x7f0d014b;

		public static final int week_land_layout = 0x7f0d015b;

		public static final int week_layout = 0x7f0d013a;

		public static final int weekly = 0x7f0d0139;

		public static final int weeks_layout = 0x7f0d021a;

		public static final int when = 0x7f0d00bf;

		public static final int when_datetime = 0x7f0d0110;

		public static final int when_repeat = 0x7f0d0111;

		public static final int where = 0x7f0d00c1;

		public static final int widget_mini_container11 = 0x7f0d0238;

		public static final int widget_mini_container12 = 0x7f0d023b;

		public static final int widget_mini_container13 = 0x7f0d023e;

		public static final int widget_mini_container14 = 0x7f0d0241;

		public static final int widget_mini_container15 = 0x7f0d0244;

		public static final int widget_mini_container16 = 0x7f0d0247;

		public static final int widget_mini_container17 = 0x7f0d024a;

		public static final int widget_mini_container21 = 0x7f0d024e;

		public static final int widget_mini_container22 = 0x7f0d0251;

		public static final int widget_mini_container23 = 0x7f0d0254;

		public static final int widget_mini_container24 = 0x7f0d0257;

		public static final int widget_mini_container25 = 0x7f0d025a;

		public static final int widget_mini_container26 = 0x7f0d025d;

		public static final int widget_mini_container27 = 0x7f0d0260;

		public static final int widget_mini_container31 = 0x7f0d0264;

		public static final int widget_mini_container32 = 0x7f0d0267;

		public static final int widget_mini_container33 = 0x7f0d026a;

		public static final int widget_mini_container34 = 0x7f0d026d;

		public static final int widget_mini_container35 = 0x7f0d0270;

		public static final int widget_mini_container36 = 0x7f0d0273;

		public static final int widget_mini_container37 = 0x7f0d0276;

		public static final int widget_mini_container41 = 0x7f0d027a;

		public static final int widget_mini_container42 = 0x7f0d027d;

		public static final int widget_mini_container43 = 0x7f0d0280;

		public static final int widget_mini_container44 = 0x7f0d0283;

		public static final int widget_mini_container45 = 0x7f0d0286;

		public static final int widget_mini_container46 = 0x7f0d0289;

		public static final int widget_mini_container47 = 0x7f0d028c;

		public static final int widget_mini_container51 = 0x7f0d0290;

		public static final int widget_mini_container52 = 0x7f0d0293;

		public static final int widget_mini_container53 = 0x7f0d0296;

		public static final int widget_mini_container54 = 0x7f0d0299;

		public static final int widget_mini_container55 = 0x7f0d029c;

		public static final int widget_mini_container56 = 0x7f0d029f;

		public static final int widget_mini_container57 = 0x7f0d02a2;

		public static final int widget_mini_container61 = 0x7f0d02a6;

		public static final int widget_mini_container62 = 0x7f0d02a9;

		public static final int widget_mini_container63 = 0x7f0d02ac;

		public static final int widget_mini_container64 = 0x7f0d02af;

		public static final int widget_mini_container65 = 0x7f0d02b2;

		public static final int widget_mini_container66 = 0x7f0d02b5;

		public static final int widget_mini_container67 = 0x7f0d02b8;

		public static final int widget_mini_datalayout11 = 0x7f0d023a;

		public static final int widget_mini_datalayout11_1 = 0x7f0d02bb;

		public static final int widget_mini_datalayout11_2 = 0x7f0d02bc;

		public static final int widget_mini_datalayout11_3 = 0x7f0d02bd;

		public static final int widget_mini_datalayout11_4 = 0x7f0d02be;

		public static final int widget_mini_datalayout12 = 0x7f0d023d;

		public static final int widget_mini_datalayout12_1 = 0x7f0d02bf;

		public static final int widget_mini_datalayout12_2 = 0x7f0d02c0;

		public static final int widget_mini_datalayout12_3 = 0x7f0d02c1;

		public static final int widget_mini_datalayout12_4 = 0x7f0d02c2;

		public static final int widget_mini_datalayout13 = 0x7f0d0240;

		public static final int widget_mini_datalayout13_1 = 0x7f0d02c3;

		public static final int widget_mini_datalayout13_2 = 0x7f0d02c4;

		public static final int widget_mini_datalayout13_3 = 0x7f0d02c5;

		public static final int widget_mini_datalayout13_4 = 0x7f0d02c6;

		public static final int widget_mini_datalayout14 = 0x7f0d0243;

		public static final int widget_mini_datalayout14_1 = 0x7f0d02c7;

		public static final int widget_mini_datalayout14_2 = 0x7f0d02c8;

		public static final int widget_mini_datalayout14_3 = 0x7f0d02c9;

		public static final int widget_mini_datalayout14_4 = 0x7f0d02ca;

		public static final int widget_mini_datalayout15 = 0x7f0d0246;

		public static final int widget_mini_datalayout15_1 = 0x7f0d02cb;

		public static final int widget_mini_datalayout15_2 = 0x7f0d02cc;

		public static final int widget_mini_datalayout15_3 = 0x7f0d02cd;

		public static final int widget_mini_datalayout15_4 = 0x7f0d02ce;

		public static final int widget_mini_datalayout16 = 0x7f0d0249;

		public static final int widget_mini_datalayout16_1 = 0x7f0d02cf;

		public static final int widget_mini_datalayout16_2 = 0x7f0d02d0;

		public static final int widget_mini_datalayout16_3 = 0x7f0d02d1;

		public static final int widget_mini_datalayout16_4 = 0x7f0d02d2;

		public static final int widget_mini_datalayout17 = 0x7f0d024c;

		public static final int widget_mini_datalayout17_1 = 0x7f0d02d3;

		public static final int widget_mini_datalayout17_2 = 0x7f0d02d4;

		public static final int widget_mini_datalayout17_3 = 0x7f0d02d5;

		public static final int widget_mini_datalayout17_4 = 0x7f0d02d6;

		public static final int widget_mini_datalayout21 = 0x7f0d0250;

		public static final int widget_mini_datalayout21_1 = 0x7f0d02d7;

		public static final int widget_mini_datalayout21_2 = 0x7f0d02d8;

		public static final int widget_mini_datalayout21_3 = 0x7f0d02d9;

		public static final int widget_mini_datalayout21_4 = 0x7f0d02da;

		public static final int widget_mini_datalayout22 = 0x7f0d0253;

		public static final int widget_mini_datalayout22_1 = 0x7f0d02db;

		public static final int widget_mini_datalayout22_2 = 0x7f0d02dc;

		public static final int widget_mini_datalayout22_3 = 0x7f0d02dd;

		public static final int widget_mini_datalayout22_4 = 0x7f0d02de;

		public static final int widget_mini_datalayout23 = 0x7f0d0256;

		public static final int widget_mini_datalayout23_1 = 0x7f0d02df;

		public static final int widget_mini_datalayout23_2 = 0x7f0d02e0;

		public static final int widget_mini_datalayout23_3 = 0x7f0d02e1;

		public static final int widget_mini_datalayout23_4 = 0x7f0d02e2;

		public static final int widget_mini_datalayout24 = 0x7f0d0259;

		public static final int widget_mini_datalayout24_1 = 0x7f0d02e3;

		public static final int widget_mini_datalayout24_2 = 0x7f0d02e4;

		public static final int widget_mini_datalayout24_3 = 0x7f0d02e5;

		public static final int widget_mini_datalayout24_4 = 0x7f0d02e6;

		public static final int widget_mini_datalayout25 = 0x7f0d025c;

		public static final int widget_mini_datalayout25_1 = 0x7f0d02e7;

		public static final int widget_mini_datalayout25_2 = 0x7f0d02e8;

		public static final int widget_mini_datalayout25_3 = 0x7f0d02e9;

		public static final int widget_mini_datalayout25_4 = 0x7f0d02ea;

		public static final int widget_mini_datalayout26 = 0x7f0d025f;

		public static final int widget_mini_datalayout26_1 = 0x7f0d02eb;

		public static final int widget_mini_datalayout26_2 = 0x7f0d02ec;

		public static final int widget_mini_datalayout26_3 = 0x7f0d02ed;

		public static final int widget_mini_datalayout26_4 = 0x7f0d02ee;

		public static final int widget_mini_datalayout27 = 0x7f0d0262;

		public static final int widget_mini_datalayout27_1 = 0x7f0d02ef;

		public static final int widget_mini_datalayout27_2 = 0x7f0d02f0;

		public static final int widget_mini_datalayout27_3 = 0x7f0d02f1;

		public static final int widget_mini_datalayout27_4 = 0x7f0d02f2;

		public static final int widget_mini_datalayout31 = 0x7f0d0266;

		public static final int widget_mini_datalayout31_1 = 0x7f0d02f3;

		public static final int widget_mini_datalayout31_2 = 0x7f0d02f4;

		public static final int widget_mini_datalayout31_3 = 0x7f0d02f5;

		public static final int widget_mini_datalayout31_4 = 0x7f0d02f6;

		public static final int widget_mini_datalayout32 = 0x7f0d0269;

		public static final int widget_mini_datalayout32_1 = 0x7f0d02f7;

		public static final int widget_mini_datalayout32_2 = 0x7f0d02f8;

		public static final int widget_mini_datalayout32_3 = 0x7f0d02f9;

		public static final int widget_mini_datalayout32_4 = 0x7f0d02fa;

		public static final int widget_mini_datalayout33 = 0x7f0d026c;

		public static final int widget_mini_datalayout33_1 = 0x7f0d02fb;

		public static final int widget_mini_datalayout33_2 = 0x7f0d02fc;

		public static final int widget_mini_datalayout33_3 = 0x7f0d02fd;

		public static final int widget_mini_datalayout33_4 = 0x7f0d02fe;

		public static final int widget_mini_datalayout34 = 0x7f0d026f;

		public static final int widget_mini_datalayout34_1 = 0x7f0d02ff;

		public static final int widget_mini_datalayout34_2 = 0x7f0d0300;

		public static final int widget_mini_datalayout34_3 = 0x7f0d0301;

		public static final int widget_mini_datalayout34_4 = 0x7f0d0302;

		public static final int widget_mini_datalayout35 = 0x7f0d0272;

		public static final int widget_mini_datalayout35_1 = 0x7f0d0303;

		public static final int widget_mini_datalayout35_2 = 0x7f0d0304;

		public static final int widget_mini_datalayout35_3 = 0x7f0d0305;

		public static final int widget_mini_datalayout35_4 = 0x7f0d0306;

		public static final int widget_mini_datalayout36 = 0x7f0d0275;

		public static final int widget_mini_datalayout36_1 = 0x7f0d0307;

		public static final int widget_mini_datalayout36_2 = 0x7f0d0308;

		public static final int widget_mini_datalayout36_3 = 0x7f0d0309;

		public static final int widget_mini_datalayout36_4 = 0x7f0d030a;

		public static final int widget_mini_datalayout37 = 0x7f0d0278;

		public static final int widget_mini_datalayout37_1 = 0x7f0d030b;

		public static final int widget_mini_datalayout37_2 = 0x7f0d030c;

		public static final int widget_mini_datalayout37_3 = 0x7f0d030d;

		public static final int widget_mini_datalayout37_4 = 0x7f0d030e;

		public static final int widget_mini_datalayout41 = 0x7f0d027c;

		public static final int widget_mini_datalayout41_1 = 0x7f0d030f;

		public static final int widget_mini_datalayout41_2 = 0x7f0d0310;

		public static final int widget_mini_datalayout41_3 = 0x7f0d0311;

		public static final int widget_mini_datalayout41_4 = 0x7f0d0312;

		public static final int widget_mini_datalayout42 = 0x7f0d027f;

		public static final int widget_mini_datalayout42_1 = 0x7f0d0313;

		public static final int widget_mini_datalayout42_2 = 0x7f0d0314;

		public static final int widget_mini_datalayout42_3 = 0x7f0d0315;

		public static final int widget_mini_datalayout42_4 = 0x7f0d0316;

		public static final int widget_mini_datalayout43 = 0x7f0d0282;

		public static final int widget_mini_datalayout43_1 = 0x7f0d0317;

		public static final int widget_mini_datalayout43_2 = 0x7f0d0318;

		public static final int widget_mini_datalayout43_3 = 0x7f0d0319;

		public static final int widget_mini_datalayout43_4 = 0x7f0d031a;

		public static final int widget_mini_datalayout44 = 0x7f0d0285;

		public static final int widget_mini_datalayout44_1 = 0x7f0d031b;

		public static final int widget_mini_datalayout44_2 = 0x7f0d031c;

		public static final int widget_mini_datalayout44_3 = 0x7f0d031d;

		public static final int widget_mini_datalayout44_4 = 0x7f0d031e;

		public static final int widget_mini_datalayout45 = 0x7f0d0288;

		public static final int widget_mini_datalayout45_1 = 0x7f0d031f;

		public static final int widget_mini_datalayout45_2 = 0x7f0d0320;

		public static final int widget_mini_datalayout45_3 = 0x7f0d0321;

		public static final int widget_mini_datalayout45_4 = 0x7f0d0322;

		public static final int widget_mini_datalayout46 = 0x7f0d028b;

		public static final int widget_mini_datalayout46_1 = 0x7f0d0323;

		public static final int widget_mini_datalayout46_2 = 0x7f0d0324;

		public static final int widget_mini_datalayout46_3 = 0x7f0d0325;

		public static final int widget_mini_datalayout46_4 = 0x7f0d0326;

		public static final int widget_mini_datalayout47 = 0x7f0d028e;

		public static final int widget_mini_datalayout47_1 = 0x7f0d0327;

		public static final int widget_mini_datalayout47_2 = 0x7f0d0328;

		public static final int widget_mini_datalayout47_3 = 0x7f0d0329;

		public static final int widget_mini_datalayout47_4 = 0x7f0d032a;

		public static final int widget_mini_datalayout51 = 0x7f0d0292;

		public static final int widget_mini_datalayout51_1 = 0x7f0d032b;

		public static final int widget_mini_datalayout51_2 = 0x7f0d032c;

		public static final int widget_mini_datalayout51_3 = 0x7f0d032d;

		public static final int widget_mini_datalayout51_4 = 0x7f0d032e;

		public static final int widget_mini_datalayout52 = 0x7f0d0295;

		public static final int widget_mini_datalayout52_1 = 0x7f0d032f;

		public static final int widget_mini_datalayout52_2 = 0x7f0d0330;

		public static final int widget_mini_datalayout52_3 = 0x7f0d0331;

		public static final int widget_mini_datalayout52_4 = 0x7f0d0332;

		public static final int widget_mini_datalayout53 = 0x7f0d0298;

		public static final int widget_mini_datalayout53_1 = 0x7f0d0333;

		public static final int widget_mini_datalayout53_2 = 0x7f0d0334;

		public static final int widget_mini_datalayout53_3 = 0x7f0d0335;

		public static final int widget_mini_datalayout53_4 = 0x7f0d0336;

		public static final int widget_mini_datalayout54 = 0x7f0d029b;

		public static final int widget_mini_datalayout54_1 = 0x7f0d0337;

		public static final int widget_mini_datalayout54_2 = 0x7f0d0338;

		public static final int widget_mini_datalayout54_3 = 0x7f0d0339;

		public static final int widget_mini_datalayout54_4 = 0x7f0d033a;

		public static final int widget_mini_datalayout55 = 0x7f0d029e;

		public static final int widget_mini_datalayout55_1 = 0x7f0d033b;

		public static final int widget_mini_datalayout55_2 = 0x7f0d033c;

		public static final int widget_mini_datalayout55_3 = 0x7f0d033d;

		public static final int widget_mini_datalayout55_4 = 0x7f0d033e;

		public static final int widget_mini_datalayout56 = 0x7f0d02a1;

		public static final int widget_mini_datalayout56_1 = 0x7f0d033f;

		public static final int widget_mini_datalayout56_2 = 0x7f0d0340;

		public static final int widget_mini_datalayout56_3 = 0x7f0d0341;

		public static final int widget_mini_datalayout56_4 = 0x7f0d0342;

		public static final int widget_mini_datalayout57 = 0x7f0d02a4;

		public static final int widget_mini_datalayout57_1 = 0x7f0d0343;

		public static final int widget_mini_datalayout57_2 = 0x7f0d0344;

		public static final int widget_mini_datalayout57_3 = 0x7f0d0345;

		public static final int widget_mini_datalayout57_4 = 0x7f0d0346;

		public static final int widget_mini_datalayout61 = 0x7f0d02a8;

		public static final int widget_mini_datalayout61_1 = 0x7f0d0347;

		public static final int widget_mini_datalayout61_2 = 0x7f0d0348;

		public static final int widget_mini_datalayout61_3 = 0x7f0d0349;

		public static final int widget_mini_datalayout61_4 = 0x7f0d034a;

		public static final int widget_mini_datalayout62 = 0x7f0d02ab;

		public static final int widget_mini_datalayout62_1 = 0x7f0d034b;

		public static final int widget_mini_datalayout62_2 = 0x7f0d034c;

		public static final int widget_mini_datalayout62_3 = 0x7f0d034d;

		public static final int widget_mini_datalayout62_4 = 0x7f0d034e;

		public static final int widget_mini_datalayout63 = 0x7f0d02ae;

		public static final int widget_mini_datalayout63_1 = 0x7f0d034f;

		public static final int widget_mini_datalayout63_2 = 0x7f0d0350;

		public static final int widget_mini_datalayout63_3 = 0x7f0d0351;

		public static final int widget_mini_datalayout63_4 = 0x7f0d0352;

		public static final int widget_mini_datalayout64 = 0x7f0d02b1;

		public static final int widget_mini_datalayout64_1 = 0x7f0d0353;

		public static final int widget_mini_datalayout64_2 = 0x7f0d0354;

		public static final int widget_mini_datalayout64_3 = 0x7f0d0355;

		public static final int widget_mini_datalayout64_4 = 0x7f0d0356;

		public static final int widget_mini_datalayout65 = 0x7f0d02b4;

		public static final int widget_mini_datalayout65_1 = 0x7f0d0357;

		public static final int widget_mini_datalayout65_2 = 0x7f0d0358;

		public static final int widget_mini_datalayout65_3 = 0x7f0d0359;

		public static final int widget_mini_datalayout65_4 = 0x7f0d035a;

		public static final int widget_mini_datalayout66 = 0x7f0d02b7;

		public static final int widget_mini_datalayout66_1 = 0x7f0d035b;

		public static final int widget_mini_datalayout66_2 = 0x7f0d035c;

		public static final int widget_mini_datalayout66_3 = 0x7f0d035d;

		public static final int widget_mini_datalayout66_4 = 0x7f0d035e;

		public static final int widget_mini_datalayout67 = 0x7f0d02ba;

		public static final int widget_mini_datalayout67_1 = 0x7f0d035f;

		public static final int widget_mini_datalayout67_2 = 0x7f0d0360;

		public static final int widget_mini_datalayout67_3 = 0x7f0d0361;

		public static final int widget_mini_datalayout67_4 = 0x7f0d0362;

		public static final int widget_row = 0x7f0d0230;

		public static final int wrap_content = 0x7f0d0013;
	}

	public static final class integer {
		public static final int calendar_controls_animation_time = 0x7f0e0000;

		public static final int color_chip_all_day_height = 0x7f0e0001;

		public static final int color_chip_height = 0x7f0e0002;

		public static final int default_attendee_photo_alpha_level = 0x7f0e0003;

		public static final int event_info_desc_line_num = 0x7f0e0004;

		public static final int google_play_services_version = 0x7f0e0005;

		public static final int month_day_number_margin = 0x7f0e0006;

		public static final int noresponse_attendee_photo_alpha_level = 0x7f0e0007;

		public static final int text_size_event_title = 0x7f0e0008;

		public static final int text_size_month_number = 0x7f0e0009;

		public static final int work_end_minutes = 0x7f0e000a;

		public static final int work_start_minutes = 0x7f0e000b;

	}

	public static final class layout {
		public static final int about_pro_view01 = 0x7f040000;

		public static final int about_pro_view02 = 0x7f040001;

		public static final int about_pro_view03 = 0x7f040002;

		public static final int activity_add_calen = 0x7f040003;

		public static final int activity_calen_list = 0x7f040004;

		public static final int activity_calen_sync_list = 0x7f040005;

		public static final int activity_edit_event = 0x7f040006;

		public static final int activity_event_info = 0x7f040007;

		public static final int activity_guide = 0x7f040008;

		public static final int activity_main = 0x7f040009;

		public static final int activity_search = 0x7f04000a;

		public static final int activity_widget_calendar_list = 0x7f04000b;

		public static final int add_attendee_item = 0x7f04000c;

		public static final int addtask_status_pop = 0x7f04000d;

		public static final int agenda_fragment = 0x7f04000e;

		public static final int agenda_fragment_free = 0x7f04000f;

		public static final int agenda_item = 0x7f040010;

		public static final int agenda_title_item_layout = 0x7f040011;

		public static final int alert_activity = 0x7f040012;

		public static final int alert_item = 0x7f040013;

		public static final int appwidget_day = 0x7f040014;

		public static final int bottom_item = 0x7f040015;

		public static final int calen_2sync_item = 0x7f040016;

		public static final int calen_list_of_editevent = 0x7f040017;

		public static final int calendar_color_choicer = 0x7f040018;

		public static final int calendar_color_dialog_item = 0x7f040019;

		public static final int calendar_color_spinner_item = 0x7f04001a;

		public static final int calendar_info_item = 0x7f04001b;

		public static final int calendar_list_item = 0x7f04001c;

		public static final int calendars_list_group_of_editevent = 0x7f04001d;

		public static final int calendars_list_info = 0x7f04001e;

		public static final int chips_alternate_item = 0x7f04001f;

		public static final int chips_recipient_dropdown_item = 0x7f040020;

		public static final int chips_waiting_for_directory_search = 0x7f040021;

		public static final int contact_item = 0x7f040022;

		public static final int copy_chip_dialog_layout = 0x7f040023;

		public static final int custom_day_scroll_layout = 0x7f040024;

		public static final int date_picker_dialog = 0x7f040025;

		public static final int date_picker_done_button = 0x7f040026;

		public static final int date_picker_header_view = 0x7f040027;

		public static final int date_picker_selected_date = 0x7f040028;

		public static final int date_picker_view_animator = 0x7f040029;

		public static final int dialog_upcoming_item_operation_item = 0x7f04002a;

		public static final int edit_event_custom_actionbar = 0x7f04002b;

		public static final int edit_event_reminder = 0x7f04002c;

		public static final int editcustomnotification = 0x7f04002d;

		public static final int email_autocomplete_item = 0x7f04002e;

		public static final int email_autocomplete_item_loading = 0x7f04002f;

		public static final int empty_time_zone_item = 0x7f040030;

		public static final int event_info_headline = 0x7f040031;

		public static final int event_info_label = 0x7f040032;

		public static final int event_info_panel = 0x7f040033;

		public static final int event_repeat_delete_layout = 0x7f040034;

		public static final int event_template = 0x7f040035;

		public static final int expandable_textview = 0x7f040036;

		public static final int fragment_custom_week = 0x7f040037;

		public static final int fragment_day = 0x7f040038;

		public static final int fragment_guide = 0x7f040039;

		public static final int fragment_mini_custom = 0x7f04003a;

		public static final int fragment_mini_month = 0x7f04003b;

		public static final int fragment_month = 0x7f04003c;

		public static final int fragment_sub_custom_week = 0x7f04003d;

		public static final int fragment_sub_custom_week_free = 0x7f04003e;

		public static final int fragment_sub_day = 0x7f04003f;

		public static final int fragment_sub_day_free = 0x7f040040;

		public static final int fragment_sub_mini_custom = 0x7f040041;

		public static final int fragment_sub_mini_month = 0x7f040042;

		public static final int fragment_sub_month = 0x7f040043;

		public static final int fragment_sub_month_dark = 0x7f040044;

		public static final int fragment_sub_week = 0x7f040045;

		public static final int fragment_sub_week_agenda = 0x7f040046;

		public static final int fragment_sub_week_free = 0x7f040047;

		public static final int fragment_week = 0x7f040048;

		public static final int fragment_week_agenda = 0x7f040049;

		public static final int guide_view01 = 0x7f04004a;

		public static final int guide_view02 = 0x7f04004b;

		public static final int guide_view03 = 0x7f04004c;

		public static final int guide_view04 = 0x7f04004d;

		public static final int guide_view05 = 0x7f04004e;

		public static final int iap_panel = 0x7f04004f;

		public static final int layout_text_left_right = 0x7f040050;

		public static final int layout_text_top_bottom = 0x7f040051;

		public static final int location_search_activity = 0x7f040052;

		public static final int location_search_item = 0x7f040053;

		public static final int main_choice_show = 0x7f040054;

		public static final int main_setting_layout = 0x7f040055;

		public static final int main_type_layout = 0x7f040056;

		public static final int mini_more = 0x7f040057;

		public static final int mini_more_item = 0x7f040058;

		public static final int modify_calendar = 0x7f040059;

		public static final int month_event_item = 0x7f04005a;

		public static final int more_item = 0x7f04005b;

		public static final int my_seek_bar = 0x7f04005c;

		public static final int my_simple_list_item_single_choice = 0x7f04005d;

		public static final int my_simple_list_item_single_choice_dark = 0x7f04005e;

		public static final int new_event_by_long_click = 0x7f04005f;

		public static final int newcolor_item = 0x7f040060;

		public static final int no_calendars_panel = 0x7f040061;

		public static final int one_text_item = 0x7f040062;

		public static final int quick_response_item = 0x7f040063;

		public static final int rate_me_panel = 0x7f040064;

		public static final int recurrence_dialog = 0x7f040065;

		public static final int remind_pop_list_item = 0x7f040066;

		public static final int rename_calendar = 0x7f040067;

		public static final int search_agenda_footer_refresh = 0x7f040068;

		public static final int search_agenda_header_refresh = 0x7f040069;

		public static final int set_notification_info_activity = 0x7f04006a;

		public static final int setting_actionbar = 0x7f04006b;

		public static final int setting_activity = 0x7f04006c;

		public static final int stuff_framelayout_mini = 0x7f04006d;

		public static final int stuff_framelayout_month = 0x7f04006e;

		public static final int time_header_label = 0x7f04006f;

		public static final int time_picker_dialog = 0x7f040070;

		public static final int time_zone_filter_item = 0x7f040071;

		public static final int time_zone_item = 0x7f040072;

		public static final int timezonepickerview = 0x7f040073;

		public static final int type_listview_layout = 0x7f040074;

		public static final int type_listview_layout_land = 0x7f040075;

		public static final int up_grade_panel = 0x7f040076;

		public static final int week_agenda_listview_item2 = 0x7f040077;

		public static final int week_agenda_subviews = 0x7f040078;

		public static final int weeks_layout = 0x7f040079;

		public static final int weeks_layout_ofweek = 0x7f04007a;

		public static final int weeks_layout_ofweek_land = 0x7f04007b;

		public static final int widget_agenda = 0x7f04007c;

		public static final int widget_day = 0x7f04007d;

		public static final int widget_event_item = 0x7f04007e;

		public static final int widget_item = 0x7f04007f;

		public static final int widget_logo = 0x7f040080;

		public static final int widget_mini = 0x7f040081;

		public static final int widget_mini_event_item = 0x7f040082;

		public static final int widget_month = 0x7f040083;

		public static final int widget_month_event_item = 0x7f040084;

		public static final int widget_no_events_agenda = 0x7f040085;

		public static final int widget_no_events_day = 0x7f040086;

		public static final int widget_setting = 0x7f040087;

		public static final int widget_week_agenda = 0x7f040088;

		public static final int year_label_text_view = 0x7f040089;

	}

	public static final class mipmap {
		public static final int about_pro1_1 = 0x7f030000;

		public static final int about_pro2_1 = 0x7f030001;

		public static final int account_bg = 0x7f030002;

		public static final int account_bg_dark = 0x7f030003;

		public static final int ad_famcal = 0x7f030004;

		public static final int ad_famcal_dark = 0x7f030005;

		public static final int ad_free = 0x7f030006;

		public static final int ad_free_dark = 0x7f030007;

		public static final int add = 0x7f030008;

		public static final int add_dark = 0x7f030009;

		public static final int add_dark_sel = 0x7f03000a;

		public static final int add_event = 0x7f03000b;

		public static final int add_event_dark = 0x7f03000c;

		public static final int add_event_dark_sel = 0x7f03000d;

		public static final int add_event_sel = 0x7f03000e;

		public static final int add_event_sel_dark = 0x7f03000f;

		public static final int add_free_head = 0x7f030010;

		public static final int add_sel = 0x7f030011;

		public static final int back = 0x7f030012;

		public static final int back_dark = 0x7f030013;

		public static final int bg_more5 = 0x7f030014;

		public static final int bg_more5_dark = 0x7f030015;

		public static final int bg_more6 = 0x7f030016;

		public static final int bg_more6_dark = 0x7f030017;

		public static final int bg_type = 0x7f030018;

		public static final int bg_type_dark = 0x7f030019;

		public static final int bottom_line_dark = 0x7f03001a;

		public static final int bottom_line_light = 0x7f03001b;

		public static final int cancel = 0x7f03001c;

		public static final int cancel_guide = 0x7f03001d;

		public static final int cancel_guide_sel = 0x7f03001e;

		public static final int cha = 0x7f03001f;

		public static final int cha_sel = 0x7f030020;

		public static final int chance = 0x7f030021;

		public static final int check_color = 0x7f030022;

		public static final int color_panel = 0x7f030023;

		public static final int color_panel_sel = 0x7f030024;

		public static final int confirm = 0x7f030025;

		public static final int descrip = 0x7f030026;

		public static final int descrip_dark = 0x7f030027;

		public static final int descrip_sel = 0x7f030028;

		public static final int descrip_sel_dark = 0x7f030029;

		public static final int donw = 0x7f03002a;

		public static final int donw_dark = 0x7f03002b;

		public static final int email = 0x7f03002c;

		public static final int event_available = 0x7f03002d;

		public static final int event_bai = 0x7f03002e;

		public static final int event_bai_sel = 0x7f03002f;

		public static final int event_calendar = 0x7f030030;

		public static final int event_date = 0x7f030031;

		public static final int event_hei = 0x7f030032;

		public static final int event_hei_sel = 0x7f030033;

		public static final int event_info_edit = 0x7f030034;

		public static final int event_info_edit_pan = 0x7f030035;

		public static final int event_invite = 0x7f030036;

		public static final int event_location = 0x7f030037;

		public static final int event_note = 0x7f030038;

		public static final int event_notification = 0x7f030039;

		public static final int event_public = 0x7f03003a;

		public static final int event_rect = 0x7f03003b;

		public static final int event_rect_no_responded = 0x7f03003c;

		public static final int event_repeat = 0x7f03003d;

		public static final int event_timezone = 0x7f03003e;

		public static final int four_week_icon = 0x7f03003f;

		public static final int four_week_icon_dark = 0x7f030040;

		public static final int four_week_icon_dark_land = 0x7f030041;

		public static final int four_week_icon_dark_sel = 0x7f030042;

		public static final int four_week_icon_dark_sel_land = 0x7f030043;

		public static final int four_week_icon_land = 0x7f030044;

		public static final int four_week_icon_sel = 0x7f030045;

		public static final int four_week_icon_sel_land = 0x7f030046;

		public static final int gou = 0x7f030047;

		public static final int guide1_iv = 0x7f030048;

		public static final int guide2_iv = 0x7f030049;

		public static final int guide3_iv = 0x7f03004a;

		public static final int guide4_iv = 0x7f03004b;

		public static final int guide5_iv = 0x7f03004c;

		public static final int iap_free = 0x7f03004d;

		public static final int iap_free_dark = 0x7f03004e;

		public static final int ic_2days = 0x7f03004f;

		public static final int ic_2days_dark = 0x7f030050;

		public static final int ic_2days_dark_land = 0x7f030051;

		public static final int ic_2days_dark_sel = 0x7f030052;

		public static final int ic_2days_dark_sel_land = 0x7f030053;

		public static final int ic_2days_land = 0x7f030054;

		public static final int ic_2days_sel = 0x7f030055;

		public static final int ic_2days_sel_land = 0x7f030056;

		public static final int ic_3days = 0x7f030057;

		public static final int ic_3days_dark = 0x7f030058;

		public static final int ic_3days_dark_land = 0x7f030059;

		public static final int ic_3days_dark_sel = 0x7f03005a;

		public static final int ic_3days_dark_sel_land = 0x7f03005b;

		public static final int ic_3days_land = 0x7f03005c;

		public static final int ic_3days_sel = 0x7f03005d;

		public static final int ic_3days_sel_land = 0x7f03005e;

		public static final int ic_4days = 0x7f03005f;

		public static final int ic_4days_dark = 0x7f030060;

		public static final int ic_4days_dark_land = 0x7f030061;

		public static final int ic_4days_dark_sel = 0x7f030062;

		public static final int ic_4days_dark_sel_land = 0x7f030063;

		public static final int ic_4days_land = 0x7f030064;

		public static final int ic_4days_sel = 0x7f030065;

		public static final int ic_4days_sel_land = 0x7f030066;

		public static final int ic_5days = 0x7f030067;

		public static final int ic_5days_dark = 0x7f030068;

		public static final int ic_5days_dark_land = 0x7f030069;

		public static final int ic_5days_dark_sel = 0x7f03006a;

		public static final int ic_5days_dark_sel_land = 0x7f03006b;

		public static final int ic_5days_land = 0x7f03006c;

		public static final int ic_5days_sel = 0x7f03006d;

		public static final int ic_5days_sel_land = 0x7f03006e;

		public static final int ic_6days = 0x7f03006f;

		public static final int ic_6days_dark = 0x7f030070;

		public static final int ic_6days_dark_land = 0x7f030071;

		public static final int ic_6days_dark_sel = 0x7f030072;

		public static final int ic_6days_dark_sel_land = 0x7f030073;

		public static final int ic_6days_land = 0x7f030074;

		public static final int ic_6days_sel = 0x7f030075;

		public static final int ic_6days_sel_land = 0x7f030076;

		public static final int ic_7days = 0x7f030077;

		public static final int ic_7days_dark = 0x7f030078;

		public static final int ic_7days_dark_land = 0x7f030079;

		public static final int ic_7days_dark_sel = 0x7f03007a;

		public static final int ic_7days_dark_sel_land = 0x7f03007b;

		public static final int ic_7days_land = 0x7f03007c;

		public static final int ic_7days_sel = 0x7f03007d;

		public static final int ic_7days_sel_land = 0x7f03007e;

		public static final int ic_add_24dp_dark_land = 0x7f03007f;

		public static final int ic_add_24dp_dark_sel_land = 0x7f030080;

		public static final int ic_add_24dp_land = 0x7f030081;

		public static final int ic_add_24dp_sel_land = 0x7f030082;

		public static final int ic_alarm_holo_dark = 0x7f030083;

		public static final int ic_color_lens_grey600_24dp = 0x7f030084;

		public static final int ic_color_lens_grey600_24dp_dark = 0x7f030085;

		public static final int ic_delete_grey600_24dp = 0x7f030086;

		public static final int ic_delete_grey600_24dp_dark = 0x7f030087;

		public static final int ic_description_18dp_dark_land = 0x7f030088;

		public static final int ic_description_18dp_land = 0x7f030089;

		public static final int ic_map = 0x7f03008a;

		public static final int ic_menu_remove_field_holo_light = 0x7f03008b;

		public static final int ic_mode_edit_grey600_24dp = 0x7f03008c;

		public static final int ic_mode_edit_grey600_24dp_dark = 0x7f03008d;

		public static final int ic_recurrence_bubble_disabled = 0x7f03008e;

		public static final int ic_recurrence_bubble_fill = 0x7f03008f;

		public static final int ic_recurrence_bubble_outline = 0x7f030090;

		public static final int ic_recurrence_bubble_outline_disabled = 0x7f030091;

		public static final int ic_room_18dp_dark_land = 0x7f030092;

		public static final int ic_room_18dp_land = 0x7f030093;

		public static final int ic_smallcontact_picture = 0x7f030094;

		public static final int icon1 = 0x7f030095;

		public static final int icon1_light = 0x7f030096;

		public static final int icon2 = 0x7f030097;

		public static final int icon2_light = 0x7f030098;

		public static final int icon3 = 0x7f030099;

		public static final int icon3_light = 0x7f03009a;

		public static final int icon4 = 0x7f03009b;

		public static final int icon4_dark = 0x7f03009c;

		public static final int icon5 = 0x7f03009d;

		public static final int icon5_dark = 0x7f03009e;

		public static final int icon_agenda = 0x7f03009f;

		public static final int icon_agenda_dark = 0x7f0300a0;

		public static final int icon_agenda_dark_land = 0x7f0300a1;

		public static final int icon_agenda_dark_sel = 0x7f0300a2;

		public static final int icon_agenda_dark_sel_land = 0x7f0300a3;

		public static final int icon_agenda_land = 0x7f0300a4;

		public static final int icon_agenda_sel = 0x7f0300a5;

		public static final int icon_agenda_sel_land = 0x7f0300a6;

		public static final int icon_day = 0x7f0300a7;

		public static final int icon_day_dark = 0x7f0300a8;

		public static final int icon_day_dark_land = 0x7f0300a9;

		public static final int icon_day_dark_sel = 0x7f0300aa;

		public static final int icon_day_dark_sel_land = 0x7f0300ab;

		public static final int icon_day_land = 0x7f0300ac;

		public static final int icon_day_sel = 0x7f0300ad;

		public static final int icon_day_sel_land = 0x7f0300ae;

		public static final int icon_mini_month = 0x7f0300af;

		public static final int icon_mini_month_dark = 0x7f0300b0;

		public static final int icon_mini_month_dark_land = 0x7f0300b1;

		public static final int icon_mini_month_dark_sel = 0x7f0300b2;

		public static final int icon_mini_month_dark_sel_land = 0x7f0300b3;

		public static final int icon_mini_month_land = 0x7f0300b4;

		public static final int icon_mini_month_sel = 0x7f0300b5;

		public static final int icon_mini_month_sel_land = 0x7f0300b6;

		public static final int icon_month = 0x7f0300b7;

		public static final int icon_month_dark = 0x7f0300b8;

		public static final int icon_month_dark_land = 0x7f0300b9;

		public static final int icon_month_dark_sel = 0x7f0300ba;

		public static final int icon_month_dark_sel_land = 0x7f0300bb;

		public static final int icon_month_land = 0x7f0300bc;

		public static final int icon_month_sel = 0x7f0300bd;

		public static final int icon_month_sel_land = 0x7f0300be;

		public static final int icon_week = 0x7f0300bf;

		public static final int icon_week_agenda = 0x7f0300c0;

		public static final int icon_week_agenda_dark = 0x7f0300c1;

		public static final int icon_week_agenda_dark_land = 0x7f0300c2;

		public static final int icon_week_agenda_dark_sel = 0x7f0300c3;

		public static final int icon_week_agenda_dark_sel_land = 0x7f0300c4;

		public static final int icon_week_agenda_land = 0x7f0300c5;

		public static final int icon_week_agenda_sel = 0x7f0300c6;

		public static final int icon_week_agenda_sel_land = 0x7f0300c7;

		public static final int icon_week_dark = 0x7f0300c8;

		public static final int icon_week_dark_land = 0x7f0300c9;

		public static final int icon_week_dark_sel = 0x7f0300ca;

		public static final int icon_week_dark_sel_land = 0x7f0300cb;

		public static final int icon_week_land = 0x7f0300cc;

		public static final int icon_week_sel = 0x7f0300cd;

		public static final int icon_week_sel_land = 0x7f0300ce;

		public static final int jiantou28 = 0x7f0300cf;

		public static final int jiantou28_bai = 0x7f0300d0;

		public static final int jiantou28_zuo = 0x7f0300d1;

		public static final int jiantou28_zuo_bai = 0x7f0300d2;

		public static final int list_focused_holo = 0x7f0300d3;

		public static final int list_multi_left_activated_holo = 0x7f0300d4;

		public static final int list_multi_left_focused_holo = 0x7f0300d5;

		public static final int list_multi_left_pressed_holo = 0x7f0300d6;

		public static final int list_multi_left_primary_holo = 0x7f0300d7;

		public static final int list_multi_left_secondary_holo = 0x7f0300d8;

		public static final int list_pressed_holo = 0x7f0300d9;

		public static final int list_primary_dark = 0x7f0300da;

		public static final int list_primary_holo = 0x7f0300db;

		public static final int list_secondary_dark = 0x7f0300dc;

		public static final int list_secondary_holo = 0x7f0300dd;

		public static final int logo = 0x7f0300de;

		public static final int logo_pro = 0x7f0300df;

		public static final int main_menu_dark_land = 0x7f0300e0;

		public static final int main_menu_dark_sel_land = 0x7f0300e1;

		public static final int main_menu_land = 0x7f0300e2;

		public static final int main_menu_sel_land = 0x7f0300e3;

		public static final int mobcancelback = 0x7f0300e4;

		public static final int modify_event = 0x7f0300e5;

		public static final int modify_event_dark = 0x7f0300e6;

		public static final int month_list_event_chip = 0x7f0300e7;

		public static final int month_list_event_chip_guested = 0x7f0300e8;

		public static final int more = 0x7f0300e9;

		public static final int more_dark = 0x7f0300ea;

		public static final int more_dark_sel = 0x7f0300eb;

		public static final int more_sel = 0x7f0300ec;

		public static final int non_month_list_event_chip = 0x7f0300ed;

		public static final int non_month_list_event_chip_guested = 0x7f0300ee;

		public static final int note_dark_land = 0x7f0300ef;

		public static final int note_land = 0x7f0300f0;

		public static final int page_indicator_focused = 0x7f0300f1;

		public static final int page_indicator_unfocused = 0x7f0300f2;

		public static final int search = 0x7f0300f3;

		public static final int show_event_sel = 0x7f0300f4;

		public static final int show_event_sel_dark = 0x7f0300f5;

		public static final int start1 = 0x7f0300f6;

		public static final int start2 = 0x7f0300f7;

		public static final int start_notify = 0x7f0300f8;

		public static final int start_notify_free = 0x7f0300f9;

		public static final int switch_thumb_activated_holo_light = 0x7f0300fa;

		public static final int switch_thumb_disabled_holo_light = 0x7f0300fb;

		public static final int switch_thumb_holo_light_v2 = 0x7f0300fc;

		public static final int switch_thumb_pressed_holo_light = 0x7f0300fd;

		public static final int task_note = 0x7f0300fe;

		public static final int three_week_icon = 0x7f0300ff;

		public static final int three_week_icon_dark = 0x7f030100;

		public static final int three_week_icon_dark_land = 0x7f030101;

		public static final int three_week_icon_dark_sel = 0x7f030102;

		public static final int three_week_icon_dark_sel_land = 0x7f030103;

		public static final int three_week_icon_land = 0x7f030104;

		public static final int three_week_icon_sel = 0x7f030105;

		public static final int three_week_icon_sel_land = 0x7f030106;

		public static final int three_week_icon_sel_land_land = 0x7f030107;

		public static final int today = 0x7f030108;

		public static final int today_dark = 0x7f030109;

		public static final int today_dark_land = 0x7f03010a;

		public static final int today_dark_sel = 0x7f03010b;

		public static final int today_dark_sel_land = 0x7f03010c;

		public static final int today_land = 0x7f03010d;

		public static final int today_sel = 0x7f03010e;

		public static final int today_sel_dark = 0x7f03010f;

		public static final int today_sel_land = 0x7f030110;

		public static final int two_week_icon = 0x7f030111;

		public static final int two_week_icon_dark = 0x7f030112;

		public static final int two_week_icon_dark_land = 0x7f030113;

		public static final int two_week_icon_dark_sel = 0x7f030114;

		public static final int two_week_icon_dark_sel_land = 0x7f030115;

		public static final int two_week_icon_land = 0x7f030116;

		public static final int two_week_icon_sel = 0x7f030117;

		public static final int two_week_icon_sel_land = 0x7f030118;

		public static final int week_bg = 0x7f030119;

		public static final int widget_add_dark = 0x7f03011a;

		public static final int widget_add_light = 0x7f03011b;

		public static final int widget_add_sel = 0x7f03011c;

		public static final int widget_agenda_preview = 0x7f03011d;

		public static final int widget_chip_not_responded_bg_circle = 0x7f03011e;

		public static final int widget_chip_responded_bg_circle = 0x7f03011f;

		public static final int widget_day_preview = 0x7f030120;

		public static final int widget_left_dark = 0x7f030121;

		public static final int widget_left_light = 0x7f030122;

		public static final int widget_left_sel = 0x7f030123;

		public static final int widget_logo_down_free = 0x7f030124;

		public static final int widget_logo_down_pro = 0x7f030125;

		public static final int widget_preview_mini = 0x7f030126;

		public static final int widget_preview_month = 0x7f030127;

		public static final int widget_preview_week_agenda = 0x7f030128;

		public static final int widget_right_dark = 0x7f030129;

		public static final int widget_right_light = 0x7f03012a;

		public static final int widget_right_sel = 0x7f03012b;

		public static final int widget_setting_dark = 0x7f03012c;

		public static final int widget_setting_light = 0x7f03012d;

		public static final int widget_setting_sel = 0x7f03012e;

		public static final int widget_split_dark = 0x7f03012f;

		public static final int widget_split_light = 0x7f030130;

	}

	public static final class menu {
		public static final int activity_calendar_list = 0x7f0f0000;

		public static final int activity_calendar_list_dark = 0x7f0f0001;

		public static final int activity_event_info_can_edit = 0x7f0f0002;

		public static final int activity_event_info_can_edit_dark = 0x7f0f0003;

		public static final int activity_event_info_non_edit = 0x7f0f0004;

		public static final int activity_event_info_non_edit_dark = 0x7f0f0005;

		public static final int activity_main_free = 0x7f0f0006;

		public static final int activity_main_pro = 0x7f0f0007;

	}

	public static final class plurals {

		public static final int Ndays = 0x7f080000;

		public static final int daily = 0x7f080001;

		public static final int endByCount = 0x7f080002;

		public static final int recurrence_end_count = 0x7f080003;

		public static final int recurrence_interval_daily = 0x7f080004;

		public static final int recurrence_interval_monthly = 0x7f080005;

		public static final int recurrence_interval_weekly = 0x7f080006;

		public static final int recurrence_interval_yearly = 0x7f080007;

		public static final int weekly = 0x7f080008;

		public static final int Nhours = 0x7f080009;

		public static final int Nmins = 0x7f08000a;

		public static final int Nminutes = 0x7f08000b;

		public static final int N_remaining_events = 0x7f08000c;

		public static final int Nevents = 0x7f08000d;

		public static final int month_more_events = 0x7f08000e;

		public static final int weekN = 0x7f08000f;

	}

	public static final class string {
		public static final int APRIL_label = 0x7f090000;

		public static final int APR_label = 0x7f090001;

		public static final int AUGUST_label = 0x7f090002;

		public static final int AUG_label = 0x7f090003;

		public static final int DECEMBER_label = 0x7f090004;

		public static final int DEC_label = 0x7f090005;

		public static final int FEBRUARY_label = 0x7f090006;

		public static final int FEB_label = 0x7f090007;

		public static final int FRIDAY_label = 0x7f090008;

		public static final int FRI_label = 0x7f090009;

		public static final int JANUARY_label = 0x7f09000a;

		public static final int JAN_label = 0x7f09000b;

		public static final int JULY_label = 0x7f09000c;

		public static final int JUL_label = 0x7f09000d;

		public static final int JUNE_label = 0x7f09000e;

		public static final int JUN_label = 0x7f09000f;

		public static final int MARCH_label = 0x7f090010;

		public static final int MAR_label = 0x7f090011;

		public static final int MAY_all_label = 0x7f090012;

		public static final int MONDAY_label = 0x7f090013;

		public static final int MON_label = 0x7f090014;

		public static final int NOVEMBER_label = 0x7f090015;

		public static final int NOV_label = 0x7f090016;

		public static final int OCTOBER_label = 0x7f090017;

		public static final int OCT_label = 0x7f090018;

		public static final int SATURDAY_label = 0x7f090019;

		public static final int SAT_label = 0x7f09001a;

		public static final int SAVE_label = 0x7f09001b;

		public static final int SEPTEMBER_label = 0x7f09001c;

		public static final int SEP_label = 0x7f09001d;

		public static final int SUNDAY_label = 0x7f09001e;

		public static final int SUN_label = 0x7f09001f;

		public static final int THURSDAY_label = 0x7f090020;

		public static final int THU_label = 0x7f090021;

		public static final int TUESDAY_label = 0x7f090022;

		public static final int TUE_label = 0x7f090023;

		public static final int WEDNESDAY_label = 0x7f090024;

		public static final int WED_label = 0x7f090025;

		public static final int about_pro1_label = 0x7f090026;

		public static final int about_pro2_label = 0x7f090027;

		public static final int accessibility_add_attendee = 0x7f090028;

		public static final int accessibility_add_reminder = 0x7f090029;

		public static final int accessibility_all_day = 0x7f09002a;

		public static final int accessibility_email_notification = 0x7f09002b;

		public static final int accessibility_pick_end_date = 0x7f09002c;

		public static final int accessibility_pick_end_time = 0x7f09002d;

		public static final int accessibility_pick_recurrence = 0x7f09002e;

		public static final int accessibility_pick_start_date = 0x7f09002f;

		public static final int accessibility_pick_start_time = 0x7f090030;

		public static final int accessibility_pick_time_zone = 0x7f090031;

		public static final int accessibility_reminder_privacy = 0x7f090032;

		public static final int accessibility_reminder_showmeas = 0x7f090033;

		public static final int accessibility_reminder_time = 0x7f090034;

		public static final int accessibility_reminder_type = 0x7f090035;

		public static final int accessibility_remove_attendee = 0x7f090036;

		public static final int accessibility_remove_reminder = 0x7f090037;

		public static final int accessibility_repeats = 0x7f090038;

		public static final int accessibility_sync_cal = 0x7f090039;

		public static final int accounts = 0x7f09003a;

		public static final int acct_not_synced = 0x7f09003b;

		public static final int acessibility_cal_notification = 0x7f09003c;

		public static final int acessibility_recurrence_choose_end_date_description = 0x7f09003d;

		public static final int acessibility_selected_marker_description = 0x7f09003e;

		public static final int acessibility_snooze_notification = 0x7f09003f;

		public static final int add_account = 0x7f090040;

		public static final int add_event_label = 0x7f090041;

		public static final int add_google_label = 0x7f090042;

		public static final int add_local_label = 0x7f090043;

		public static final int agenda_today = 0x7f090044;

		public static final int agenda_tomorrow = 0x7f090045;

		public static final int agenda_view = 0x7f090046;

		public static final int agenda_yesterday = 0x7f090047;

		public static final int alert_add_calen_empty = 0x7f090048;

		public static final int alert_add_calen_fail = 0x7f090049;

		public static final int alert_add_calen_note = 0x7f09004a;

		public static final int alert_add_calen_succe = 0x7f09004b;

		public static final int alert_add_event_fail = 0x7f09004c;

		public static final int alert_add_event_succe = 0x7f09004d;

		public static final int alert_attendee_invalid = 0x7f09004e;

		public static final int alert_default_calen = 0x7f09004f;

		public static final int alert_default_calen_sync = 0x7f0901c9;

		public static final int alert_del_calen_note = 0x7f090050;

		public static final int alert_del_event_fail = 0x7f090051;

		public static final int alert_del_event_note = 0x7f090052;

		public static final int alert_del_event_succe = 0x7f090053;

		public static final int alert_edit_event_empty = 0x7f090054;

		public static final int alert_edit_event_fail = 0x7f090055;

		public static final int alert_edit_event_succe = 0x7f090056;

		public static final int alert_read_only_calen = 0x7f090057;

		public static final int alert_read_only_event = 0x7f090058;

		public static final int alert_send_email = 0x7f090059;

		public static final int alert_title = 0x7f09005a;

		public static final int all_day_label = 0x7f09005b;

		public static final int all_events_label = 0x7f09005c;

		public static final int ampm_circle_radius_multiplier = 0x7f0901ca;

		public static final int app_name = 0x7f0901cb;

		public static final int apr_label = 0x7f09005d;

		public static final int april_label = 0x7f09005e;

		public static final int attendees_label = 0x7f09005f;

		public static final int aug_label = 0x7f090060;

		public static final int august_label = 0x7f090061;

		public static final int available_label = 0x7f090062;

		public static final int beautiful_widgets_label = 0x7f090063;

		public static final int busy_label = 0x7f090064;

		public static final int calen2sync_label = 0x7f090065;

		public static final int calen_color_label = 0x7f090066;

		public static final int calendar_color_picker_dialog_title = 0x7f090067;

		public static final int calendar_label = 0x7f090068;

		public static final int calendar_refresh = 0x7f090069;

		public static final int calendar_square_color_picker_description = 0x7f09006a;

		public static final int call_label = 0x7f09006b;

		public static final int cancel_label = 0x7f09006c;

		public static final int category_date_time_label = 0x7f09006d;

		public static final int category_default_setttings_label = 0x7f09006e;

		public static final int category_google_account_label = 0x7f09006f;

		public static final int change_response_title = 0x7f090070;

		public static final int choose_event_color_label = 0x7f090071;

		public static final int circle_radius_multiplier = 0x7f0901cc;

		public static final int circle_radius_multiplier_24HourMode = 0x7f0901cd;

		public static final int color_label = 0x7f090072;

		public static final int com_crashlytics_android_build_id = 0x7f0901ce;

		public static final int common_google_play_services_enable_button = 0x7f090073;

		public static final int common_google_play_services_enable_text = 0x7f090074;

		public static final int common_google_play_services_enable_title = 0x7f090075;

		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f090076;

		public static final int common_google_play_services_install_button = 0x7f090077;

		public static final int common_google_play_services_install_text_phone = 0x7f090078;

		public static final int common_google_play_services_install_text_tablet = 0x7f090079;

		public static final int common_google_play_services_install_title = 0x7f09007a;

		public static final int common_google_play_services_invalid_account_text = 0x7f09007b;

		public static final int common_google_play_services_invalid_account_title = 0x7f09007c;

		public static final int common_google_play_services_needs_enabling_title = 0x7f09007d;

		public static final int common_google_play_services_network_error_text = 0x7f09007e;

		public static final int common_google_play_services_network_error_title = 0x7f09007f;

		public static final int common_google_play_services_notification_needs_installation_title = 0x7f090080;

		public static final int common_google_play_services_notification_needs_update_title = 0x7f090081;

		public static final int common_google_play_services_notification_ticker = 0x7f090082;

		public static final int common_google_play_services_unknown_issue = 0x7f090083;

		public static final int common_google_play_services_unsupported_date_text = 0x7f090084;

		public static final int common_google_play_services_unsupported_text = 0x7f090085;

		public static final int common_google_play_services_unsupported_title = 0x7f090086;

		public static final int common_google_play_services_update_button = 0x7f090087;

		public static final int common_google_play_services_update_text = 0x7f090088;

		public static final int common_google_play_services_update_title = 0x7f090089;

		public static final int common_signin_button_text = 0x7f09008a;

		public static final int common_signin_button_text_long = 0x7f09008b;

		public static final int copy_db = 0x7f09008c;

		public static final int copy_email = 0x7f09008d;

		public static final int copy_number = 0x7f0901cf;

		public static final int create_an_account_desc = 0x7f09008e;

		public static final int create_event_dialog_save = 0x7f09008f;

		public static final int creating_event = 0x7f090090;

		public static final int creating_event_with_guest = 0x7f090091;

		public static final int custom_view_ts_btn = 0x7f0901d0;

		public static final int custom_view_ts_message = 0x7f0901d1;

		public static final int date_time_fmt = 0x7f090092;

		public static final int day2_label = 0x7f090093;

		public static final int day3_label = 0x7f090094;

		public static final int day4_label = 0x7f090095;

		public static final int day5_label = 0x7f090096;

		public static final int day6_label = 0x7f090097;

		public static final int day7_label = 0x7f090098;

		public static final int day_ends_label = 0x7f0901d2;

		public static final int day_of_week_label_typeface = 0x7f0901d3;

		public static final int day_picker_description = 0x7f0901d4;

		public static final int day_starts_label = 0x7f0901d5;

		public static final int day_view = 0x7f090099;

		public static final int day_view_new_event_hint = 0x7f09009a;

		public static final int dec_label = 0x7f09009b;

		public static final int december_label = 0x7f09009c;

		public static final int default_calen_label = 0x7f09009d;

		public static final int default_calen_name = 0x7f09009e;

		public static final int default_custom_label = 0x7f09009f;

		public static final int default_label = 0x7f0900a0;

		public static final int default_lunch_label = 0x7f0900a1;

		public static final int default_reminder_label = 0x7f0900a2;

		public static final int del_label = 0x7f0900a3;

		public static final int del_title = 0x7f0900a4;

		public static final int delete_recurring_event_title = 0x7f0900a5;

		public static final int delete_this_event_title = 0x7f0900a6;

		public static final int deleted_key = 0x7f0901d6;

		public static final int description_label = 0x7f0900a7;

		public static final int details_label = 0x7f0900a8;

		public static final int directory_searching_fmt = 0x7f0900a9;

		public static final int dismiss_all_label = 0x7f0900aa;

		public static final int do_not_check = 0x7f0900ab;

		public static final int does_not_repeat = 0x7f0900ac;

		public static final int done_label = 0x7f0900ad;

		public static final int downloadaseperate = 0x7f0900ae;

		public static final int downloadproversion = 0x7f0900af;

		public static final int drag_google_message = 0x7f0901d7;

		public static final int drag_google_sencond_toast = 0x7f0901d8;

		public static final int drag_local_message = 0x7f0901d9;

		public static final int edit_add_attendee_label = 0x7f0900b0;

		public static final int edit_add_reminder_label = 0x7f0900b1;

		public static final int edit_attendee_hint = 0x7f0900b2;

		public static final int edit_attendee_label = 0x7f0900b3;

		public static final int edit_calen_label = 0x7f0900b4;

		public static final int edit_description_label = 0x7f0900b5;

		public static final int edit_event_all_day_label = 0x7f0900b6;

		public static final int edit_event_calendar_label = 0x7f0900b7;

		public static final int edit_event_from_label = 0x7f0900b8;

		public static final int edit_event_label = 0x7f0900b9;

		public static final int edit_event_show_all = 0x7f0900ba;

		public static final int edit_event_to_label = 0x7f0900bb;

		public static final int edit_event_upgrade_label = 0x7f0900bc;

		public static final int edit_from_label = 0x7f0900bd;

		public static final int edit_label = 0x7f0900be;

		public static final int edit_location_label = 0x7f0900bf;

		public static final int edit_privacy_label = 0x7f0900c0;

		public static final int edit_reminder_label = 0x7f0900c1;

		public static final int edit_repeat_label = 0x7f0900c2;

		public static final int edit_show_me_label = 0x7f0900c3;

		public static final int edit_title_label = 0x7f0900c4;

		public static final int edit_to_label = 0x7f0900c5;

		public static final int email_guests_label = 0x7f0900c6;

		public static final int email_label = 0x7f0900c7;

		public static final int email_organizer_label = 0x7f0900c8;

		public static final int email_picker_label = 0x7f0900c9;

		public static final int email_subject_prefix = 0x7f0901da;

		public static final int empty_event = 0x7f0900ca;

		public static final int endByDate = 0x7f0900cb;

		public static final int event_color_label = 0x7f0900cc;

		public static final int event_color_picker_dialog_title = 0x7f0900cd;

		public static final int event_color_set_to_default = 0x7f0900ce;

		public static final int event_create = 0x7f0900cf;

		public static final int event_delete = 0x7f0900d0;

		public static final int event_edit = 0x7f0900d1;

		public static final int event_info_organizer = 0x7f0900d2;

		public static final int event_info_reminders_label = 0x7f0900d3;

		public static final int event_info_title = 0x7f0900d4;

		public static final int event_info_title_invite = 0x7f0900d5;

		public static final int event_name_label = 0x7f0900d6;

		public static final int event_not_found = 0x7f0900d7;

		public static final int event_view = 0x7f0900d8;

		public static final int every_weekday = 0x7f0900d9;

		public static final int feb_label = 0x7f0900da;

		public static final int february_label = 0x7f0900db;

		public static final int feed_label = 0x7f0900dc;

		public static final int font_widget_large = 0x7f0900dd;

		public static final int font_widget_medium = 0x7f0900de;

		public static final int font_widget_small = 0x7f0900df;

		public static final int fri_label = 0x7f0900e0;

		public static final int friday_label = 0x7f0900e1;

		public static final int fromamazon = 0x7f0900e2;

		public static final int full_version_label = 0x7f0900e3;

		public static final int gadget_no_events_agenda = 0x7f0900e4;

		public static final int gadget_no_events_day = 0x7f0900e5;

		public static final int google_trackingId = 0x7f0901db;

		public static final int goto_today = 0x7f0900e6;

		public static final int guide3_message = 0x7f0900e7;

		public static final int guide4_label = 0x7f0900e8;

		public static final int guide4_message = 0x7f0900e9;

		public static final int guide5_label = 0x7f0900ea;

		public static final int guide5_message = 0x7f0900eb;

		public static final int hide_controls = 0x7f0900ec;

		public static final int hint_attendees = 0x7f0900ed;

		public static final int hint_description = 0x7f0900ee;

		public static final int hint_time_zone_search = 0x7f0900ef;

		public static final int hint_what = 0x7f0900f0;

		public static final int hint_where = 0x7f0900f1;

		public static final int hour12_label = 0x7f0900f2;

		public static final int hour1_label = 0x7f0900f3;

		public static final int hour24_label = 0x7f0900f4;

		public static final int hour2_label = 0x7f0900f5;

		public static final int hour3_label = 0x7f0900f6;

		public static final int hour_picker_description = 0x7f0901dc;

		public static final int howwouldyoulike = 0x7f0900f7;

		public static final int inapppurchase = 0x7f0900f8;

		public static final int is_google_label = 0x7f0901dd;

		public static final int is_pro_label = 0x7f0901de;

		public static final int item_is_selected = 0x7f0901df;

		public static final int jan_label = 0x7f0900f9;

		public static final int january_label = 0x7f0900fa;

		public static final int jul_label = 0x7f0900fb;

		public static final int july_label = 0x7f0900fc;

		public static final int jun_label = 0x7f0900fd;

		public static final int june_label = 0x7f0900fe;

		public static final int loading = 0x7f0900ff;

		public static final int location_txt = 0x7f0901e0;

		public static final int map_label = 0x7f090100;

		public static final int mar_label = 0x7f090101;

		public static final int march_label = 0x7f090102;

		public static final int may_abr_label = 0x7f090103;

		public static final int may_all_label = 0x7f090104;

		public static final int menu_about_preferences = 0x7f090105;

		public static final int menu_about_pro = 0x7f090106;

		public static final int menu_add_calen = 0x7f090107;

		public static final int menu_calendar = 0x7f090108;

		public static final int menu_general_preferences = 0x7f090109;

		public static final int menu_jump = 0x7f09010a;

		public static final int menu_more_label = 0x7f09010b;

		public static final int menu_preferences = 0x7f09010c;

		public static final int menu_refresh = 0x7f09010d;

		public static final int menu_search = 0x7f09010e;

		public static final int menu_select_visible_calendars = 0x7f09010f;

		public static final int menu_setting = 0x7f090110;

		public static final int min0_label = 0x7f090111;

		public static final int min10_label = 0x7f090112;

		public static final int min15_label = 0x7f090113;

		public static final int min1_label = 0x7f090114;

		public static final int min20_label = 0x7f090115;

		public static final int min25_label = 0x7f090116;

		public static final int min30_label = 0x7f090117;

		public static final int min45_label = 0x7f090118;

		public static final int min5_label = 0x7f090119;

		public static final int minute_picker_description = 0x7f0901e1;

		public static final int modify_all = 0x7f09011a;

		public static final int modify_all_following = 0x7f09011b;

		public static final int modify_event = 0x7f09011c;

		public static final int mon_label = 0x7f09011d;

		public static final int monday_label = 0x7f09011e;

		public static final int month_view = 0x7f09011f;

		public static final int monthly = 0x7f090120;

		public static final int monthly_on_day = 0x7f090121;

		public static final int name_label = 0x7f090122;

		public static final int new_event_dialog_label = 0x7f090123;

		public static final int new_event_dialog_option = 0x7f090124;

		public static final int no_calen_all_message = 0x7f090125;

		public static final int no_calen_message = 0x7f090126;

		public static final int no_calendars_found_all_label = 0x7f090127;

		public static final int no_calendars_found_label = 0x7f090128;

		public static final int no_calendars_label = 0x7f090129;

		public static final int no_label = 0x7f09012a;

		public static final int no_results_found = 0x7f09012b;

		public static final int no_syncable_calendars = 0x7f09012c;

		public static final int no_title_label = 0x7f09012d;

		public static final int non_sync_label = 0x7f09012e;

		public static final int none_label = 0x7f09012f;

		public static final int not_synced = 0x7f090130;

		public static final int notification_event_show = 0x7f0901e2;

		public static final int notification_label = 0x7f090131;

		public static final int notification_snooze = 0x7f0901e3;

		public static final int notification_tone = 0x7f0901e4;

		public static final int nov_label = 0x7f090132;

		public static final int november_label = 0x7f090133;

		public static final int numbers_radius_multiplier_inner = 0x7f0901e5;

		public static final int numbers_radius_multiplier_normal = 0x7f0901e6;

		public static final int numbers_radius_multiplier_outer = 0x7f0901e7;

		public static final int oct_label = 0x7f090134;

		public static final int october_label = 0x7f090135;

		public static final int ok_label = 0x7f090136;

		public static final int one_time_event = 0x7f090137;

		public static final int only_this_label = 0x7f090138;

		public static final int open_app_key = 0x7f0901e8;

		public static final int prefDefault_alerts_vibrate_true = 0x7f0901e9;

		public static final int preferences_about_title = 0x7f090139;

		public static final int preferences_alerts_popup_title = 0x7f09013a;

		public static final int preferences_alerts_ringtone_title = 0x7f09013b;

		public static final int preferences_alerts_title = 0x7f09013c;

		public static final int preferences_alerts_vibrateWhen_title = 0x7f09013d;

		public static final int preferences_build_version = 0x7f09013e;

		public static final int preferences_clear_search_history_summary = 0x7f09013f;

		public static final int preferences_clear_search_history_title = 0x7f090140;

		public static final int preferences_debug_category = 0x7f090141;

		public static final int preferences_default_reminder_default = 0x7f090142;

		public static final int preferences_default_reminder_dialog = 0x7f090143;

		public static final int preferences_default_reminder_title = 0x7f090144;

		public static final int preferences_experimental_category = 0x7f090145;

		public static final int preferences_format_time_title_label = 0x7f0901ea;

		public static final int preferences_general_title = 0x7f090146;

		public static final int preferences_hide_declined_title = 0x7f090147;

		public static final int preferences_home_tz_title = 0x7f090148;

		public static final int preferences_reminder_title = 0x7f090149;

		public static final int preferences_reminders_category = 0x7f09014a;

		public static final int preferences_reminders_quiet_hours_description = 0x7f09014b;

		public static final int preferences_reminders_quiet_hours_end = 0x7f09014c;

		public static final int preferences_reminders_quiet_hours_label = 0x7f09014d;

		public static final int preferences_reminders_quiet_hours_start = 0x7f09014e;

		public static final int preferences_reminders_responded_dialog = 0x7f09014f;

		public static final int preferences_reminders_responded_label = 0x7f090150;

		public static final int preferences_show_week_num_title = 0x7f090151;

		public static final int preferences_show_week_number = 0x7f0901eb;

		public static final int preferences_title = 0x7f090152;

		public static final int preferences_use_home_tz_descrip = 0x7f090153;

		public static final int preferences_use_home_tz_title = 0x7f090154;

		public static final int preferences_week_start_day_dialog = 0x7f090155;

		public static final int preferences_week_start_day_title = 0x7f090156;

		public static final int presence_label = 0x7f090157;

		public static final int privacy_label = 0x7f090158;

		public static final int private_label = 0x7f090159;

		public static final int public_label = 0x7f09015a;

		public static final int quick_response_custom_msg = 0x7f09015b;

		public static final int quick_response_dialog_title = 0x7f09015c;

		public static final int quick_response_email_failed = 0x7f09015d;

		public static final int quick_response_settings = 0x7f09015e;

		public static final int quick_response_settings_edit_title = 0x7f09015f;

		public static final int quick_response_settings_summary = 0x7f090160;

		public static final int quick_response_settings_title = 0x7f090161;

		public static final int radial_numbers_typeface = 0x7f0901ec;

		public static final int rate_cancel = 0x7f0901ed;

		public static final int rate_message = 0x7f0901ee;

		public static final int rate_no = 0x7f0901ef;

		public static final int rate_no_label = 0x7f090162;

		public static final int rate_no_text = 0x7f0901f0;

		public static final int rate_now_label = 0x7f090163;

		public static final int rate_title = 0x7f0901f1;

		public static final int rate_us_label = 0x7f090164;

		public static final int rate_us_message = 0x7f090165;

		public static final int rate_yes = 0x7f0901f2;

		public static final int recurrence_dialog_title = 0x7f090166;

		public static final int recurrence_dialog_title_never = 0x7f090167;

		public static final int recurrence_end_continously = 0x7f090168;

		public static final int recurrence_end_count_label = 0x7f090169;

		public static final int recurrence_end_date = 0x7f09016a;

		public static final int recurrence_end_date_label = 0x7f09016b;

		public static final int recurrence_month_pattern_by_day = 0x7f09016c;

		public static final int reminders_label = 0x7f09016d;

		public static final int rename_label = 0x7f09016e;

		public static final int repeats_label = 0x7f09016f;

		public static final int response_maybe = 0x7f090170;

		public static final int response_no = 0x7f090171;

		public static final int response_yes = 0x7f090172;

		public static final int sans_serif = 0x7f0901f3;

		public static final int sat_label = 0x7f090173;

		public static final int saturday_label = 0x7f090174;

		public static final int save_label = 0x7f090175;

		public static final int saving_event = 0x7f090176;

		public static final int saving_event_with_guest = 0x7f090177;

		public static final int search = 0x7f090178;

		public static final int search_hint = 0x7f090179;

		public static final int search_history_cleared = 0x7f09017a;

		public static final int search_title = 0x7f09017b;

		public static final int select_day = 0x7f0901f4;

		public static final int select_hours = 0x7f0901f5;

		public static final int select_minutes = 0x7f0901f6;

		public static final int select_synced_calendars_button = 0x7f09017c;

		public static final int select_synced_calendars_title = 0x7f09017d;

		public static final int select_visible_calendars_title = 0x7f09017e;

		public static final int select_year = 0x7f0901f7;

		public static final int selection_radius_multiplier = 0x7f0901f8;

		public static final int sep_label = 0x7f09017f;

		public static final int september_label = 0x7f090180;

		public static final int show_controls = 0x7f090181;

		public static final int show_day_view = 0x7f090182;

		public static final int show_event_for_label = 0x7f0901f9;

		public static final int show_newer_events = 0x7f090183;

		public static final int show_older_events = 0x7f090184;

		public static final int snooze_all_label = 0x7f090185;

		public static final int snooze_label = 0x7f090186;

		public static final int sun_label = 0x7f090187;

		public static final int sunday_label = 0x7f090188;

		public static final int support_label = 0x7f090189;

		public static final int sync_with_label = 0x7f09018a;

		public static final int sync_with_message = 0x7f09018b;

		public static final int synced = 0x7f09018c;

		public static final int synced_label = 0x7f09018d;

		public static final int template_announce_item_index = 0x7f09018e;

		public static final int text_size_multiplier_inner = 0x7f0901fa;

		public static final int text_size_multiplier_normal = 0x7f0901fb;

		public static final int text_size_multiplier_outer = 0x7f0901fc;

		public static final int theme_widget_alpha_dark = 0x7f09018f;

		public static final int theme_widget_alpha_light = 0x7f090190;

		public static final int theme_widget_dark = 0x7f090191;

		public static final int theme_widget_font_label = 0x7f090192;

		public static final int theme_widget_light = 0x7f090193;

		public static final int theme_widget_theme_label = 0x7f090194;

		public static final int this_future_label = 0x7f090195;

		public static final int thiswill = 0x7f090196;

		public static final int thu_label = 0x7f090197;

		public static final int thursday_label = 0x7f090198;

		public static final int time_placeholder = 0x7f0901fd;

		public static final int time_separator = 0x7f0901fe;

		public static final int timezone_label = 0x7f090199;

		public static final int tips_label = 0x7f0901ff;

		public static final int today = 0x7f09019a;

		public static final int today_at_time_fmt = 0x7f09019b;

		public static final int today_label = 0x7f09019c;

		public static final int tomorrow = 0x7f09019d;

		public static final int tomorrow_at_time_fmt = 0x7f09019e;

		public static final int tomorrow_label = 0x7f09019f;

		public static final int tue_label = 0x7f0901a0;

		public static final int tuesday_label = 0x7f0901a1;

		public static final int upgrade_now_label = 0x7f0901a2;

		public static final int upgradeinstantly = 0x7f0901a3;

		public static final int view_agenda_label = 0x7f0901a4;

		public static final int view_custom_label = 0x7f0901a5;

		public static final int view_day_label = 0x7f0901a6;

		public static final int view_event_calendar_label = 0x7f0901a7;

		public static final int view_event_organizer_label = 0x7f0901a8;

		public static final int view_event_response_label = 0x7f0901a9;

		public static final int view_mini_label = 0x7f0901aa;

		public static final int view_month_label = 0x7f0901ab;

		public static final int view_type_agenda = 0x7f090200;

		public static final int view_type_custom = 0x7f090201;

		public static final int view_type_day = 0x7f090202;

		public static final int view_type_mini = 0x7f090203;

		public static final int view_type_month = 0x7f090204;

		public static final int view_type_week = 0x7f090205;

		public static final int view_type_weekagenda = 0x7f090206;

		public static final int view_week_agenda_label = 0x7f0901ac;

		public static final int view_week_label = 0x7f0901ad;

		public static final int wallet_buy_button_place_holder = 0x7f090207;

		public static final int wed_label = 0x7f0901ae;

		public static final int wednesday_label = 0x7f0901af;

		public static final int week1_label = 0x7f0901b0;

		public static final int week2_label = 0x7f0901b1;

		public static final int week3_label = 0x7f0901b2;

		public static final int week4_label = 0x7f0901b3;

		public static final int week_starts_label = 0x7f0901b4;

		public static final int week_view = 0x7f0901b5;

		public static final int welcome_label = 0x7f0901b6;

		public static final int what_label = 0x7f0901b7;

		public static final int when_label = 0x7f0901b8;

		public static final int where_label = 0x7f0901b9;

		public static final int widget_agenda_name = 0x7f090208;

		public static final int widget_configuration_label = 0x7f0901ba;

		public static final int widget_day_name = 0x7f090209;

		public static final int widget_display_label = 0x7f0901bb;

		public static final int widget_logo_name = 0x7f09020a;

		public static final int widget_mini_name = 0x7f09020b;

		public static final int widget_month_name = 0x7f09020c;

		public static final int widget_presets_label = 0x7f0901bc;

		public static final int widget_show_endtime = 0x7f0901bd;

		public static final int widget_view_agenda_label = 0x7f0901be;

		public static final int widget_view_day_label = 0x7f0901bf;

		public static final int widget_week_agenda_name = 0x7f09020d;

		public static final int xlistview_footer_hint_normal = 0x7f0901c0;

		public static final int xlistview_footer_hint_ready = 0x7f0901c1;

		public static final int xlistview_header_hint_loading = 0x7f0901c2;

		public static final int xlistview_header_hint_normal = 0x7f0901c3;

		public static final int xlistview_header_hint_ready = 0x7f0901c4;

		public static final int year_picker_description = 0x7f09020e;

		public static final int yearly = 0x7f0901c5;

		public static final int yearly_plain = 0x7f0901c6;

		public static final int yes_label = 0x7f0901c7;

		public static final int yesterday_label = 0x7f0901c8;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0000;

		public static final int AppTheme = 0x7f0b0002;

		public static final int EditEventCustomActionButton = 0x7f0b0003;

		public static final int EditEventCustomActionButtonImage = 0x7f0b0004;

		public static final int EditEventCustomActionButtonText = 0x7f0b0005;

		public static final int MinusButton = 0x7f0b0006;

		public static final int MyAnimation_Window = 0x7f0b0007;

		public static final int NotificationPrimaryText = 0x7f0b0008;

		public static final int NotificationSecondaryText = 0x7f0b0009;

		public static final int RecurrenceDayOfWeekStyle = 0x7f0b000a;

		public static final int TextAppearance = 0x7f0b000b;

		public static final int TextAppearance_AgendaView_ValueLabel = 0x7f0b000c;

		public static final int TextAppearance_Attendee_Value = 0x7f0b000d;

		public static final int TextAppearance_EditEvent = 0x7f0b000e;

		public static final int TextAppearance_EditEvent_LabelSmall = 0x7f0b000f;

		public static final int TextAppearance_EditEvent_Small = 0x7f0b0010;

		public static final int TextAppearance_EditEvent_Spinner = 0x7f0b0011;

		public static final int TextAppearance_EditEvent_SpinnerButton = 0x7f0b0012;

		public static final int TextAppearance_EditEvent_Value = 0x7f0b0013;

		public static final int TextAppearance_RecurrencePickerStyle = 0x7f0b0014;

		public static final int TextAppearance_Recurrence_SpinnerButton = 0x7f0b0015;

		public static final int Theme_IAPTheme = 0x7f0b0016;

		public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0b0017;

		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0b0018;

		public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0b0019;

		public static final int WalletFragmentDefaultStyle = 0x7f0b001a;

		public static final int WidgetDateStyle = 0x7f0b001b;

		public static final int WidgetDayOfWeekStyle = 0x7f0b001c;

		public static final int ampm_label = 0x7f0b001d;

		public static final int day_of_week_label_condensed = 0x7f0b001e;

		public static final int dialog = 0x7f0b001f;

		public static final int edititemdpline = 0x7f0b0020;

		public static final int edititemimage = 0x7f0b0021;

		public static final int edititemlin = 0x7f0b0022;

		public static final int edititemrel = 0x7f0b0023;

		public static final int edititemremindtext = 0x7f0b0024;

		public static final int edititemtext = 0x7f0b0025;

		public static final int event_info = 0x7f0b0026;

		public static final int font_family_thin = 0x7f0b0001;

		public static final int normalText = 0x7f0b0027;

		public static final int time_label = 0x7f0b0028;

	}

	public static final class styleable {
		public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };

		public static final int AdsAttrs_adSize = 0;

		public static final int AdsAttrs_adSizes = 1;

		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] MapAttrs = { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010 };

		public static final int MapAttrs_cameraBearing = 1;

		public static final int MapAttrs_cameraTargetLat = 2;

		public static final int MapAttrs_cameraTargetLng = 3;

		public static final int MapAttrs_cameraTilt = 4;

		public static final int MapAttrs_cameraZoom = 5;

		public static final int MapAttrs_mapType = 0;

		public static final int MapAttrs_uiCompass = 6;

		public static final int MapAttrs_uiRotateGestures = 7;

		public static final int MapAttrs_uiScrollGestures = 8;

		public static final int MapAttrs_uiTiltGestures = 9;

		public static final int MapAttrs_uiZoomControls = 10;

		public static final int MapAttrs_uiZoomGestures = 11;

		public static final int MapAttrs_useViewLifecycle = 12;

		public static final int MapAttrs_zOrderOnTop = 13;

		public static final int[] RecipientEditTextView = { 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018 };

		public static final int RecipientEditTextView_chipAlternatesLayout = 4;

		public static final int RecipientEditTextView_chipBackground = 1;

		public static final int RecipientEditTextView_chipBackgroundPressed = 2;

		public static final int RecipientEditTextView_chipDelete = 3;

		public static final int RecipientEditTextView_chipFontSize = 7;

		public static final int RecipientEditTextView_chipHeight = 6;

		public static final int RecipientEditTextView_chipPadding = 5;

		public static final int RecipientEditTextView_invalidChipBackground = 0;

		public static final int[] WalletFragmentOptions = { 0x7f010019, 0x7f01001a, 0x7f01001b };

		public static final int WalletFragmentOptions_environment = 0;

		public static final int WalletFragmentOptions_fragmentMode = 2;

		public static final int WalletFragmentOptions_fragmentStyle = 1;

		public static final int[] WalletFragmentStyle = { 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
				0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026 };

		public static final int WalletFragmentStyle_buyButtonAppearance = 3;

		public static final int WalletFragmentStyle_buyButtonHeight = 0;

		public static final int WalletFragmentStyle_buyButtonText = 2;

		public static final int WalletFragmentStyle_buyButtonWidth = 1;

		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;

		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;

		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;

		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;

		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;

		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;

		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;

	}

	public static final class xml {
		public static final int preference_widget_agenda = 0x7f060000;

		public static final int preference_widget_day = 0x7f060001;

		public static final int preference_widget_mini = 0x7f060002;

		public static final int preference_widget_month = 0x7f060003;

		public static final int preference_widget_week_agenda = 0x7f060004;

		public static final int preferences_notification_info = 0x7f060005;

		public static final int preferences_pro = 0x7f060006;

		public static final int widget_info_agenda = 0x7f060007;

		public static final int widget_info_day = 0x7f060008;

		public static final int widget_info_logo = 0x7f060009;

		public static final int widget_info_mini = 0x7f06000a;

		public static final int widget_info_month = 0x7f06000b;

		public static final int widget_info_week_agenda = 0x7f06000c;

	}
}
