package com.quatelor.adapp;

/**
 * 资源ID类
 */

public final class R {
    private R() {}

    public static final class color {
        public static int accent = 2130903040;

        public static int background = 2130903043;

        public static int divider = 2130903048;

        public static int error = 2130903049;

        public static int primary = 2130903069;
        public static int primary_dark = 2130903070;

        public static int success = 2130903078;

        public static int surface = 2130903079;

        public static int text_hint = 2130903086;

        public static int text_primary = 2130903087;

        public static int text_secondary = 2130903088;
        public static int warning = 2130903095;

        public static int black = 2130903044;

        public static int transparent = 2130903089;

        public static int white = 2130903096;

        public static int font_color = 2130903058;

        public static int font_color_001 = 2130903059;

        public static int font_color_002 = 2130903060;

        public static int start_window_background = 2130903077;

        public static int vip_gold = 2130903093;

        public static int vip_gold_dark = 2130903094;

        public static int line_color = 2130903061;

        public static int param_bg = 2130903065;

        public static int param_item_bg = 2130903066;

        public static int param_selected = 2130903067;

        public static int params_color = 2130903068;

        public static int upload_bg = 2130903090;

        public static int dialog_mask_color = 2130903047;

        public static int purple_200 = 2130903072;

        public static int purple_500 = 2130903073;

        public static int purple_700 = 2130903074;

        public static int teal_200 = 2130903084;

        public static int teal_700 = 2130903085;

        public static int qidong_splash = 2130903075;

        public static int switch_off = 2130903080;

        public static int switch_on_end = 2130903081;

        public static int switch_on_start = 2130903082;

        public static int switch_thumb = 2130903083;

        private color() {}
    }

    public static final class drawable {
        public static int baseicon_active = 2131034113;

        public static int baseicon_back = 2131034114;

        public static int baseicon_btn_icon = 2131034115;

        public static int baseicon_close = 2131034116;

        public static int baseicon_default = 2131034117;

        public static int baseicon_download = 2131034118;

        public static int baseicon_exclamation = 2131034119;

        public static int baseicon_left = 2131034120;

        public static int baseicon_like = 2131034121;

        public static int baseicon_no_like = 2131034122;

        public static int baseicon_phone = 2131034123;

        public static int baseicon_share = 2131034124;

        public static int baseicon_upload = 2131034125;

        public static int baseicon_wechat = 2131034126;

        public static int baseicon_xx = 2131034127;

        public static int baseicon_yin = 2131034128;

        public static int baseicon_zhifubao = 2131034129;

        public static int img_bg = 2131034215;

        public static int img_dian = 2131034216;

        public static int img_error = 2131034217;

        public static int img_no_data = 2131034218;

        public static int img_play = 2131034219;

        public static int img_qidong = 2131034220;

        public static int img_sanjiao = 2131034221;

        public static int img_story_load = 2131034222;

        public static int img_success = 2131034223;

        public static int img_tb = 2131034224;

        public static int img_tt = 2131034225;

        public static int splash_bg = 2131034239;

        public static int start_icon = 2131034240;

        public static int tabbar_1 = 2131034241;

        public static int tabbar_2 = 2131034242;

        public static int tabbar_3 = 2131034243;

        public static int user_1 = 2131034244;

        public static int user_10 = 2131034245;

        public static int user_12 = 2131034246;

        public static int user_13 = 2131034247;

        public static int user_2 = 2131034248;

        public static int user_3 = 2131034249;

        public static int user_4 = 2131034250;

        public static int user_5 = 2131034251;

        public static int user_6 = 2131034252;

        public static int user_7 = 2131034253;

        public static int user_8 = 2131034254;

        public static int user_9 = 2131034255;

        public static int user_copy = 2131034256;

        public static int user_novip = 2131034257;

        public static int user_success = 2131034258;

        public static int user_vip = 2131034259;

        public static int user_xiangji = 2131034260;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131361792;
        public static int ic_launcher_round = 2131361793;

        private mipmap() {}
    }

    public static final class string {
        public static int about_us = 2131492864;

        public static int agree = 2131492865;

        public static int agree_and_continue = 2131492866;

        public static int ai_video_create = 2131492867;

        public static int app_name = 2131492869;

        public static int back = 2131492870;

        public static int cancel = 2131492878;

        public static int category = 2131492879;

        public static int confirm = 2131492882;

        public static int deactivate_account = 2131492883;

        public static int feedback = 2131492940;

        public static int generate = 2131492941;

        public static int generating = 2131492942;

        public static int get_code = 2131492943;

        public static int guide_desc1 = 2131492944;

        public static int guide_desc2 = 2131492945;

        public static int guide_desc3 = 2131492946;

        public static int guide_title1 = 2131492947;

        public static int guide_title2 = 2131492948;

        public static int guide_title3 = 2131492949;

        public static int home = 2131492950;

        public static int input_prompt = 2131492953;

        public static int loading = 2131492954;
        public static int login = 2131492955;
        public static int login_confirm = 2131492956;
        public static int logout = 2131492957;

        public static int module_desc = 2131493014;

        public static int more = 2131493015;

        public static int network_error = 2131493017;

        public static int no_data = 2131493018;

        public static int no_longer_prompt = 2131493019;

        public static int no_music = 2131493020;

        public static int phone_login = 2131493024;

        public static int points = 2131493025;

        public static int privacy_policy = 2131493026;

        public static int resource_details = 2131493029;

        public static int resource_list = 2131493030;

        public static int retry = 2131493031;

        public static int select_bgm = 2131493032;

        public static int select_duration = 2131493033;

        public static int select_ratio = 2131493034;

        public static int select_resolution = 2131493035;

        public static int select_voice = 2131493036;

        public static int settings = 2131493038;

        public static int skip = 2131493039;

        public static int speed = 2131493040;

        public static int start_experience = 2131493041;

        public static int upload_hint = 2131493048;

        public static int upload_material = 2131493049;

        public static int upload_media = 2131493050;

        public static int user = 2131493051;

        public static int user_agreement = 2131493052;

        public static int user_agreement_and_privacy = 2131493053;

        public static int vip = 2131493054;

        private string() {}
    }

    public static final class style {
        public static int Theme_AnTuYunChuang = 2131558445;

        private style() {}
    }
}
