/*
 * Evaluates a script string in a page's scope when run, naming the source exec and passing no
 * security domain. Any exception is shown as a script error dialog for that page.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.Context;

import app.diagnostic.ErrorDialogs;

class PageExecRunnable implements Runnable {
    final JsPage page;
    final Context scope;
    final String script;

    PageExecRunnable(JsPage page, Context scope, String script) {
        this.page = page;
        this.scope = scope;
        this.script = script;
    }

    @Override
    public void run() {
        try {
            scope.evaluateString(page, script, "exec", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(page, e);
        }
    }
}
