package com.galrilix.decibel.soundmeter.noisemeter.app;

public final class R {

    public static final class anim {
        public static final int cycle_5 = 2130771992;
        public static final int purchase_dg_button_animation = 2130772001;
        public static final int upgrade_button_animation = 2130772002;

        private anim() {
        }
    }

    public static final class array {
        public static final int pref_size_list_entries = 2130903040;
        public static final int pref_size_list_entries_values = 2130903041;
        public static final int pref_speedo_brightness = 2130903042;
        public static final int pref_speedo_unit = 2130903043;
        public static final int pref_speedo_unit_values = 2130903044;

        private array() {
        }
    }

    public static final class attr {
        public static final int arrowColor = 2130968633;
        public static final int arrowLineHeight = 2130968635;
        public static final int arrowLineWidth = 2130968636;
        public static final int borderColor = 2130968680;
        public static final int borderWidth = 2130968683;
        public static final int showArrows = 2130969446;
        public static final int showDummyData = 2130969450;
        public static final int showProgressOnOnClick = 2130969453;
        public static final int showText = 2130969454;
        public static final int textColor = 2130969645;
        public static final int textPadding = 2130969661;
        public static final int textSize = 2130969664;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int black_reflect = 2131099682;
        public static final int bubble_border = 2131099693;
        public static final int bubble_center = 2131099694;
        public static final int colorAccent = 2131099702;
        public static final int colorBGMessageDialog = 2131099703;
        public static final int colorBNBSelected = 2131099704;
        public static final int colorBlack = 2131099705;
        public static final int colorButtonPurchaseDialog = 2131099706;
        public static final int colorDarkGreen = 2131099707;
        public static final int colorDarkGrey = 2131099708;
        public static final int colorDarkestGrey = 2131099709;
        public static final int colorDefaultBG = 2131099710;
        public static final int colorForgotPassword = 2131099711;
        public static final int colorHomeBG = 2131099712;
        public static final int colorLightGrey = 2131099713;
        public static final int colorLightestGrey1 = 2131099714;
        public static final int colorLightestGrey2 = 2131099715;
        public static final int colorMedGrey = 2131099716;
        public static final int colorMedPrimary = 2131099717;
        public static final int colorPolyGoneFill = 2131099718;
        public static final int colorPolyGoneStroke = 2131099719;
        public static final int colorPrimary = 2131099720;
        public static final int colorPrimaryDark = 2131099721;
        public static final int colorTabTexSelected = 2131099722;
        public static final int colorTabTextNormal = 2131099723;
        public static final int colorTransparent = 2131099724;
        public static final int colorWhite = 2131099725;
        public static final int db_writing_color = 2131099737;
        public static final int display_border = 2131099780;
        public static final int display_dark = 2131099781;
        public static final int display_reflect = 2131099782;
        public static final int lcd_back = 2131099789;
        public static final int lcd_front = 2131099790;
        public static final int level_border = 2131099791;
        public static final int level_border_reflect = 2131099792;
        public static final int level_liquid_dark = 2131099793;
        public static final int level_liquid_reflect = 2131099794;
        public static final int lock_back = 2131099795;
        public static final int lock_front = 2131099796;
        public static final int marker_dark = 2131100112;
        public static final int marker_reflect = 2131100113;
        public static final int marker_stroke = 2131100114;
        public static final int materialcolorpicker__blue = 2131100215;
        public static final int materialcolorpicker__green = 2131100216;
        public static final int materialcolorpicker__grey = 2131100217;
        public static final int materialcolorpicker__lightgrey = 2131100218;
        public static final int materialcolorpicker__red = 2131100219;
        public static final int medBlack = 2131100220;
        public static final int orange = 2131100275;
        public static final int silver = 2131100291;
        public static final int translucent = 2131100303;
        public static final int white = 2131100304;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int arrow_gap = 2131165269;
        public static final int arrow_height = 2131165270;
        public static final int bubble_padding = 2131165273;
        public static final int bubble_padding_bottom = 2131165274;
        public static final int bubble_padding_left = 2131165275;
        public static final int bubble_padding_right = 2131165276;
        public static final int bubble_padding_top = 2131165277;
        public static final int display_border = 2131165341;
        public static final int display_gap = 2131165342;
        public static final int display_padding = 2131165343;
        public static final int dp10 = 2131165344;
        public static final int dp12 = 2131165345;
        public static final int dp120 = 2131165346;
        public static final int dp14 = 2131165347;
        public static final int dp140 = 2131165348;
        public static final int dp150 = 2131165349;
        public static final int dp16 = 2131165350;
        public static final int dp160 = 2131165351;
        public static final int dp18 = 2131165352;
        public static final int dp2 = 2131165353;
        public static final int dp20 = 2131165354;
        public static final int dp240 = 2131165355;
        public static final int dp30 = 2131165356;
        public static final int dp350 = 2131165357;
        public static final int dp40 = 2131165358;
        public static final int dp5 = 2131165359;
        public static final int dp50 = 2131165360;
        public static final int dp60 = 2131165361;
        public static final int dp8 = 2131165362;
        public static final int dp80 = 2131165363;
        public static final int etPadding = 2131165364;
        public static final int info_text = 2131165375;
        public static final int lcd_text = 2131165379;
        public static final int level_border_height = 2131165380;
        public static final int level_border_width = 2131165381;
        public static final int lock_text = 2131165382;
        public static final int marker_thickness = 2131165539;
        public static final int mdp20 = 2131165577;
        public static final int minHeightButton = 2131165578;
        public static final int minHeightEditText = 2131165579;
        public static final int parentPadding = 2131165790;
        public static final int sensor_gap = 2131165791;
        public static final int sp10 = 2131165792;
        public static final int sp12 = 2131165793;
        public static final int sp14 = 2131165794;
        public static final int sp16 = 2131165795;
        public static final int sp18 = 2131165796;
        public static final int sp20 = 2131165797;
        public static final int sp40 = 2131165798;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int banner = 2131230811;
        public static final int circle = 2131230820;
        public static final int close = 2131230821;
        public static final int dga__alpha_progress = 2131230846;
        public static final int dga__alpha_thumb_default = 2131230847;
        public static final int dga__alpha_thumb_drawable = 2131230848;
        public static final int dga__alpha_thumb_pressed = 2131230849;
        public static final int dga__blue_progress = 2131230850;
        public static final int dga__blue_thumb_default = 2131230851;
        public static final int dga__blue_thumb_drawable = 2131230852;
        public static final int dga__blue_thumb_pressed = 2131230853;
        public static final int dga__green_thumb_pressed = 2131230854;
        public static final int dga_green_progress = 2131230855;
        public static final int dga_green_thumb_default = 2131230856;
        public static final int dga_green_thumb_drawable = 2131230857;
        public static final int dga_red_progress = 2131230858;
        public static final int dga_red_thumb_default = 2131230859;
        public static final int dga_red_thumb_drawable = 2131230860;
        public static final int dga_red_thumb_pressed = 2131230861;
        public static final int draw_bg_btn_primary_border_white_filled = 2131230862;
        public static final int draw_bg_pb = 2131230863;
        public static final int draw_circle = 2131230864;
        public static final int draw_circle_color_picker = 2131230865;
        public static final int draw_dga_primary_filled_full_round_corner = 2131230866;
        public static final int draw_gradient_home_top = 2131230867;
        public static final int draw_img_home_start = 2131230868;
        public static final int draw_pause_resume = 2131230869;
        public static final int draw_primary_filled_full_round_corner = 2131230870;
        public static final int draw_start_stop = 2131230871;
        public static final int ic_history = 2131230875;
        public static final int ic_my_location_black_24dp = 2131230884;
        public static final int ic_pause_history = 2131230885;
        public static final int ic_resume_history = 2131230886;
        public static final int ic_save_history = 2131230887;
        public static final int ic_start_history = 2131230888;
        public static final int ic_upgrade = 2131230889;
        public static final int icon = 2131230890;
        public static final int img_ad_altimeter = 2131230891;
        public static final int img_ad_gps_coordinates = 2131230892;
        public static final int img_ad_stamp_camera = 2131230893;
        public static final int menu = 2131230912;
        public static final int meter = 2131230913;
        public static final int more = 2131230914;
        public static final int new_niddle = 2131230926;
        public static final int niddle = 2131230927;
        public static final int rate = 2131230940;
        public static final int remove_ad = 2131230941;
        public static final int settings = 2131230942;
        public static final int share = 2131230943;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_my_speedo_root = 2131296353;
        public static final int adView = 2131296354;
        public static final int adViewFrameLayout = 2131296355;
        public static final int adViewFrameLayoutExit = 2131296356;
        public static final int alphaSeekBar = 2131296364;
        public static final int blueSeekBar = 2131296384;
        public static final int btnDontSave = 2131296395;
        public static final int btnNo = 2131296396;
        public static final int btnSkip = 2131296397;
        public static final int btnYes = 2131296398;
        public static final int button = 2131296399;
        public static final int cbDontShow = 2131296406;
        public static final int clAverage = 2131296422;
        public static final int clDistance = 2131296423;
        public static final int clGauge = 2131296424;
        public static final int clGraph = 2131296425;
        public static final int clHeader = 2131296426;
        public static final int clHeaderContent = 2131296427;
        public static final int clHistoryTimer = 2131296428;
        public static final int clMax = 2131296429;
        public static final int clOtherApps = 2131296430;
        public static final int clPauseResume = 2131296431;
        public static final int clStartStop = 2131296432;
        public static final int clTime = 2131296433;
        public static final int clValues = 2131296434;
        public static final int closeButton = 2131296439;
        public static final int colorView = 2131296442;
        public static final int cvHeaderContent = 2131296458;
        public static final int drawerLayout = 2131296488;
        public static final int emfMagnitude = 2131296496;
        public static final int etName = 2131296502;
        public static final int fullview = 2131296518;
        public static final int graph = 2131296523;
        public static final int greenSeekBar = 2131296525;
        public static final int hexCode = 2131296531;
        public static final int imageSpeedometer = 2131296545;
        public static final int imageView = 2131296546;
        public static final int ivBanner = 2131296558;
        public static final int ivHistory = 2131296559;
        public static final int ivLogo = 2131296560;
        public static final int ivLogoAltimeter = 2131296561;
        public static final int ivLogoCamera = 2131296562;
        public static final int ivLogoGPSCoordinates = 2131296563;
        public static final int ivNavMenu = 2131296564;
        public static final int ivUpgrade = 2131296565;
        public static final int llMain = 2131296579;
        public static final int llTop = 2131296580;
        public static final int more_app = 2131296613;
        public static final int nav_settings = 2131296639;
        public static final int nav_share = 2131296640;
        public static final int nav_view = 2131296641;
        public static final int okColorButton = 2131296661;
        public static final int parentView = 2131296672;
        public static final int progressBar = 2131296682;
        public static final int purchaseButton = 2131296685;
        public static final int rating = 2131296687;
        public static final int redSeekBar = 2131296690;
        public static final int removeads_menu = 2131296691;
        public static final int rvHistory = 2131296699;
        public static final int speedo_settings_activity_hudModeBox = 2131296741;
        public static final int speedo_settings_activity_simpleModeBox = 2131296742;
        public static final int switchPauseResume = 2131296765;
        public static final int switchStartStop = 2131296766;
        public static final int textView = 2131296793;
        public static final int textView4 = 2131296794;
        public static final int tvAddress = 2131296820;
        public static final int tvAverageSoundLevel = 2131296821;
        public static final int tvAverageSoundLevelHeader = 2131296822;
        public static final int tvAverageTitle = 2131296823;
        public static final int tvBlue = 2131296824;
        public static final int tvBrightnessFooter = 2131296825;
        public static final int tvBrightnessHeader = 2131296826;
        public static final int tvCancel = 2131296827;
        public static final int tvCurrentBrightnessLevel = 2131296828;
        public static final int tvCurrentSpeedUnit = 2131296829;
        public static final int tvDetail = 2131296830;
        public static final int tvDistanceTitle = 2131296831;
        public static final int tvDoYou = 2131296832;
        public static final int tvDuration = 2131296833;
        public static final int tvEndTime = 2131296834;
        public static final int tvExit = 2131296835;
        public static final int tvGreen = 2131296836;
        public static final int tvHUDModeFooter = 2131296837;
        public static final int tvHUDModeHeader = 2131296838;
        public static final int tvHeader = 2131296839;
        public static final int tvLat = 2131296840;
        public static final int tvLng = 2131296841;
        public static final int tvLoading = 2131296842;
        public static final int tvMaxSoundLevel = 2131296843;
        public static final int tvMaxTitle = 2131296844;
        public static final int tvMinLevelUnit = 2131296845;
        public static final int tvMinSoundLevel = 2131296846;
        public static final int tvMinimumSoundLevel = 2131296847;
        public static final int tvName = 2131296848;
        public static final int tvNoHistory = 2131296849;
        public static final int tvRate = 2131296850;
        public static final int tvRed = 2131296851;
        public static final int tvResetFooter = 2131296852;
        public static final int tvResetHeader = 2131296853;
        public static final int tvSimpleModeFooter = 2131296854;
        public static final int tvSimpleModeHeader = 2131296855;
        public static final int tvSpeedUnitFooter = 2131296856;
        public static final int tvSpeedUnitHeader = 2131296857;
        public static final int tvStartTime = 2131296858;
        public static final int tvThemeColorFooter = 2131296859;
        public static final int tvThemeColorHeader = 2131296860;
        public static final int tvTimerHM = 2131296861;
        public static final int tvTimerS = 2131296862;
        public static final int tvTitle = 2131296863;
        public static final int tvTransparency = 2131296864;
        public static final int tv_average = 2131296865;
        public static final int tv_average_show = 2131296866;
        public static final int tv_demo = 2131296867;
        public static final int tv_max = 2131296868;
        public static final int tv_max_show = 2131296869;
        public static final int tv_speed = 2131296870;
        public static final int tv_time = 2131296871;
        public static final int tv_time_am_pm = 2131296872;
        public static final int tv_unit = 2131296873;
        public static final int vThemeColor = 2131296879;

