package com.talveto.component.plugin.mi;

public final class R {
    public R() {}

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public style() {}
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public string() {}
    }

    public static final class layout {
        public static final int mio_activity_paylist = 2130903042;
        public static final int mio_item_pay = 2130903043;
        public static final int mio_login_item_method_square = 2130903044;
        public layout() {}
    }

    public static final class integer {
        public static final int MiLinkGroupAppID = 2131099648;
        public integer() {}
    }

    public static final class id {
        public static final int act_item_arrow = 2131034680;
        public static final int iv_logo = 2131034678;
        public static final int ll_container = 2131034674;
        public static final int lv_pay = 2131034677;
        public static final int mio_method_square_item_icon = 2131034682;
        public static final int mio_method_square_item_title = 2131034683;
        public static final int mipay_method_square = 2131034681;
        public static final int tv_name = 2131034679;
        public static final int tv_price = 2131034676;
        public static final int tv_purchase_name = 2131034675;
        public id() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837506;
        public static final int mio_btn_bg = 2130837508;
        public static final int mio_btn_bg_click = 2130837509;
        public static final int mio_btn_change_account_nor = 2130837510;
        public static final int mio_btn_change_account_sel = 2130837511;
        public static final int mio_close = 2130837512;
        public static final int mio_icon_login_wait = 2130837513;
        public static final int mio_img_title = 2130837514;
        public static final int mio_list_item_single_bg_60_n = 2130837515;
        public static final int mio_list_item_single_bg_60_p = 2130837516;
        public static final int mio_login_third_account_mi = 2130837517;
        public static final int mio_login_third_account_mi_pure = 2130837518;
        public static final int mio_login_third_account_qq = 2130837519;
        public static final int mio_login_third_account_qq_pure = 2130837520;
        public static final int mio_login_third_account_wb = 2130837521;
        public static final int mio_login_third_account_wx = 2130837522;
        public static final int mio_mipay_payment_alipay = 2130837523;
        public static final int mio_mipay_payment_arrow = 2130837524;
        public static final int mio_mipay_payment_wx = 2130837525;
        public static final int mio_pad_bg_float_win = 2130837526;
        public static final int mio_selector_login_item = 2130837527;
        public static final int mio_selector_mipayment_item = 2130837528;
        public static final int mio_shape_login_normal = 2130837529;
        public static final int mio_shape_login_press = 2130837530;
        public drawable() {}
    }
}
