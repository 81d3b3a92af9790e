/*
 * Receives one download's events under the id add returned: onStart at most once, onRetry between
 * tries, onProgress, then at most one onSuccess or onFailure.
 */
package com.lm.redbagkernal.download;

/**
 * A download's progress; every call comes on the main thread.
 */
public interface DownloadCallback {

	/**
	 * totalBytes is -1 when the server sends no length.
	 */
	void onStart(int downloadId, long totalBytes);

	void onRetry(int downloadId);

	void onProgress(int downloadId, long bytesWritten, long totalBytes);

	void onSuccess(int downloadId, String filePath);

	/**
	 * statusCode is the HTTP code, or -1 when the try ended in an I/O error.
	 */
	void onFailure(int downloadId, int statusCode, String errMsg);
}
