/*
 * Maps each layout resource name to the integer ID that Android layout APIs such as
 * Activity.setContentView and LayoutInflater.inflate accept. The class has no methods and no
 * state. Every field is a public static final int, so Java copies its value into any class
 * compiled against it, and a changed value here reaches such callers only when they are
 * recompiled. All 195 values share the upper half 0x7f03, and their low half counts up by one from
 * 0x0000 to 0x00c2 in ASCII order of the names.
 */
package com.ralbezo.ihomekit;

/**
 * Fields are read statically, as in R$layout.main. The leading byte 0x7f is the ID space Android
 * gives to an app's own package rather than to framework resources (0x01), so these ints only mean
 * something to that package's Resources.
 */
public final class R$layout {
    /**
     * Entry numbers start at zero. about is 0x7f030000: package byte 0x7f, type byte 0x03, entry
     * 0x0000. Each following line adds one, so a field's low half equals its position in this list
     * counting from zero.
     */
    public static final int about=0x7f030000;
    /**
     * The abs__ names sort after about because 'o' precedes 's' in ASCII. The double underscore is
     * part of each name and must be spelled that way, as in abs__screen_simple.
     */
    public static final int abs__action_bar_home=0x7f030001;
    public static final int abs__action_bar_tab=0x7f030002;
    public static final int abs__action_bar_tab_bar_view=0x7f030003;
    public static final int abs__action_bar_title_item=0x7f030004;
    public static final int abs__action_menu_item_layout=0x7f030005;
    public static final int abs__action_menu_layout=0x7f030006;
    public static final int abs__action_mode_bar=0x7f030007;
    public static final int abs__action_mode_close_item=0x7f030008;
    public static final int abs__activity_chooser_view=0x7f030009;
    public static final int abs__activity_chooser_view_list_item=0x7f03000a;
    public static final int abs__dialog_title_holo=0x7f03000b;
    public static final int abs__list_menu_item_checkbox=0x7f03000c;
    public static final int abs__list_menu_item_icon=0x7f03000d;
    public static final int abs__list_menu_item_layout=0x7f03000e;
    public static final int abs__list_menu_item_radio=0x7f03000f;
    public static final int abs__popup_menu_item_layout=0x7f030010;
    public static final int abs__screen_action_bar=0x7f030011;
    public static final int abs__screen_action_bar_overlay=0x7f030012;
    public static final int abs__screen_simple=0x7f030013;
    public static final int abs__screen_simple_overlay_action_mode=0x7f030014;
    /**
     * The activity_ names take entries 0x15 (21) through 0x31 (49). activity_sensor (0x2a) and
     * activity_sensor_2 (0x2b) are separate layouts, as are activity_add_device here and
     * add_device below.
     */
    public static final int activity_about=0x7f030015;
    public static final int activity_add_device=0x7f030016;
    public static final int activity_addsensor=0x7f030017;
    public static final int activity_advanced_remote_control=0x7f030018;
    public static final int activity_alarm_sensor=0x7f030019;
    public static final int activity_camera_list=0x7f03001a;
    public static final int activity_cropimage=0x7f03001b;
    public static final int activity_device_info=0x7f03001c;
    public static final int activity_direction=0x7f03001d;
    public static final int activity_door_sensor=0x7f03001e;
    public static final int activity_editsensor=0x7f03001f;
    public static final int activity_energy_list=0x7f030020;
    public static final int activity_energy_sensor=0x7f030021;
    public static final int activity_ir_sen_list=0x7f030022;
    public static final int activity_ir_sensor=0x7f030023;
    public static final int activity_link_socket=0x7f030024;
    public static final int activity_option_repeat_week=0x7f030025;
    public static final int activity_photo_view=0x7f030026;
    public static final int activity_position_list=0x7f030027;
    public static final int activity_sd_sensor=0x7f030028;
    public static final int activity_select_event_time=0x7f030029;
    public static final int activity_sensor=0x7f03002a;
    public static final int activity_sensor_2=0x7f03002b;
    public static final int activity_sensor_list=0x7f03002c;
    public static final int activity_setting=0x7f03002d;
    public static final int activity_sos_sensor=0x7f03002e;
    public static final int activity_timer_setting=0x7f03002f;
    public static final int activity_tow_dimenstion=0x7f030030;
    public static final int activity_video_play_back=0x7f030031;
    /**
     * add_device is 0x7f030032 while activity_add_device is 0x7f030016. Both are plain ints, so
     * the compiler cannot catch a mix-up between these similar names; the wrong field just
     * inflates the other layout.
     */
    public static final int add_device=0x7f030032;
    public static final int add_device_easy_wifi_setting=0x7f030033;
    public static final int add_device_row=0x7f030034;
    public static final int add_device_security=0x7f030035;
    public static final int add_sensor_activity=0x7f030036;
    public static final int add_sensor_category=0x7f030037;
    public static final int add_sensor_row=0x7f030038;
    public static final int advanced_settings=0x7f030039;
    public static final int alarm_settings=0x7f03003a;
    public static final int alarm_webdav=0x7f03003b;
    public static final int camera_event_list=0x7f03003c;
    public static final int camera_event_view=0x7f03003d;
    public static final int camera_is_offline=0x7f03003e;
    public static final int camera_playback_landscape=0x7f03003f;
    public static final int camera_playback_portrait=0x7f030040;
    public static final int cloud_devicelistactivty=0x7f030041;
    public static final int config_parameter_select=0x7f030042;
    public static final int confirm_wifi_activity=0x7f030043;
    public static final int custom_progress=0x7f030044;
    public static final int day_of_week=0x7f030045;
    public static final int day_view=0x7f030046;
    public static final int device_list=0x7f030047;
    public static final int device_list_ceo=0x7f030048;
    public static final int device_neo_list=0x7f030049;
    /**
     * devicelistactivty (0x4a) is a separate entry from device_list (0x47), device_list_ceo (0x48)
     * and cloud_devicelistactivty (0x41), and it is spelled exactly as it stands.
     */
    public static final int devicelistactivty=0x7f03004a;
    public static final int dialog_load=0x7f03004b;
    public static final int dropbox_device_list=0x7f03004c;
    public static final int easy_setting_wifi_nowap=0x7f03004d;
    public static final int easy_setting_wifi_selectap=0x7f03004e;
    public static final int easy_setting_wifi_selectap_password=0x7f03004f;
    public static final int easy_setting_wifi_selectcable=0x7f030050;
    public static final int edit_device=0x7f030051;
    public static final int edit_device2=0x7f030052;
    public static final int edit_device_security=0x7f030053;
    public static final int event_list=0x7f030054;
    public static final int event_view=0x7f030055;
    public static final int format_sdcard=0x7f030056;
    public static final int gridviewgalleryactivity=0x7f030057;
    public static final int guide_page_activity=0x7f030058;
    public static final int item_logmsg=0x7f030059;
    /**
     * The four leo_list_item_ row layouts hold 0x5a through 0x5d. They are ordered bottom, middle,
     * single, top by name only, not by where the rows sit on screen.
     */
    public static final int leo_list_item_bottom=0x7f03005a;
    public static final int leo_list_item_middle=0x7f03005b;
    public static final int leo_list_item_single=0x7f03005c;
    public static final int leo_list_item_top=0x7f03005d;
    public static final int list_container=0x7f03005e;
    public static final int list_item_sensor=0x7f03005f;
    public static final int list_item_sensor_setting=0x7f030060;
    /**
     * Landscape and portrait forms are separate IDs: live_view_landscape is 0x61 and
     * live_view_portrait is 0x62. The same holds for the camera_playback_ and playback_ pairs.
     * Choosing the one that matches the orientation is up to the caller.
     */
    public static final int live_view_landscape=0x7f030061;
    public static final int live_view_portrait=0x7f030062;
    public static final int loading_events=0x7f030063;
    public static final int login_activity=0x7f030064;
    public static final int lst_neo_dialog=0x7f030065;
    public static final int m_add_sensor_row=0x7f030066;
    public static final int m_single_sensor_item=0x7f030067;
    public static final int main=0x7f030068;
    public static final int main_security=0x7f030069;
    public static final int manage_device_wifi=0x7f03006a;
    public static final int menu_popupwindow=0x7f03006b;
    /**
     * The menu_popupwindow entries 0x6b through 0x6e are layouts despite their names, with type
     * byte 0x03. They belong with a layout inflater, not a MenuInflater, which takes the 0x0e IDs
     * of R$menu.
     */
    public static final int menu_popupwindow_no_cloud_no_dropbox=0x7f03006c;
    public static final int menu_popupwindow_no_device_on_cloud=0x7f03006d;
    public static final int menu_popupwindow_notondropbox=0x7f03006e;
    public static final int modify_security_code=0x7f03006f;
    public static final int multi_monitor_4=0x7f030070;
    public static final int multi_monitor_statusbar=0x7f030071;
    public static final int multi_setting_custom_dialog=0x7f030072;
    public static final int multi_view_activity=0x7f030073;
    public static final int myspinner=0x7f030074;
    public static final int neo_add_device=0x7f030075;
    public static final int neo_add_device_nvr=0x7f030076;
    public static final int neo_dialog_edit=0x7f030077;
    public static final int neo_dialog_prompt=0x7f030078;
    public static final int neo_dialog_single=0x7f030079;
    public static final int neo_event_view=0x7f03007a;
    public static final int neo_help=0x7f03007b;
    public static final int neo_record_list_view=0x7f03007c;
    public static final int neo_record_select_time=0x7f03007d;
    public static final int neo_record_set_time_view=0x7f03007e;
    public static final int neo_record_setting_view=0x7f03007f;
    public static final int neo_record_view=0x7f030080;
    public static final int neo_remote_control=0x7f030081;
    public static final int neo_titlebar=0x7f030082;
    public static final int neo_titlebar2=0x7f030083;
    public static final int no_network_connection=0x7f030084;
    public static final int no_photo=0x7f030085;
    public static final int no_photos=0x7f030086;
    public static final int no_result=0x7f030087;
    public static final int nvr_contents=0x7f030088;
    public static final int nvr_contents_channel=0x7f030089;
    public static final int on_cloud_device_list=0x7f03008a;
    public static final int pager_video=0x7f03008b;
    public static final int paired_sensor=0x7f03008c;
    public static final int param_single_item=0x7f03008d;
    public static final int photo_list=0x7f03008e;
    public static final int photo_thumbnails=0x7f03008f;
    public static final int playback_landscape=0x7f030090;
    public static final int playback_portrait=0x7f030091;
    public static final int product_introduction=0x7f030092;
    public static final int pull_to_refresh=0x7f030093;
    public static final int qr_code_action=0x7f030094;
    public static final int quit_dialog=0x7f030095;
    public static final int quit_neo_dialog=0x7f030096;
    public static final int record_list_item=0x7f030097;
    public static final int search_device=0x7f030098;
    public static final int search_device_result=0x7f030099;
    public static final int search_event=0x7f03009a;
    public static final int search_event_custom=0x7f03009b;
    public static final int search_event_history_item=0x7f03009c;
    public static final int search_event_myspinner=0x7f03009d;
    public static final int search_event_predefined_item=0x7f03009e;
    public static final int search_event_result=0x7f03009f;
    public static final int security_main=0x7f0300a0;
    public static final int select_channel_activity=0x7f0300a1;
    public static final int select_date_activity=0x7f0300a2;
    public static final int select_date_item=0x7f0300a3;
    public static final int select_date_time_activity=0x7f0300a4;
    public static final int select_sound_activity=0x7f0300a5;
    public static final int select_sound_item=0x7f0300a6;
    public static final int sensor_activity=0x7f0300a7;
    public static final int sensor_config=0x7f0300a8;
    public static final int set_sensitivity=0x7f0300a9;
    public static final int setting_activity=0x7f0300aa;
    /**
     * sherlock_spinner_dropdown_item (0xab) and sherlock_spinner_item (0xac) are layout IDs with
     * type byte 0x03. Styles with similar names in R$style carry type byte 0x09, so the two sets
     * refer to different kinds of resource.
     */
    public static final int sherlock_spinner_dropdown_item=0x7f0300ab;
    public static final int sherlock_spinner_item=0x7f0300ac;
    public static final int slide_menu_devicelistactivty=0x7f0300ad;
    public static final int socket_timer_item=0x7f0300ae;
    public static final int splash=0x7f0300af;
    public static final int subview_alarm_remote_control=0x7f0300b0;
    public static final int subview_socket_remote_control=0x7f0300b1;
    public static final int textview_spinner_item=0x7f0300b2;
    public static final int time_setting_activity=0x7f0300b3;
    /**
     * time_setting_activity_ralbezo gets 0xb4, between time_setting_activity (0xb3) and
     * time_zone_settings (0xb5), because a name sorts directly after any shorter name that is its
     * prefix.
     */
    public static final int time_setting_activity_ralbezo=0x7f0300b4;
    public static final int time_zone_settings=0x7f0300b5;
    public static final int timer_footer_view=0x7f0300b6;
    public static final int titlebar=0x7f0300b7;
    public static final int titlebar2=0x7f0300b8;
    /**
     * titlebar2 (0xb8) sorts before titlebar_2 (0xb9) because '2' (0x32) comes before '_' (0x5f)
     * in ASCII. They are two distinct layouts.
     */
    public static final int titlebar_2=0x7f0300b9;
    public static final int titlebar_ceo=0x7f0300ba;
    public static final int tool_bar=0x7f0300bb;
    public static final int two_way_audio=0x7f0300bc;
    public static final int update_pwd_activity=0x7f0300bd;
    public static final int video_item=0x7f0300be;
    public static final int view_confim_dialog=0x7f0300bf;
    public static final int view_empty_sensor=0x7f0300c0;
    public static final int viewpager_multi_midea_activity=0x7f0300c1;
    /**
     * week_item is the last entry. Its entry 0xc2 is 194, so counting from zero there are 195
     * layouts.
     */
    public static final int week_item=0x7f0300c2;
}
