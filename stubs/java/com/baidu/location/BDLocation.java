// Stand-in for the Baidu location SDK's result: the type of the answer, and the province and city.
package com.baidu.location;

public class BDLocation {

	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType;
	private String province;
	private String city;

	BDLocation(int locType, String province, String city) {
		this.locType = locType;
		this.province = province;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
