package com.wy;

public final class R {
    public static final class anim {
        public static final int loading=0x7f040003;
        public static final int popup_dialog_enter_anim=0x7f040004;
        public static final int popup_dialog_exit_anim=0x7f040005;
    }
    public static final class color {
        public static final int aliceblue=0x7f06007f;
        public static final int antiquewhite=0x7f060028;
        public static final int aqua=0x7f06006f;
        public static final int aquamarine=0x7f06004f;
        public static final int azure=0x7f06002a;
        public static final int beige=0x7f06001c;
        public static final int bisque=0x7f060011;
        public static final int black=0x7f060077;
        public static final int blanchedalmond=0x7f06000f;
        public static final int blue=0x7f060057;
        public static final int blueviolet=0x7f06008a;
        public static final int brown=0x7f060043;
        public static final int burlywood=0x7f06008e;
        public static final int cadetblue=0x7f060064;
        public static final int chartreuse=0x7f060050;
        public static final int chocolate=0x7f060032;
        public static final int coral=0x7f060017;
        public static final int cornflowerblue=0x7f060063;
        public static final int cornsilk=0x7f06000b;
        public static final int crimson=0x7f06008f;
        public static final int cyan=0x7f060070;
        public static final int darkblue=0x7f060059;
        public static final int darkcyan=0x7f060053;
        public static final int darkgoldenrod=0x7f06003a;
        public static final int darkgray=0x7f060041;
        public static final int darkgreen=0x7f060056;
        public static final int darkgrey=0x7f060042;
        public static final int darkkhaki=0x7f060037;
        public static final int darkmagenta=0x7f060088;
        public static final int darkolivegreen=0x7f060065;
        public static final int darkorange=0x7f060016;
        public static final int darkorchid=0x7f060045;
        public static final int darkred=0x7f060089;
        public static final int darksalmon=0x7f060084;
        public static final int darkseagreen=0x7f060086;
        public static final int darkslateblue=0x7f060068;
        public static final int darkslategray=0x7f060078;
        public static final int darkslategrey=0x7f060079;
        public static final int darkturquoise=0x7f060074;
        public static final int darkviolet=0x7f060047;
        public static final int deeppink=0x7f060021;
        public static final int deepskyblue=0x7f060075;
        public static final int dimgray=0x7f060060;
        public static final int dimgrey=0x7f060061;
        public static final int dodgerblue=0x7f06007d;
        public static final int firebrick=0x7f06003b;
        public static final int floralwhite=0x7f060009;
        public static final int forestgreen=0x7f06007b;
        public static final int fuchsia=0x7f060022;
        public static final int gainsboro=0x7f060091;
        public static final int ghostwhite=0x7f060019;
        public static final int gold=0x7f060004;
        public static final int goldenrod=0x7f06002c;
        public static final int gray=0x7f06004a;
        public static final int green=0x7f060055;
        public static final int greenyellow=0x7f06003f;
        public static final int grey=0x7f06004b;
        public static final int half_transparent=0x7f060094;
        public static final int honeydew=0x7f06007e;
        public static final int hotpink=0x7f060018;
        public static final int indianred=0x7f060034;
        public static final int indigo=0x7f060066;
        public static final int ivory=0x7f060005;
        public static final int khaki=0x7f060080;
        public static final int lavender=0x7f06008c;
        public static final int lavenderblush=0x7f06000d;
        public static final int lawngreen=0x7f060051;
        public static final int lemonchiffon=0x7f06000a;
        public static final int lightblue=0x7f060040;
        public static final int lightcoral=0x7f060081;
        public static final int lightcyan=0x7f06008d;
        public static final int lightgoldenrodyellow=0x7f060026;
        public static final int lightgray=0x7f06002f;
        public static final int lightgreen=0x7f060085;
        public static final int lightgrey=0x7f060030;
        public static final int lightpink=0x7f060001;
        public static final int lightsalmon=0x7f060015;
        public static final int lightseagreen=0x7f06007c;
        public static final int lightskyblue=0x7f06008b;
        public static final int lightslategray=0x7f06005a;
        public static final int lightslategrey=0x7f06005b;
        public static final int lightsteelblue=0x7f06003d;
        public static final int lightyellow=0x7f060006;
        public static final int lime=0x7f060072;
        public static final int limegreen=0x7f06006d;
        public static final int linen=0x7f060027;
        public static final int magenta=0x7f060023;
        public static final int main_bg=0x7f060092;
        public static final int maroon=0x7f06004e;
        public static final int mediumaquamarine=0x7f060062;
        public static final int mediumblue=0x7f060058;
        public static final int mediumorchid=0x7f060039;
        public static final int mediumpurple=0x7f060048;
        public static final int mediumseagreen=0x7f06006c;
        public static final int mediumslateblue=0x7f060052;
        public static final int mediumspringgreen=0x7f060073;
        public static final int mediumturquoise=0x7f060067;
        public static final int mediumvioletred=0x7f060035;
        public static final int midnightblue=0x7f06006e;
        public static final int mintcream=0x7f06001a;
        public static final int mistyrose=0x7f060010;
        public static final int moccasin=0x7f060012;
        public static final int navajowhite=0x7f060013;
        public static final int navy=0x7f060076;
        public static final int oldlace=0x7f060025;
        public static final int olive=0x7f06004c;
        public static final int olivedrab=0x7f06005e;
        public static final int orange=0x7f060014;
        public static final int orangered=0x7f060020;
        public static final int orchid=0x7f06002d;
        public static final int palegoldenrod=0x7f060082;
        public static final int palegreen=0x7f060046;
        public static final int paleturquoise=0x7f06003e;
        public static final int palevioletred=0x7f06002b;
        public static final int papayawhip=0x7f06000e;
        public static final int peachpuff=0x7f060003;
        public static final int peru=0x7f060033;
        public static final int pink=0x7f060000;
        public static final int plum=0x7f060090;
        public static final int powderblue=0x7f06003c;
        public static final int purple=0x7f06004d;
        public static final int red=0x7f060024;
        public static final int rosybrown=0x7f060038;
        public static final int royalblue=0x7f06006a;
        public static final int saddlebrown=0x7f060087;
        public static final int salmon=0x7f060029;
        public static final int sandybrown=0x7f06001e;
        public static final int seaShell=0x7f06000c;
        public static final int seagreen=0x7f06007a;
        public static final int sienna=0x7f060044;
        public static final int silver=0x7f060036;
        public static final int skyblue=0x7f060049;
        public static final int slateblue=0x7f06005f;
        public static final int slategray=0x7f06005c;
        public static final int slategrey=0x7f06005d;
        public static final int snow=0x7f060008;
        public static final int springgreen=0x7f060071;
        public static final int steelblue=0x7f060069;
        public static final int tan=0x7f060031;
        public static final int teal=0x7f060054;
        public static final int thistle=0x7f06002e;
        public static final int tomato=0x7f06001f;
        public static final int transparent=0x7f060093;
        public static final int turquoise=0x7f06006b;
        public static final int violet=0x7f060083;
        public static final int wheat=0x7f06001d;
        public static final int white=0x7f060002;
        public static final int whitesmoke=0x7f06001b;
        public static final int yellow=0x7f060007;
    }
    public static final class drawable {
        public static final int circular_corner=0x7f020087;
        public static final int ic_launcher=0x7f0200f7;
        public static final int ic_pulltorefresh_arrow=0x7f0200f8;
        public static final int item_down_shap=0x7f0201ff;
        public static final int listview_divider_line=0x7f020205;
        public static final int listview_item_selector=0x7f020206;
        public static final int listview_item_selector_bg=0x7f020207;
        public static final int loading_0=0x7f020209;
        public static final int loading_1=0x7f02020a;
        public static final int loading_2=0x7f02020b;
        public static final int loading_3=0x7f02020c;
        public static final int loading_4=0x7f02020d;
        public static final int loading_5=0x7f02020e;
        public static final int loading_6=0x7f02020f;
        public static final int loading_7=0x7f020210;
        public static final int new_data_toast=0x7f020215;
        public static final int notification_error=0x7f020217;
        public static final int widget_dface=0x7f020295;
    }

