package com.nordelor.sounds.yeni;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int bottom_down = 2130771980;
        public static int bottom_up = 2130771981;

        private anim() {
        }
    }

    public static final class array {
        public static int sort = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static int aiv_BoarderColor = 2130968625;
        public static int aiv_BoarderWidth = 2130968626;
        public static int aiv_CornerRadius = 2130968627;
        public static int aiv_ShowBoarder = 2130968628;
        public static int aiv_TextColor = 2130968629;
        public static int aiv_TextMaskRatio = 2130968630;
        public static int aiv_TextSizeRatio = 2130968631;
        public static int emptyIcon = 2130969024;
        public static int emptyText = 2130969025;
        public static int errorIcon = 2130969043;
        public static int errorText = 2130969048;
        public static int fullscreenBackgroundColor = 2130969139;
        public static int fullscreenTextColor = 2130969140;
        public static int inner_radius = 2130969197;
        public static int round_radius = 2130969590;
        public static int shape_mode = 2130969632;
        public static int stroke_color = 2130969712;
        public static int stroke_width = 2130969713;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int black_overlay = 2131099683;
        public static int green = 2131099769;
        public static int greendark = 2131099770;
        public static int light_blue_600 = 2131099773;
        public static int light_blue_900 = 2131099774;
        public static int light_blue_A200 = 2131099775;
        public static int light_blue_A400 = 2131099776;
        public static int purple_200 = 2131100419;
        public static int purple_500 = 2131100420;
        public static int purple_700 = 2131100421;
        public static int rateDialogColorApplePrimary = 2131100422;
        public static int rateDialogColorBackground = 2131100423;
        public static int rateDialogColorBackgroundPressed = 2131100424;
        public static int rateDialogColorBlack = 2131100425;
        public static int rateDialogColorTransparent = 2131100426;
        public static int red = 2131100427;
        public static int teal_200 = 2131100442;
        public static int teal_500 = 2131100443;
        public static int teal_700 = 2131100444;
        public static int transparent = 2131100447;
        public static int transparentColor = 2131100448;
        public static int white = 2131100449;
        public static int whitebg = 2131100452;
        public static int yellow = 2131100453;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int fab_margin = 2131165371;
        public static int nav_header_height = 2131166038;
        public static int nav_header_vertical_spacing = 2131166039;
        public static int notification_large_dim = 2131166044;
        public static int text_margin = 2131166059;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_badge = 2131230845;
        public static int bg_clipboard_input = 2131230846;
        public static int bg_song_count = 2131230847;
        public static int dummy = 2131230881;
        public static int empty_state = 2131230882;
        public static int error_state = 2131230883;
        public static int ic_add_layer = 2131230973;
        public static int ic_baseline_add_24 = 2131230975;
        public static int ic_baseline_arrow_circle_down_24 = 2131230976;
        public static int ic_baseline_arrow_right_alt_24 = 2131230977;
        public static int ic_baseline_close_24 = 2131230978;
        public static int ic_baseline_contact_support_24 = 2131230979;
        public static int ic_baseline_content_copy_24 = 2131230980;
        public static int ic_baseline_delete_24 = 2131230981;
        public static int ic_baseline_error_24 = 2131230982;
        public static int ic_baseline_favorite_24 = 2131230983;
        public static int ic_baseline_favorite_border_24 = 2131230984;
        public static int ic_baseline_format_list_bulleted_24 = 2131230985;
        public static int ic_baseline_library_music_24 = 2131230986;
        public static int ic_baseline_list_24 = 2131230987;
        public static int ic_baseline_pause_24 = 2131230988;
        public static int ic_baseline_pause_white = 2131230989;
        public static int ic_baseline_play_arrow_24 = 2131230990;
        public static int ic_baseline_play_arrow_white = 2131230991;
        public static int ic_baseline_privacy_tip_24 = 2131230992;
        public static int ic_baseline_search_24 = 2131230993;
        public static int ic_baseline_skip_next_24 = 2131230994;
        public static int ic_baseline_skip_next_white = 2131230995;
        public static int ic_baseline_skip_previous_24 = 2131230996;
        public static int ic_baseline_skip_previous_white = 2131230997;
        public static int ic_baseline_star_rate_24 = 2131230998;
        public static int ic_baseline_stop_24 = 2131230999;
        public static int ic_clip_layer = 2131231008;
        public static int ic_close = 2131231010;
        public static int ic_close_white_24dp = 2131231011;
        public static int ic_controls_next = 2131231012;
        public static int ic_controls_pause = 2131231013;
        public static int ic_controls_play = 2131231014;
        public static int ic_controls_prev = 2131231015;
        public static int ic_controls_repeat = 2131231016;
        public static int ic_controls_repeat_one = 2131231017;
        public static int ic_controls_shuffle = 2131231018;
        public static int ic_controls_shuffle_on = 2131231019;
        public static int ic_download = 2131231020;
        public static int ic_launcher_background = 2131231023;
        public static int ic_launcher_foreground = 2131231024;
        public static int ic_library_music_white_24dp = 2131231025;
        public static int ic_list_layer = 2131231026;
        public static int ic_menu_camera = 2131231030;
        public static int ic_menu_gallery = 2131231031;
        public static int ic_menu_slideshow = 2131231032;
        public static int ic_more_vertical = 2131231033;
        public static int ic_notif_music_note = 2131231038;
        public static int ic_play_arrow_white_24dp = 2131231041;
        public static int ic_reload = 2131231042;
        public static int ic_tag = 2131231045;
        public static int ic_twitter = 2131231046;
        public static int seekbar_ruler = 2131231142;
        public static int seekbar_slider = 2131231143;
        public static int side_nav_bar = 2131231145;
        public static int splash_background = 2131231146;
        public static int tab_selector = 2131231147;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_cancel = 2131361852;
        public static int action_delete = 2131361856;
        public static int action_pause = 2131361864;
        public static int action_play = 2131361865;
        public static int action_resume = 2131361866;
        public static int action_search = 2131361867;
        public static int ad_card_view = 2131361872;
        public static int appBarLayout = 2131361886;
        public static int app_bar_main = 2131361887;
        public static int avatarImageView = 2131361895;
        public static int bannerContainer = 2131361896;
        public static int btnAction = 2131361913;
        public static int btnClose = 2131361914;
        public static int btnDownload = 2131361915;
        public static int btnGetDb = 2131361916;
        public static int btnNext = 2131361917;
        public static int btnPrev = 2131361918;
        public static int btnRemoteControl = 2131361923;
        public static int btnRepeat = 2131361924;
        public static int btnShuffle = 2131361925;
        public static int circle = 2131361944;
        public static int content_main = 2131361958;
        public static int custom_dialog_layout_design_user_input = 2131361968;
        public static int custom_empty_view = 2131361969;
        public static int custom_error_view = 2131361970;
        public static int custom_overlay_view = 2131361971;
        public static int custom_recycler_view = 2131361972;
        public static int dialogTitle = 2131361987;
        public static int drawer_layout = 2131362005;
        public static int emptyMessage = 2131362016;
        public static int empty_image = 2131362017;
        public static int error_image = 2131362024;
        public static int error_msg_text = 2131362025;
        public static int floatingButton = 2131362095;
        public static int imageView = 2131362123;
        public static int imgFav = 2131362124;
        public static int imgLogo = 2131362125;
        public static int imgOptions = 2131362126;
        public static int imgWaves = 2131362127;
        public static int item_number = 2131362135;
        public static int ivImage = 2131362137;
        public static int ivLogo = 2131362138;
        public static int list = 2131362151;
        public static int lnAudio = 2131362155;
        public static int lnButtons = 2131362156;
        public static int lnDownloadAudio = 2131362157;
        public static int lnDownloadMP3 = 2131362158;
        public static int lnDownloadOGG = 2131362159;
        public static int lnDownloadVideo = 2131362160;
        public static int lnMP3 = 2131362161;
        public static int lnMain = 2131362162;
        public static int lnMainItem = 2131362163;
        public static int lnOGG = 2131362164;
        public static int lnOptions = 2131362165;
        public static int lnPlay = 2131362166;
        public static int lnProgress = 2131362167;
        public static int lnVideo = 2131362168;
        public static int loadingLayout = 2131362169;
        public static int mainContent = 2131362173;
        public static int mobile_navigation = 2131362224;
        public static int nav_contact = 2131362257;
        public static int nav_home = 2131362259;
        public static int nav_host_fragment_content_main = 2131362261;
        public static int nav_privacy = 2131362262;
        public static int nav_rate = 2131362263;
        public static int nav_twitter = 2131362264;
        public static int nav_view = 2131362265;
        public static int permissionLayout = 2131362324;
        public static int playerLayout = 2131362326;
        public static int playerProgressBar = 2131362327;
        public static int post_message = 2131362330;
        public static int progressBar = 2131362332;
        public static int recyclerView = 2131362338;
        public static int retry_button = 2131362341;
        public static int round_rect = 2131362349;
        public static int seekBar = 2131362375;
        public static int stateEmptyPlaylist = 2131362413;
        public static int stateLoading = 2131362414;
        public static int stateLoadingPlaylist = 2131362415;
        public static int statePermission = 2131362416;
        public static int tabs = 2131362428;
        public static int textView = 2131362451;
        public static int text_slideshow = 2131362457;
        public static int toolbar = 2131362470;
        public static int tvDescription = 2131362483;
        public static int tvHeader = 2131362484;
        public static int tvPrice = 2131362485;
        public static int tvStore = 2131362486;
        public static int txtCurrentDuration = 2131362488;
        public static int txtDesc = 2131362489;
        public static int txtDescription = 2131362490;
        public static int txtDownloadAudio = 2131362491;
        public static int txtDownloadVideo = 2131362492;
        public static int txtDownloaded = 2131362493;
        public static int txtDuration = 2131362494;
        public static int txtDurationTitle = 2131362495;
        public static int txtEndTime = 2131362496;
        public static int txtProgress = 2131362497;
        public static int txtSongCount = 2131362498;
        public static int txtSongCountTitle = 2131362499;
        public static int txtStartTime = 2131362500;
        public static int txtTitle = 2131362501;
        public static int userInputDialog = 2131362508;
        public static int videoPlayer = 2131362510;
        public static int viewPager = 2131362512;
        public static int your_email = 2131362533;
        public static int your_message = 2131362534;
        public static int your_name = 2131362535;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_contact_us = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_main2 = 2131558430;
        public static int activity_pipe_test = 2131558431;
        public static int activity_play_list = 2131558432;
        public static int activity_player = 2131558433;
        public static int activity_splash = 2131558434;
        public static int adlistview_item = 2131558435;
        public static int app_bar_main = 2131558437;
        public static int bottom_sheet_media = 2131558438;
        public static int bottom_sheet_search = 2131558439;
        public static int content_main = 2131558442;
        public static int dialog_clipboard = 2131558459;
        public static int dialog_new_playlist = 2131558460;
        public static int fragment_home = 2131558473;
        public static int fragment_media_search = 2131558474;
        public static int fragment_playlist_item = 2131558475;
        public static int fragment_playlist_item_list = 2131558476;
        public static int fragment_slideshow = 2131558477;
        public static int fragment_sounds = 2131558478;
        public static int fragment_videos = 2131558479;
        public static int item_category = 2131558482;
        public static int item_media_saved = 2131558483;
        public static int item_media_saved_fav = 2131558484;
        public static int item_search = 2131558485;
        public static int item_search_with_button = 2131558486;
        public static int item_sounds = 2131558487;
        public static int item_sounds_fav = 2131558488;
        public static int item_videos = 2131558489;
        public static int lcee_recycler_layout = 2131558490;
        public static int nav_header_main = 2131558555;
        public static int playlist_state_empty = 2131558573;
        public static int search_fragment = 2131558577;
        public static int state_empty = 2131558582;
        public static int state_error = 2131558583;
        public static int state_loading = 2131558584;
        public static int state_permission = 2131558585;
        public static int web_ad_container = 2131558587;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131689472;
        public static int main = 2131689473;
        public static int recycler_action_mode = 2131689474;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_download = 2131755008;
        public static int ic_launcher = 2131755009;
        public static int ic_launcher_foreground = 2131755010;
        public static int ic_launcher_round = 2131755011;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 2131820544;

        private navigation() {
        }
    }

    public static final class string {
        public static int action_settings = 2132017179;
        public static int addPlaylist = 2132017180;
        public static int addToPlayList = 2132017181;
        public static int addedToPlayList = 2132017182;
        public static int app_name = 2132017184;
        public static int audio = 2132017186;
        public static int cancel = 2132017203;
        public static int canceled = 2132017204;
        public static int categories = 2132017205;
        public static int checkInternetConnection = 2132017213;
        public static int confirm = 2132017233;
        public static int contact_form = 2132017234;
        public static int contact_form_button = 2132017235;
        public static int contact_form_email = 2132017236;
        public static int contact_form_message = 2132017237;
        public static int contact_form_name = 2132017238;
        public static int contact_form_post_message = 2132017239;
        public static int contact_form_subject = 2132017240;
        public static int contact_posted = 2132017241;
        public static int copied = 2132017242;
        public static int copyToClipboard = 2132017243;
        public static int delete = 2132017245;
        public static int deleteFileMessage = 2132017246;
        public static int deletePlayListMessage = 2132017247;
        public static int download = 2132017248;
        public static int downloadCompleted = 2132017249;
        public static int downloadStarted = 2132017250;
        public static int download_audio = 2132017251;
        public static int download_mp3 = 2132017252;
        public static int download_ogg = 2132017253;
        public static int download_video = 2132017254;
        public static int downloads = 2132017255;
        public static int dummy_button = 2132017256;
        public static int dummy_content = 2132017257;
        public static int error = 2132017258;
        public static int errorWhenDownloading = 2132017259;
        public static int errorWhenDownloadingList = 2132017260;
        public static int error_play = 2132017263;
        public static int failed = 2132017320;
        public static int favorites = 2132017324;
        public static int fileDownloaded = 2132017340;
        public static int fileNotFound = 2132017341;
        public static int fileNotFoundDownloadAgain = 2132017342;
        public static int followTwitter = 2132017346;
        public static int grant = 2132017347;
        public static int grant_permissions = 2132017348;
        public static int live_broadcast = 2132017354;
        public static int loading = 2132017355;
        public static int menu_gallery = 2132017398;
        public static int menu_home = 2132017399;
        public static int menu_slideshow = 2132017400;
        public static int meta_info_key = 2132017401;
        public static int mp3 = 2132017402;
        public static int music = 2132017465;
        public static int musics = 2132017466;
        public static int nav_header_desc = 2132017472;
        public static int nav_header_subtitle = 2132017473;
        public static int nav_header_title = 2132017474;
        public static int navigation_drawer_close = 2132017475;
        public static int navigation_drawer_open = 2132017476;
        public static int new_playlist = 2132017477;
        public static int new_playlist_created = 2132017478;
        public static int new_playlist_updated = 2132017479;
        public static int noPlaylisPleaseCreate = 2132017480;
        public static int no_results_found = 2132017481;
        public static int notNow = 2132017482;
        public static int ogg = 2132017496;
        public static int ok = 2132017497;
        public static int pause_download = 2132017503;
        public static int paused = 2132017504;
        public static int pending = 2132017505;
        public static int play = 2132017509;
        public static int playDefaultPlayer = 2132017510;
        public static int playing_song = 2132017511;
        public static int playlist = 2132017512;
        public static int playlistDuration = 2132017513;
        public static int privacyPolicy = 2132017514;
        public static int queued = 2132017515;
        public static int rateOurApp = 2132017516;
        public static int rate_dialog_cancel = 2132017517;
        public static int rate_dialog_message = 2132017518;
        public static int rate_dialog_no = 2132017519;
        public static int rate_dialog_ok = 2132017520;
        public static int rate_dialog_title = 2132017521;
        public static int removeFromPlayList = 2132017531;
        public static int removeFromPlayListMessage = 2132017532;
        public static int rename = 2132017533;
        public static int restricted_mode_enabled = 2132017534;
        public static int resume_download = 2132017535;
        public static int retry = 2132017536;
        public static int retry_download = 2132017537;
        public static int search = 2132017545;
        public static int selectAll = 2132017551;
        public static int select_action = 2132017552;
        public static int showFilePath = 2132017553;
        public static int something_went_wrong = 2132017556;
        public static int songCount = 2132017557;
        public static int sortingTitle = 2132017558;
        public static int sounds = 2132017559;
        public static int speed = 2132017560;
        public static int test_admob_unit_id = 2132017575;
        public static int title_activity_fullscreen = 2132017576;
        public static int typePlaylistName = 2132017577;
        public static int update = 2132017578;
        public static int video = 2132017579;
        public static int videos = 2132017580;
        public static int waitingNetwork = 2132017581;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogTheme = 2132082690;
        public static int AppTabLayout = 2132082700;
        public static int AppTabTextAppearance = 2132082701;
        public static int MaterialSearchViewStyle = 2132083047;
        public static int NegativeButtonStyle = 2132083048;
        public static int NeutralButtonStyle = 2132083049;
        public static int PositiveButtonStyle = 2132083064;
        public static int SeekbarStyle_Green = 2132083082;
        public static int Theme_Custom_SheetSelection = 2132083292;
        public static int Theme_TapSound = 2132083375;
        public static int Theme_TapSound_Button = 2132083376;
        public static int Theme_TapSound_Fullscreen = 2132083377;
        public static int Theme_TapSound_NoActionBar = 2132083378;
        public static int Widget_Custom_SheetSelection_Item = 2132083568;
        public static int Widget_Custom_SheetSelection_Title = 2132083569;
        public static int Widget_Theme_TapSound_ActionBar_Fullscreen = 2132083874;
        public static int Widget_Theme_TapSound_ButtonBar_Fullscreen = 2132083875;

        private style() {
        }
    }

    public static final class styleable {
        public static int AvatarImageView_aiv_BoarderColor = 0;
        public static int AvatarImageView_aiv_BoarderWidth = 1;
        public static int AvatarImageView_aiv_CornerRadius = 2;
        public static int AvatarImageView_aiv_ShowBoarder = 3;
        public static int AvatarImageView_aiv_TextColor = 4;
        public static int AvatarImageView_aiv_TextMaskRatio = 5;
        public static int AvatarImageView_aiv_TextSizeRatio = 6;
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        public static int LCEERecyclerView_emptyIcon = 0;
        public static int LCEERecyclerView_emptyText = 1;
        public static int LCEERecyclerView_errorIcon = 2;
        public static int LCEERecyclerView_errorText = 3;
        public static int ShapedImageView_inner_radius = 0;
        public static int ShapedImageView_round_radius = 1;
        public static int ShapedImageView_shape_mode = 2;
        public static int ShapedImageView_stroke_color = 3;
        public static int ShapedImageView_stroke_width = 4;
        public static int[] AvatarImageView = {R.attr.aiv_BoarderColor, R.attr.aiv_BoarderWidth, R.attr.aiv_CornerRadius, R.attr.aiv_ShowBoarder, R.attr.aiv_TextColor, R.attr.aiv_TextMaskRatio, R.attr.aiv_TextSizeRatio};
        public static int[] FullscreenAttrs = {R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor};
        public static int[] LCEERecyclerView = {R.attr.emptyIcon, R.attr.emptyText, R.attr.errorIcon, R.attr.errorText};
        public static int[] ShapedImageView = {R.attr.inner_radius, R.attr.round_radius, R.attr.shape_mode, R.attr.stroke_color, R.attr.stroke_width};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;
        public static int network_security_config = 2132213764;
        public static int providers_path = 2132213765;
        public static int searchable = 2132213766;

        private xml() {
        }
    }
}
