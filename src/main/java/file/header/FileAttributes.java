/*
 * Copies metadata from a zip header onto an extracted file: the packed DOS timestamp becomes the
 * file's modification time, then the first external attribute byte decides whether
 * FileUtils.applyAttributes is called.
 */
package file.header;

import app.bytes.FileUtils;
import app.zip.ZipFormatException;
import java.io.File;
import java.util.Calendar;
import model.FileHeader;

public final class FileAttributes {
    public static void setFileProperties(FileHeader fileHeader, File file) throws ZipFormatException {
        if (fileHeader == null) {
            throw new ZipFormatException("cannot set file properties: file header is null");
        }
        if (!FileUtils.fileExists(file)) {
            throw new ZipFormatException("cannot set file properties: file doesnot exist");
        }
        // Only positive stamps are applied; zero, or a value with the top bit set (negative as an
        // int), leaves the time unchanged.
        if (fileHeader.lastModifiedTime > 0 && file.exists()) {
            int date = fileHeader.lastModifiedTime;

            // DOS date/time: years since 1980, month, day, hour, minute, seconds / 2
            Calendar c = Calendar.getInstance();
            // Calendar months start at 0, hence the minus one; seconds are stored halved, so a
            // field of 15 gives 30 seconds, in the default time zone.
            c.set((date >> 25 & 0x7f) + 1980,
                    (date >> 21 & 0x0f) - 1,
                    date >> 16 & 0x1f,
                    date >> 11 & 0x1f,
                    date >> 5 & 0x3f,
                    (date & 0x1f) * 2);
            c.set(Calendar.MILLISECOND, 0);

            file.setLastModified(c.getTime().getTime());
        }

        setFileAttributes(fileHeader, file);
    }

    public static void setFileAttributes(FileHeader fileHeader, File file) throws ZipFormatException {
        if (fileHeader == null) {
            throw new ZipFormatException("invalid file header. cannot set file attributes");
        }

        final byte[] externalFileAttr = fileHeader.externalFileAttributes;
        if (externalFileAttr != null) {
            // Only first bytes 0x01, 0x03, 0x21, 0x23 and 0x26 reach applyAttributes; an empty
            // array throws ArrayIndexOutOfBoundsException.
            switch (externalFileAttr[0]) {
                case 0x01:
                case 0x03:
                case 0x21:
                case 0x23:
                case 0x26:
                    FileUtils.applyAttributes(file);
                default:
                    break;
            }
        }
    }
}
