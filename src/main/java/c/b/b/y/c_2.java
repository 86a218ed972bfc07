/*
 * Immutable value holding a library name and a version. It counts as equal to any f_2, not only
 * another c_2, whose a() and b() return equal strings. It hashes the two fields by mixing them
 * with the constant 1000003, and renders as LibraryVersion{libraryName=..., version=...}.
 */
package c.b.b.y;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class c_2 extends f_2 {
    public final String a;
    public final String b;

    public c_2(String name, String version) {
        // A null argument throws NullPointerException with these messages before any field is
        // assigned.
        Objects.requireNonNull(name, "Null libraryName");
        this.a = name;
        Objects.requireNonNull(version, "Null version");
        this.b = version;
    }

    @Override
    @Nonnull
    public String a() {
        return this.a;
    }

    @Override
    @Nonnull
    public String b() {
        return this.b;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof f_2) {
            f_2 libraryVersion = (f_2) obj;
            if (!this.a.equals(libraryVersion.a()) || !this.b.equals(libraryVersion.b())) {
                z = false;
            }
            return z;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ((this.a.hashCode() ^ 1000003) * 1000003) ^ this.b.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(this.a);
        sb.append(", version=");
        sb.append(this.b);
        sb.append("}");
        return sb.toString();
    }
}
