/*
 * Signals, with no arguments, that a pay provider's init has finished.
 */
package com.talveto.component.pay;

public interface IPayInitFinishedCallback
{
	void callback();
}
