package com.elvazo.ltsdk.core.by;

public final class R {

    public static final class drawable {

        private drawable() {
        }

        public static int abc_ab_share_pack_mtrl_alpha = 2131230760;

        public static int abc_action_bar_item_background_material = 2131230761;

        public static int abc_btn_borderless_material = 2131230762;

        public static int abc_btn_check_material = 2131230763;

        public static int abc_btn_check_material_anim = 2131230764;

        public static int abc_btn_check_to_on_mtrl_000 = 2131230765;

        public static int abc_btn_check_to_on_mtrl_015 = 2131230766;

        public static int abc_btn_colored_material = 2131230767;

        public static int abc_btn_default_mtrl_shape = 2131230768;

        public static int abc_btn_radio_material = 2131230769;

        public static int abc_btn_radio_material_anim = 2131230770;

        public static int abc_btn_radio_to_on_mtrl_000 = 2131230771;

        public static int abc_btn_radio_to_on_mtrl_015 = 2131230772;

        public static int abc_btn_switch_to_on_mtrl_00001 = 2131230773;

        public static int abc_btn_switch_to_on_mtrl_00012 = 2131230774;

        public static int abc_cab_background_internal_bg = 2131230775;

        public static int abc_cab_background_top_material = 2131230776;

        public static int abc_cab_background_top_mtrl_alpha = 2131230777;

        public static int abc_control_background_material = 2131230778;

        public static int abc_dialog_material_background = 2131230779;

        public static int abc_edit_text_material = 2131230780;

        public static int abc_ic_ab_back_material = 2131230781;

        public static int abc_ic_arrow_drop_right_black_24dp = 2131230782;

        public static int abc_ic_clear_material = 2131230783;

        public static int abc_ic_commit_search_api_mtrl_alpha = 2131230784;

        public static int abc_ic_go_search_api_material = 2131230785;

        public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230786;

        public static int abc_ic_menu_cut_mtrl_alpha = 2131230787;

        public static int abc_ic_menu_overflow_material = 2131230788;

        public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230789;

        public static int abc_ic_menu_selectall_mtrl_alpha = 2131230790;

        public static int abc_ic_menu_share_mtrl_alpha = 2131230791;

        public static int abc_ic_search_api_material = 2131230792;

        public static int abc_ic_voice_search_api_material = 2131230793;

        public static int abc_item_background_holo_dark = 2131230794;

        public static int abc_item_background_holo_light = 2131230795;

        public static int abc_list_divider_material = 2131230796;

        public static int abc_list_divider_mtrl_alpha = 2131230797;

        public static int abc_list_focused_holo = 2131230798;

        public static int abc_list_longpressed_holo = 2131230799;

        public static int abc_list_pressed_holo_dark = 2131230800;

        public static int abc_list_pressed_holo_light = 2131230801;

        public static int abc_list_selector_background_transition_holo_dark = 2131230802;

        public static int abc_list_selector_background_transition_holo_light = 2131230803;

        public static int abc_list_selector_disabled_holo_dark = 2131230804;

        public static int abc_list_selector_disabled_holo_light = 2131230805;

        public static int abc_list_selector_holo_dark = 2131230806;

        public static int abc_list_selector_holo_light = 2131230807;

        public static int abc_menu_hardkey_panel_mtrl_mult = 2131230808;

        public static int abc_popup_background_mtrl_mult = 2131230809;

        public static int abc_ratingbar_indicator_material = 2131230810;

        public static int abc_ratingbar_material = 2131230811;

        public static int abc_ratingbar_small_material = 2131230812;

        public static int abc_scrubber_control_off_mtrl_alpha = 2131230813;

        public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;

        public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;

        public static int abc_scrubber_primary_mtrl_alpha = 2131230816;

        public static int abc_scrubber_track_mtrl_alpha = 2131230817;

        public static int abc_seekbar_thumb_material = 2131230818;

        public static int abc_seekbar_tick_mark_material = 2131230819;

