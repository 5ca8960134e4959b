/*
 * Concrete Options with no members of its own; Options.getInstance creates it.
 */
package v;

public final class DefaultOptions extends Options {
}
