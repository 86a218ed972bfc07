package c.b.b.y;

/**
 * A library's name and version.
 */
public abstract class f_2 {
    /**
     * The name, the part before the slash in an entry such as lib/1.0.
     */
    public abstract String a();

    /**
     * The version, the part after the slash.
     */
    public abstract String b();
}