        public static int abc_seekbar_track_material = 2131230820;

        public static int abc_spinner_mtrl_am_alpha = 2131230821;

        public static int abc_spinner_textfield_background_material = 2131230822;

        public static int abc_star_black_48dp = 2131230823;

        public static int abc_star_half_black_48dp = 2131230824;

        public static int abc_switch_thumb_material = 2131230825;

        public static int abc_switch_track_mtrl_alpha = 2131230826;

        public static int abc_tab_indicator_material = 2131230827;

        public static int abc_tab_indicator_mtrl_alpha = 2131230828;

        public static int abc_text_cursor_material = 2131230829;

        public static int abc_text_select_handle_left_mtrl = 2131230830;

        public static int abc_text_select_handle_middle_mtrl = 2131230831;

        public static int abc_text_select_handle_right_mtrl = 2131230832;

        public static int abc_textfield_activated_mtrl_alpha = 2131230833;

        public static int abc_textfield_default_mtrl_alpha = 2131230834;

        public static int abc_textfield_search_activated_mtrl_alpha = 2131230835;

        public static int abc_textfield_search_default_mtrl_alpha = 2131230836;

        public static int abc_textfield_search_material = 2131230837;

        public static int abc_vector_test = 2131230838;

        public static int btn_checkbox_checked_mtrl = 2131230978;

        public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230979;

        public static int btn_checkbox_unchecked_mtrl = 2131230980;

        public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230981;

        public static int btn_radio_off_mtrl = 2131230982;

        public static int btn_radio_off_to_on_mtrl_animation = 2131230983;

        public static int btn_radio_on_mtrl = 2131230984;

        public static int btn_radio_on_to_off_mtrl_animation = 2131230985;

        public static int ltmb_ad_by_act_btn_bg = 2131231558;

        public static int ltmb_ad_by_act_button_bg = 2131231559;

        public static int ltmb_ad_by_back_web = 2131231560;

        public static int ltmb_ad_by_bottom_solid_white = 2131231561;

        public static int ltmb_ad_by_close_web = 2131231562;

        public static int ltmb_ad_by_coupon_bottom = 2131231563;

        public static int ltmb_ad_by_coupon_claim = 2131231564;

        public static int ltmb_ad_by_coupon_hand = 2131231565;

        public static int ltmb_ad_by_coupon_source = 2131231566;

        public static int ltmb_ad_by_coupon_top = 2131231567;

        public static int ltmb_ad_by_gift_box = 2131231568;

        public static int ltmb_ad_by_ic_close = 2131231569;

        public static int ltmb_ad_by_ic_close_circle = 2131231570;

        public static int ltmb_ad_by_ic_close_gray = 2131231571;

        public static int ltmb_ad_by_ic_close_gray_white = 2131231572;

        public static int ltmb_ad_by_ic_close_two_black = 2131231573;

        public static int ltmb_ad_by_ic_express_volume_off = 2131231574;

        public static int ltmb_ad_by_ic_express_volume_on = 2131231575;

        public static int ltmb_ad_by_ic_reward_close = 2131231576;

        public static int ltmb_ad_by_icon_arrow = 2131231577;

        public static int ltmb_ad_by_icon_point = 2131231578;

        public static int ltmb_ad_by_icon_rating_star = 2131231579;

        public static int ltmb_ad_by_icon_replay = 2131231580;

        public static int ltmb_ad_by_icon_rotate_phone = 2131231581;

        public static int ltmb_ad_by_icon_rotating = 2131231582;

        public static int ltmb_ad_by_jz_add_volume = 2131231583;

        public static int ltmb_ad_by_jz_back_normal = 2131231584;

        public static int ltmb_ad_by_jz_back_pressed = 2131231585;

        public static int ltmb_ad_by_jz_back_tiny_normal = 2131231586;

        public static int ltmb_ad_by_jz_back_tiny_pressed = 2131231587;

        public static int ltmb_ad_by_jz_backward_icon = 2131231588;

