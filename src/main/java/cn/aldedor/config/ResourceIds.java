/*
 * Groups the app's resource ids into nested holder classes, one per resource kind, whose final
 * instance fields are copied from the generated R class when a holder object is constructed.
 * Callers read ids through holder instances rather than through R; ArcEditorClickListener, for
 * example, compares View.getId() with Constants.idSet.fm10_reocrd_time_view. Of the thirteen
 * holders, seven declare no fields at all, and the outer class has no members besides them. A
 * renamed or removed resource breaks the matching field here at compile time, because each
 * initializer names its R constant directly.
 */
package cn.aldedor.config;

import cn.linpoo.lpty.R;

/**
 * Holder classes behind {@link cn.aldedor.constants.Constants}: each field is the R id of the same name.
 */
public final class ResourceIds {

	/**
	 * Four ids from R.anim. Like every holder here, the values are instance fields rather than
	 * static ones, so they exist only on a constructed holder object, and each object carries its
	 * own copy of the same ints.
	 */
	public static class AnimHolder {
		public final int roll_down = R.anim.roll_down;
		public final int roll_up = R.anim.roll_up;
		public final int still_when_down = R.anim.still_when_down;
		public final int still_when_up = R.anim.still_when_up;
	}

	/**
	 * Has no fields, so an instance carries no ids; SizeHolder, DimenHolder, FontHolder,
	 * DrawableHolder, StyleHolder and BoolHolder are empty in the same way.
	 */
	public static class ArrayHolder {
	}

	public static class SizeHolder {
	}

	public static class DimenHolder {
	}

	/**
	 * Seven ids from R.color. Each value is a resource id, not a colour value, so a caller still
	 * has to resolve it through Resources before painting with it.
	 */
	public static class ColorHolder {
		public final int fm10_333333 = R.color.fm10_333333;
		public final int fm10_33c8ce = R.color.fm10_33c8ce;
		public final int fm10_cccccc = R.color.fm10_cccccc;
		public final int fm10_f5f5f5 = R.color.fm10_f5f5f5;
		public final int fm10_record_sport_item_info = R.color.fm10_record_sport_item_info;
		/**
		 * fm10_record_sport_item_info and its _notfinish variant are two separate ids; nothing in
		 * this holder chooses between them, which is left to the caller.
		 */
		public final int fm10_record_sport_item_info_notfinish = R.color.fm10_record_sport_item_info_notfinish;
		public final int white = R.color.white;
	}

	public static class FontHolder {
	}

	/**
	 * Despite the holder's name, all 25 fields here come from R.drawable, while DrawableHolder
	 * below is empty, so drawable ids read through the holders are found in this class.
	 */
	public static class ShapeHolder {
		public final int fm10_angle30_circle_button_83bcf3 = R.drawable.fm10_angle30_circle_button_83bcf3;
		public final int fm10_angle30_circle_button_8de5a8 = R.drawable.fm10_angle30_circle_button_8de5a8;
		public final int fm10_angle30_circle_button_ffb2ae = R.drawable.fm10_angle30_circle_button_ffb2ae;
		public final int fm10_angle30_circle_button_ffdb8d = R.drawable.fm10_angle30_circle_button_ffdb8d;
		public final int fm10_circle_33c8cf = R.drawable.fm10_circle_33c8cf;
		public final int fm10_circle_33c8cf_select = R.drawable.fm10_circle_33c8cf_select;
		/**
		 * The nine fm10_icon_record_* ids share their suffixes (50m_run, balance, height, push_up,
		 * rope_skipping, sit_and_reach, sit_up, vital, weight) with nine fm10_record_item_* ids in
		 * StringIds; the names line up, but nothing in this class links one to the other.
		 */
		public final int fm10_icon_record_50m_run = R.drawable.fm10_icon_record_50m_run;
		public final int fm10_icon_record_balance = R.drawable.fm10_icon_record_balance;
		public final int fm10_icon_record_height = R.drawable.fm10_icon_record_height;
		public final int fm10_icon_record_push_up = R.drawable.fm10_icon_record_push_up;
		public final int fm10_icon_record_rope_skipping = R.drawable.fm10_icon_record_rope_skipping;
		public final int fm10_icon_record_sit_and_reach = R.drawable.fm10_icon_record_sit_and_reach;
		public final int fm10_icon_record_sit_up = R.drawable.fm10_icon_record_sit_up;
		public final int fm10_icon_record_vital = R.drawable.fm10_icon_record_vital;
		public final int fm10_icon_record_weight = R.drawable.fm10_icon_record_weight;
		/**
		 * fm10_icon_sport1 to fm10_icon_sport9 are nine separate fields, not an array, so code
		 * that picks one by a number has to map that number to a field itself.
		 */
		public final int fm10_icon_sport1 = R.drawable.fm10_icon_sport1;
		public final int fm10_icon_sport2 = R.drawable.fm10_icon_sport2;
		public final int fm10_icon_sport3 = R.drawable.fm10_icon_sport3;
		public final int fm10_icon_sport4 = R.drawable.fm10_icon_sport4;
		public final int fm10_icon_sport5 = R.drawable.fm10_icon_sport5;
		public final int fm10_icon_sport6 = R.drawable.fm10_icon_sport6;
		public final int fm10_icon_sport7 = R.drawable.fm10_icon_sport7;
		public final int fm10_icon_sport8 = R.drawable.fm10_icon_sport8;
		public final int fm10_icon_sport9 = R.drawable.fm10_icon_sport9;
		public final int user_normal = R.drawable.user_normal;
	}

