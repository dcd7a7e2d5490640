package com.umeng.socialize.core;

public final class R {
	private R() {}

	public static final class drawable {
		public static final int umeng_socialize_back_icon = 2131232007;
		public static final int umeng_socialize_btn_bg = 2131232009;
		public static final int umeng_socialize_copy = 2131232020;
		public static final int umeng_socialize_copyurl = 2131232021;
		public static final int umeng_socialize_delete = 2131232023;
		public static final int umeng_socialize_edit_bg = 2131232026;
		public static final int umeng_socialize_menu_default = 2131232039;
		public static final int umeng_socialize_more = 2131232040;
		public static final int umeng_socialize_share_music = 2131232057;
		public static final int umeng_socialize_share_video = 2131232061;
		public static final int umeng_socialize_share_web = 2131232062;

		private drawable() {}
	}

	public static final class id{
		public static final int umeng_share_btn = 2131364735;
		public static final int webView = 2131364879;
		public static final int progress_bar_parent = 2131363600;
		public static final int umeng_socialize_share_titlebar = 2131364762;
        public static final int umeng_socialize_share_bottom_area = 2131364754;
		public static final int umeng_socialize_share_word_num = 2131364763;
		public static final int umeng_socialize_share_edittext = 2131364755;
		public static final int umeng_socialize_follow_check = 2131364743;
        public static final int umeng_del = 2131364733;
		public static final int socialize_text_view = 2131364249;
        public static final int socialize_image_view = 2131364248;

		public static final int umeng_back = 2131364732;
		public static final int umeng_share_icon = 2131364736;
		public static final int umeng_web_title = 2131364779;
		public static final int umeng_image_edge = 2131364734;
		public static final int umeng_title = 2131364778;
		public static final int umeng_socialize_titlebar= 2131364777;
		public static final int umeng_socialize_follow= 2131364742;
		public static final int root= 2131364105;

		private id() {}
	}

	public static final class layout{
		public static final int umeng_socialize_oauth_dialog = 2131559325;
		public static final int umeng_socialize_share = 2131559327;
		public static final int socialize_share_menu_item = 2131559278;

		private layout() {}
	}

	public static final class string{
		public static final int umeng_socialize_sharetolinkin = 2131887687;
		public static final int umeng_socialize_sharetorenren = 2131887688;
		public static final int umeng_socialize_sharetodouban = 2131887686;

		public static final int umeng_socialize_sharetosina = 2131887689;
		public static final int umeng_socialize_sharetotencent = 2131887690;
		public static final int umeng_socialize_sharetotwitter = 2131887691;

		private string() {}
	}

	public static final class style{
		public static final int Theme_UMDefault = 2131952250;
		public static final int umeng_socialize_popup_dialog = 2131952557;

		private style() {}
	}

}
