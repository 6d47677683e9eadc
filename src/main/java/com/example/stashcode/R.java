package com.example.stashcode;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        // Main calculator
        public static int header_bar = 2131230953;
        public static int header_title = 2131230954;
        public static int btn_history = 2131230835;

        public static int display_expression = 2131230902;
        public static int display_result = 2131230903;

        public static int btn_clear = 2131230830;
        public static int btn_backspace = 2131230829;
        public static int btn_percent = 2131230839;
        public static int btn_divide = 2131230832;

        public static int btn_7 = 2131230825;
        public static int btn_8 = 2131230826;
        public static int btn_9 = 2131230827;
        public static int btn_multiply = 2131230838;

        public static int btn_4 = 2131230822;
        public static int btn_5 = 2131230823;
        public static int btn_6 = 2131230824;
        public static int btn_minus = 2131230837;

        public static int btn_1 = 2131230819;
        public static int btn_2 = 2131230820;
        public static int btn_3 = 2131230821;
        public static int btn_plus = 2131230840;

        public static int btn_0 = 2131230818;
        public static int btn_dot = 2131230833;
        public static int btn_equals = 2131230834;

        public static int btn_lbracket = 2131230836;
        public static int btn_rbracket = 2131230841;
        public static int btn_sqrt = 2131230842;

        // Navigation
        public static int btn_back = 2131230828;

        // History
        public static int layout_calculator = 2131230982;
        public static int layout_history = 2131230983;
        public static int recycler_history = 2131231111;
        public static int tv_empty_history = 2131231227;
        public static int btn_clear_history = 2131230831;

        public static int history_expression = 2131230956;
        public static int history_result = 2131230957;
        public static int history_title = 2131230958;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int item_history = 2131427373;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131689500;

        public static int desc_backspace = 2131689521;
        public static int desc_divide = 2131689522;
        public static int desc_equals = 2131689523;
        public static int desc_minus = 2131689525;
        public static int desc_multiply = 2131689526;
        public static int desc_percent = 2131689527;
        public static int desc_plus = 2131689528;
        public static int desc_lbracket = 2131689524;
        public static int desc_rbracket = 2131689529;
        public static int desc_sqrt = 2131689530;

        public static int error = 2131689531;
        public static int no_history = 2131689644;
        public static int history = 2131689540;
        public static int clear_history = 2131689518;
        public static int infinity = 2131689542;
        public static int copied = 2131689520;

        public static int expression_result = 2131689536;
        public static int expression_op = 2131689535;
    }

    public static final class style {
        private style() {}
        public static int Theme_StashCODE = 2131755637;
        public static int GnomeButton = 2131755298;
        public static int GnomeButton_Operator = 2131755300;
        public static int GnomeButton_Accent = 2131755299;
        public static int ShapeAppearance_Gnome_Button = 2131755352;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 2131165329;
        public static int ic_launcher_foreground = 2131165330;
        public static int bg_bottom_sheet = 2131165305;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class color {
        private color() {}
        // Common
        public static int white = 2131034867;
        public static int black = 2131034145;

        // Gnome palette
        public static int gnome_bg = 2131034207;
        public static int gnome_fg = 2131034212;
        public static int gnome_blue = 2131034208;
        public static int gnome_divider = 2131034211;
        public static int gnome_button_bg = 2131034209;
        public static int gnome_button_pressed = 2131034210;
        public static int gnome_operator_bg = 2131034214;
        public static int gnome_accent = 2131034206;
        public static int gnome_header_bg = 2131034213;

        // Icon
        public static int icon_background = 2131034217;
        public static int icon_circle = 2131034218;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }
}
