/*
 * An immutable value built once with its media id, title and artist. It has only getters and does
 * not override equals.
 */
package operations.device.audio;

/**
 * One track of the device's media store.
 */
public class Song {

    private long id;
    private String title;
    private String artist;

    public Song(long id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
