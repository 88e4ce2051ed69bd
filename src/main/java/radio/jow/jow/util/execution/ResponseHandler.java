/*
 * Carries a callback and an optional payload to the thread of this handler's looper. sendResponse
 * wraps both in a ResponseObject and sends it as message 0; handleMessage unwraps it on the looper
 * thread and calls the callback there.
 */
package radio.jow.jow.util.execution;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseHandler extends Handler {
    public ResponseHandler() {
    }

    public ResponseHandler(Looper looper) {
        super(looper);
    }

    public void sendResponse(ResponseCallback callback) {
        sendMessage(obtainMessage(0, new ResponseObject(callback)));
    }

    public void sendResponse(ResponseCallback callback, Object obj) {
        sendMessage(obtainMessage(0, new ResponseObject(callback, obj)));
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseObject response = (ResponseObject) msg.obj;
        ResponseCallback callback = response.callback;
        // Swaps the wrapper for the bare payload, which is null when none was given, so callbacks
        // never see ResponseObject.
        msg.obj = response.obj;
        callback.handleMessage(msg);
    }

    private class ResponseObject {
        ResponseCallback callback;
        public Object obj;

        ResponseObject(ResponseCallback callback) {
            this.callback = callback;
        }

        ResponseObject(ResponseCallback callback, Object obj) {
            this.callback = callback;
            this.obj = obj;
        }
    }
}