    public static final class id {
        public static final int app_toast_message=0x7f0b0016;
        public static final int button=0x7f0b000a;
        public static final int editText_phoneNumber=0x7f0b0009;
        public static final int head_arrowImageView=0x7f0b019e;
        public static final int head_contentLayout=0x7f0b019d;
        public static final int head_lastUpdatedTextView=0x7f0b01a1;
        public static final int head_progressBar=0x7f0b019f;
        public static final int head_tipsTextView=0x7f0b01a0;
        public static final int listview_foot_more=0x7f0b01b4;
        public static final int listview_foot_progress=0x7f0b01b3;
        public static final int textView1=0x7f0b0006;
        public static final int update_progress=0x7f0b0218;
        public static final int update_progress_text=0x7f0b0219;
    }

    public static final class layout {
        public static final int activity_send_error_msg=0x7f030001;
        public static final int app_toast=0x7f030005;
        public static final int listview_footer=0x7f03005f;
        public static final int main_listview_footer=0x7f030062;
        public static final int popup_window_toast=0x7f03006b;
        public static final int pull_to_refresh_head=0x7f03006d;
        public static final int update_progress=0x7f030080;
    }

    public static final class raw {
        public static final int error=0x7f050000;
        public static final int sound1=0x7f050001;
        public static final int sound2=0x7f050002;
    }

    public static final class string {
        public static final int app_data_error=0x7f070001;
        public static final int app_exception=0x7f070002;
        public static final int app_menu_surelogout=0x7f070004;
        public static final int app_name=0x7f07000e;
        public static final int app_network_not_connected=0x7f070000;
        public static final int app_sdcard_notfound=0x7f070003;
        public static final int cancle=0x7f070006;
        public static final int load_empty=0x7f07000a;
        public static final int load_error=0x7f07000b;
        public static final int load_full=0x7f070009;
        public static final int load_ing=0x7f070008;
        public static final int load_more=0x7f070007;
        public static final int new_data_toast_message=0x7f07000c;
        public static final int new_data_toast_none=0x7f07000d;
        public static final int pull_to_refresh_pull_label=0x7f07000f;
        public static final int pull_to_refresh_refreshing_label=0x7f070011;
        public static final int pull_to_refresh_release_label=0x7f070010;
        public static final int pull_to_refresh_tap_label=0x7f070012;
        public static final int pull_to_refresh_update=0x7f070013;
        public static final int sure=0x7f070005;
    }

    public static final class style {
        public static final int dialogWindowAnim=0x7f080002;
        public static final int loading_small=0x7f080000;
        public static final int widget_listview=0x7f080001;
    }
}
