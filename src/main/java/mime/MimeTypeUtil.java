package mime;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import media.AudioInfoReader;
import v4.AudioInfo;
import v4.TrackItem;

public final class MimeTypeUtil {

    /**
     * The list item of an audio file, from what the media framework reads of it.
     */
    public static TrackItem fromFile(File file) {
        // A file the extractor cannot read still gives an item, with zeros for its audio fields.
        AudioInfo info = AudioInfoReader.readInfo(file);
        return new TrackItem(file.getName(), file.getAbsolutePath(), info.getDuration(), info.getFormat(),
                info.getChannelCount(), info.getSampleRate(), info.getBitrate());
    }

    /**
     * The type of the file's extension, "application/octet-stream" when it has none or an unknown
     * one.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension after the last dot is lower-cased, so "TAKE.WAV" matches "wav"; Locale.US
        // avoids locale-specific case rules.
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }
}
