/*
 * Handles a tap on a sheet dialog item by running the JavaScript tied to the tapped LabelField's
 * tag. A String tag is evaluated as source in the component's scope; a Function tag is called with
 * the page as scope and the component as this. Errors are shown in a JS error dialog, and other
 * tag types do nothing.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class MenuItemClickListener implements DialogInterface.OnClickListener {
    final SheetDialogComponent owner;

    MenuItemClickListener(SheetDialogComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped position, so getItems must hold LabelFields in display order.
        LabelField labelField = (LabelField) owner.getItems().get(which);
        Object tag = labelField.getTag();
        if (tag instanceof String) {
            String functionName = (String) tag;
            try {
                owner.jsContext.evaluateString(owner, functionName, "onclick", 0, null);
            } catch (Exception e) {
                ErrorDialogs.showJsError(owner.page, e);
            }
        } else if (tag instanceof Function) {
            Function handler = (Function) tag;
            try {
                handler.call(owner.jsContext, owner.page, owner, new Object[0]);
            } catch (Exception e) {
                ErrorDialogs.showJsError(owner.page, e);
            }
        }
    }
}
