/*
 * Orders media folders by the last-modified time of each folder's path, ascending or descending,
 * with folders that have no path placed first in either direction.
 */
package app.util;

import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import java.io.File;
import java.util.Comparator;

/// @summary 文件夹修改时间比较器
public class FolderModifiedComparator implements Comparator {
    public final boolean ascending;

    /**
     * 文件夹修改时间比较器
     * @param ascending 是否升序
     */
    public FolderModifiedComparator(boolean ascending){
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        LocalMediaFolder folder1 = (LocalMediaFolder) o1;
        LocalMediaFolder folder2 = (LocalMediaFolder) o2;

        // A null path gets MIN_VALUE when ascending and MAX_VALUE when descending, so it compares
        // first either way; a path that does not exist reads as time 0.
        long lTime1 = folder1.getPath() == null ? (ascending ? Long.MIN_VALUE : Long.MAX_VALUE) : new File(folder1.getPath()).lastModified();
        long lTime2 = folder2.getPath() == null ? (ascending ? Long.MIN_VALUE : Long.MAX_VALUE) : new File(folder2.getPath()).lastModified();

        if (lTime1 == lTime2) {
            return 0;
        }
        // Explicit comparisons avoid the overflow that subtracting MIN_VALUE or MAX_VALUE
        // timestamps would cause.
        if (ascending ? lTime1 < lTime2 : lTime1 > lTime2) {
            return -1;
        }
        return 1;
    }
}
