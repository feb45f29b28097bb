/*
 * A non-instantiable final class with no members beyond its private constructor.
 */
package weldavia;

public final class CarpentryProbe {
    private CarpentryProbe() {}

}
