// Stand-in for a library internal: holds the shared id provider.
package ids;

public class IdProviderHolder {
    /** The provider found by the first lookup, or null. */
    public static IdProvider provider;
    /** True once the lookup ran, even if it found nothing. */
    public static boolean initialized;
}
