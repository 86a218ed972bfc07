package c.b.b.y;

/**
 * Gives the user-agent string.
 */
public interface h {
    /**
     * Entries are separated by single spaces, e.g. "lib/1.0 pkg/<package name>".
     */
    String a();
}
