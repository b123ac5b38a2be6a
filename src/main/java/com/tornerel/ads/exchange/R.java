package com.tornerel.ads.exchange;

public final class R {

    public static final class color {

        public static final int choc_button_bg_color = 2130968644;
        public static final int choc_button_text_color = 2130968645;
        public static final int notification_action_color_filter = 2130968735;
        public static final int notification_icon_bg_color = 2130968736;
        public static final int notification_material_background_media_default_color = 2130968737;
        public static final int primary_text_default_material_dark = 2130968742;
        public static final int ripple_material_light = 2130968747;
        public static final int secondary_text_default_material_dark = 2130968748;
        public static final int secondary_text_default_material_light = 2130968749;
    }

    public static final class drawable {

        public static final int ic_tornerel_ads_exchange_close = 2131099858;
        public static final int ic_tornerel_ads_exchange_leftback = 2131099859;
        public static final int ic_tornerel_ads_exchange_leftback_press = 2131099860;
        public static final int ic_tornerel_ads_exchange_pause = 2131099861;
        public static final int ic_tornerel_ads_exchange_titlebar_close = 2131099862;
        public static final int ic_tornerel_ads_exchange_titlebar_close_press = 2131099863;
        public static final int ic_tornerel_ads_exchange_volume_off = 2131099864;
        public static final int ic_tornerel_ads_exchange_volume_on = 2131099865;
        public static final int notification_action_background = 2131099966;
        public static final int notification_bg = 2131099967;
        public static final int notification_bg_low = 2131099968;
        public static final int notification_bg_low_normal = 2131099969;
        public static final int notification_bg_low_pressed = 2131099970;
        public static final int notification_bg_normal = 2131099971;
        public static final int notification_bg_normal_pressed = 2131099972;
        public static final int notification_icon_background = 2131099973;
        public static final int notification_template_icon_bg = 2131099974;
        public static final int notification_template_icon_low_bg = 2131099975;
        public static final int notification_tile_bg = 2131099976;
        public static final int notify_panel_notification_icon_bg = 2131099978;
        public static final int tornerel_ads_exchange_circle_bg = 2131099981;
        public static final int tornerel_ads_exchange_close_titlebar = 2131099982;
        public static final int tornerel_ads_exchange_leftback_title = 2131099983;
        public static final int tornerel_ads_exchange_splash_text_bg = 2131099984;
        public static final int tornerel_ads_exchange_volume_bg = 2131099985;
    }

    public static final class id {

        public static final int action0 = 2131165225;
        public static final int action_container = 2131165233;
        public static final int action_divider = 2131165235;
        public static final int action_image = 2131165236;
        public static final int action_text = 2131165242;
        public static final int actions = 2131165243;
        public static final int async = 2131165270;
        public static final int blocking = 2131165275;
        public static final int cancel_action = 2131165286;
        public static final int choc_close_ads = 2131165293;
        public static final int choc_count_down = 2131165294;
        public static final int chronometer = 2131165295;
        public static final int end_cover_view = 2131165327;
        public static final int end_padder = 2131165328;
        public static final int endcover_call_action = 2131165329;
        public static final int endcover_desc = 2131165330;
        public static final int endcover_icon = 2131165331;
        public static final int endcover_title = 2131165332;
        public static final int forever = 2131165362;
        public static final int icon = 2131165386;
        public static final int icon_group = 2131165387;
        public static final int imageView_endCover = 2131165392;
        public static final int imageView_mute = 2131165393;
        public static final int imageview_close = 2131165394;
        public static final int info = 2131165395;
        public static final int italic = 2131165398;
        public static final int line1 = 2131165414;
        public static final int line3 = 2131165415;
        public static final int media_actions = 2131165421;
        public static final int media_bottom_view = 2131165422;
        public static final int media_end_cover = 2131165423;
        public static final int media_view_mute = 2131165426;
        public static final int media_view_pause = 2131165427;
        public static final int media_view_progress = 2131165428;
        public static final int media_view_videoView = 2131165431;
        public static final int ms_app_call_action = 2131165520;
        public static final int ms_app_description = 2131165521;
        public static final int ms_app_icon = 2131165522;
        public static final int ms_app_title = 2131165523;
        public static final int ms_bottom_view = 2131165524;
        public static final int ms_image_content = 2131165525;
        public static final int ms_imageview_close = 2131165526;
        public static final int ms_interstitial_bottom_view = 2131165527;
        public static final int ms_layout_root = 2131165528;
        public static final int ms_roundProgressBar = 2131165529;
        public static final int ms_textView_skip = 2131165530;
        public static final int ms_textView_time = 2131165531;
        public static final int normal = 2131165568;
        public static final int notification_background = 2131165569;
        public static final int notification_main_column = 2131165570;
        public static final int notification_main_column_container = 2131165571;
        public static final int right_icon = 2131165589;
        public static final int right_side = 2131165590;
        public static final int roundProgressBar = 2131165591;
        public static final int splash_image_content = 2131165616;
        public static final int splash_layout_root = 2131165617;
        public static final int splash_skip = 2131165618;
        public static final int splash_time_view = 2131165619;
        public static final int status_bar_latest_event_content = 2131165628;
        public static final int text = 2131165654;
        public static final int text2 = 2131165655;
        public static final int textView_time = 2131165659;
        public static final int time = 2131165661;
        public static final int title = 2131165662;
        public static final int videoView = 2131165762;
        public static final int webView_content = 2131165765;
        public static final int webview_back = 2131165767;
        public static final int webview_colse = 2131165768;
        public static final int webview_title = 2131165769;
    }