        private id() {
        }
    }

    public static final class integer {
        public static final int dp120 = 2131361800;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_history_d_g = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int activity_settings_d_g = 2131492894;
        public static final int activity_splash_d_g = 2131492895;
        public static final int content_dg_main_2 = 2131492902;
        public static final int dialog_save_trip = 2131492919;
        public static final int exit_dg_dialog = 2131492920;
        public static final int layout_interstitial_ad_dialog = 2131492921;
        public static final int lv_history = 2131492922;
        public static final int materialcolorpicker_dg_layout_color_picker = 2131492940;
        public static final int navigation_drawer_menu_header = 2131492970;
        public static final int purchase_dg_dialog = 2131492986;

        private layout() {
        }
    }

    public static final class menu {
        public static final int drawer_menu = 2131558400;

        private menu() {
        }
    }

    public static final class raw {
        public static final int snd_start_history = 2131689493;
        public static final int snd_stop_history = 2131689494;

        private raw() {
        }
    }

    public static final class string {
        public static final int ADMOB_APP_ID = 2131755008;
        public static final int admob_banner = 2131755036;
        public static final int admob_banner_hf = 2131755037;
        public static final int admob_banner_mf = 2131755038;
        public static final int app_name = 2131755040;
        public static final int cancel = 2131755044;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755050;
        public static final int dateSeparator = 2131755070;
        public static final int default_web_client_id = 2131755071;
        public static final int gcm_defaultSenderId = 2131755079;
        public static final int google_api_key = 2131755080;
        public static final int google_app_id = 2131755081;
        public static final int google_crash_reporting_api_key = 2131755082;
        public static final int google_maps_key = 2131755083;
        public static final int google_storage_bucket = 2131755084;
        public static final int interstitial = 2131755087;
        public static final int interstitial_hf = 2131755088;
        public static final int interstitial_mf = 2131755089;
        public static final int logout_message = 2131755091;
        public static final int materialcolorpicker__errHex = 2131755137;
        public static final int message = 2131755138;
        public static final int message_1000 = 2131755139;
        public static final int no = 2131755179;
        public static final int openAppID = 2131755190;
        public static final int openAppID_hf = 2131755191;
        public static final int openAppID_mf = 2131755192;
        public static final int project_id = 2131755198;
        public static final int remove_ads = 2131755199;
        public static final int save = 2131755207;
        public static final int something_wrong = 2131755209;
        public static final int title = 2131755211;
        public static final int units_converter = 2131755212;
        public static final int wait = 2131755213;
        public static final int yes = 2131755215;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int AppTheme_ActionBar_Transparent = 2131820553;
        public static final int AppTheme_AppBarOverlay = 2131820554;
        public static final int AppTheme_NoActionBar = 2131820555;
        public static final int AppTheme_NoStatusBar = 2131820556;
        public static final int AppTheme_PopupOverlay = 2131820557;
        public static final int AppTheme_WhiteBackGround = 2131820558;
        public static final int MyCustomTabLayout = 2131820847;
        public static final int MyTabsTextAppearance = 2131820848;
        public static final int SpinnerStyle = 2131820912;
        public static final int Theme_Dialog = 2131821232;
        public static final int Theme_Dialog_FullScreen = 2131821233;
        public static final int Theme_Dialog_Half = 2131821234;
        public static final int ToolbarTheme = 2131821235;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CustomSeekBar_arrowColor = 0;
        public static final int CustomSeekBar_arrowLineHeight = 1;
        public static final int CustomSeekBar_arrowLineWidth = 2;
        public static final int CustomSeekBar_borderColor = 3;
        public static final int CustomSeekBar_borderWidth = 4;
        public static final int CustomSeekBar_showArrows = 5;
        public static final int CustomSeekBar_showDummyData = 6;
        public static final int CustomSeekBar_showProgressOnOnClick = 7;
        public static final int CustomSeekBar_showText = 8;
        public static final int CustomSeekBar_textColor = 9;
        public static final int CustomSeekBar_textPadding = 10;
        public static final int CustomSeekBar_textSize = 11;
        public static final int MaterialColorPickerTextSeekBar_android_text = 2;
        public static final int MaterialColorPickerTextSeekBar_android_textColor = 1;
        public static final int MaterialColorPickerTextSeekBar_android_textSize = 0;
        public static final int[] CustomSeekBar = {R.attr.arrowColor, R.attr.arrowLineHeight, R.attr.arrowLineWidth, R.attr.borderColor, R.attr.borderWidth, R.attr.showArrows, R.attr.showDummyData, R.attr.showProgressOnOnClick, R.attr.showText, R.attr.textColor, R.attr.textPadding, R.attr.textSize};
        public static final int[] MaterialColorPickerTextSeekBar = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

        private styleable() {
        }
    }

    private R() {
    }
}
