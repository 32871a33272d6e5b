/*
 * Holds a playlist's metadata, owner, track summary and images. It picks the narrowest image whose
 * width reaches a given size, otherwise the last non-null image after sorting.
 */
package com.pelvarex.android.spotify;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Playlist {
    public String name;
    public String href;
    public String id;
    public Boolean collaborative;
    public Integer coverColor;
    public PlaylistTracksData tracks;
    public User owner;
    public List<PlaylistImage> images;

    /**
     * Sorts images in place, null entries and null widths first, then scans upward. Example:
     * widths 640, none and 60 with minSize 100 sort as none, 60, 640, and the 640 image is
     * returned. A minSize of 1000 also returns 640, because it is the last entry.
     */
    public PlaylistImage getPlaylistImage(Integer minSize) {
        if (this.images == null || this.images.size() == 0) {
            return null;
        }

        // Sort images by size.
        Collections.sort(this.images, new Comparator<PlaylistImage>() {
            @Override
            public int compare(PlaylistImage playlistImage1, PlaylistImage playlistImage2) {
                // Null entries sort first; the loop below skips them.
                if (playlistImage1 == null || playlistImage2 == null) {
                    return playlistImage1 == playlistImage2 ? 0 : (playlistImage1 == null ? -1 : 1);
                }
                if (playlistImage1.width == null && playlistImage2.width == null) {
                    return 0;
                }
                if ((playlistImage1.width == null) ^ (playlistImage2.width == null)) {
                    return playlistImage1.width == null ? -1 : 1;
                } else {
                    return playlistImage1.width.compareTo(playlistImage2.width);
                }
            }
        });

        // Return image with min size.
        for (int i = 0; i < this.images.size(); i++) {
            if (this.images.get(i) != null) {
                if ((this.images.get(i).width != null && this.images.get(i).width >= minSize) ||
                        i == (this.images.size() - 1)) {
                    return this.images.get(i);
                }
            }
        }
        // Reached only when the last entry is null, which after sorting means every entry is null.
        return null;
    }
}
