/*
 * Produces a per-device identifier string and persists it so later calls return the same value. A
 * stored key is preferred, read first from a file on external storage and then from the app's
 * private "temp/id" file. Otherwise a name-based UUID is derived from the first available source
 * among the wlan0 MAC, ANDROID_ID and IMSI, with a random UUID as the last resort. The new value
 * is written to the private file only if that file does not exist yet.
 */
package com.lm.redbagkernal.util;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class DeviceUNID {

	/** 
	 * 激活唯一设备码<br>
	 * 参数：设备context<br>
	 * 返回：设备唯一编号<br>
	 * 备注：可能同时返回不一个值，需要把第一个值存入手机，以后在调出来
	 */
	public static String getUNKey(Context ctx){
		try {
			// The stored-key path is taken only when the private "temp/id" file exists.
			// `getUnKeyFromFile` may still return the external-storage copy.
			if(isUnKeyFileExists(ctx)){
				String storedKey = getUnKeyFromFile(ctx);
				// The length compared against is that of a 36-character UUID string. Any non-null
				// stored key is returned below, whatever its length.
				if(storedKey!=null && storedKey.trim().length() >= "fc90f132-c066-3f94-af41-e8b51f305b19".length()){
					try {
						writeUnKeyToFile(ctx, storedKey);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(storedKey!=null){
					return storedKey;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String macSerial = null; 
		String macAddress = getMac();
		// A missing or empty MAC falls through to the next source.
		if(macAddress!=null && !macAddress.equals("")){
			macSerial = macAddress;
		}
		if(macSerial==null){
			String androidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);//有可能重复的id
			// One fixed ANDROID_ID value is refused, along with null, so that value never seeds
			// the UUID.
			if(null != androidID && !"9774d56d682e549c".equals(androidID)){
				macSerial = androidID;
			}
		}
		if(macSerial==null){//usually, may be same
			String imsi = MobileUtils.getIMSI(ctx);
			if(imsi!=null && !imsi.equals("")){
				macSerial = imsi;
			}
		}
		
		String uuid_str = "";
		// A random UUID differs on every call. Repeat calls stay stable only because it is written
		// to the private file below.
		if (macSerial == null) {
			uuid_str = UUID.randomUUID().toString();
		} else {
			// `nameUUIDFromBytes` produces the same UUID for the same bytes. For example, an
			// unchanged MAC always yields the same identifier.
			byte[] mac_bytes = macSerial.getBytes();		
			uuid_str = UUID.nameUUIDFromBytes(mac_bytes).toString();
		}	
		try {
			// Write failures are only printed; the computed value is still returned for this call.
			writeUnKeyToFile(ctx, uuid_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid_str;
	}
	
	/**
	 * 激活设备的Mac地址<br>
	 * 参数：无<br>
	 * 返回：mac码
	 */
	public static String getMac(){
		 String macSerial = null;
		 String str = "";
		 try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Only the first line is read. The result is trimmed, or null if the command produced
			// no output or failed.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return macSerial;
	}
	
	/**
	 * Checks only the private app directory, not external storage.
	 */
	private static boolean isUnKeyFileExists(Context ctx){
		File filePrivateDir = ctx.getDir("temp", Context.MODE_PRIVATE);
		File filePrivate = new File(filePrivateDir.getAbsolutePath()+"/id");
		return filePrivate.exists();
	}
	
	private static String getUnKeyFromFile(Context ctx){
		FileHelper fh = new FileHelper(ctx);
		String ukey = "";
		String ukey_fold = ".uct";
	  String ukey_file = "uuid3";
		// The external-storage copy is tried first. An empty or null read there falls back to the
		// private file.
		if (fh.hasSD()) {
			File fileUid = new File(fh.getSDPATH() + "/" + ukey_fold + "/"
					+ ukey_file);
			if (fileUid.exists()) {
				ukey = fh.readFileLockOrNull(fileUid);
			}			
		}
		// Returns null only when the external copy gave nothing and the private file is absent. An
		// empty private file can yield "" or null, depending on `readFileLockOrNull`.
		if(ukey==null || ukey.equals("")){
			File filePrivateDir = ctx.getDir("temp", Context.MODE_PRIVATE);
			File filePrivate = new File(filePrivateDir.getAbsolutePath()+"/id");
			if(filePrivate.exists()){
				ukey = fh.readFileLockOrNull(filePrivate);
			}else{
				ukey = null;
			}
		}
		return ukey;
	}
	
	private static void writeUnKeyToFile(Context ctx,String keyValue){
		FileHelper fh = new FileHelper(ctx);
		//检查是否存在
		File filePrivateDir = ctx.getDir("temp", Context.MODE_PRIVATE);		
		File filePrivate = new File(filePrivateDir.getAbsolutePath()+"/id");
		try {
			//不存在
			if(!filePrivate.exists()){
				fh.writeFileLock(filePrivate, keyValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static String getAnid(Context context){
		String anid = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return anid;
	}
}
