package com.obtalor.sdk.core;

public final class R
{
    private R() {

    }

    /**
     * 字符串存放类
     *
     */
    public static final class string
    {
        private string() {

        }

        public static final int app_name = 0x7f0c0000;
    }

    /**
     * 布局文件存放类
     *
     */
    public static final class layout
    {
        private layout() {

        }

        // WebView提示的提示框布局
        public static final int gsdk_webview_dialog = 0x7f040037;
        public static final int jsdk_base_tips_dialog = 0x7f040038;

        //登录提示层布局
        public static final int jsdk_login_tips_dialog = 0x7f04003a;
    }

    /**
     * 图片资源存放类
     *
     */
    public static final class drawable
    {
        private drawable() {

        }

        public static final int gsdk_webview_backgame = 0x7f0200a6;
        public static final int gsdk_webview_refresh = 0x7f0200a7;

        public static final int jsdk_base_tips_board = 0x7f0200a9;
        public static final int jsdk_base_tips_close = 0x7f0200aa;

        public static final int jsdk_login_tips_board = 0x7f0200ab;
    }

    /**
     * id存放类
     *
     */
    public static final class id
    {
        private id() {

        }

        public static final int gsdk_webview_but = 0x7f0a000d;
        public static final int gsdk_webview_context = 0x7f0a000e;
        // 返回游戏
        public static final int gsdk_webview_id_backgame=0x7f0a000f;
        // 刷新
        public static final int gsdk_webview_id_refresh=0x7f0a0010;


        //LT Pay界面上的头
        public static final int ltpay_header = 0x7f0a0021;
        //LT通用提示框
        public static final int tips_body = 0x7f0a0026;
        public static final int tips_button = 0x7f0a0027;
        public static final int tips_colse = 0x7f0a0028;
        public static final int tips_title = 0x7f0a0029;
    }

    public static final class xml {
        private xml() {

        }

        public static final int network_security_config = 0x7f060002;
        public static final int ywfile_paths = 0x7f060003;
    }
}
