/*
 * Helpers for the external storage state and for text files that are read and written under file
 * locks, so a reader and a writer using these methods wait for each other. The constructor keeps
 * nothing.
 */
package com.lm.redbagkernal.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileHelper {

	public FileHelper(Context context) {
	}

	public boolean hasSD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public String getSDPATH() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The file's text, read under a shared lock; null when it can't be read.
	 */
	public String readFileLockOrNull(File file) {
		RandomAccessFile raf = null;
		try {
			// Opened read-only, which a shared lock needs; an exclusive lock would need a writable
			// channel.
			raf = new RandomAccessFile(file, "r");
			FileChannel channel = raf.getChannel();
			// The range 0 to Long.MAX_VALUE covers the whole file, including any growth while the
			// lock is held.
			FileLock lock = channel.lock(0, Long.MAX_VALUE, true);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ByteBuffer buffer = ByteBuffer.allocate(1024);
				// read returns -1 at the end of the file, which ends the loop; position gives the
				// bytes just read before clear resets the buffer.
				while (channel.read(buffer) > 0) {
					out.write(buffer.array(), 0, buffer.position());
					buffer.clear();
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				lock.release();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					// nothing
				}
			}
		}
	}

	/**
	 * Writes the text over the file under an exclusive lock.
	 */
	public void writeFileLock(File file, String content) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the folders can't be made, the stream below throws FileNotFoundException to the
			// caller.
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			FileChannel channel = out.getChannel();
			FileLock lock = channel.lock();
			try {
				channel.write(ByteBuffer.wrap(content.getBytes("UTF-8")));
			} finally {
				lock.release();
			}
		} finally {
			out.close();
		}
	}
}
