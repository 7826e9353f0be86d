/*
 * Exposes query rows to scripts as "SQLResultSetRowList": item(i) returns row i from getRow as a
 * NativeObject, and length reports getCount.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.NativeObject;

import app.bridge.SqlResultSetRowList;

public class JsSQLResultSetRowList extends SqlResultSetRowList {
    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    /**
     * Rhino converts the script argument to int before this call.
     */
    public NativeObject jsFunction_item(int index) {
        return this.getRow(index);
    }

    public int jsGet_length(){
        return this.getCount();
    }

    @Override
    public String getClassName() {
        return "SQLResultSetRowList";
    }
}
