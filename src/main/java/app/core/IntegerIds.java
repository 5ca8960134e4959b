/*
 * Holds two public int identifier constants with consecutive values.
 */
package app.core;

public final class IntegerIds {
    public static final int ID_7F0D0001 = 2131558401;
    public static final int ID_7F0D0002 = 2131558402;
}
