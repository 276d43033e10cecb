package com.obtalor.sdk.base;

public final class R {
    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int jsdk_base_tips_board = 2130837673;
        public static final int jsdk_base_tips_close = 2130837674;
        public static final int jsdk_login_tips_board = 2130837675;
    }

    public static final class id {

        public static final int ltpay_header = 2131361825;
        public static final int tips_body = 2131361830;
        public static final int tips_button = 2131361831;
        public static final int tips_colse = 2131361832;
        public static final int tips_title = 2131361833;

        private id() {
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int jsdk_base_tips_dialog = 2130968632;
        public static final int jsdk_login_tips_dialog = 2130968634;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492864;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2131099650;
    }
}
