package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders directories by their first file's time, newest first. Each list must already be sorted
 * newest first. A missing or empty list counts as time 0, which sorts it last.
 */
class GroupModifiedComparator implements Comparator<File> {
    final Map filesByGroup;
    final VideoListFragment.LoadVideosTask loader;

    GroupModifiedComparator(VideoListFragment.LoadVideosTask loader, Map map) {
        this.loader = loader;
        this.filesByGroup = map;
    }

    @Override
    public int compare(File dir1, File dir2) {
        long file1;
        long file2;
        long diff;
        try {
            file1 = ((File) ((List) this.filesByGroup.get(dir1)).get(0)).lastModified();
        } catch (Exception e) {
            file1 = 0;
        }
        try {
            file2 = ((File) ((List) this.filesByGroup.get(dir2)).get(0)).lastModified();
        } catch (Exception e2) {
            file2 = 0;
        }
        diff = file2 - file1;
        if (diff < 0) {
            return -1;
        }
        if (diff > 0) {
            return 1;
        }
        return 0;
    }
}
