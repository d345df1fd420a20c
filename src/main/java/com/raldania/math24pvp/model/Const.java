/*
 * Holds the fixed names and numbers shared by the game. These include atlas region names that
 * Assets passes to findRegion and createPatch, file keys for game.manager, layout sizes in a 480
 * by 820 coordinate space, type tags, game limits and service settings.
 */
package com.raldania.math24pvp.model;

public class Const {

	/**
	 * Assets passes each name to findRegion or createPatch, so it must match an atlas entry
	 * exactly. With findRegion, a mismatch yields a null region.
	 */
	public static final String arrow_pack = "arrow",
			bg_dialog_pack = "bg_dialog",
			bg_exp_bar_2_pack = "bg_exp_bar2",
			bg_exp_bar_pack = "bg_exp_bar",
			bg_exp_pack = "bg_exp",
			bg_picture_pack = "bg_picture",
			bg_picture_white_pack = "bg_picture_white",
			bg_timer_pack = "bg_timer",
			bg_title_pack = "bg_title",
			black_background_pack = "black_background",
			btn_about_pack = "btn_about",
			btn_achievement_pack = "btn_achievement",
			btn_leaderboard_pack = "btn_leaderboard",
			btn_setting_pack = "btn_setting",
			btn_share_pack = "btn_share",
			button_clear_pack = "btn_clear",
			button_menu_disabled_pack = "btn_menu_disabled",
			button_menu_pack = "btn_menu",
			button_no_pack = "btn_no",
			button_number_1_pack = "btn_number1",
			button_number_2_pack = "btn_number2",
			button_number_3_pack = "btn_number3",
			button_number_4_pack = "btn_number4",
			button_number_disable_pack = "btn_number_disable",
			button_number_operator_pack = "btn_number_operator",
			button_number_over_pack = "btn_number_over",
			button_number_place_pack = "btn_number_place",
			button_off_pack = "btn_off", button_on_pack = "btn_on",
			button_operator_pack = "btn_operator",
			button_pass_pack = "btn_pass",
			button_simple_pack = "btn_simple", button_yes_pack = "btn_yes",
			chat_ic_pack = "chat_icon", chat_left_pack = "chat_left",
			chat_pack = "chat", chat_right_pack = "chat_right",
			default_picture_pack = "default_picture",
			exp_bar_pack = "ic_exp_bar_yellow",
			grade_a_pack = "grade_a",
			grade_a_plus_pack = "grade_a_plus",
			grade_b_pack = "grade_b",
			grade_b_plus_pack = "grade_b_plus",
			grade_c_pack = "grade_c",
			grade_c_plus_pack = "grade_c_plus",
			grade_s_pack = "grade_s",
			grade_s_plus_pack = "grade_s_plus", hand_pack = "hand",
			hand_touch_pack = "hand_touch",
			heart_off_pack = "ic_heart_off",
			heart_on_pack = "ic_heart",
			panel_bottom_pack = "panel_bottom", logo = "logo",
			score_drop = "score_drop";

	/**
	 * Every position and size below is measured in this 480-wide, 820-tall space.
	 */
	public static final float screen_height = 820f, screen_width = 480f;
	/**
	 * The columns sit 102 apart, which is width_number (100) plus x_space (2): 37, 139, 241, 343.
	 * The last column ends at 443.
	 */
	public final static float column_x1 = 37f, column_x2 = 139f,
			column_x3 = 241f, column_x4 = 343f;
	/**
	 * The first three rows are 95 apart, which is height_operator (90) plus y_space (5): 20, 115,
	 * 210. The higher rows use wider, uneven gaps, and row_y6_bar sits 16 below row_y6.
	 */
	public final static float row_y1 = 20f, row_y2 = 115f, row_y3 = 210f,
			row_y4 = 350f, row_y5 = 475f, row_y6 = 616f, row_y6_bar = 600f,
			row_y7 = 671f, row_y8 = 726f;
	public final static float x_panel_diff = 32f;

	public final static float height_number = 120f, height_operator = 90f;
	public final static float height_bar = 7f;
	public final static float height_panel_top = 50, height_panel_bottom = 130,
			height_panel_increase = 350f;
	public final static float height_timer = 50f;
	public final static float width_number = 100f, width_operator = 100f;
	public final static float width_timer = 120f;
	public final static float width_panel = 470f;
	/**
	 * This works out to 480 / 4 = 120.
	 */
	public final static float width_main_menu = screen_width / 4;
	public final static float height_main_menu = 50f;
	public final static float height_target_drop_increase = 60f,
			width_target_drop_increase = 60f, width_target_drop = 50f;
	public final static float width_bar = 455f;
	public final static float x_space = 2f, y_space = 5f, target_space = 5f;

	/**
	 * Taking the same value as width_target_drop makes the drop target a 50 by 50 square.
	 */
	public final static float height_target_drop = width_target_drop;
	public static final PointXY picture_size = new PointXY(58f, 58f);

	public static final String typeOperator = "Operator";
	public static final String typeNumber = "Number";
	public static final String typeDropPlace = "DropPlace";
	public static final String typeDropPlaceShadow = "DropPlaceShadow";
	public static final String typeNumberDrop = "NumberDrop";
	/**
	 * Assets uses uiAtlas and uiAtlasGrade as manager keys in loadAtlas and loadGrade, while
	 * load() reads uiAtlasLoading directly from internal files.
	 */
	public static final String uiAtlas = "data/data.atlas";
	public static final String uiAtlasGrade = "data/grade.atlas";
	public static final String uiAtlasLoading = "data/loading.atlas";
	/**
	 * These two strings are a prefix and an extension that bracket a theme's atlas file name.
	 */
	public static final String uiAtlasTheme = "data/theme-";
	public static final String uiAtlasThemeFormat = ".atlas";
	/**
	 * loadFont uses each of these strings as a key in game.manager.get.
	 */
	public static final String font_default = "default.ttf";
	public static final String font32 = "font32.ttf";
	public static final String font16 = "font16.ttf";
	public static final String font18 = "font18.ttf";
	public static final String font22 = "font22.ttf";
	public static final String font24 = "font24.ttf";
	public static final String font30 = "font30.ttf";
	public static final String font40 = "font40.ttf";
	public static final String font72 = "font72.ttf";

	/**
	 * Each of these fragments begins with an underscore, for joining onto a theme's name to form a
	 * region name.
	 */
	public static final String theme_background = "_background";
	public static final String theme_preview = "_preview";
	public static final String theme_preview_selected = "_preview_selected";
	public static final String theme_exp_bar = "_exp_bar";
	public static final String theme_timer_bar = "_timer_bar";

	public static final String os_type_android = "android";
	/**
	 * Both storage sizes are 5.
	 */
	public static final int count_row_drop = 8;
	public static final int sizeSolvableStorage = 5,
			sizeUnsolvableStorage = 5;
	public final static int goldPerQuestion = 24;
	/**
	 * There are nine preset chat lines, at indexes 0 to 8.
	 */
	public static final String[] chatStringList = { "Hi", "LOL", "Nice",
			"Good Game", "Well Played", "?", "Aha!", "Hmmm..", "..." };

	public static final int max_heart = 5;
	public static final long cooldown_heart_minute = 7;

	public static final String salt = "SALT_PLACEHOLDER";
	// The system property math24pvp.service_url points runs and tests at another server.
	public static final String service_url = System.getProperty("math24pvp.service_url", "http://203.0.113.15/math24pvpservice/");
	public static final int wsTimeout = 20000;
	public static final String version = "1.0";
	public static final int build = 1;
	public static final boolean check_version = false;

}
