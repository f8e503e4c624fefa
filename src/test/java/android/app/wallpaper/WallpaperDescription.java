/*
 * Empty final class whose nested Builder.build() returns a new instance. It holds no data, since
 * only the type and its builder have to resolve under the test host.
 */
package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18's wallpaper shadow names this class of a newer SDK than the SDK 35
 * jar holds; it needs only to exist for WallpaperManager to work under the host.
 */
public final class WallpaperDescription {
    public static final class Builder {
        public WallpaperDescription build() {
            return new WallpaperDescription();
        }
    }
}
