package app.bridge;

import app.diagnostic.ErrorDialogs;

class CompletionCallbackRunner implements Runnable {
    final MediaCompletionListener listener;

    CompletionCallbackRunner(MediaCompletionListener listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            this.listener.onFinish.call(this.listener.host.pageContext.getPageListener(), this.listener.host.pageContext, this.listener.host, new Object[0]);
        } catch (Exception ex) {
            ErrorDialogs.showJsError(this.listener.host.pageContext, ex);
        }
    }
}
