// Stand-in for the Baidu location SDK's client options: only whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {

	private boolean isNeedAddress;

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