        public static int ltmb_ad_by_jz_battery_level_10 = 2131231589;

        public static int ltmb_ad_by_jz_battery_level_100 = 2131231590;

        public static int ltmb_ad_by_jz_battery_level_30 = 2131231591;

        public static int ltmb_ad_by_jz_battery_level_50 = 2131231592;

        public static int ltmb_ad_by_jz_battery_level_70 = 2131231593;

        public static int ltmb_ad_by_jz_battery_level_90 = 2131231594;

        public static int ltmb_ad_by_jz_bottom_bg = 2131231595;

        public static int ltmb_ad_by_jz_bottom_progress = 2131231596;

        public static int ltmb_ad_by_jz_bottom_seek_progress = 2131231597;

        public static int ltmb_ad_by_jz_bottom_seek_thumb = 2131231598;

        public static int ltmb_ad_by_jz_brightness_video = 2131231599;

        public static int ltmb_ad_by_jz_clarity_popwindow_bg = 2131231600;

        public static int ltmb_ad_by_jz_click_back_selector = 2131231601;

        public static int ltmb_ad_by_jz_click_back_tiny_selector = 2131231602;

        public static int ltmb_ad_by_jz_click_pause_selector = 2131231603;

        public static int ltmb_ad_by_jz_click_play_selector = 2131231604;

        public static int ltmb_ad_by_jz_click_replay_selector = 2131231605;

        public static int ltmb_ad_by_jz_close_volume = 2131231606;

        public static int ltmb_ad_by_jz_dialog_progress = 2131231607;

        public static int ltmb_ad_by_jz_dialog_progress_bg = 2131231608;

        public static int ltmb_ad_by_jz_enlarge = 2131231609;

        public static int ltmb_ad_by_jz_forward_icon = 2131231610;

        public static int ltmb_ad_by_jz_loading = 2131231611;

        public static int ltmb_ad_by_jz_loading_bg = 2131231612;

        public static int ltmb_ad_by_jz_pause_normal = 2131231613;

        public static int ltmb_ad_by_jz_pause_pressed = 2131231614;

        public static int ltmb_ad_by_jz_play_normal = 2131231615;

        public static int ltmb_ad_by_jz_play_pressed = 2131231616;

        public static int ltmb_ad_by_jz_restart_normal = 2131231617;

        public static int ltmb_ad_by_jz_restart_pressed = 2131231618;

        public static int ltmb_ad_by_jz_seek_thumb_normal = 2131231619;

        public static int ltmb_ad_by_jz_seek_thumb_pressed = 2131231620;

        public static int ltmb_ad_by_jz_shrink = 2131231621;

        public static int ltmb_ad_by_jz_title_bg = 2131231622;

        public static int ltmb_ad_by_rectangle_blue_bg = 2131231623;

        public static int ltmb_ad_by_rectangle_blue_line = 2131231624;

        public static int ltmb_ad_by_rectangle_blue_trans_bg = 2131231625;

        public static int ltmb_ad_by_rectangle_button_bg = 2131231626;

        public static int ltmb_ad_by_rectangle_dark_blue_bg = 2131231627;

        public static int ltmb_ad_by_rectangle_gray_bg = 2131231628;

        public static int ltmb_ad_by_rectangle_half_gray = 2131231629;

        public static int ltmb_ad_by_rectangle_small_c = 2131231630;

        public static int ltmb_ad_by_rectangle_trans_dark = 2131231631;

        public static int ltmb_ad_by_rectangle_white_bg = 2131231632;

        public static int ltmb_ad_by_rectangle_white_draw = 2131231633;

        public static int ltmb_ad_by_retry_bg = 2131231634;

        public static int ltmb_ad_by_reward_click_hand = 2131231635;

        public static int ltmb_ad_by_reward_ok_bg = 2131231636;

        public static int ltmb_ad_by_reward_section = 2131231637;

        public static int ltmb_ad_by_reward_tip_bg = 2131231638;

