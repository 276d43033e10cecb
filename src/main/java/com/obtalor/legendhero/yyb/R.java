package com.obtalor.legendhero.yyb;

public final class R {
	private R() {
	}

	public static final class drawable {
		public static final int background_circle = 0x7f020000;

        public static final int gdt_close = 0x7f02009c;
        public static final int gdt_ic_express_pause = 0x7f02009d;
        public static final int gdt_ic_express_play = 0x7f02009e;
        public static final int gdt_splash_logo = 0x7f02009f;

		private drawable() {
		}
	}

	public static final class id {
		public static final int ad_info_container = 0x7f0a011a;
		public static final int app_logo = 0x7f0a011b;
		public static final int btn_download = 0x7f0a011c;
		public static final int container = 0x7f0a011d;
		public static final int custom_container = 0x7f0a011e;
		public static final int gdt_close = 0x7f0a011f;
		public static final int gdt_media_view = 0x7f0a0120;
		public static final int img_1 = 0x7f0a0121;
		public static final int img_2 = 0x7f0a0122;
		public static final int img_3 = 0x7f0a0123;

		public static final int img_logo = 0x7f0a0124;
		public static final int img_poster = 0x7f0a0125;
		public static final int native_3img = 0x7f0a0126;
		public static final int native_3img_ad_container = 0x7f0a0127;
		public static final int native_3img_desc = 0x7f0a0128;


		public static final int native_3img_title = 0x7f0a0129;
		public static final int native_ad_container = 0x7f0a012a;
		public static final int root = 0x7f0a012b;
		public static final int skip_view = 0x7f0a012c;
		public static final int splash_container = 0x7f0a012d;
		public static final int text_desc = 0x7f0a012e;
		public static final int text_title = 0x7f0a012f;

		private id() {
		}
	}

	public static final class integer {
		public static final int min_screen_width_bucket = 0x7f0b0000;

		private integer() {
		}
	}

	public static final class layout {
		public static final int gdt_activity_native_express = 0x7f04002f;
		public static final int gdt_activity_splash = 0x7f040030;

		public static final int gdt_native_xr_ad = 0x7f040031;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f0c0000;
		public static final int click_to_skip = 0x7f0c003f;

		private string() {
		}
	}

	public static final class style {
		public static final int DialogAnimationRight = 0x7f090000;
		public static final int DialogAnimationUp = 0x7f090001;
		public static final int DialogFullScreen = 0x7f090007;

		private style() {
		}
	}

	public static final class anim {
		public static final int slide_right_in = 0x7f050000;
		public static final int slide_up = 0x7f050001;

		private anim() {
		}
	}

	public static final class xml {
		public static final int gdt_file_path = 0x7f060001;

		private xml() {
		}
	}
}
