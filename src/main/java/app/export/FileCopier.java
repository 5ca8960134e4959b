package app.export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;

public final class FileCopier {

    /**
     * The file of that name in the directory, or null when the directory is missing and can't be
     * made.
     */
    public static File childFile(File directory, String name) {
        // An existing directory is used as it is. A missing one is created, and null comes back
        // when that fails.
        if (directory == null || (!directory.isDirectory() && !directory.mkdirs())) return null;
        return new File(directory, name);
    }

    /**
     * Copies in chunks, reporting progress in percent; a cancel deletes the partial target.
     */
    public static void copyFile(File source, File target, ExportListener listener) {
        // The length is read once, before copying. An empty source never enters the loop, so the
        // percentage never divides by zero.
        long total = source.length();
        long done = 0;
        boolean cancelled = false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024 * 10];
            int read;
            while ((read = in.read(buffer)) > 0) {
                // Cancel is checked before each write, so the chunk just read is dropped.
                if (listener.isCancelled()) {
                    cancelled = true;
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                // This is the percentage of bytes written so far: 5120 of 20480 gives 25.
                listener.onProgress((int) (done * 100 / total));
            }
        } catch (IOException e) {
            Logger.error(e);
            // A failed copy deletes the partial target before the error is reported.
            target.delete();
            listener.onError(e.getMessage());
            return;
        }
        // This runs after the try, so both streams are closed before the target is deleted.
        if (cancelled) {
            target.delete();
            listener.onCancelled();
        } else {
            listener.onSuccess(target.getAbsolutePath());
        }
    }
}
