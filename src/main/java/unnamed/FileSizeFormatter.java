package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helper: human-readable sizes, writes under the data folder, folder copies and file facts.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /**
     * 1023 gives "1023 B", 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    public static String format(long size) {
        return formatSize(size);
    }

    /**
     * A bare name is written in StorageUtils.getDataDir(); a path with a separator is used as
     * given. Returns false when the write fails.
     */
    public static boolean writeBytes(byte[] data, String name, boolean append) {
        File file = name.contains(File.separator) ? new File(name) : new File(StorageUtils.getDataDir(), name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean write(byte[] data, String name, boolean append) {
        return writeBytes(data, name, append);
    }

    /**
     * Copies every file below fromDir into toDir, keeping the folder layout, each file's time and
     * any file that is already there. A missing fromDir copies nothing.
     */
    public static void copy(String fromDir, String toDir) throws IOException {
        File from = new File(fromDir);
        File to = new File(toDir);
        File[] children = from.listFiles();
        if (children == null || from.getCanonicalPath().equals(to.getCanonicalPath())) {
            return;
        }
        to.mkdirs();
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copy(child.getPath(), target.getPath());
            } else if (!target.exists()) {
                copyFile(child, target);
            }
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            close(in);
            close(out);
        }
        // The copy keeps the source's time: the Videos page shows and orders recordings by it.
        to.setLastModified(from.lastModified());
    }

    /**
     * A new, empty picture file in the data folder, named after the current time.
     */
    public static File createCaptureFile() throws IOException {
        File file = new File(StorageUtils.getDataDir(), "capture_" + FileNameUtils.getTimestamp() + ".jpg");
        file.createNewFile();
        return file;
    }

    public static String getDisplayName(String path) {
        return new File(path).getName();
    }

    public static long getDate(String path) {
        return new File(path).lastModified();
    }

    public static long getSize(String path) {
        return new File(path).length();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
