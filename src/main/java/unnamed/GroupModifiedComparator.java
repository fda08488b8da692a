/*
 * Orders group directories by the modified time of the first file in each directory's list, newest
 * first. It relies on each list already being sorted newest first, so that element 0 is the newest
 * file.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class GroupModifiedComparator implements Comparator<File> {
    final Map<File, List<File>> filesByGroup;
    final VideoListFragment.LoadVideosTask loader;

    GroupModifiedComparator(VideoListFragment.LoadVideosTask loader, Map<File, List<File>> map) {
        this.loader = loader;
        this.filesByGroup = map;
    }

    @Override
    public int compare(File dir1, File dir2) {
        long time1;
        long time2;
        long diff;
        try {
            // A directory with no map entry or an empty list throws here and counts as time 0, so
            // it sorts after every directory that has files.
            time1 = this.filesByGroup.get(dir1).get(0).lastModified();
        } catch (Exception e) {
            time1 = 0;
        }
        try {
            time2 = this.filesByGroup.get(dir2).get(0).lastModified();
        } catch (Exception e2) {
            time2 = 0;
        }
        diff = time2 - time1;
        if (diff < 0) {
            return -1;
        }
        if (diff > 0) {
            return 1;
        }
        return 0;
    }
}
