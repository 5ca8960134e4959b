package mime;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class MimeTypeUtil {

    /**
     * The type of the file's extension, "application/octet-stream" when it has none or an unknown
     * one.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }
}
