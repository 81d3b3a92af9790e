package com.talveto.component.plugin.ads.base;

public final class R {
    public static final class drawable {
        public static final int cok=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
