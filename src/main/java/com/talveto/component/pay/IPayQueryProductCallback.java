/*
 * Receives whether a product query worked and the ProductInfo it found.
 */
package com.talveto.component.pay;

import java.util.List;

public interface IPayQueryProductCallback
{
	void callback(boolean isSuccess, List<ProductInfo> lstInfo);
}
