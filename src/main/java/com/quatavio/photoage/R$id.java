/*
 * Integer IDs for views declared in layouts. The about_, camera_, main_ and photo_ prefixes match
 * the about, camera, main and photo entries in R$layout, and the umeng_ entries form a separate
 * block.
 */
package com.quatavio.photoage;

public final class R$id {
    public static final int about_back = 2131427338;
    public static final int about_icon = 2131427328;
    public static final int about_icon_text = 2131427329;
    public static final int about_message = 2131427336;
    public static final int about_text1 = 2131427331;
    public static final int about_text2 = 2131427333;
    public static final int about_text3 = 2131427335;
    public static final int about_title1 = 2131427330;
    public static final int about_title2 = 2131427332;
    public static final int about_title3 = 2131427334;
    public static final int about_upgrade = 2131427337;
    public static final int camera_back = 2131427343;
    public static final int camera_bg = 2131427341;
    public static final int camera_bottom_bg = 2131427342;
    public static final int camera_focusView = 2131427340;
    public static final int camera_preview = 2131427339;
    public static final int camera_take = 2131427344;
    /**
     * main_abuout is the declared name, so code must use this exact spelling to find the view.
     */
    public static final int main_abuout = 2131427348;
    public static final int main_camera = 2131427345;
    public static final int main_photos = 2131427346;
    public static final int main_share = 2131427347;
    /**
     * menu_settings holds the highest ID here, 2131427388, and is the only entry outside the
     * layout prefixes.
     */
    public static final int menu_settings = 2131427388;
    /**
     * The photo_ IDs run from 2131427349 to 2131427354 without gaps, and the umeng_ IDs continue
     * from 2131427355.
     */
    public static final int photo_back = 2131427353;
    public static final int photo_bottom_layout = 2131427351;
    public static final int photo_layout = 2131427349;
    public static final int photo_loading_process = 2131427352;
    public static final int photo_share = 2131427354;
    public static final int photo_surfaceview = 2131427350;
    public static final int umeng_common_app = 2131427355;
    public static final int umeng_common_appIcon = 2131427356;
    public static final int umeng_common_description = 2131427360;
    public static final int umeng_common_notification = 2131427358;
    public static final int umeng_common_progress_bar = 2131427361;
    public static final int umeng_common_progress_text = 2131427357;
    public static final int umeng_common_title = 2131427359;
    public static final int umeng_fb_age_spinner = 2131427385;
    public static final int umeng_fb_atomLinearLayout = 2131427362;
    public static final int umeng_fb_atom_left_margin = 2131427363;
    public static final int umeng_fb_atom_right_margin = 2131427367;
    public static final int umeng_fb_atomtxt = 2131427365;
    public static final int umeng_fb_bottom_sub = 2131427369;
    public static final int umeng_fb_btnSendFb = 2131427371;
    public static final int umeng_fb_bubble = 2131427364;
    public static final int umeng_fb_content = 2131427384;
    public static final int umeng_fb_conversation_title = 2131427368;
    public static final int umeng_fb_dev_reply = 2131427375;
    public static final int umeng_fb_editTxtFb = 2131427370;
    public static final int umeng_fb_exitBtn = 2131427379;
    public static final int umeng_fb_feedbackpreview = 2131427374;
    public static final int umeng_fb_gender_spinner = 2131427386;
    public static final int umeng_fb_goback_btn = 2131427382;
    public static final int umeng_fb_imgBtn_submitFb = 2131427372;
    public static final int umeng_fb_new_dev_reply_box = 2131427378;
    public static final int umeng_fb_new_reply_alert_title = 2131427377;
    public static final int umeng_fb_new_reply_notifier = 2131427373;
    public static final int umeng_fb_rootId = 2131427381;
    public static final int umeng_fb_see_detail_btn = 2131427380;
    public static final int umeng_fb_see_list_btn = 2131427383;
    public static final int umeng_fb_stateOrTime = 2131427366;
    public static final int umeng_fb_state_or_date = 2131427376;
    public static final int umeng_fb_submit = 2131427387;
}
