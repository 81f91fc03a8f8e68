package uk.co.torreren.swipe;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_in_repeat=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int nomovement=0x7f040003;
        public static final int slide_bottomtotop=0x7f040004;
        public static final int slide_lefttoright_in=0x7f040005;
        public static final int slide_lefttoright_out=0x7f040006;
        public static final int slide_righttoleft_in=0x7f040007;
        public static final int slide_righttoleft_out=0x7f040008;
        public static final int slide_toptobottom=0x7f040009;
    }
    public static final class array {
        public static final int settings_spinner_array=0x7f0a0000;
        public static final int settings_spinner_articles_array=0x7f0a0001;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f080000;
        public static final int ga_reportUncaughtExceptions=0x7f080001;
    }
    public static final class color {
        public static final int metro_actionbar=0x7f0b000f;
        public static final int metro_black=0x7f0b0002;
        public static final int metro_blue=0x7f0b0006;
        public static final int metro_colour1=0x7f0b0010;
        public static final int metro_colour10=0x7f0b0019;
        public static final int metro_colour2=0x7f0b0011;
        public static final int metro_colour3=0x7f0b0012;
        public static final int metro_colour4=0x7f0b0013;
        public static final int metro_colour5=0x7f0b0014;
        public static final int metro_colour6=0x7f0b0015;
        public static final int metro_colour7=0x7f0b0016;
        public static final int metro_colour8=0x7f0b0017;
        public static final int metro_colour9=0x7f0b0018;
        public static final int metro_entertainment=0x7f0b000a;
        public static final int metro_grey=0x7f0b0003;
        public static final int metro_grey_background=0x7f0b0005;
        public static final int metro_grey_text=0x7f0b0004;
        public static final int metro_guiltypleasures=0x7f0b0009;
        public static final int metro_lifestyle=0x7f0b000e;
        public static final int metro_news=0x7f0b000c;
        public static final int metro_red=0x7f0b0008;
        public static final int metro_sport=0x7f0b000b;
        public static final int metro_white=0x7f0b0007;
        public static final int metro_yellow=0x7f0b000d;
        public static final int transparent=0x7f0b0000;
        public static final int transparent_black=0x7f0b0001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int elgrom=0x7f020000;
        public static final int email=0x7f020001;
        public static final int hoqueali=0x7f020002;
        public static final int icon_logo=0x7f020003;
        public static final int image_fail=0x7f020004;
        public static final int mattblank=0x7f020005;
        public static final int metro10_logo_white=0x7f020006;
        public static final int metro_logo=0x7f020007;
        public static final int metro_trans=0x7f020008;
        public static final int mhumph=0x7f020009;
        public static final int no_connection=0x7f02000a;
        public static final int success=0x7f02000b;
        public static final int swipe_left=0x7f02000c;
        public static final int swipe_right=0x7f02000d;
        public static final int tap_to_read=0x7f02000e;
    }
    public static final class id {
        public static final int action_bar_closebutton=0x7f0e0002;
        public static final int action_bar_logo=0x7f0e0000;
        public static final int action_bar_number=0x7f0e0001;
        public static final int action_close=0x7f0e0062;
        public static final int button_about_close=0x7f0e0019;
        public static final int button_about_feedback=0x7f0e0018;
        public static final int button_settings_reset=0x7f0e0041;
        public static final int button_settings_save=0x7f0e0040;
        public static final int fragment_button_again=0x7f0e0053;
        public static final int fragment_button_more=0x7f0e0054;
        public static final int fragment_button_prefs=0x7f0e0052;
        public static final int fragment_imageview_about_blank=0x7f0e000c;
        public static final int fragment_imageview_about_dave=0x7f0e0008;
        public static final int fragment_imageview_about_hoque=0x7f0e0010;
        public static final int fragment_imageview_about_matt=0x7f0e0014;
        public static final int fragment_relativelayout_about_blank=0x7f0e000b;
        public static final int fragment_relativelayout_about_dave=0x7f0e0007;
        public static final int fragment_relativelayout_about_hoque=0x7f0e000f;
        public static final int fragment_relativelayout_about_matt=0x7f0e0013;
        public static final int fragment_relativelayout_about_twitter_wrap=0x7f0e0006;
        public static final int fragment_textview_about_blank=0x7f0e000d;
        public static final int fragment_textview_about_blank_twitter=0x7f0e000e;
        public static final int fragment_textview_about_blurb=0x7f0e0004;
        public static final int fragment_textview_about_dave=0x7f0e0009;
        public static final int fragment_textview_about_dave_twitter=0x7f0e000a;
        public static final int fragment_textview_about_hoque=0x7f0e0011;
        public static final int fragment_textview_about_hoque_twitter=0x7f0e0012;
        public static final int fragment_textview_about_matt=0x7f0e0015;
        public static final int fragment_textview_about_matt_twitter=0x7f0e0016;
        public static final int fragment_textview_feedback=0x7f0e0017;
        public static final int fragment_textview_lovingly=0x7f0e0005;
        public static final int fragment_textview_success_channelone=0x7f0e0050;
        public static final int fragment_textview_success_channeltwo=0x7f0e0051;
        public static final int fragment_textview_success_interested=0x7f0e004f;
        public static final int fragment_textview_version=0x7f0e001a;
        public static final int imageview_overlay=0x7f0e002a;
        public static final int imageview_pager_swipenext=0x7f0e002e;
        public static final int imageview_pager_taptoread=0x7f0e002f;
        public static final int imageview_splash=0x7f0e0045;
        public static final int imageview_splash_overlay=0x7f0e004a;
        public static final int imageview_success_chart=0x7f0e001e;
        public static final int imageview_swipenext=0x7f0e0027;
        public static final int imageview_swipeprev=0x7f0e0026;
        public static final int imageview_taptoread=0x7f0e0028;
        public static final int linearlayout_settings_articles=0x7f0e003d;
        public static final int linearlayout_settings_entertainment=0x7f0e0037;
        public static final int linearlayout_settings_lifestyle=0x7f0e003a;
        public static final int linearlayout_settings_news=0x7f0e0031;
        public static final int linearlayout_settings_sport=0x7f0e0034;
        public static final int linearlayout_webview=0x7f0e004b;
        public static final int menu_about=0x7f0e005a;
        public static final int menu_bumptimer=0x7f0e0058;
        public static final int menu_item_fragment_share=0x7f0e0055;
        public static final int menu_item_push_notification_delay_time_1m=0x7f0e0060;
        public static final int menu_item_push_notification_delay_time_default=0x7f0e0061;
        public static final int menu_item_share=0x7f0e0056;
        public static final int menu_resetall=0x7f0e0059;
        public static final int menu_resetfirstrun=0x7f0e005e;
        public static final int menu_resethistory=0x7f0e005f;
        public static final int menu_settings=0x7f0e005b;
        public static final int menu_showhelp=0x7f0e0057;
        public static final int menu_timeout=0x7f0e005c;
        public static final int menu_viewpager=0x7f0e005d;
        public static final int relativelayout_about=0x7f0e0003;
        public static final int relativelayout_help=0x7f0e0025;
        public static final int relativelayout_main=0x7f0e001b;
        public static final int relativelayout_overlay=0x7f0e0029;
        public static final int relativelayout_pager=0x7f0e002b;
        public static final int relativelayout_pager_fragment=0x7f0e004d;
        public static final int relativelayout_pager_help=0x7f0e002d;
        public static final int relativelayout_pager_success_fragment=0x7f0e004e;
        public static final int relativelayout_settings=0x7f0e0030;
        public static final int relativelayout_splash=0x7f0e0044;
        public static final int relativelayout_splash_overlay=0x7f0e0049;
        public static final int relativelayout_success=0x7f0e001c;
        public static final int relativelayout_success_inner=0x7f0e001d;
        public static final int spinner_settings_articles=0x7f0e003f;
        public static final int spinner_settings_entertainment=0x7f0e0039;
        public static final int spinner_settings_lifestyle=0x7f0e003c;
        public static final int spinner_settings_news=0x7f0e0033;
        public static final int spinner_settings_sport=0x7f0e0036;
        public static final int textview_reload=0x7f0e0048;
        public static final int textview_settings_articles=0x7f0e003e;
        public static final int textview_settings_close=0x7f0e0042;
        public static final int textview_settings_entertainment=0x7f0e0038;
        public static final int textview_settings_lifestyle=0x7f0e003b;
        public static final int textview_settings_news=0x7f0e0032;
        public static final int textview_settings_save=0x7f0e0043;
        public static final int textview_settings_sport=0x7f0e0035;
        public static final int textview_splash=0x7f0e0047;
        public static final int textview_splashmessage=0x7f0e0046;
        public static final int textview_success_channelone=0x7f0e0022;
        public static final int textview_success_channeltwo=0x7f0e0023;
        public static final int textview_success_continue=0x7f0e0024;
        public static final int textview_success_interested=0x7f0e0021;
        public static final int textview_success_percentage=0x7f0e001f;
        public static final int textview_success_read=0x7f0e0020;
        public static final int viewpager_pager=0x7f0e002c;
        public static final int webview_main=0x7f0e004c;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f070000;
    }
    public static final class layout {
        public static final int action_bar=0x7f030000;
        public static final int activity_about=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_pager=0x7f030003;
        public static final int activity_settings=0x7f030004;
        public static final int activity_splash=0x7f030005;
        public static final int activity_webview=0x7f030006;
        public static final int fragment_imagepager=0x7f030007;
        public static final int fragment_successpager=0x7f030008;
    }
    public static final class menu {
        public static final int menu_fragment=0x7f0d0000;
        public static final int menu_main=0x7f0d0001;
        public static final int menu_share=0x7f0d0002;
        public static final int settings=0x7f0d0003;
    }
    public static final class string {
        public static final int about_blank=0x7f060012;
        public static final int about_blank_twitter=0x7f060013;
        public static final int about_blurb=0x7f06000f;
        public static final int about_close=0x7f06001b;
        public static final int about_dave=0x7f060010;
        public static final int about_dave_twitter=0x7f060011;
        public static final int about_description=0x7f060018;
        public static final int about_feedback=0x7f06001a;
        public static final int about_hoque=0x7f060016;
        public static final int about_hoque_twitter=0x7f060017;
        public static final int about_lovingly=0x7f060019;
        public static final int about_matt=0x7f060014;
        public static final int about_matt_twitter=0x7f060015;
        public static final int action_close=0x7f060042;
        public static final int action_settings=0x7f06000c;
        public static final int app_name=0x7f060001;
        public static final int app_share=0x7f06000e;
        public static final int app_url=0x7f06000d;
        public static final int articles_number=0x7f060049;
        public static final int boost_categories=0x7f060064;
        public static final int cache_dir=0x7f060061;
        public static final int cancel=0x7f06003d;
        public static final int channel_entertainment=0x7f060032;
        public static final int channel_entertainment_slug=0x7f060033;
        public static final int channel_guiltypleasures=0x7f060030;
        public static final int channel_guiltypleasures_slug=0x7f060031;
        public static final int channel_lifestyle=0x7f060034;
        public static final int channel_lifestyle_slug=0x7f060035;
        public static final int channel_news=0x7f06002c;
        public static final int channel_news_slug=0x7f06002d;
        public static final int channel_sport=0x7f06002e;
        public static final int channel_sport_slug=0x7f06002f;
        public static final int clear_history=0x7f060066;
        public static final int close=0x7f060043;
        public static final int delay_time_1min=0x7f06005d;
        public static final int delay_time_default=0x7f06005e;
        public static final int dialog_discard=0x7f060040;
        public static final int dialog_holdup=0x7f060041;
        public static final int dialog_title=0x7f06003c;
        public static final int empty=0x7f060002;
        public static final int filter_categories=0x7f060065;
        public static final int ga_trackingId=0x7f060000;
        public static final int help_notforyou_message=0x7f06003f;
        public static final int help_notforyou_title=0x7f06003e;
        public static final int imageview_splash=0x7f060038;
        public static final int imageview_swipenext=0x7f06003a;
        public static final int imageview_swipeprev=0x7f060039;
        public static final int imageview_taptoread=0x7f06003b;
        public static final int menu_about=0x7f060025;
        public static final int menu_bumptimer=0x7f060024;
        public static final int menu_clearform=0x7f06001c;
        public static final int menu_feedback=0x7f060026;
        public static final int menu_getdata=0x7f06001e;
        public static final int menu_gethelp=0x7f060020;
        public static final int menu_getmockdata=0x7f06001f;
        public static final int menu_prefs=0x7f060022;
        public static final int menu_resetall=0x7f06001d;
        public static final int menu_resetfirstrun=0x7f060021;
        public static final int menu_resethistory=0x7f060023;
        public static final int menu_settings=0x7f060029;
        public static final int menu_timeout=0x7f060027;
        public static final int menu_timeout_off=0x7f060028;
        public static final int menu_viewpager=0x7f06002a;
        public static final int message_content=0x7f06005c;
        public static final int message_title=0x7f06005b;
        public static final int metro_logo=0x7f060006;
        public static final int newrelic_token=0x7f060058;
        public static final int parse_app_id=0x7f060059;
        public static final int parse_client_key=0x7f06005a;
        public static final int pref_dev_tracking=0x7f060062;
        public static final int pref_dev_tracking_summ=0x7f060063;
        public static final int prefs_image_height=0x7f060060;
        public static final int prefs_image_width=0x7f06005f;
        public static final int reset=0x7f060047;
        public static final int save=0x7f060046;
        public static final int session_expired=0x7f060044;
        public static final int session_expired_message=0x7f060045;
        public static final int settings_articles=0x7f060048;
        public static final int share=0x7f060036;
        public static final int splash_continue=0x7f060055;
        public static final int splash_friday=0x7f060053;
        public static final int splash_reload=0x7f060056;
        public static final int splash_weekend=0x7f060054;
        public static final int splash_welcome=0x7f060051;
        public static final int splash_welcomeback=0x7f060052;
        public static final int success=0x7f060037;
        public static final int success_again=0x7f060050;
        public static final int success_continue=0x7f06004d;
        public static final int success_interested=0x7f06004b;
        public static final int success_load=0x7f06004f;
        public static final int success_prefs=0x7f06004e;
        public static final int success_read=0x7f06004a;
        public static final int success_tap_to_edit=0x7f06004c;
        public static final int title=0x7f060004;
        public static final int title_activity_about=0x7f06000b;
        public static final int title_activity_article_web_view=0x7f060005;
        public static final int title_activity_main=0x7f060008;
        public static final int title_activity_pager=0x7f060009;
        public static final int title_activity_settings=0x7f060007;
        public static final int title_activity_webview=0x7f06000a;
        public static final int url=0x7f060003;
        public static final int version_number=0x7f06002b;
        public static final int view_metro_co_uk=0x7f060057;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0002;
        public static final int MetroActionBar=0x7f0c0001;
        public static final int MetroActionBarTheme=0x7f0c0000;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