	/**
	 * 80 view ids from R.id, all prefixed fm10_ except login_rootview. Each R.id name follows the
	 * android:id in the layout XML, so spellings such as fm10_reocrd_time_view and
	 * fm10_record_socure_tittle have to stay exactly as they are, or the initializers stop
	 * compiling. ArcEditorClickListener compares clicked views against four of them:
	 * fm10_reocrd_time_view, fm10_icon_record_reduce, fm10_icon_record_plus and
	 * fm10_record_item_submit.
	 */
	public static class IdHolder {
		/**
		 * UserInfoFragment wires its back and save buttons through R.id.fm10_back and
		 * R.id.fm10_save directly; the ints are the same as these fields, so either route matches
		 * View.getId().
		 */
		public final int fm10_back = R.id.fm10_back;
		public final int fm10_growth_center_fragment = R.id.fm10_growth_center_fragment;
		public final int fm10_growth_center_height = R.id.fm10_growth_center_height;
		public final int fm10_growth_center_height_line = R.id.fm10_growth_center_height_line;
		public final int fm10_growth_center_socure = R.id.fm10_growth_center_socure;
		public final int fm10_growth_center_socure_line = R.id.fm10_growth_center_socure_line;
		public final int fm10_growth_center_sport = R.id.fm10_growth_center_sport;
		public final int fm10_growth_center_sport_line = R.id.fm10_growth_center_sport_line;
		public final int fm10_growth_center_weight = R.id.fm10_growth_center_weight;
		public final int fm10_growth_center_weight_line = R.id.fm10_growth_center_weight_line;
		/**
		 * These are the step buttons that RecordItemTimeFragment casts to LongClickButton through
		 * R.id directly; this holder exposes the same two ints for click matching.
		 */
		public final int fm10_icon_record_plus = R.id.fm10_icon_record_plus;
		public final int fm10_icon_record_reduce = R.id.fm10_icon_record_reduce;
		public final int fm10_login_button = R.id.fm10_login_button;
		public final int fm10_login_code = R.id.fm10_login_code;
		public final int fm10_login_code_button = R.id.fm10_login_code_button;
		public final int fm10_login_code_button_tv = R.id.fm10_login_code_button_tv;
		public final int fm10_login_code_view = R.id.fm10_login_code_view;
		public final int fm10_login_phone = R.id.fm10_login_phone;
		public final int fm10_login_phone_view = R.id.fm10_login_phone_view;
		public final int fm10_main_growth_bmi = R.id.fm10_main_growth_bmi;
		public final int fm10_main_growth_bmi_type = R.id.fm10_main_growth_bmi_type;
		public final int fm10_main_growth_edit = R.id.fm10_main_growth_edit;
		public final int fm10_main_growth_height = R.id.fm10_main_growth_height;
		public final int fm10_main_growth_image = R.id.fm10_main_growth_image;
		public final int fm10_main_growth_name = R.id.fm10_main_growth_name;
		public final int fm10_main_growth_score = R.id.fm10_main_growth_score;
		public final int fm10_main_growth_weight = R.id.fm10_main_growth_weight;
		public final int fm10_main_wode_listview_item_imageview = R.id.fm10_main_wode_listview_item_imageview;
		public final int fm10_main_wode_listview_item_phone = R.id.fm10_main_wode_listview_item_phone;
		public final int fm10_main_wode_listview_item_role = R.id.fm10_main_wode_listview_item_role;
		public final int fm10_record_chart_fragment_height = R.id.fm10_record_chart_fragment_height;
		public final int fm10_record_history_image = R.id.fm10_record_history_image;
		public final int fm10_record_history_score = R.id.fm10_record_history_score;
		public final int fm10_record_history_text = R.id.fm10_record_history_text;
		public final int fm10_record_history_time = R.id.fm10_record_history_time;
		public final int fm10_record_history_type = R.id.fm10_record_history_type;
		public final int fm10_record_history_type_view = R.id.fm10_record_history_type_view;
		public final int fm10_record_info = R.id.fm10_record_info;
		public final int fm10_record_item_submit = R.id.fm10_record_item_submit;
		public final int fm10_record_line1 = R.id.fm10_record_line1;
		public final int fm10_record_score_item_no_view = R.id.fm10_record_score_item_no_view;
		public final int fm10_record_score_item_text = R.id.fm10_record_score_item_text;
		public final int fm10_record_score_item_view = R.id.fm10_record_score_item_view;
		public final int fm10_record_socure_chengji = R.id.fm10_record_socure_chengji;
		public final int fm10_record_socure_item_text = R.id.fm10_record_socure_item_text;
		public final int fm10_record_socure_item_view = R.id.fm10_record_socure_item_view;
		public final int fm10_record_socure_listview = R.id.fm10_record_socure_listview;
		public final int fm10_record_socure_next = R.id.fm10_record_socure_next;
		public final int fm10_record_socure_previous = R.id.fm10_record_socure_previous;
		public final int fm10_record_socure_tittle = R.id.fm10_record_socure_tittle;
		public final int fm10_record_socure_view = R.id.fm10_record_socure_view;
		public final int fm10_record_sport_date = R.id.fm10_record_sport_date;
		public final int fm10_record_sport_gridview = R.id.fm10_record_sport_gridview;
		public final int fm10_record_sport_item_date = R.id.fm10_record_sport_item_date;
		public final int fm10_record_sport_item_info = R.id.fm10_record_sport_item_info;
		public final int fm10_record_sport_item_text = R.id.fm10_record_sport_item_text;
		public final int fm10_record_sport_item_view = R.id.fm10_record_sport_item_view;
		public final int fm10_record_sport_next = R.id.fm10_record_sport_next;
		public final int fm10_record_sport_previous = R.id.fm10_record_sport_previous;
		public final int fm10_record_sport_top_date = R.id.fm10_record_sport_top_date;
		public final int fm10_record_sport_top_info = R.id.fm10_record_sport_top_info;
		public final int fm10_record_sport_top_text = R.id.fm10_record_sport_top_text;
		public final int fm10_record_sport_top_title = R.id.fm10_record_sport_top_title;
		public final int fm10_record_xiangqing = R.id.fm10_record_xiangqing;
		public final int fm10_reocrd_time_view = R.id.fm10_reocrd_time_view;
		public final int fm10_save = R.id.fm10_save;
		public final int fm10_setting_about = R.id.fm10_setting_about;
		public final int fm10_setting_logout = R.id.fm10_setting_logout;
		public final int fm10_setting_update = R.id.fm10_setting_update;
		public final int fm10_setting_version = R.id.fm10_setting_version;
		public final int fm10_training_fragment = R.id.fm10_training_fragment;
		public final int fm10_wode_son_change_iv = R.id.fm10_wode_son_change_iv;
		public final int fm10_wode_son_footer = R.id.fm10_wode_son_footer;
		public final int fm10_wode_son_imageview = R.id.fm10_wode_son_imageview;
		public final int fm10_wode_son_name = R.id.fm10_wode_son_name;
		public final int fm10_wode_son_schoole = R.id.fm10_wode_son_schoole;
		public final int fm10_wode_son_select = R.id.fm10_wode_son_select;
		public final int fm10_wode_son_select_view = R.id.fm10_wode_son_select_view;
		public final int fm10_wode_son_sex = R.id.fm10_wode_son_sex;
		public final int login_rootview = R.id.login_rootview;
	}

