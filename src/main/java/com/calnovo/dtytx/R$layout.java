package com.calnovo.dtytx;

public final class R$layout {
    public static int download_notification = 0x7f030000;
    public static int game_alert_dialog = 0x7f030001;
    public static int game_flash_download_dialog = 0x7f030002;
    public static int game_help = 0x7f030003;
    public static int game_loading_layout = 0x7f030004;
    public static int game_main_page = 0x7f030005;
    public static int game_menu_dialog = 0x7f030006;
    public static int game_notifaction_progress = 0x7f030007;
    public static int game_select_share_way = 0x7f030008;
    public static int game_select_share_way_item = 0x7f030009;
    public static int game_welcome = 0x7f03000a;
    public static int main = 0x7f03000b;
    public static int umeng_analyse_download_notification = 0x7f03000c;
    public static int umeng_analyse_feedback_atom = 0x7f03000d;
    public static int umeng_analyse_feedback_conversation = 0x7f03000e;
    public static int umeng_analyse_feedback_conversation_item = 0x7f03000f;
    public static int umeng_analyse_feedback_conversations = 0x7f030010;
    public static int umeng_analyse_feedback_conversations_item = 0x7f030011;
    public static int umeng_analyse_feedback_list_item = 0x7f030012;
    public static int umeng_analyse_new_reply_alert_dialog = 0x7f030013;
    public static int umeng_analyse_send_feedback = 0x7f030014;
    public static int umeng_share_shareto = 0x7f030015;
    public static int umeng_share_topics = 0x7f030016;
    public static int umeng_share_update = 0x7f030017;
}
