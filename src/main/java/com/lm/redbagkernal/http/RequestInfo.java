/*
 * Holds the command path and the parameter payload for one POST. `HttpAsyncTask` appends `reqCmd`
 * to each server base URL, and an empty command means no request is sent.
 */
package com.lm.redbagkernal.http;

public class RequestInfo {
	private String reqCmd = "";
	private String reqParaData = "";

	public RequestInfo(String reqCmd, String reqParaData) {
		this.reqCmd = reqCmd;
		this.reqParaData = reqParaData;
	}

	public String getReqCmd() {
		return reqCmd;
	}

	public void setReqCmd(String reqCmd) {
		this.reqCmd = reqCmd;
	}

	public String getReqParaData() {
		return reqParaData;
	}

	public void setReqParaData(String reqParaData) {
		this.reqParaData = reqParaData;
	}
}
