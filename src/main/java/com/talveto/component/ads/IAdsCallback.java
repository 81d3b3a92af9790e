/*
 * Receives an ad request's outcome: a success flag, a message and an extra message.
 */
package com.talveto.component.ads;

public interface IAdsCallback
{
	void callback(boolean isSuccess, String msg, String extMsg);
}
