package stream;

/**
 * State of the cached h5 pages.
 */
public final class ExternalPageCache {
    /** True while an h5 refresh runs, so a second check starts no parallel one. */
    public static volatile boolean loading;
}
