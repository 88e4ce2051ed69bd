/*
 * Declares a callback that reacts to an integer state code.
 */
package radio.jow.jow.util.execution;

public interface StateMachine {
    void handleState(int state);
}
