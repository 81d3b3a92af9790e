package com.talveto.component.plugin.ads.uniplay;

public final class R {
    public R() {}

    public static final class string {
        public static final int app_name = 2130968576;
        public string() {}
    }

    public static final class layout {
        public static final int interstitialad = 2130903041;
        public layout() {}
    }

    public static final class id {
        public static final int interstitial = 2131034673;
        public id() {}
    }

    public static final class drawable {
        public static final int cok = 2130837505;
        public static final int ic_launcher = 2130837506;
        public drawable() {}
    }
}
