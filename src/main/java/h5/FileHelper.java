/*
 * Finds and lists the two recordings folders: "records" under the app's files directory, and a
 * folder named by MainActivity.appDirName under the public Music directory. Both listings keep
 * regular files only.
 */
package h5;

import android.content.Context;
import android.os.Environment;

import com.studio.ptd.hangdrum.MainActivity;

import java.io.File;

/**
 * The recordings folders: the app's private one and the public one in Music.
 */
public class FileHelper {
    public File getContextDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "records");
        // Returns null when the folder is missing and cannot be created, and listContextFiles
        // passes that null on.
        return directory.isDirectory() || directory.mkdirs() ? directory : null;
    }

    public File getRootDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), MainActivity.appDirName);
        // The result of mkdirs is ignored, so the folder is returned even if it could not be made,
        // and listFiles on it then gives null.
        directory.mkdirs();
        return directory;
    }

    public File[] listContextFiles(Context context) {
        File directory = getContextDirectory(context);
        return directory == null ? null : directory.listFiles(File::isFile);
    }

    public File[] listRootFiles() {
        return getRootDirectory().listFiles(File::isFile);
    }

    public boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }
}
