/*
 * Single-method contract for objects that can be told to update themselves.
 */
package jarvis.action;

public interface Updatable {
    void update();
}