    public static final class attr {

        public static final int font = 2130837675;
        public static final int fontProviderAuthority = 2130837677;
        public static final int fontProviderCerts = 2130837678;
        public static final int fontProviderFetchStrategy = 2130837679;
        public static final int fontProviderFetchTimeout = 2130837680;
        public static final int fontProviderPackage = 2130837681;
        public static final int fontProviderQuery = 2130837682;
        public static final int fontStyle = 2130837683;
        public static final int fontWeight = 2130837685;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131034211;
        public static final int compat_button_inset_vertical_material = 2131034212;
        public static final int compat_button_padding_horizontal_material = 2131034213;
        public static final int compat_button_padding_vertical_material = 2131034214;
        public static final int compat_control_corner_material = 2131034215;
        public static final int notification_action_icon_size = 2131034273;
        public static final int notification_action_text_size = 2131034274;
        public static final int notification_big_circle_margin = 2131034275;
        public static final int notification_content_margin_start = 2131034276;
        public static final int notification_large_icon_height = 2131034277;
        public static final int notification_large_icon_width = 2131034278;
        public static final int notification_main_column_padding_top = 2131034279;
        public static final int notification_media_narrow_margin = 2131034280;
        public static final int notification_right_icon_size = 2131034281;
        public static final int notification_right_side_padding_top = 2131034282;
        public static final int notification_small_icon_background_padding = 2131034283;
        public static final int notification_small_icon_size_as_large = 2131034284;
        public static final int notification_subtext_size = 2131034285;
        public static final int notification_top_pad = 2131034286;
        public static final int notification_top_pad_large_text = 2131034287;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230726;
    }

    public static final class layout {

        public static final int activity_tornerel_ads_exchange_ms_interstitial = 2131296286;
        public static final int activity_tornerel_ads_exchange_vast = 2131296287;
        public static final int activity_tornerel_ads_exchange_webview = 2131296288;
        public static final int layout_tornerel_ads_exchange_splash = 2131296306;
        public static final int notification_action = 2131296337;
        public static final int notification_action_tombstone = 2131296338;
        public static final int notification_media_action = 2131296339;
        public static final int notification_media_cancel_action = 2131296340;
        public static final int notification_template_big_media = 2131296341;
        public static final int notification_template_big_media_custom = 2131296342;
        public static final int notification_template_big_media_narrow = 2131296343;
        public static final int notification_template_big_media_narrow_custom = 2131296344;
        public static final int notification_template_custom_big = 2131296345;
        public static final int notification_template_icon_group = 2131296346;
        public static final int notification_template_lines_media = 2131296347;
        public static final int notification_template_media = 2131296348;
        public static final int notification_template_media_custom = 2131296349;
        public static final int notification_template_part_chronometer = 2131296350;
        public static final int notification_template_part_time = 2131296351;
        public static final int tornerel_ads_mediaview_layout = 2131296360;
        public static final int tornerel_ads_mute_layout = 2131296361;
        public static final int tornerel_ads_timer_layout = 2131296375;
        public static final int tornerel_ads_video_bottom_view_layout = 2131296376;
        public static final int tornerel_ads_video_end_view_layout = 2131296377;
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131493066;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131558657;
        public static final int TextAppearance_Compat_Notification_Info = 2131558658;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558659;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558660;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558661;
        public static final int TextAppearance_Compat_Notification_Media = 2131558662;
        public static final int TextAppearance_Compat_Notification_Time = 2131558663;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558664;
        public static final int TextAppearance_Compat_Notification_Title = 2131558665;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558666;
        public static final int Widget_Compat_NotificationActionContainer = 2131558781;
        public static final int Widget_Compat_NotificationActionText = 2131558782;
    }

    public static final class styleable {

        public static final int[] FontFamily = {2130837677, 2130837678, 2130837679, 2130837680, 2130837681, 2130837682};

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837675, 2130837683, 2130837684, 2130837685, 2130837907};

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }

    public static final class xml {

        public static final int ms_file_path = 2131689476;
    }
}
