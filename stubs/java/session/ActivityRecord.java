// Stand-in for a library internal (short name kept as the first commit calls it): a session record with its key registry.
package session;

public class ActivityRecord {
    public final Registry registry;

    public ActivityRecord(String namespace) {
        this.registry = new Registry(namespace);
    }

    /** Maps a plain key to the key stored under this record's namespace. */
    public static class Registry {
        public final String namespace;

        public Registry(String namespace) {
            this.namespace = namespace;
        }

        public String resolve(String key) {
            return namespace + "." + key;
        }
    }
}
