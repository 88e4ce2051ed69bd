/*
 * Callback that ResponseHandler invokes with a message whose obj holds the payload.
 */
package radio.jow.jow.util.execution;

import android.os.Message;

public interface ResponseCallback {
    void handleMessage(Message message);
}
