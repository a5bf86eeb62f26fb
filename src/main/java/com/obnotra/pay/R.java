package com.obnotra.pay;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755057;
        public static final int cancel = 2131755093;
        public static final int clear_cache = 2131755128;
        public static final int feedback = 2131755156;
        public static final int menu_settings = 2131755217;
        public static final int publish_cancel = 2131755324;
        public static final int request_loading_info = 2131755453;
        public static final int requestloading_cancel = 2131755461;
        public static final int requestloading_fail = 2131755463;
        public static final int requestloading_retry = 2131755469;
        public static final int select_city = 2131755494;
        public static final int setting = 2131755505;
        public static final int share_cancel = 2131755508;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_pay_wxapi = 2131558444;
    }

    public static final class style {
        private style() {
        }

        public static final int BaseTitle = 2131820744;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fontsize10 = 2131165353;
        public static final int fontsize15 = 2131165354;
        public static final int fontsize20 = 2131165356;
        public static final int fontsize22 = 2131165357;
        public static final int fontsize23 = 2131165358;
        public static final int fontsize24 = 2131165359;
        public static final int fontsize26 = 2131165360;
        public static final int fontsize27 = 2131165361;
        public static final int fontsize28 = 2131165362;
        public static final int fontsize30 = 2131165363;
        public static final int fontsize32 = 2131165364;
        public static final int fontsize34 = 2131165365;
        public static final int fontsize36 = 2131165366;
        public static final int fontsize38 = 2131165367;
        public static final int fontsize40 = 2131165368;
        public static final int fontsize42 = 2131165369;
        public static final int fontsize44 = 2131165370;
        public static final int fontsize48 = 2131165371;
        public static final int fontsize50 = 2131165372;
        public static final int fontsize52 = 2131165373;
        public static final int fontsize60 = 2131165374;
        public static final int fontsize68 = 2131165376;
        public static final int fontsize84 = 2131165377;
        public static final int px1 = 2131165483;
        public static final int px10 = 2131165484;
        public static final int px100 = 2131165485;
        public static final int px102 = 2131165486;
        public static final int px104 = 2131165487;
        public static final int px106 = 2131165488;
        public static final int px108 = 2131165489;
        public static final int px11 = 2131165490;
        public static final int px110 = 2131165491;
        public static final int px112 = 2131165492;
        public static final int px114 = 2131165493;
        public static final int px116 = 2131165494;
        public static final int px118 = 2131165495;
        public static final int px12 = 2131165496;
        public static final int px120 = 2131165497;
        public static final int px122 = 2131165498;
        public static final int px124 = 2131165499;
        public static final int px126 = 2131165500;
        public static final int px128 = 2131165501;
        public static final int px129 = 2131165502;
        public static final int px13 = 2131165503;
        public static final int px132 = 2131165505;
        public static final int px135 = 2131165507;
        public static final int px136 = 2131165508;
        public static final int px14 = 2131165510;
        public static final int px140 = 2131165511;
        public static final int px144 = 2131165512;
        public static final int px146 = 2131165513;
        public static final int px150 = 2131165515;
        public static final int px152 = 2131165516;
        public static final int px156 = 2131165517;
        public static final int px16 = 2131165518;
        public static final int px160 = 2131165519;
        public static final int px162 = 2131165520;
        public static final int px166 = 2131165521;
        public static final int px168 = 2131165522;
        public static final int px170 = 2131165523;
        public static final int px172 = 2131165524;
        public static final int px176 = 2131165525;
        public static final int px18 = 2131165526;
        public static final int px180 = 2131165527;
        public static final int px19 = 2131165528;
        public static final int px190 = 2131165529;
        public static final int px194 = 2131165530;
        public static final int px196 = 2131165531;
        public static final int px2 = 2131165532;
        public static final int px20 = 2131165533;
        public static final int px200 = 2131165534;
        public static final int px204 = 2131165535;
        public static final int px21 = 2131165537;
        public static final int px210 = 2131165538;
        public static final int px22 = 2131165539;
        public static final int px220 = 2131165540;
        public static final int px226 = 2131165541;
        public static final int px230 = 2131165543;
        public static final int px236 = 2131165544;
        public static final int px24 = 2131165545;
        public static final int px240 = 2131165546;
        public static final int px247 = 2131165547;
        public static final int px250 = 2131165549;
        public static final int px26 = 2131165550;
        public static final int px260 = 2131165551;
        public static final int px262 = 2131165552;
        public static final int px266 = 2131165553;
        public static final int px27 = 2131165554;
        public static final int px272 = 2131165555;
        public static final int px275 = 2131165556;
        public static final int px276 = 2131165557;
        public static final int px28 = 2131165558;
        public static final int px280 = 2131165559;
        public static final int px290 = 2131165560;
        public static final int px292 = 2131165561;
        public static final int px294 = 2131165562;
        public static final int px295 = 2131165563;
        public static final int px3 = 2131165564;
        public static final int px30 = 2131165565;
        public static final int px300 = 2131165566;
        public static final int px310 = 2131165567;
        public static final int px312 = 2131165568;
        public static final int px32 = 2131165569;
        public static final int px320 = 2131165570;
        public static final int px325 = 2131165571;
        public static final int px330 = 2131165572;
        public static final int px334 = 2131165573;
        public static final int px34 = 2131165574;
        public static final int px340 = 2131165575;
        public static final int px35 = 2131165576;
        public static final int px356 = 2131165577;
        public static final int px36 = 2131165578;
        public static final int px360 = 2131165579;
        public static final int px370 = 2131165580;
        public static final int px376 = 2131165582;
        public static final int px38 = 2131165583;
        public static final int px39 = 2131165584;
        public static final int px4 = 2131165586;
        public static final int px40 = 2131165587;
        public static final int px400 = 2131165588;
        public static final int px42 = 2131165589;
        public static final int px420 = 2131165590;
        public static final int px424 = 2131165591;
        public static final int px434 = 2131165592;
        public static final int px438 = 2131165593;
        public static final int px44 = 2131165594;
        public static final int px46 = 2131165596;
        public static final int px470 = 2131165597;
        public static final int px478 = 2131165598;
        public static final int px48 = 2131165599;
        public static final int px480 = 2131165600;
        public static final int px5 = 2131165602;
        public static final int px50 = 2131165603;
        public static final int px500 = 2131165604;
        public static final int px508 = 2131165605;
        public static final int px516 = 2131165607;
        public static final int px52 = 2131165608;
        public static final int px520 = 2131165609;
        public static final int px530 = 2131165610;
        public static final int px54 = 2131165611;
        public static final int px540 = 2131165612;
        public static final int px545 = 2131165613;
        public static final int px546 = 2131165614;
        public static final int px56 = 2131165615;
        public static final int px560 = 2131165616;
        public static final int px58 = 2131165617;
        public static final int px580 = 2131165618;
        public static final int px59 = 2131165619;
        public static final int px590 = 2131165620;
        public static final int px6 = 2131165621;
        public static final int px60 = 2131165622;
        public static final int px600 = 2131165623;
        public static final int px614 = 2131165624;
        public static final int px62 = 2131165625;
        public static final int px64 = 2131165626;
        public static final int px66 = 2131165627;
        public static final int px68 = 2131165628;
        public static final int px7 = 2131165629;
        public static final int px70 = 2131165630;
        public static final int px700 = 2131165631;
        public static final int px72 = 2131165632;
        public static final int px74 = 2131165633;
        public static final int px76 = 2131165634;
        public static final int px760 = 2131165635;
        public static final int px78 = 2131165636;
        public static final int px8 = 2131165637;
        public static final int px80 = 2131165638;
        public static final int px82 = 2131165639;
        public static final int px84 = 2131165640;
        public static final int px86 = 2131165641;
        public static final int px88 = 2131165642;
        public static final int px9 = 2131165643;
        public static final int px90 = 2131165644;
        public static final int px92 = 2131165645;
        public static final int px94 = 2131165646;
        public static final int px96 = 2131165647;
        public static final int px98 = 2131165648;
        public static final int wb_home_title_textsize_26 = 2131165716;
        public static final int wb_sift_list_item_height = 2131165718;
        public static final int wb_title_full_height = 2131165719;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131099728;
        public static final int city_item_letter_color = 2131099758;
        public static final int city_overlay_text_color = 2131099759;
        public static final int colorAccent = 2131099761;
        public static final int colorPrimary = 2131099765;
        public static final int colorPrimaryDark = 2131099766;
        public static final int gray = 2131099903;
        public static final int light_gray = 2131099941;
        public static final int pingyintitle_color = 2131100000;
        public static final int reflection_default_to = 2131100027;
        public static final int request_loading = 2131100028;
        public static final int transparent = 2131100086;
        public static final int wb_sift_list_more_div = 2131100125;
        public static final int wb_sift_logo_press = 2131100126;
        public static final int wb_sift_more_content_select = 2131100127;
        public static final int wb_sift_more_content_selnormal = 2131100128;
        public static final int wb_title_text_color = 2131100129;
        public static final int white = 2131100132;
    }

    public static final class id {
        private id() {
        }

        public static final int RequestError = 2131361835;
        public static final int RequestLoadingErrorText = 2131361837;
        public static final int RequestLoadingLayout = 2131361838;
        public static final int RequestLoadingRetryText = 2131361839;
        public static final int TransitionDialogBackground = 2131361845;
        public static final int buttonPanel = 2131361929;
        public static final int container = 2131362014;
        public static final int contentPanel = 2131362017;
        public static final int imageView = 2131362225;
        public static final int listview = 2131362355;
        public static final int loadingError_image = 2131362402;
        public static final int loading_view = 2131362408;
        public static final int message = 2131362434;
        public static final int public_request_loading_view = 2131362516;
        public static final int public_title_right_layout = 2131362517;
        public static final int rotate_view = 2131362636;
        public static final int text = 2131362800;
        public static final int title = 2131362838;
        public static final int title_center_layout = 2131362844;
        public static final int title_layout = 2131362845;
        public static final int title_left_btn = 2131362846;
        public static final int title_left_txt_btn = 2131362847;
        public static final int title_right_btn = 2131362850;
        public static final int topPanel = 2131362858;
        public static final int tv_message = 2131362987;
    }

    public static final class attr {
        private attr() {
        }

        public static final int big_circle_color = 2130968678;
        public static final int big_circle_radio = 2130968679;
        public static final int big_circle_width = 2130968680;
        public static final int circle_time = 2130968764;
        public static final int fixAspectRatio = 2130968872;
        public static final int small_circle_color = 2130969204;
        public static final int small_circle_radio = 2130969205;
        public static final int small_circle_width = 2130969206;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CropImageView = new int[]{2130968872};
        public static final int CropImageView_fixAspectRatio = 0;
        public static final int[] rotate_view_styleable = new int[]{2130968678, 2130968679, 2130968680, 2130968764, 2130969204, 2130969205, 2130969206};
        public static final int rotate_view_styleable_big_circle_color = 0;
        public static final int rotate_view_styleable_big_circle_radio = 1;
        public static final int rotate_view_styleable_big_circle_width = 2;
        public static final int rotate_view_styleable_circle_time = 3;
        public static final int rotate_view_styleable_small_circle_color = 4;
        public static final int rotate_view_styleable_small_circle_radio = 5;
        public static final int rotate_view_styleable_small_circle_width = 6;
    }
}