        public static int ltmb_ad_by_round_dark_gray_bg = 2131231639;

        public static int ltmb_ad_by_round_gray = 2131231640;

        public static int ltmb_ad_by_shake_bg = 2131231641;

        public static int ltmb_ad_by_shake_bg_light = 2131231642;

        public static int ltmb_ad_by_shake_icon_new = 2131231643;

        public static int ltmb_ad_by_shake_small_icon = 2131231644;

        public static int ltmb_ad_by_shake_small_icon_red = 2131231645;

        public static int ltmb_ad_by_shake_txt_bg_light = 2131231646;

        public static int ltmb_ad_by_shape_progress_background = 2131231647;

        public static int ltmb_ad_by_shape_progress_progress = 2131231648;

        public static int ltmb_ad_by_swipe_bar = 2131231649;

        public static int ltmb_ad_by_swipe_hand_new = 2131231650;

        public static int ltmb_ad_by_white_bg_action = 2131231651;

        public static int notification_action_background = 2131231894;

        public static int notification_bg = 2131231895;

        public static int notification_bg_low = 2131231896;

        public static int notification_bg_low_normal = 2131231897;

        public static int notification_bg_low_pressed = 2131231898;

        public static int notification_bg_normal = 2131231899;

        public static int notification_bg_normal_pressed = 2131231900;

        public static int notification_icon_background = 2131231901;

        public static int notification_template_icon_bg = 2131231902;

        public static int notification_template_icon_low_bg = 2131231903;

        public static int notification_tile_bg = 2131231904;

        public static int notify_panel_notification_icon_bg = 2131231905;

        public static int tooltip_frame_dark = 2131232056;

        public static int tooltip_frame_light = 2131232057;
    }

    public static final class color {

        private color() {
        }

        public static int ltmb_ad_by_black = 2131100624;

        public static int ltmb_ad_by_text_black = 2131100625;

        public static int ltmb_ad_by_dark_blue = 2131100632;

        public static int ltmb_ad_by_white = 2131100633;

        public static int ltmb_ad_by_translucent_black = 2131100634;

        public static int ltmb_ad_by_dark_gray = 2131100640;

        public static int ltmb_ad_by_light_gray = 2131100641;
    }

    public static final class id {

        private id() {
        }

        public static int btn_mncl_action = 2131299619;

        public static int fl_amw_web_container = 2131299588;

        public static int iv_mit_back = 2131299585;

        public static int iv_mit_close = 2131299586;

        public static int ll_ati_root = 2131299591;

        public static int ll_top_status = 2131299584;

        public static int tv_mati_desc = 2131299590;

        public static int tv_mati_title = 2131299589;

        public static int tv_mit_title = 2131299587;

        public static int tv_mncl_name = 2131299616;

        public static int tv_mncl_progress = 2131299617;

        public static int tv_mncl_status = 2131299618;

        public static int tv_mncl_tips = 2131299620;

        public static int btn_adapter_v_action = 2131299648;

        public static int btn_native_action = 2131299649;

        public static int iv_adapter_close = 2131299650;

        public static int iv_adapter_v_end_icon = 2131299651;

        public static int iv_adapter_v_volume = 2131299652;

        public static int iv_group_ad1 = 2131299653;

        public static int iv_group_ad2 = 2131299654;

        public static int iv_group_ad3 = 2131299655;

        public static int iv_native_ad = 2131299656;

        public static int iv_native_ad_icon = 2131299657;

        public static int iv_native_bg = 2131299658;

        public static int iv_native_close = 2131299659;

        public static int iv_native_close_new = 2131299660;

        public static int iv_native_end_icon = 2131299661;

        public static int iv_native_shake_txt = 2131299662;

        public static int iv_native_volume = 2131299663;

        public static int lin_parent = 2131299664;

        public static int ll_adapter_bottom_star = 2131299665;

        public static int ll_adapter_d_six_root = 2131299666;

        public static int ll_adapter_v_replay = 2131299667;

