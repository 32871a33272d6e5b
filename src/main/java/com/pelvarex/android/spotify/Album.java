/*
 * Holds an album's metadata, market list and images. It picks the narrowest image whose width
 * reaches a requested size, otherwise the last image after sorting.
 */
package com.pelvarex.android.spotify;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Album {
    public String album_type;
    public String href;
    public String id;
    public String name;
    public String type;
    public String uri;
    public List<String> available_markets;
    public List<AlbumImage> images;

    /**
     * Sorts images in place, so callers see the list reordered afterwards. Example: widths 640,
     * 64, 300 with minSize 200 sort to 64, 300, 640 and the 300 image is returned. With minSize
     * 1000 none qualifies, so the last one, 640, is returned.
     */
    public AlbumImage getAlbumImage(Integer minSize) {
        if (this.images == null || this.images.size() == 0) {
            return null;
        }

        // Sort images by size.
        Collections.sort(this.images, new Comparator<AlbumImage>() {
            @Override
            public int compare(AlbumImage albumImage1, AlbumImage albumImage2) {
                if (albumImage1.width == null && albumImage2.width == null) return 0;
                if ((albumImage1.width == null) ^ (albumImage2.width == null)) {
                    return albumImage1.width == null ? -1 : 1;
                } else {
                    return albumImage1.width.compareTo(albumImage2.width);
                }
            }
        });

        // Return image with min size.
        for (int i = 0; i < this.images.size(); i++) {
            // Null widths sort first, so an image without a width is returned only when it is
            // last, which means every image lacks a width.
            if ((this.images.get(i).width != null && this.images.get(i).width >= minSize) || i == (this.images.size() - 1)) {
                return this.images.get(i);
            }
        }
        return null;
    }
}
