package com.dorrobex.scrollview.britezo;

public final class R {

    public static final class attr {
        public static final int fontProviderAuthority = 2130771976;
        public static final int fontProviderPackage = 2130771977;
        public static final int fontProviderQuery = 2130771978;
        public static final int fontProviderCerts = 2130771979;
        public static final int fontProviderFetchStrategy = 2130771980;
        public static final int fontProviderFetchTimeout = 2130771981;
        public static final int fontStyle = 2130771982;
        public static final int font = 2130771983;
        public static final int fontWeight = 2130771984;
        public static final int gifSource = 2130771985;
        public static final int isOpaque = 2130771986;
        public static final int freezesAnimation = 2130771987;
        public static final int loopCount = 2130771988;
        public static final int musicimg = 2130771989;
        public static final int layoutManager = 2130771990;
        public static final int spanCount = 2130771991;
        public static final int reverseLayout = 2130771992;
        public static final int stackFromEnd = 2130771993;
        public static final int fastScrollEnabled = 2130771994;
        public static final int fastScrollVerticalThumbDrawable = 2130771995;
        public static final int fastScrollVerticalTrackDrawable = 2130771996;
        public static final int fastScrollHorizontalThumbDrawable = 2130771997;
        public static final int fastScrollHorizontalTrackDrawable = 2130771998;

        public attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131165184;

        public bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131361792;
        public static final int notification_icon_bg_color = 2131361806;
        public static final int notification_material_background_media_default_color = 2131361807;
        public static final int primary_text_default_material_dark = 2131361808;
        public static final int ripple_material_light = 2131361809;
        public static final int secondary_text_default_material_dark = 2131361810;
        public static final int secondary_text_default_material_light = 2131361811;

        public color() {
        }
    }

    public static final class dimen {
        public static final int notification_content_margin_start = 2131296257;
        public static final int notification_main_column_padding_top = 2131296258;
        public static final int notification_media_narrow_margin = 2131296259;
        public static final int notification_right_side_padding_top = 2131296256;
        public static final int compat_button_inset_horizontal_material = 2131296268;
        public static final int compat_button_inset_vertical_material = 2131296269;
        public static final int compat_button_padding_horizontal_material = 2131296270;
        public static final int compat_button_padding_vertical_material = 2131296271;
        public static final int compat_control_corner_material = 2131296272;
        public static final int fastscroll_default_thickness = 2131296273;
        public static final int fastscroll_margin = 2131296274;
        public static final int fastscroll_minimum_range = 2131296275;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296276;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296277;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296278;
        public static final int notification_action_icon_size = 2131296279;
        public static final int notification_action_text_size = 2131296280;
        public static final int notification_big_circle_margin = 2131296281;
        public static final int notification_large_icon_height = 2131296282;
        public static final int notification_large_icon_width = 2131296283;
        public static final int notification_right_icon_size = 2131296284;
        public static final int notification_small_icon_background_padding = 2131296285;
        public static final int notification_small_icon_size_as_large = 2131296286;
        public static final int notification_subtext_size = 2131296287;
        public static final int notification_top_pad = 2131296288;
        public static final int notification_top_pad_large_text = 2131296289;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int music1 = 2130837570;
        public static final int music2 = 2130837571;
        public static final int notification_action_background = 2130837573;
        public static final int notification_bg = 2130837574;
        public static final int notification_bg_low = 2130837575;
        public static final int notification_bg_low_normal = 2130837576;
        public static final int notification_bg_low_pressed = 2130837577;
        public static final int notification_bg_normal = 2130837578;
        public static final int notification_bg_normal_pressed = 2130837579;
        public static final int notification_icon_background = 2130837580;
        public static final int notification_template_icon_bg = 2130837600;
        public static final int notification_template_icon_low_bg = 2130837601;
        public static final int notification_tile_bg = 2130837581;
        public static final int notify_panel_notification_icon_bg = 2130837582;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131427547;
        public static final int action_container = 2131427544;
        public static final int action_divider = 2131427551;
        public static final int action_image = 2131427545;
        public static final int action_text = 2131427546;
        public static final int actions = 2131427561;
        public static final int async = 2131427345;
        public static final int blocking = 2131427346;
        public static final int cancel_action = 2131427548;
        public static final int chronometer = 2131427556;
        public static final int end_padder = 2131427563;
        public static final int forever = 2131427347;
        public static final int glide_custom_view_target_tag = 2131427337;
        public static final int icon = 2131427558;
        public static final int icon_group = 2131427562;
        public static final int info = 2131427557;
        public static final int italic = 2131427348;
        public static final int item_touch_helper_previous_elevation = 2131427338;
        public static final int left = 2131427458;
        public static final int line1 = 2131427339;
        public static final int line3 = 2131427340;
        public static final int media_actions = 2131427550;
        public static final int normal = 2131427349;
        public static final int notification_background = 2131427559;
        public static final int notification_main_column = 2131427553;
        public static final int notification_main_column_container = 2131427552;
        public static final int right = 2131427459;
        public static final int right_icon = 2131427560;
        public static final int right_side = 2131427554;
        public static final int status_bar_latest_event_content = 2131427549;
        public static final int text = 2131427341;
        public static final int text2 = 2131427342;
        public static final int time = 2131427555;
        public static final int title = 2131427343;
        public static final int mRootVideo = 2131427608;
        public static final int mVideoView = 2131427609;
        public static final int mThumbBackground = 2131427610;
        public static final int mThumbView = 2131427611;
        public static final int mMainBtnsView = 2131427612;
        public static final int music1 = 2131427613;
        public static final int music2 = 2131427614;
        public static final int musiclayout = 2131427615;
        public static final int musicPic = 2131427616;
        public static final int musicPic2 = 2131427617;
        public static final int iv_floatbtn = 2131427607;

