/*
 * Runs Xiaomi purchases for the framework. `pay` first logs in through `MiCommplatform` unless an
 * earlier login in this instance succeeded, then `startPay` maps the `PayInfo` onto a `MiBuyInfo`
 * and calls `miUniPay`. Results reach the `IPayCallback` given to `setPayFinishedCB`, which must
 * be set before `pay` is called, because both listeners call it without a null check. `isInit` is
 * always true, and product queries do nothing.
 */
package com.talveto.component.plugin.mi;

import android.os.RemoteException;

import com.talveto.component.ComponentManager;
import com.talveto.component.pay.IPayCallback;
import com.talveto.component.pay.IPayInitFinishedCallback;
import com.talveto.component.pay.IPayQueryProductCallback;
import com.talveto.component.pay.IPaySpi;
import com.talveto.component.pay.PayInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

public class PaySpiMiImpl implements IPaySpi {
    /**
     * Set only by a successful login and never reset in this class, so one login lasts for the
     * life of this instance.
     */
    private boolean             isLogin = false;
    private PayInfo             _info = null;

    private MiPlugin plugin;

    public PaySpiMiImpl()
    {

    }

    public void pay(final PayInfo info )
    {
        // The listeners report `_info`, which holds the order from the most recent `pay` call
        // rather than the `info` captured by each listener.
        _info = info;
        if (isLogin) {
            startPay(info);
        } else {
            MiCommplatform.getInstance().miLogin(ComponentManager.getMainActivity(), new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    // Code 0 marks the user logged in and continues straight to payment; any other
                    // code reports the payment as failed without calling `startPay`.
                    switch (code) {
                        // login succeeded
                        case 0:
                            isLogin = true;
                            startPay(info);
                            break;

                        default:
                            _callback.callback(false, false, _info, "");
                            break;
                    }
                }
            });
        }
    }

    public void startPay(PayInfo info)
    {

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Trade id, product id and count from `PayInfo` map onto the SDK's order id, product code
        // and count.
        miBuyInfo.setCpOrderId(info.getTradeId());
        miBuyInfo.setProductCode(info.getProductId());
        miBuyInfo.setCount(info.getCount());
        try {
            MiCommplatform.getInstance().miUniPay(ComponentManager.getMainActivity(), miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {

                    // Only 0 reports success. -18006 produces no callback at all, so the caller
                    // receives no result for it. -18004, -18003 and every other code report
                    // failure.
                    switch (code) {
                        // payment succeeded
                        case 0:
                            _callback.callback(true, false, _info, "");
                            break;

                        // no callback for this result
                        case -18006:
                            break;

                        case -18004:
                            _callback.callback(false, false, _info, "");
                            break;

                        case -18003:
                            _callback.callback(false, false, _info, "");
                            break;

                        default:
                            _callback.callback(false, false, _info, "");
                            break;
                    }
                }
            });
        } catch (RemoteException e) {
            // If `miUniPay` throws, the exception is only printed and no callback is made.
            e.printStackTrace();
        }

    }

    public String getName() {
        return "mi";
    }

    public   void init()
    {
        // Does no SDK work; it only notifies the init-finished callback if one has been set by
        // this time.
        if (_initCB != null)
        {
            _initCB.callback();
        }
    }

    @Override
    public void queryProductDetails(List<String> skus, IPayQueryProductCallback cb) {

    }

    @Override
    public void queryUnfinished()
    {

    }

    public void setPlugin(MiPlugin plugin) {
        this.plugin = plugin;
    }

    private IPayCallback             _callback = null;
    private IPayInitFinishedCallback _initCB = null;

    @Override
    public void setPayFinishedCB(IPayCallback cb)
    {
        _callback = cb;
    }
    @Override
    public void setInitFinishedCB(IPayInitFinishedCallback cb) {
        _initCB = cb;
    }

    @Override
    public boolean isInit() {
        return true;
    }
    @Override
    public boolean isNeedRequestDetails() {
        return false;
    }

}
