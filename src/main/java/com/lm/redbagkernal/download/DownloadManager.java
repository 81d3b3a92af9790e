/*
 * Downloads files over HTTP on a pool of threadPoolSize threads. add gives each request a rising
 * id and queues a DownloadTask. run calls fetch, which writes the body to targetFile and posts
 * progress. fetch turns any failure into DownloadException, and run then either retries after
 * retryInterval or ends with onFailure.
 */
package com.lm.redbagkernal.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs downloads on a fixed number of threads, higher priority first (equal ones in the order
 * added), into the app's storage; the callbacks are posted to the main thread.
 */
public class DownloadManager {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	private Context mContext;
	private ThreadPoolExecutor mExecutor;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * incrementAndGet makes the first id 1; ids also break priority ties, so earlier requests run
	 * first.
	 */
	private AtomicInteger mNextId = new AtomicInteger(0);

	private DownloadManager(Builder builder) {
		mContext = builder.context.getApplicationContext();
		// Core and maximum size are both threadPoolSize and the queue is unbounded, so the pool
		// never grows past that count. execute hands a task straight to a new thread while fewer
		// threads than that exist, so the queue orders only the tasks that wait.
		mExecutor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 0L,
				TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "lm-download");
						thread.setDaemon(true);
						return thread;
					}
				});
	}

	/**
	 * Queues the request and gives its download id.
	 */
	public int add(DownloadRequest request) {
		int downloadId = mNextId.incrementAndGet();
		mExecutor.execute(new DownloadTask(downloadId, request));
		return downloadId;
	}

	private class DownloadTask implements Runnable, Comparable<DownloadTask> {
		private final int downloadId;
		private final DownloadRequest request;
		private final DownloadCallback callback;
		private boolean started = false;

		DownloadTask(int downloadId, DownloadRequest request) {
			this.downloadId = downloadId;
			this.request = request;
			this.callback = request.getDownloadCallback();
		}

		@Override
		public int compareTo(DownloadTask other) {
			// The operands are swapped so the higher enum ordinal sorts first: for this HIGH and
			// other NORMAL, NORMAL.compareTo(HIGH) is -1, which puts this ahead. Equal priorities
			// fall back to the ids, so id 3 runs before id 5.
			int byPriority = other.request.getPriority().compareTo(request.getPriority());
			return byPriority != 0 ? byPriority : downloadId - other.downloadId;
		}

		@Override
		public void run() {
			// tries counts the retries already made; with retryTime 1 a download gets two fetches
			// before onFailure.
			int tries = 0;
			while (true) {
				try {
					final String path = fetch();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(downloadId, path);
						}
					});
					return;
				} catch (final DownloadException e) {
					if (tries >= request.getRetryTime()) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(downloadId, e.statusCode, e.getMessage());
							}
						});
						return;
					}
					tries++;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onRetry(downloadId);
						}
					});
					try {
						Thread.sleep(request.getRetryInterval());
					} catch (InterruptedException ie) {
						// An interrupt during the wait ends the task with no callback at all.
						return;
					}
				}
			}
		}

		/** One try: the whole file, or DownloadException. */
		private String fetch() throws DownloadException {
			HttpURLConnection conn = null;
			File file = targetFile();
			try {
				conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new DownloadException(code, "HTTP " + code + " for " + request.getUrl());
				}
				final long total = conn.getContentLength();
				// started survives retries, so onStart is posted once, on the first try that gets
				// HTTP 200, with total -1 when the length is unknown.
				if (!started) {
					started = true;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onStart(downloadId, total);
						}
					});
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				long written = 0;
				long lastReport = System.currentTimeMillis();
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						written += len;
						long now = System.currentTimeMillis();
						// Progress is posted at most once per progressInterval; with the default
						// of 1000 ms, a 10-second transfer posts about ten times.
						if (now - lastReport >= request.getProgressInterval()) {
							lastReport = now;
							postProgress(written, total);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// A last report after the loop makes the final onProgress carry the full byte
				// count even when the interval had not passed.
				postProgress(written, total);
				return file.getAbsolutePath();
			} catch (IOException e) {
				// Removes any partial file before the retry or failure; status -1 marks an I/O
				// error rather than an HTTP code.
				file.delete();
				throw new DownloadException(-1, e.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void postProgress(final long written, final long total) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onProgress(downloadId, written, total);
				}
			});
		}

		/** The app's external files folder (its own storage when there is none), named from the url. */
		private File targetFile() {
			File dir = mContext.getExternalFilesDir(null);
			if (dir == null) {
				dir = mContext.getFilesDir();
			}
			// Query text is cut off before the last path segment is taken: a url ending in
			// /a/demo.apk?v=2 gives demo.apk, and one ending in a slash gives download_7 for id 7.
			String path = request.getUrl();
			int end = path.indexOf('?');
			if (end >= 0) {
				path = path.substring(0, end);
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "download_" + downloadId;
			}
			return new File(dir, name);
		}
	}

	private static class DownloadException extends Exception {
		/**
		 * The HTTP response code, or -1 when the try ended in an IOException.
		 */
		final int statusCode;

		DownloadException(int statusCode, String msg) {
			super(msg);
			this.statusCode = statusCode;
		}
	}

	public static class Builder {
		private Context context;
		/**
		 * One thread by default, so downloads run one at a time in queue order.
		 */
		private int threadPoolSize = 1;

		/**
		 * context must be set before build, since the constructor calls getApplicationContext on
		 * it.
		 */
		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public DownloadManager build() {
			return new DownloadManager(this);
		}
	}
}
