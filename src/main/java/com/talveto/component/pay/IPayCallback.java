/*
 * Reports a payment's outcome with its PayInfo, a bIsRecovery flag and a text.
 */
package com.talveto.component.pay;

public interface IPayCallback
{
	void callback(boolean isSuccess, boolean bIsRecovery, PayInfo payInfo, String info);
}
