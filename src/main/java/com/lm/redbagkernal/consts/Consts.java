/*
 * Shared static settings: server endpoints and the request path, database name, schema version and
 * directory, and the SDK version number, plus three mutable flags that other code can change at
 * runtime.
 */
package com.lm.redbagkernal.consts;

public class Consts 
{
	public static boolean isDebug = false;
	
	public static int reqServer = 0;

	public static int noAd = 0;

	//服务器地址
	public static final String SERVER_URL = "http://api.vendor.example:6301/";
	//测试服务器地址
	public static final String SERVER_URL_TEST = "http://192.168.1.250:666/";
	
	
	public static final String PULL_CMD ="lvi/lvi_api_request.aspx";
	
	public static final String STORE_SERVER_URL = "http://store.vendor.example:6201/";
	
	//数据库名
	public static final String DB_NAME = "lmvideonewad_db";
	
	//DB版本
	public static final int DB_VER = 1;
	
	public static final String DB_PATH = "/db/";
	
	public static final int SDK_VER = 75;
}
