package com.calnovo.dtytx;

public final class R$style {
    public static int InfoPopAnimation = 0x7f070005;
    public static int Theme_IOSched = 0x7f070006;
    public static int btn_style = 0x7f070001;
    public static int dialog = 0x7f070002;
    public static int self_listStyle = 0x7f070004;
    public static int title_style = 0x7f070000;
    public static int wenzhang_listStyle = 0x7f070003;
}
