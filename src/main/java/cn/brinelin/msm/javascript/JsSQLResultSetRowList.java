package cn.brinelin.msm.javascript;

import dg.bs_2;

import app.bridge.SqlResultSetRowList;

public class JsSQLResultSetRowList extends SqlResultSetRowList {
    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    /**
     * Returns the row at index as a script object; the range check is left to getRow.
     */
    public bs_2 jsFunction_item(int index) {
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
