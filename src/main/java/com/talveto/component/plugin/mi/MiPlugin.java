/*
 * Connects the Xiaomi game center SDK to the component framework as the plugin "mi", offering
 * payment but no user center (`getUserCenter` returns null). The constructor creates the pay
 * implementation, links it back to this plugin and initialises it. `init` reads the app id and key
 * from the market-channel config and initialises `MiCommplatform` with the main activity. The
 * lifecycle hooks do nothing, and `onExit` runs the base handling and then returns true.
 */
package com.talveto.component.plugin.mi;

import com.talveto.component.ComponentManager;
import com.talveto.component.DefaultPlugin;
import com.talveto.component.marketchannel.MarketChannelConfigManager;
import com.talveto.component.pay.IPaySpi;
import com.talveto.component.usercenter.IUserCenterSpi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiPlugin extends DefaultPlugin {
    private String              uid = "";
    private PaySpiMiImpl        paySpi;

    public MiPlugin()
    {
        paySpi = new PaySpiMiImpl();
        paySpi.setPlugin(this);
        // This runs on a fresh `PaySpiMiImpl` whose init-finished callback is still null, so its
        // `init` calls nothing at this point.
        paySpi.init();
    }

    public String getName() {
        return "mi";
    }

    @Override
    public IUserCenterSpi getUserCenter() {
        return null;
    }

    @Override
    public IPaySpi getPay() {
        return paySpi;
    }

    @Override
    public void init() {
        // Both values are read from the channel config under "plugin.mi.*" keys and cast to
        // `String` before being placed in `MiAppInfo`.
        String appId = (String) MarketChannelConfigManager.getConfig().get("plugin.mi.appid");
        String appKey = (String) MarketChannelConfigManager.getConfig().get("plugin.mi.appkey");

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(ComponentManager.getMainActivity(), appInfo);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Boolean onExit() {
        super.onExit();
        return true;
    }
}