	/**
	 * Empty; the drawable ids in this set sit in ShapeHolder instead.
	 */
	public static class DrawableHolder {
	}

	/**
	 * 19 ids from R.layout. UserInfoFragment and RecordItemTimeFragment inflate their layouts
	 * through R.layout directly, not through this holder.
	 */
	public static class LayoutHolder {
		public final int fm10_chart = R.layout.fm10_chart;
		public final int fm10_contact_us = R.layout.fm10_contact_us;
		public final int fm10_login = R.layout.fm10_login;
		public final int fm10_main_growth = R.layout.fm10_main_growth;
		public final int fm10_main_training = R.layout.fm10_main_training;
		public final int fm10_notice_item = R.layout.fm10_notice_item;
		public final int fm10_record_height = R.layout.fm10_record_height;
		public final int fm10_record_history_item = R.layout.fm10_record_history_item;
		public final int fm10_record_history_top = R.layout.fm10_record_history_top;
		public final int fm10_record_socure = R.layout.fm10_record_socure;
		public final int fm10_record_socure_item = R.layout.fm10_record_socure_item;
		public final int fm10_record_sport = R.layout.fm10_record_sport;
		public final int fm10_record_sport_date_top = R.layout.fm10_record_sport_date_top;
		public final int fm10_record_sport_item = R.layout.fm10_record_sport_item;
		public final int fm10_sport_date_item = R.layout.fm10_sport_date_item;
		public final int fm10_wode_assist_listview_footer = R.layout.fm10_wode_assist_listview_footer;
		public final int fm10_wode_assist_listview_item = R.layout.fm10_wode_assist_listview_item;
		public final int fm10_wode_setting = R.layout.fm10_wode_setting;
		public final int fm10_wode_son = R.layout.fm10_wode_son;
	}