        public id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492864;
        public static final int status_bar_notification_info_maxnum = 2131492865;

        public integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130903090;
        public static final int notification_action_tombstone = 2130903091;
        public static final int notification_media_action = 2130903092;
        public static final int notification_media_cancel_action = 2130903093;
        public static final int notification_template_big_media = 2130903094;
        public static final int notification_template_big_media_custom = 2130903095;
        public static final int notification_template_big_media_narrow = 2130903096;
        public static final int notification_template_big_media_narrow_custom = 2130903097;
        public static final int notification_template_custom_big = 2130903098;
        public static final int notification_template_icon_group = 2130903099;
        public static final int notification_template_lines_media = 2130903100;
        public static final int notification_template_media = 2130903101;
        public static final int notification_template_media_custom = 2130903102;
        public static final int notification_template_part_chronometer = 2130903103;
        public static final int notification_template_part_time = 2130903104;
        public static final int scroll_button_view = 2130903113;
        public static final int scroll_item_view_pager = 2130903114;
        public static final int scroll_music_view = 2130903115;

        public layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131099648;
        public static final int app_name = 2131099715;

        public string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131230721;
        public static final int TextAppearance_Compat_Notification_Info = 2131230722;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131230723;
        public static final int TextAppearance_Compat_Notification_Media = 2131230724;
        public static final int TextAppearance_Compat_Notification_Time = 2131230725;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131230726;
        public static final int TextAppearance_Compat_Notification_Title = 2131230727;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131230728;
        public static final int Widget_Compat_NotificationActionContainer = 2131230729;
        public static final int Widget_Compat_NotificationActionText = 2131230730;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230734;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131230735;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int[] FontFamilyFont = {R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] GifTextureView = {R.attr.gifSource, R.attr.isOpaque};
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {R.attr.freezesAnimation, R.attr.loopCount};
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
        public static final int[] Music = {R.attr.musicimg};
        public static final int Music_musicimg = 0;
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;

        public styleable() {
        }
    }
}
