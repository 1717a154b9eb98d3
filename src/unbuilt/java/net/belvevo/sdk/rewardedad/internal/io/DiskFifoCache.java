/*
 * Keeps downloaded streams as files named by key inside one existing directory, and uses each
 * file's modification time as its age and recency. Reads and repeated writes refresh that time.
 * Each successful new write queues trimToSize on one executor shared by all instances, where the
 * trim runs while holding the instance's lock. Trimming deletes files older than a day, then keeps
 * the newest files until their summed length passes the size limit and deletes the rest.
 */
package net.belvevo.sdk.rewardedad.internal.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class DiskFifoCache {

	@NonNull
	private final File mDirectory;

	private final long mMaxSize;

	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int.
	 */
	private static final int LIFE_SPAN = 24 * 60 * 60 * 1000;

	@NonNull
	private static final Pattern VALID_KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");

	@NonNull
	private final Callable<Void> mCleanupCallable = new Callable<Void>() {

		@Override
		public Void call() {
			synchronized (DiskFifoCache.this) {
				DiskFifoCache.this.trimToSize();
				return null;
			}
		}

	};

	@NonNull
	private static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

	@NonNull
	public static ExecutorService getExecutorService() {
		return sExecutorService;
	}

	public DiskFifoCache(@NonNull final File directory, final long maxSize) {
		if (!directory.exists()) {
			throw new IllegalArgumentException("cache directory doesn't exist: " + directory.getName());
		}
		mDirectory = directory;
		mMaxSize = maxSize;
	}

	/******************************** Private Methods ********************************/

	private void touch(@NonNull final File file) {
		if (file.exists() && file.isFile()) {
			//noinspection ResultOfMethodCallIgnored
			file.setLastModified(System.currentTimeMillis());
		}
	}

	/******************************** Public Methods ********************************/

	public void clearAllCache() {
		// Stops at the first file that can't be deleted and leaves the remaining files in place.
		for (File file : mDirectory.listFiles()) {
			if (!file.delete()) {
				throw new IllegalStateException("can't delete cache files: " + file.getName());
			}
		}
	}

	@Nullable
	public File getWithTouch(final String key) {
		final File file = new File(mDirectory, key);
		if (!file.exists()) {
			return null;
		}
		// Touching marks the file as most recently used, so trimToSize drops it last.
		touch(file);
		try {
			// Null is returned both for a missing file and when canonicalisation fails.
			return file.getCanonicalFile();
		} catch (IOException ignored) {
		}
		return null;
	}

	public void putWithTouch(final String key, final InputStream value) throws IOException {
		validateKey(key);
		final File file = new File(mDirectory, key);
		// An existing entry is kept as is: its age is refreshed, the stream is left unread and no
		// trim is queued.
		if (file.exists()) {
			touch(file);
			return;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			final byte[] buf = new byte[8192];
			int len;
			while ((len = value.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
		} catch (IOException e) {
			// A failed copy removes the partial file before rethrowing, so a later put with the
			// same key doesn't treat it as a complete entry.
			IOUtils.closeQuietly(outputStream);
			//noinspection ResultOfMethodCallIgnored
			file.delete();
			throw e;
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
		// The trim runs asynchronously, so the directory can briefly exceed mMaxSize after this
		// returns.
		sExecutorService.submit(mCleanupCallable);
	}

	public void remove(final String key) {
		final File file = new File(mDirectory, key);
		if (!file.exists()) {
			return;
		}
		if (!file.delete()) {
			throw new IllegalStateException("can't delete cache file: " + file.getName());
		}
	}

	public void trimToSize() {
		long size = 0;
		final List<File> files = Arrays.asList(mDirectory.listFiles());
		// newest first, so the oldest files are the ones dropped once the size limit is exceeded
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File first, File second) {
				return first.lastModified() < second.lastModified() ? 1
						: first.lastModified() == second.lastModified() ? 0 : -1;
			}
		});
		for (File file : files) {
			// Expired files are deleted without counting toward size.
			if (System.currentTimeMillis() - file.lastModified() > LIFE_SPAN) {
				if (!file.delete()) {
					throw new IllegalStateException("can't delete outdated cache files");
				}
			} else {
				// The running size includes the current file, so once it passes mMaxSize every
				// later, older file is deleted too. With mMaxSize 100 and newest-first lengths 60,
				// 30, 20, the sums are 60, 90, 110, and only the 20-byte file goes.
				size += file.length();
				if (mMaxSize < size && !file.delete()) {
					throw new IllegalStateException("can't delete excessive cache files");
				}
			}
		}
	}

	public void validateKey(final String key) {
		if (!VALID_KEY_PATTERN.matcher(key).matches()) {
			throw new IllegalArgumentException("invalid key for DiskFifoCache: " + key);
		}
	}

}