	/**
	 * 35 ids from R.string; unlike the other holders, this one's name ends in Ids. Each value is
	 * the string's resource id, so the text still has to be resolved, as RecordItemTimeFragment
	 * does with getResources().getString on R.string.fm10_record_item_history, the same id as the
	 * field here.
	 */
	public static class StringIds {
		public final int fm10_assist_title = R.string.fm10_assist_title;
		public final int fm10_close = R.string.fm10_close;
		public final int fm10_contact_us = R.string.fm10_contact_us;
		public final int fm10_loding_error = R.string.fm10_loding_error;
		public final int fm10_loding_error_son = R.string.fm10_loding_error_son;
		public final int fm10_login_error_getcode_error = R.string.fm10_login_error_getcode_error;
		public final int fm10_login_error_getcode_first = R.string.fm10_login_error_getcode_first;
		public final int fm10_login_get_code = R.string.fm10_login_get_code;
		public final int fm10_notice_title = R.string.fm10_notice_title;
		public final int fm10_record_height_info = R.string.fm10_record_height_info;
		public final int fm10_record_height_line1 = R.string.fm10_record_height_line1;
		public final int fm10_record_item_50m_run = R.string.fm10_record_item_50m_run;
		public final int fm10_record_item_balance = R.string.fm10_record_item_balance;
		public final int fm10_record_item_height = R.string.fm10_record_item_height;
		public final int fm10_record_item_history = R.string.fm10_record_item_history;
		public final int fm10_record_item_no = R.string.fm10_record_item_no;
		public final int fm10_record_item_push_up = R.string.fm10_record_item_push_up;
		public final int fm10_record_item_rope_skipping = R.string.fm10_record_item_rope_skipping;
		public final int fm10_record_item_sit_and_reach = R.string.fm10_record_item_sit_and_reach;
		public final int fm10_record_item_sit_up = R.string.fm10_record_item_sit_up;
		public final int fm10_record_item_vital = R.string.fm10_record_item_vital;
		public final int fm10_record_item_weight = R.string.fm10_record_item_weight;
		/**
		 * The soure_a to soure_d and soure_bmi_a to soure_bmi_d ids are eight plain fields; their
		 * letter suffixes are part of the names and give code no index to loop over.
		 */
		public final int fm10_record_record_soure_a = R.string.fm10_record_record_soure_a;
		public final int fm10_record_record_soure_b = R.string.fm10_record_record_soure_b;
		public final int fm10_record_record_soure_bmi_a = R.string.fm10_record_record_soure_bmi_a;
		public final int fm10_record_record_soure_bmi_b = R.string.fm10_record_record_soure_bmi_b;
		public final int fm10_record_record_soure_bmi_c = R.string.fm10_record_record_soure_bmi_c;
		public final int fm10_record_record_soure_bmi_d = R.string.fm10_record_record_soure_bmi_d;
		public final int fm10_record_record_soure_c = R.string.fm10_record_record_soure_c;
		public final int fm10_record_record_soure_d = R.string.fm10_record_record_soure_d;
		public final int fm10_setting_tittle = R.string.fm10_setting_tittle;
		public final int fm10_sport_date_title = R.string.fm10_sport_date_title;
		public final int fm10_sport_date_toast = R.string.fm10_sport_date_toast;
		public final int fm10_sport_date_toast_null = R.string.fm10_sport_date_toast_null;
		public final int fm10_training_title = R.string.fm10_training_title;
	}

	public static class StyleHolder {
	}

	public static class BoolHolder {
	}
}
