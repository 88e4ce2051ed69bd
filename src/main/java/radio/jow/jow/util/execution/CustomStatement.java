/*
 * Declares a single action that takes no arguments and returns nothing.
 */
package radio.jow.jow.util.execution;

public interface CustomStatement {
    void apply();
}
