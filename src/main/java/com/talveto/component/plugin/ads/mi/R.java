package com.talveto.component.plugin.ads.mi;

public final class R {

   
    public static final class layout {
        public static final int interstitialad = 2130903041;
    }

    public static final class drawable {
        public static final int cok = 2130837505;
        public static final int ic_launcher = 2130837506;
    }

    public static final class id {
        public static final int interstitial = 2131034673;
    }

    public static final class string {
        public static final int app_name = 2130968576;
    }
}
