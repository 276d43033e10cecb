package com.obtalor.armorbear.nearme.gamecenter;

public final class R {

	public static final class xml {

		public static final int network_security_config = 2131099650;

		public static final int ywfile_paths = 2131099651;
	}

	public static final class style {

		public static final int BaseUnityTheme = 2131296258;

		public static final int UnityThemeSelector = 2131296259;

		public static final int UnityThemeSelector_Translucent = 2131296260;
	}

	public static final class string {

		public static final int app_name = 2131492864;

		public static final int game_view_content_description = 2131492865;
	}

	public static final class mipmap {

		public static final int app_icon = 2130903040;

		public static final int app_icon_round = 2130903043;

		public static final int ic_launcher_background = 2130903041;

		public static final int ic_launcher_foreground = 2130903042;
	}

	public static final class layout {

		public static final int gsdk_login_bind_dialog = 2130968627;

		public static final int gsdk_splash_layout_privacy = 2130968628;

		public static final int gsdk_splash_layout_privacytv = 2130968629;

		public static final int gsdk_tv_privacy2 = 2130968630;

		public static final int gsdk_webview_dialog = 2130968631;

		public static final int jsdk_base_tips_dialog = 2130968632;

		public static final int jsdk_login_tips_dialog = 2130968634;

		public static final int ltpay_layout_certifiaction = 2130968635;

		public static final int ltpay_layout_login = 2130968638;

		public static final int ltpay_layout_quickregister = 2130968639;

		public static final int ltpay_layout_tip_quickregister = 2130968640;

		public static final int ltpay_layout_tips = 2130968641;

		public static final int ltpay_layout_tips2 = 2130968642;
	}

	public static final class id {

		public static final int gsdk_loginbind_header = 2131361792;

		public static final int gsdk_loginbind_img_wx_1 = 2131361793;

		public static final int gsdk_loginbind_ltprevent_content = 2131361794;

		public static final int gsdk_loginbind_ltprevent_title = 2131361795;

		public static final int gsdk_operator_buttonBottomLeft = 2131361796;

		public static final int gsdk_operator_buttonBottomRight = 2131361797;

		public static final int gsdk_operator_buttonTopLeft = 2131361798;

		public static final int gsdk_operator_buttonTopRight = 2131361799;

		public static final int gsdk_operator_textViewScrollable = 2131361800;

		public static final int gsdk_splash_layout_privacy_btn_confirm = 2131361801;

		public static final int gsdk_splash_layout_privacy_btn_exit = 2131361802;

		public static final int gsdk_splash_layout_privacy_tv_privacy = 2131361803;

		public static final int gsdk_splash_layout_privacy_tv_protected = 2131361804;

		public static final int gsdk_webview_but = 2131361805;

		public static final int gsdk_webview_context = 2131361806;

		public static final int gsdk_webview_id_backgame = 2131361807;

		public static final int gsdk_webview_id_refresh = 2131361808;

		public static final int ltcertifiaction_btn_submit = 2131361809;

		public static final int ltcertifiaction_cid = 2131361810;

		public static final int ltcertifiaction_close = 2131361811;

		public static final int ltcertifiaction_edit_account = 2131361812;

		public static final int ltcertifiaction_header = 2131361813;

		public static final int ltlogin_btn_login = 2131361814;

		public static final int ltlogin_edit_account = 2131361815;

		public static final int ltlogin_edit_password = 2131361816;

		public static final int ltlogin_getVerification_Code = 2131361817;

		public static final int ltlogin_guest_mode = 2131361818;

		public static final int ltlogin_guestmode = 2131361819;

		public static final int ltlogin_header = 2131361820;

		public static final int ltlogin_quick_reg = 2131361821;

		public static final int ltlogin_quick_register = 2131361822;

		public static final int ltlogin_quickregister_body = 2131361823;

		public static final int ltlogin_start_game = 2131361824;

		public static final int ltpay_header = 2131361825;

		public static final int ltpay_title = 2131361826;

		public static final int ltprevent_commit = 2131361827;

		public static final int ltprevent_content = 2131361828;

		public static final int ltprevent_title = 2131361829;

		public static final int tips_body = 2131361830;

		public static final int tips_button = 2131361831;

		public static final int tips_colse = 2131361832;

		public static final int tips_title = 2131361833;

		public static final int unitySurfaceView = 2131361834;
	}

	public static final class drawable {

		public static final int gsdk_loginbind_layout_board = 2130837664;

		public static final int gsdk_loginbind_qq = 2130837665;

		public static final int gsdk_loginbind_wx = 2130837666;

		public static final int gsdk_splash_drawable_board = 2130837667;

		public static final int gsdk_splash_drawable_button_gray = 2130837668;

		public static final int gsdk_splash_drawable_button_green = 2130837669;

		public static final int gsdk_webview_backgame = 2130837670;

		public static final int gsdk_webview_refresh = 2130837671;

		public static final int icon = 2130837672;

		public static final int jsdk_base_tips_board = 2130837673;

		public static final int jsdk_base_tips_close = 2130837674;

		public static final int jsdk_login_tips_board = 2130837675;

		public static final int layout_board = 2130837676;

		public static final int ltpay_close = 2130837678;

		public static final int ltpay_common2_btn_disable = 2130837679;

		public static final int ltpay_common2_btn_normal = 2130837680;

		public static final int ltpay_common2_btn_pressed = 2130837681;

		public static final int ltpay_drawable_btn_bg_color2 = 2130837682;

		public static final int ltpay_drawable_btn_text_color2 = 2130837683;

		public static final int ltpay_drawable_edit_color = 2130837684;

		public static final int ltpay_drawable_ui_bg = 2130837685;

		public static final int quicklogin_close = 2130837686;

		public static final int textview_backbg = 2130837688;

		public static final int unity_static_splash = 2130837694;
	}

}
