/*
 * A pay provider's contract. ComponentManager passes any plugin's provider to PayAgent, and
 * results come back through the callbacks that are set.
 */
package com.talveto.component.pay;

import java.util.List;

public interface IPaySpi
{
	String getName();

	void pay(PayInfo info);

	void queryProductDetails(List<String> skus, IPayQueryProductCallback cb);

	void queryUnfinished();

	void setPayFinishedCB(IPayCallback cb);

	void setInitFinishedCB(IPayInitFinishedCallback cb);

	boolean isInit();

	boolean isNeedRequestDetails();
}
