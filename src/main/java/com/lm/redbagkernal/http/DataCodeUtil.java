/*
 * One static decoder for server replies; every failure is caught inside it.
 */
package com.lm.redbagkernal.http;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class DataCodeUtil {

	/**
	 * The server's answer is Base64 of UTF-8 JSON: gives the JSON text, "" when it can't be decoded.
	 */
	public static String dataDeCode(String data) {
		try {
			byte[] raw = Base64.decode(data.trim(), Base64.DEFAULT);
			// REPORT makes bad UTF-8 throw instead of becoming replacement characters, so a
			// garbled reply gives "" and not partly readable text; a null data also ends in the
			// catch.
			return Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(raw)).toString();
		} catch (Exception e) {
			return "";
		}
	}
}
