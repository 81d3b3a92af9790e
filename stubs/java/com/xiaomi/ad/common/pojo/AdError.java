// Stand-in for the Xiaomi ad SDK's ad error: a message.
package com.xiaomi.ad.common.pojo;

public class AdError {

	private String message;

	public AdError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "AdError: " + message;
	}
}
