/*
 * Orders files by last-modified time, newest first. When file2 is newer the difference is positive
 * and file1 sorts after it; equal times compare as 0.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<File> {
    final VideoListFragment.LoadVideosTask loader;

    FileModifiedComparator(VideoListFragment.LoadVideosTask loader) {
        this.loader = loader;
    }

    @Override
    public int compare(File file1, File file2) {
        long diff = file2.lastModified() - file1.lastModified();
        if (diff < 0) {
            return -1;
        }
        if (diff > 0) {
            return 1;
        }
        return 0;
    }
}
