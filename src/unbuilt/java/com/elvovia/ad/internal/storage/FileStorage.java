/*
 * Persists byte arrays under a com.elvovia directory beneath the given app directory, and getFile
 * maps each key to its path. saveData writes a temp file in that directory, syncs it, renames it
 * onto the target and then makes it readable by all. loadData sizes a buffer from the file length
 * and fills it in a bounded number of read calls. deleteData consults exists first so that a
 * missing file and a failed delete are told apart, and every failure message carries the file path
 * where one is given.
 */
package com.elvovia.ad.internal.storage;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdContext;
import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.util.Outcome;
import com.elvovia.ad.internal.util.Result;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores each key as one file under the com.elvovia subdirectory. Expected failures come back as
 * an Outcome or Result carrying an error code rather than being thrown.
 */
public final class FileStorage implements Storage {
    /**
     * The constructor does not create this directory, so saveData's createTempFile throws
     * IOException if it is missing.
     */
    @NonNull public final File directory;
    @NonNull public final AdContext context;

    public FileStorage(@NonNull File appDir, @NonNull AdContext context) {
        this.directory = new File(appDir, "com.elvovia");
        this.context = context;
    }

    @NonNull
    public final Outcome saveData(@NonNull String key, @NonNull byte[] data) {
        File destination = getFile(key);
        FileOutputStream os = null;
        try {
            // The temp file is placed in the destination's own directory because renameTo is not
            // guaranteed to move a file across filesystems.
            File temp = File.createTempFile("tmp", null, directory);
            os = new FileOutputStream(temp);
            os.write(data);
            os.flush();
            // force write to the disk
            os.getFD().sync();
            // The data is synced before the rename, so the destination is replaced only by a file
            // that is fully written.
            if (!temp.renameTo(destination)) {
                return Outcome.failure(
                        new AdError2(
                                AdErrorCode.FIVE_DIRECTORY_SAVE_DATA_RENAME_FAILED,
                                "File path: " + destination.getAbsolutePath(),
                                null,
                                null));
            }
            // Failure here is reported after the data has already been moved into place, so a
            // failure Outcome does not mean the file is absent.
            if (!destination.setReadable(
                    // readable by everyone
                    /* readable */ true,
                    /* ownerOnly */ false)) {
                return Outcome.failure(
                        new AdError2(
                                AdErrorCode.FIVE_DIRECTORY_SAVE_DATA_SET_READABLE_FAILED,
                                "File path: " + destination.getAbsolutePath(),
                                null,
                                null));
            }
        } catch (SecurityException e) {
            // Error messages name the destination path, not the temp file.
            return Outcome.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_SAVE_DATA_SECURITY_EXCEPTION,
                            "File path: " + destination.getAbsolutePath(),
                            e,
                            null));
        } catch (IOException e) {
            return Outcome.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_SAVE_DATA_IO_EXCEPTION,
                            "File path: " + destination.getAbsolutePath(),
                            e,
                            null));
        } finally {
            // The stream is closed on every path, including the early returns, and a close failure
            // does not change the returned Outcome.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
        return Outcome.success();
    }

    @NonNull
    public final Result<StoredData> loadData(@NonNull String key) {
        File file = getFile(key);
        Result<Integer> fileLengthResult;
        try {
            // A missing file reports length 0 here, but opening the stream below then throws
            // FileNotFoundException, which is an IOException, so the result is the IO-exception
            // error.
            fileLengthResult = Result.success((int) file.length());
        } catch (SecurityException e) {
            fileLengthResult =
                    Result.failure(
                            new AdError2(
                                    AdErrorCode.FIVE_DIRECTORY_FILE_LENGTH_EXCEPTION,
                                    "File path: " + file.getAbsolutePath(),
                                    e,
                                    null));
        }
        // Only a SecurityException from length() fails here, and its error is passed through
        // unchanged.
        if (!fileLengthResult.isSuccess) {
            return Result.failure(fileLengthResult.error);
        }
        int fileLength = fileLengthResult.value;
        File src = getFile(key);
        BufferedInputStream is = null;
        try {
            // load data
            byte[] data = new byte[fileLength];
            is = new BufferedInputStream(new FileInputStream(src));
            int readLen;
            int loaded = 0;
            int readCount = 0;
            // At most 16 read calls are made. For example, a 100-byte file delivered in 10-byte
            // chunks needs 10 calls and succeeds, while 5-byte chunks would stop after 80 bytes
            // and return the exceed-threshold error.
            while (loaded < fileLength && readCount < 16) {
                readLen = is.read(data, loaded, fileLength - loaded);
                // A negative count means the stream ended before fileLength bytes arrived, as when
                // the file shrank after its length was taken.
                if (readLen < 0) {
                    return Result.failure(
                            new AdError2(
                                    AdErrorCode.FIVE_DIRECTORY_LOAD_DATA_UNEXPECTED_EOF,
                                    null,
                                    null,
                                    null));
                }
                loaded += readLen;
                readCount += 1;
            }
            if (loaded < fileLength) {
                return Result.failure(
                        new AdError2(
                                AdErrorCode.FIVE_DIRECTORY_LOAD_DATA_INPUT_STREAM_READ_EXCEED_THRESHOLD,
                                null,
                                null,
                                null));
            }
            // The array length and fileLength are equal here, because the array was allocated with
            // exactly fileLength bytes.
            return Result.success(new StoredData(data, fileLength));
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError from allocating the buffer for a large file becomes an error
            // result instead of propagating.
            return Result.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_LOAD_DATA_OUT_OF_MEMORY,
                            "File path: " + src.getAbsolutePath(),
                            e,
                            null));
        } catch (SecurityException e) {
            return Result.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_LOAD_DATA_SECURITY_EXCEPTION,
                            "File path: " + src.getAbsolutePath(),
                            e,
                            null));
        } catch (IOException e) {
            return Result.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_LOAD_DATA_IO_EXCEPTION,
                            "File path: " + src.getAbsolutePath(),
                            e,
                            null));
        } finally {
            // The stream is closed on every return path, and a close failure does not alter the
            // result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
    }

    @NonNull
    public final Outcome deleteData(@NonNull String key) {
        // delete() returns false both for a missing file and for a failed delete, so checking
        // exists() first lets only a real failure reach FILE_DELETE_FAILED.
        Result<Boolean> existsResult = exists(key);
        if (!existsResult.isSuccess) {
            return Outcome.failure(existsResult.error);
        }
        if (!existsResult.value.booleanValue()) {
            // 該当ファイルが存在しないのでこのケースは成功として返す
            return Outcome.success();
        }
        File file = getFile(key);
        try {
            if (!file.delete()) {
                return Outcome.failure(
                        new AdError2(
                                AdErrorCode.FIVE_DIRECTORY_FILE_DELETE_FAILED,
                                "File path: " + file.getAbsolutePath(),
                                null,
                                null));
            }
        } catch (SecurityException e) {
            return Outcome.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_FILE_DELETE_EXCEPTION,
                            "File path: " + file.getAbsolutePath(),
                            e,
                            null));
        }
        return Outcome.success();
    }

    @NonNull
    public final Result<Boolean> exists(String key) {
        File file = getFile(key);
        try {
            // Any SecurityException becomes a failure Result; otherwise the value is exactly what
            // file.exists() returned.
            return Result.success(file.exists());
        } catch (SecurityException e) {
            return Result.failure(
                    new AdError2(
                            AdErrorCode.FIVE_DIRECTORY_FILE_EXISTS_EXCEPTION,
                            "File path: " + file.getAbsolutePath(),
                            e,
                            null));
        }
    }

    @NonNull
    public final File getFile(@NonNull String key){
        // The key is used as a relative path under directory, so a key that contains a separator
        // names a file in a subdirectory.
        return new File(directory, key);
    }
}
