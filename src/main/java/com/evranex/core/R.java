package com.evranex.core;

public final class R {

    public static final class anim {
        public static final int progress_translate=0x7f040000;
        public static final int pull_slide_in_from_bottom=0x7f040001;
        public static final int pull_slide_in_from_top=0x7f040002;
        public static final int pull_slide_out_to_bottom=0x7f040003;
        public static final int pull_slide_out_to_top=0x7f040004;
        public static final int push_bottom_in=0x7f040005;
        public static final int push_bottom_out=0x7f040006;
        public static final int slide_fix=0x7f040008;
        public static final int slide_in_right=0x7f040009;
        public static final int slide_out_right=0x7f04000a;
    }

    public static final class attr {
        public static final int border=0x7f010007;
        public static final int border_color=0x7f010008;
        public static final int border_width=0x7f010009;
        public static final int centered=0x7f010028;
        public static final int circularImageViewStyle=0x7f01000f;
        public static final int clipPadding=0x7f010033;
        public static final int fadeDelay=0x7f01003e;
        public static final int fadeLength=0x7f01003f;
        public static final int fades=0x7f01003d;
        public static final int fillColor=0x7f01002c;
        public static final int footerColor=0x7f010034;
        public static final int footerIndicatorHeight=0x7f010037;
        public static final int footerIndicatorStyle=0x7f010036;
        public static final int footerIndicatorUnderlinePadding=0x7f010038;
        public static final int footerLineHeight=0x7f010035;
        public static final int footerPadding=0x7f010039;
        public static final int gapWidth=0x7f010032;
        public static final int lineSpacingExtra=0x7f010006;
        public static final int lineWidth=0x7f010031;
        public static final int maxLine=0x7f010003;
        public static final int pageColor=0x7f01002d;
        public static final int ptrAdapterViewBackground=0x7f010020;
        public static final int ptrAnimationStyle=0x7f01001c;
        public static final int ptrDrawable=0x7f010016;
        public static final int ptrDrawableBottom=0x7f010022;
        public static final int ptrDrawableEnd=0x7f010018;
        public static final int ptrDrawableStart=0x7f010017;
        public static final int ptrDrawableTop=0x7f010021;
        public static final int ptrHeaderBackground=0x7f010011;
        public static final int ptrHeaderSubTextColor=0x7f010013;
        public static final int ptrHeaderTextAppearance=0x7f01001a;
        public static final int ptrHeaderTextColor=0x7f010012;
        public static final int ptrListViewExtrasEnabled=0x7f01001e;
        public static final int ptrMode=0x7f010014;
        public static final int ptrOverScroll=0x7f010019;
        public static final int ptrRefreshableViewBackground=0x7f010010;
        public static final int ptrRotateDrawableWhilePulling=0x7f01001f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01001d;
        public static final int ptrShowIndicator=0x7f010015;
        public static final int ptrSubHeaderTextAppearance=0x7f01001b;
        public static final int radius=0x7f01002e;
        public static final int selectedBold=0x7f01003a;
        public static final int selectedColor=0x7f010029;
        public static final int selector=0x7f01000a;
        public static final int selector_color=0x7f01000b;
        public static final int selector_stroke_color=0x7f01000c;
        public static final int selector_stroke_width=0x7f01000d;
        public static final int shadow=0x7f01000e;
        public static final int showEllipsize=0x7f010004;
        public static final int snap=0x7f01002f;
        public static final int strokeColor=0x7f010030;
        public static final int strokeWidth=0x7f01002a;
        public static final int textColor=0x7f010005;
        public static final int textSize=0x7f010002;
        public static final int textwidth=0x7f010000;
        public static final int titlePadding=0x7f01003b;
        public static final int topPadding=0x7f01003c;
        public static final int typeface=0x7f010001;
        public static final int unselectedColor=0x7f01002b;
        public static final int vpiCirclePageIndicatorStyle=0x7f010023;
        public static final int vpiLinePageIndicatorStyle=0x7f010024;
        public static final int vpiTabPageIndicatorStyle=0x7f010026;
        public static final int vpiTitlePageIndicatorStyle=0x7f010025;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010027;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0000;
        public static final int default_circle_indicator_snap=0x7f0a0001;
        public static final int default_line_indicator_centered=0x7f0a0002;
        public static final int default_title_indicator_selected_bold=0x7f0a0003;
        public static final int default_underline_indicator_fades=0x7f0a0004;
    }

    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f06000a;
        public static final int default_circle_indicator_page_color=0x7f06000b;
        public static final int default_circle_indicator_stroke_color=0x7f06000c;
        public static final int default_line_indicator_selected_color=0x7f06000d;
        public static final int default_line_indicator_unselected_color=0x7f06000e;
        public static final int default_title_indicator_footer_color=0x7f06000f;
        public static final int default_title_indicator_selected_color=0x7f060010;
        public static final int default_title_indicator_text_color=0x7f060011;
        public static final int default_underline_indicator_selected_color=0x7f060012;
        public static final int head_Shadow=0x7f060001;
        public static final int vpi__background_holo_dark=0x7f060002;
        public static final int vpi__background_holo_light=0x7f060003;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f060006;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f060007;
        public static final int vpi__bright_foreground_holo_dark=0x7f060004;
        public static final int vpi__bright_foreground_holo_light=0x7f060005;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f060008;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f060009;
        public static final int vpi__dark_theme=0x7f060031;
        public static final int vpi__light_theme=0x7f060032;
        public static final int white=0x7f060000;
    }

    public static final class dimen {
        public static final int container_corner=0x7f070006;
        public static final int default_circle_indicator_radius=0x7f07000c;
        public static final int default_circle_indicator_stroke_width=0x7f07000d;
        public static final int default_line_indicator_gap_width=0x7f07000f;
        public static final int default_line_indicator_line_width=0x7f07000e;
        public static final int default_line_indicator_stroke_width=0x7f070010;
        public static final int default_title_indicator_clip_padding=0x7f070011;
        public static final int default_title_indicator_footer_indicator_height=0x7f070013;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f070014;
        public static final int default_title_indicator_footer_line_height=0x7f070012;
        public static final int default_title_indicator_footer_padding=0x7f070015;
        public static final int default_title_indicator_text_size=0x7f070016;
        public static final int default_title_indicator_title_padding=0x7f070017;
        public static final int default_title_indicator_top_padding=0x7f070018;
        public static final int header_footer_left_right_padding=0x7f07000a;
        public static final int header_footer_top_bottom_padding=0x7f07000b;
        public static final int indicator_corner_radius=0x7f070008;
        public static final int indicator_internal_padding=0x7f070009;
        public static final int indicator_right_padding=0x7f070007;
        public static final int wheel_additional_item_space=0x7f070003;
        public static final int wheel_item_height=0x7f070002;
        public static final int wheel_label_offset=0x7f070004;
        public static final int wheel_padding=0x7f070005;
        public static final int wheel_text_size=0x7f070000;
        public static final int wheel_value_text_stroke=0x7f070001;
    }

    public static final class drawable {
        public static final int bg_dialog_loading=0x7f020004;
        public static final int btn_alert_dialog_background=0x7f020006;
        public static final int btn_alert_dialog_button=0x7f020007;
        public static final int btn_alert_dialog_button_normal=0x7f020008;
        public static final int btn_alert_dialog_cancel=0x7f020009;
        public static final int btn_alert_dialog_cancel_normal=0x7f02000a;
        public static final int btn_alert_dialog_cancel_pressed=0x7f02000b;
        public static final int ic_launcher=0x7f02004e;
        public static final int pull_default_ptr_flip=0x7f020084;
        public static final int pull_default_ptr_rotate=0x7f020085;
        public static final int pull_indicator_arrow=0x7f020086;
        public static final int pull_indicator_bg_bottom=0x7f020087;
        public static final int pull_indicator_bg_top=0x7f020088;
        public static final int toast_bg_shape=0x7f02008e;
        public static final int vpi__tab_indicator=0x7f02008f;
        public static final int vpi__tab_selected_focused_holo=0x7f020090;
        public static final int vpi__tab_selected_holo=0x7f020091;
        public static final int vpi__tab_selected_pressed_holo=0x7f020092;
        public static final int vpi__tab_unselected_focused_holo=0x7f020093;
        public static final int vpi__tab_unselected_holo=0x7f020094;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020095;
        public static final int wheel_val=0x7f02009a;
    }

    public static final class id {
        public static final int back_color=0x7f05015e;
        public static final int both=0x7f050007;
        public static final int btn_cancel=0x7f050164;
        public static final int disabled=0x7f050004;
        public static final int fl_inner=0x7f0501a3;
        public static final int flip=0x7f05000c;
        public static final int fore_color=0x7f05015f;
        public static final int gridview=0x7f05000d;
        public static final int ll_items=0x7f050163;
        public static final int loading_process_dialog_progressBar=0x7f05016d;
        public static final int loading_text=0x7f050160;
        public static final int manualOnly=0x7f050008;
        public static final int message=0x7f0501af;
        public static final int monospace=0x7f050003;
        public static final int none=0x7f050010;
        public static final int normal=0x7f050000;
        public static final int pop_layout=0x7f050161;
        public static final int pullDownFromTop=0x7f050009;
        public static final int pullFromEnd=0x7f050006;
        public static final int pullFromStart=0x7f050005;
        public static final int pullUpFromBottom=0x7f05000a;
        public static final int pull_to_refresh_image=0x7f0501a4;
        public static final int pull_to_refresh_progress=0x7f0501a5;
        public static final int pull_to_refresh_sub_text=0x7f0501a7;
        public static final int pull_to_refresh_text=0x7f0501a6;
        public static final int rotate=0x7f05000b;
        public static final int sans=0x7f050001;
        public static final int scrollview=0x7f05000f;
        public static final int serif=0x7f050002;
        public static final int triangle=0x7f050011;
        public static final int tv_tittle=0x7f050162;
        public static final int underline=0x7f050012;
        public static final int webview=0x7f05000e;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0b0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0b0001;
        public static final int default_underline_indicator_fade_delay=0x7f0b0002;
        public static final int default_underline_indicator_fade_length=0x7f0b0003;
    }

    public static final class layout {
        public static final int anim_dialog=0x7f03001d;
        public static final int bottom_popwindow=0x7f03001e;
        public static final int dialog_loading=0x7f030022;
        public static final int pull_to_refresh_header_horizontal=0x7f030035;
        public static final int pull_to_refresh_header_vertical=0x7f030036;
        public static final int toast=0x7f030039;
    }

    public static final class string {
        public static final int app_name=0x7f080006;
        public static final int cancel=0x7f08000a;
        public static final int confirm=0x7f080009;
        public static final int error_http_request=0x7f08000d;
        public static final int error_network_unavailable=0x7f08000c;
        public static final int error_parse=0x7f08000e;
        public static final int no_more_data=0x7f08000b;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080004;
        public static final int pull_to_refresh_pull_label=0x7f080000;
        public static final int pull_to_refresh_refreshing_label=0x7f080002;
        public static final int pull_to_refresh_release_label=0x7f080001;
        public static final int text_loading=0x7f080007;
        public static final int tip_from_system=0x7f080008;
    }

    public static final class style {
        public static final int AnimBottom=0x7f090005;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int TextAppearance_TabPageIndicator=0x7f090009;
        public static final int Theme_PageIndicatorDefaults=0x7f090006;
        public static final int Theme_noBackground=0x7f090002;
        public static final int Widget=0x7f090007;
        public static final int Widget_TabPageIndicator=0x7f090008;
        public static final int hm_progess_dialog=0x7f090004;
        public static final int loading_anim=0x7f090003;
    }

    public static final class styleable {
        public static final int[] CYTextView=new int[]{R.attr.textwidth, R.attr.typeface, R.attr.textSize, R.attr.maxLine, R.attr.showEllipsize, R.attr.textColor, R.attr.lineSpacingExtra
        };
        public static final int CYTextView_lineSpacingExtra=6;
        public static final int CYTextView_maxLine=3;
        public static final int CYTextView_showEllipsize=4;
        public static final int CYTextView_textColor=5;
        public static final int CYTextView_textSize=2;
        public static final int CYTextView_textwidth=0;
        public static final int CYTextView_typeface=1;
        public static final int[] CirclePageIndicator=new int[]{android.R.attr.orientation, R.attr.centered, R.attr.strokeWidth, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.snap, R.attr.strokeColor
        };
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=1;
        public static final int CirclePageIndicator_fillColor=3;
        public static final int CirclePageIndicator_pageColor=4;
        public static final int CirclePageIndicator_radius=5;
        public static final int CirclePageIndicator_snap=6;
        public static final int CirclePageIndicator_strokeColor=7;
        public static final int CirclePageIndicator_strokeWidth=2;
        public static final int[] CircularImageView=new int[]{R.attr.border, R.attr.border_color, R.attr.border_width, R.attr.selector, R.attr.selector_color, R.attr.selector_stroke_color, R.attr.selector_stroke_width, R.attr.shadow
        };
        public static final int CircularImageView_border=0;
        public static final int CircularImageView_border_color=1;
        public static final int CircularImageView_border_width=2;
        public static final int CircularImageView_selector=3;
        public static final int CircularImageView_selector_color=4;
        public static final int CircularImageView_selector_stroke_color=5;
        public static final int CircularImageView_selector_stroke_width=6;
        public static final int CircularImageView_shadow=7;
        public static final int[] CustomCircularImageViewTheme=new int[]{R.attr.circularImageViewStyle
        };
        public static final int CustomCircularImageViewTheme_circularImageViewStyle=0;
        public static final int[] LinePageIndicator=new int[]{R.attr.centered, R.attr.selectedColor, R.attr.strokeWidth, R.attr.unselectedColor, R.attr.lineWidth, R.attr.gapWidth
        };
        public static final int LinePageIndicator_centered=0;
        public static final int LinePageIndicator_gapWidth=5;
        public static final int LinePageIndicator_lineWidth=4;
        public static final int LinePageIndicator_selectedColor=1;
        public static final int LinePageIndicator_strokeWidth=2;
        public static final int LinePageIndicator_unselectedColor=3;
        public static final int[] PullToRefresh=new int[]{R.attr.ptrRefreshableViewBackground, R.attr.ptrHeaderBackground, R.attr.ptrHeaderTextColor, R.attr.ptrHeaderSubTextColor, R.attr.ptrMode, R.attr.ptrShowIndicator, R.attr.ptrDrawable, R.attr.ptrDrawableStart, R.attr.ptrDrawableEnd, R.attr.ptrOverScroll, R.attr.ptrHeaderTextAppearance, R.attr.ptrSubHeaderTextAppearance, R.attr.ptrAnimationStyle, R.attr.ptrScrollingWhileRefreshingEnabled, R.attr.ptrListViewExtrasEnabled, R.attr.ptrRotateDrawableWhilePulling, R.attr.ptrAdapterViewBackground, R.attr.ptrDrawableTop, R.attr.ptrDrawableBottom
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int[] TitlePageIndicator=new int[]{android.R.attr.textSize, android.R.attr.textColor, R.attr.selectedColor, R.attr.clipPadding, R.attr.footerColor, R.attr.footerLineHeight, R.attr.footerIndicatorStyle, R.attr.footerIndicatorHeight, R.attr.footerIndicatorUnderlinePadding, R.attr.footerPadding, R.attr.selectedBold, R.attr.titlePadding, R.attr.topPadding
        };
        public static final int TitlePageIndicator_android_textColor=1;
        public static final int TitlePageIndicator_android_textSize=0;
        public static final int TitlePageIndicator_clipPadding=3;
        public static final int TitlePageIndicator_footerColor=4;
        public static final int TitlePageIndicator_footerIndicatorHeight=7;
        public static final int TitlePageIndicator_footerIndicatorStyle=6;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=8;
        public static final int TitlePageIndicator_footerLineHeight=5;
        public static final int TitlePageIndicator_footerPadding=9;
        public static final int TitlePageIndicator_selectedBold=10;
        public static final int TitlePageIndicator_selectedColor=2;
        public static final int TitlePageIndicator_titlePadding=11;
        public static final int TitlePageIndicator_topPadding=12;
        public static final int[] UnderlinePageIndicator=new int[]{R.attr.selectedColor, R.attr.fades, R.attr.fadeDelay, R.attr.fadeLength
        };
        public static final int UnderlinePageIndicator_fadeDelay=2;
        public static final int UnderlinePageIndicator_fadeLength=3;
        public static final int UnderlinePageIndicator_fades=1;
        public static final int UnderlinePageIndicator_selectedColor=0;
        public static final int[] ViewPagerIndicator=new int[]{R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=4;
    }
}
