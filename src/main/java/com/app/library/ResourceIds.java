/*
 * Holds resource id numbers as int constants, each named after its resource. The values are plain
 * literals, and nothing in this class reads them from the resources or checks them, so each stays
 * right only while it matches the id its resource really has. Each is a static final int set from
 * a literal, so javac copies the value into every class that uses it, and a changed value here
 * takes effect there only after those classes are compiled again.
 */
package com.app.library;

/**
 * Only static constants and no instance state, so members are reached through the class name. All
 * values differ, so any of them can share one switch as case labels without a duplicate-label
 * error.
 */
public final class ResourceIds {
    /**
     * Names are listed in string sort order and the values rise with them, from 0x7f090008 here to
     * 0x7f090318 at the end, with no value repeated.
     */
    public static final int accessibility_action_clickable_span = 0x7f090008;
    /**
     * The 32 custom action ids run with no gaps from 0x7f090009 to 0x7f090028, but they follow the
     * string order of the suffix, not its numeric order: _1 is 0x7f09000a and _10 comes right
     * after it at 0x7f09000b.
     */
    public static final int accessibility_custom_action_0 = 0x7f090009;
    public static final int accessibility_custom_action_1 = 0x7f09000a;
    public static final int accessibility_custom_action_10 = 0x7f09000b;
    public static final int accessibility_custom_action_11 = 0x7f09000c;
    public static final int accessibility_custom_action_12 = 0x7f09000d;
    public static final int accessibility_custom_action_13 = 0x7f09000e;
    public static final int accessibility_custom_action_14 = 0x7f09000f;
    public static final int accessibility_custom_action_15 = 0x7f090010;
    public static final int accessibility_custom_action_16 = 0x7f090011;
    public static final int accessibility_custom_action_17 = 0x7f090012;
    public static final int accessibility_custom_action_18 = 0x7f090013;
    public static final int accessibility_custom_action_19 = 0x7f090014;
    /**
     * Worked example of the string order: _2 sorts after _19, so it is 0x7f090015, not 0x7f090009
     * + 2 = 0x7f09000b. The id for suffix n cannot be found by adding n to the id of _0.
     */
    public static final int accessibility_custom_action_2 = 0x7f090015;
    public static final int accessibility_custom_action_20 = 0x7f090016;
    public static final int accessibility_custom_action_21 = 0x7f090017;
    public static final int accessibility_custom_action_22 = 0x7f090018;
    public static final int accessibility_custom_action_23 = 0x7f090019;
    public static final int accessibility_custom_action_24 = 0x7f09001a;
    public static final int accessibility_custom_action_25 = 0x7f09001b;
    public static final int accessibility_custom_action_26 = 0x7f09001c;
    public static final int accessibility_custom_action_27 = 0x7f09001d;
    public static final int accessibility_custom_action_28 = 0x7f09001e;
    public static final int accessibility_custom_action_29 = 0x7f09001f;
    /**
     * _3 likewise sorts after _29 at 0x7f090020, which puts _30 and _31 between _3 and _4.
     */
    public static final int accessibility_custom_action_3 = 0x7f090020;
    public static final int accessibility_custom_action_30 = 0x7f090021;
    public static final int accessibility_custom_action_31 = 0x7f090022;
    public static final int accessibility_custom_action_4 = 0x7f090023;
    public static final int accessibility_custom_action_5 = 0x7f090024;
    public static final int accessibility_custom_action_6 = 0x7f090025;
    public static final int accessibility_custom_action_7 = 0x7f090026;
    public static final int accessibility_custom_action_8 = 0x7f090027;
    public static final int accessibility_custom_action_9 = 0x7f090028;
    /**
     * action0 takes 0x7f090029, right after the last custom action, and from here to
     * activity_chooser_view_content the 20 ids stay consecutive, up to 0x7f09003c.
     */
    public static final int action0 = 0x7f090029;
    public static final int action_bar = 0x7f09002a;
    public static final int action_bar_activity_content = 0x7f09002b;
    public static final int action_bar_container = 0x7f09002c;
    public static final int action_bar_root = 0x7f09002d;
    public static final int action_bar_spinner = 0x7f09002e;
    public static final int action_bar_subtitle = 0x7f09002f;
    public static final int action_bar_title = 0x7f090030;
    public static final int action_container = 0x7f090031;
    public static final int action_context_bar = 0x7f090032;
    public static final int action_divider = 0x7f090033;
    public static final int action_image = 0x7f090034;
    public static final int action_menu_divider = 0x7f090035;
    public static final int action_menu_presenter = 0x7f090036;
    public static final int action_mode_bar = 0x7f090037;
    public static final int action_mode_bar_stub = 0x7f090038;
    public static final int action_mode_close_button = 0x7f090039;
    public static final int action_text = 0x7f09003a;
    public static final int actions = 0x7f09003b;
    public static final int activity_chooser_view_content = 0x7f09003c;
    /**
     * add breaks the run at 0x7f09003e, so no constant here has 0x7f09003d. From this point on the
     * values have gaps, and no id can be inferred from its neighbours.
     */
    public static final int add = 0x7f09003e;
    /**
     * alertTitle is 30 above add (0x5c − 0x3e), and later gaps differ in size, so no fixed spacing
     * holds between entries.
     */
    public static final int alertTitle = 0x7f09005c;
    public static final int async = 0x7f090078;
    public static final int blocking = 0x7f090081;
    public static final int bottom = 0x7f090083;
    public static final int buttonPanel = 0x7f0900a7;
    public static final int cancel_action = 0x7f0900aa;
    public static final int checkbox = 0x7f0900b2;
    public static final int checked = 0x7f0900b3;
    public static final int chronometer = 0x7f0900b4;
    /**
     * The four common_web_ ids are consecutive, 0x7f0900c3 to 0x7f0900c6, and they are the only
     * names here with that prefix.
     */
    public static final int common_web_progressbar = 0x7f0900c3;
    public static final int common_web_state_layout = 0x7f0900c4;
    public static final int common_web_state_tip = 0x7f0900c5;
    public static final int common_web_view = 0x7f0900c6;
    public static final int content = 0x7f0900c8;
    public static final int contentPanel = 0x7f0900c9;
    public static final int custom = 0x7f0900ce;
    public static final int customPanel = 0x7f0900cf;
    public static final int decor_content_parent = 0x7f0900d2;
    public static final int default_activity_button = 0x7f0900d3;
    public static final int dialog_button = 0x7f0900db;
    public static final int edit_query = 0x7f09010e;
    public static final int end = 0x7f090114;
    public static final int end_padder = 0x7f090117;
    public static final int expand_activities_button = 0x7f09011b;
    public static final int expanded_menu = 0x7f09011d;
    public static final int forever = 0x7f09012d;
    public static final int group_divider = 0x7f090147;
    public static final int home = 0x7f09014a;
    public static final int icon = 0x7f09014d;
    public static final int icon_group = 0x7f09014e;
    public static final int image = 0x7f090150;
    public static final int info = 0x7f09016a;
    public static final int italic = 0x7f09016c;
    public static final int left = 0x7f090177;
    public static final int line1 = 0x7f09017c;
    public static final int line3 = 0x7f09017d;
    /**
     * listMode sorts before list_item because an upper-case letter comes before the underscore in
     * character order, and the values follow that order: 0x7f09017e, then 0x7f09017f.
     */
    public static final int listMode = 0x7f09017e;
    public static final int list_item = 0x7f09017f;
    public static final int media_actions = 0x7f09019e;
    public static final int message = 0x7f0901a7;
    public static final int multiply = 0x7f0901b6;
    public static final int none = 0x7f0901cc;
    public static final int normal = 0x7f0901cd;
    /**
     * The three notification_ ids are consecutive, 0x7f0901ce to 0x7f0901d0, and off continues the
     * run at 0x7f0901d1.
     */
    public static final int notification_background = 0x7f0901ce;
    public static final int notification_main_column = 0x7f0901cf;
    public static final int notification_main_column_container = 0x7f0901d0;
    public static final int off = 0x7f0901d1;
    /**
     * on is 0x7f0901d5, four above off, so the three values between them belong to no constant
     * here.
     */
    public static final int on = 0x7f0901d5;
    public static final int parentPanel = 0x7f0901de;
    public static final int progress_circular = 0x7f0901f4;
    public static final int progress_horizontal = 0x7f0901f5;
    public static final int radio = 0x7f0901f6;
    public static final int right = 0x7f090200;
    public static final int right_icon = 0x7f090202;
    public static final int right_side = 0x7f090204;
    /**
     * screen sits 76 above right_side (0x250 − 0x204 = 0x4c), the widest gap between neighbours in
     * this listing.
     */
    public static final int screen = 0x7f090250;
    public static final int scrollIndicatorDown = 0x7f090252;
    public static final int scrollIndicatorUp = 0x7f090253;
    public static final int scrollView = 0x7f090254;
    public static final int search_badge = 0x7f090256;
    public static final int search_bar = 0x7f090257;
    public static final int search_button = 0x7f090258;
    public static final int search_close_btn = 0x7f090259;
    public static final int search_edit_frame = 0x7f09025a;
    public static final int search_go_btn = 0x7f09025b;
    public static final int search_mag_icon = 0x7f09025c;
    public static final int search_plate = 0x7f09025d;
    public static final int search_src_text = 0x7f09025e;
    public static final int search_voice_btn = 0x7f09025f;
    public static final int select_dialog_listview = 0x7f090264;
    public static final int shortcut = 0x7f09026e;
    public static final int spacer = 0x7f09027d;
    public static final int split_action_bar = 0x7f09027e;
    public static final int src_atop = 0x7f090281;
    public static final int src_in = 0x7f090282;
    public static final int src_over = 0x7f090283;
    public static final int start = 0x7f090285;
    public static final int status_bar_latest_event_content = 0x7f090288;
    public static final int submenuarrow = 0x7f090294;
    public static final int submit_area = 0x7f090295;
    public static final int tabMode = 0x7f090299;
    /**
     * The eight tag_ ids and the four text entries after them form one consecutive run of 12, from
     * 0x7f09029e to 0x7f0902a9.
     */
    public static final int tag_accessibility_actions = 0x7f09029e;
    public static final int tag_accessibility_clickable_spans = 0x7f09029f;
    public static final int tag_accessibility_heading = 0x7f0902a0;
    public static final int tag_accessibility_pane_title = 0x7f0902a1;
    public static final int tag_screen_reader_focusable = 0x7f0902a2;
    public static final int tag_transition_group = 0x7f0902a3;
    public static final int tag_unhandled_key_event_manager = 0x7f0902a4;
    public static final int tag_unhandled_key_listeners = 0x7f0902a5;
    public static final int text = 0x7f0902a6;
    public static final int text2 = 0x7f0902a7;
    public static final int textSpacerNoButtons = 0x7f0902a8;
    public static final int textSpacerNoTitle = 0x7f0902a9;
    /**
     * time is 16 above textSpacerNoTitle (0x2b9 − 0x2a9), which ends the tag and text run.
     */
    public static final int time = 0x7f0902b9;
    public static final int title = 0x7f0902c3;
    public static final int titleDividerNoCustom = 0x7f0902c4;
    public static final int title_template = 0x7f0902c6;
    public static final int top = 0x7f0902c9;
    public static final int topPanel = 0x7f0902ca;
    public static final int unchecked = 0x7f0902f9;
    public static final int uniform = 0x7f0902fa;
    public static final int up = 0x7f0902fc;
    /**
     * wrap_content holds the largest value, 0x7f090318. From 0x7f090008 the listing spans 785
     * values (0x318 − 0x008 + 1) but names only 157 of them.
     */
    public static final int wrap_content = 0x7f090318;
}
