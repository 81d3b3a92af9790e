/*
 * Immutable settings for one download, made by the Builder: the url, the callback, how many
 * retries to make, the wait between them, the progress interval and the queue priority. The
 * getters are package-private and read by DownloadManager.
 */
package com.lm.redbagkernal.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {
	private String url;
	private DownloadCallback downloadCallback;
	private int retryTime;
	private long retryInterval;
	private long progressInterval;
	private Priority priority;

	private DownloadRequest(Builder builder) {
		url = builder.url;
		downloadCallback = builder.downloadCallback;
		retryTime = builder.retryTime;
		retryInterval = builder.retryInterval;
		progressInterval = builder.progressInterval;
		priority = builder.priority;
	}

	String getUrl() {
		return url;
	}

	DownloadCallback getDownloadCallback() {
		return downloadCallback;
	}

	int getRetryTime() {
		return retryTime;
	}

	/** In milliseconds. */
	long getRetryInterval() {
		return retryInterval;
	}

	/** In milliseconds. */
	long getProgressInterval() {
		return progressInterval;
	}

	Priority getPriority() {
		return priority;
	}

	public static class Builder {
		private String url;
		private DownloadCallback downloadCallback;
		/**
		 * retryTime counts the extra tries after the first; 0 means one fetch only.
		 */
		private int retryTime = 0;
		/**
		 * 0 means a retry starts right after the failure.
		 */
		private long retryInterval = 0;
		private long progressInterval = 1000;
		/**
		 * priority must not be null, because the queue's compareTo calls compareTo on it.
		 */
		private Priority priority = Priority.NORMAL;

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder downloadCallback(DownloadCallback downloadCallback) {
			this.downloadCallback = downloadCallback;
			return this;
		}

		public Builder retryTime(int retryTime) {
			this.retryTime = retryTime;
			return this;
		}

		public Builder retryInterval(long interval, TimeUnit unit) {
			// Stored in milliseconds: 2 with TimeUnit.SECONDS gives 2000.
			this.retryInterval = unit.toMillis(interval);
			return this;
		}

		public Builder progressInterval(long interval, TimeUnit unit) {
			this.progressInterval = unit.toMillis(interval);
			return this;
		}

		public Builder priority(Priority priority) {
			this.priority = priority;
			return this;
		}

		public DownloadRequest build() {
			return new DownloadRequest(this);
		}
	}
}
