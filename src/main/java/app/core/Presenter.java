/*
 * Presenter contract bound to a PlayerCallback-typed view, with clear and refresh operations.
 */
package app.core;

public interface Presenter<T extends PlayerCallback> {
    void bind(T view);

    void clear();

    void refresh();
}
