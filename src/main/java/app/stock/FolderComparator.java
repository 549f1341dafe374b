/*
 * Orders media folders by image count, largest first, when a folder list is sorted; the MediaQuery
 * passed to the constructor is not kept.
 */
package app.stock;

import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.LocalMediaFolder;

import java.util.Comparator;
import java.util.List;

public class FolderComparator implements Comparator {
    public FolderComparator(MediaQuery mediaQuery) {
    }

    @Override // java.util.Comparator
    public int compare(Object first, Object second) {
        // This is a raw Comparator, so any element that is not a LocalMediaFolder throws
        // ClassCastException here.
        LocalMediaFolder folderA = (LocalMediaFolder) first;
        LocalMediaFolder folderB = (LocalMediaFolder) second;

        // Folders without an image list compare as equal
        List<LocalMedia> imagesA = folderA.getImages();
        if (imagesA == null || folderB.getImages() == null) {
            return 0;
        }

        int countA = folderA.getImageNum();
        int countB = folderB.getImageNum();
        if (countA == countB) {
            return 0;
        }

        // The reversed result gives descending order: counts 5 and 3 return -1, so the folder with
        // 5 images sorts first.
        return countA < countB ? 1 : -1;
    }
}