        public static int ll_image_group = 2131299668;

        public static int ll_native_action = 2131299669;

        public static int ll_native_dp_d_root = 2131299670;

        public static int ll_native_replay = 2131299671;

        public static int ll_native_txt = 2131299672;

        public static int ltmb_ad_by_common_ext_dp_desc = 2131299673;

        public static int native_video = 2131299674;

        public static int rel_ad_source = 2131299675;

        public static int rel_auto_material_container = 2131299676;

        public static int rel_image_container = 2131299677;

        public static int rel_native_action = 2131299678;

        public static int rel_native_ad_source = 2131299679;

        public static int rel_native_adapter_d_six = 2131299680;

        public static int rel_native_ext_d_six = 2131299681;

        public static int rel_text_container = 2131299682;

        public static int rl_adapter_v_end = 2131299683;

        public static int rl_adapter_v_volume = 2131299684;

        public static int rl_native_auto_parent = 2131299685;

        public static int rl_native_end = 2131299686;

        public static int rl_native_volume = 2131299687;

        public static int tv_adapter_desc = 2131299688;

        public static int tv_adapter_title = 2131299689;

        public static int tv_adapter_v_end_title = 2131299690;

        public static int tv_native_action = 2131299691;

        public static int tv_native_action_inner = 2131299692;

        public static int tv_native_detail = 2131299693;

        public static int tv_native_dp_d_txt = 2131299694;

        public static int tv_native_dpd_btn = 2131299695;

        public static int tv_native_end_title = 2131299696;

        public static int tv_native_title = 2131299697;

        public static int v_adapter_bg = 2131299698;

        public static int btn_arb_section = 2131299776;

        public static int btn_rev_section = 2131299777;

        public static int cp_rsi_progress = 2131299778;

        public static int iv_arb_icon = 2131299779;

        public static int iv_arp_close = 2131299780;

        public static int iv_arp_close_left = 2131299781;

        public static int iv_arp_image = 2131299782;

        public static int iv_arp_volume = 2131299783;

        public static int iv_rev_end_icon = 2131299784;

        public static int iv_rev_logo = 2131299785;

        public static int iv_rsi_logo = 2131299786;

        public static int ll_rde_download = 2131299787;

        public static int rl_arb_bottom = 2131299788;

        public static int rl_arp_volume = 2131299789;

        public static int rl_rev_end = 2131299790;

        public static int rl_reward_root = 2131299791;

        public static int rl_rsi_expose = 2131299792;

        public static int tv_arb_detail = 2131299793;

        public static int tv_arb_title = 2131299794;

        public static int tv_arp_reward_tip = 2131299795;

        public static int tv_rev_detail = 2131299796;

        public static int tv_rev_source = 2131299797;

        public static int tv_rev_title = 2131299798;

        public static int tv_rsi_countdown = 2131299799;

        public static int tv_rsi_source = 2131299800;

        public static int vp_arp_video = 2131299801;
    }

    public static final class layout {

        private layout() {
        }

        public static int ltmb_ad_by_activity_text_inf = 2131493761;

        public static int ltmb_ad_by_activity_webview = 2131493760;

        public static int ltmb_ad_by_notify_custom_layout = 2131493768;

        public static int ltmb_ad_by_native_express_auto_view = 2131493776;

        public static int ltmb_ad_by_nativie_express_view_01 = 2131493777;

        public static int ltmb_ad_by_nativie_express_view_02 = 2131493778;

        public static int ltmb_ad_by_nativie_express_view_03 = 2131493779;

        public static int ltmb_ad_by_nativie_express_view_04 = 2131493780;

        public static int ltmb_ad_by_nativie_express_view_single_img = 2131493781;

        public static int ltmb_ad_by_nativie_express_view_three_img = 2131493782;

        public static int ltmb_ad_by_special_dpd = 2131493783;

        public static int ltmb_ad_by_activity_reward = 2131493792;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ltmb_ad_by_download = 2131623952;
    }
}
