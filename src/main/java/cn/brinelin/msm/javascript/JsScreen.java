/*
 * Declares the script class "Screen", a vertical layout whose constructor only runs the base
 * setup; Screens accepts instances of it.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.VerticalLayoutWidget;

public class JsScreen extends VerticalLayoutWidget {
    @Override
    public String getClassName() {
        return "Screen";
    }

    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

}
