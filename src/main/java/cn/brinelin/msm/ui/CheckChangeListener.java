/*
 * Reacts to the radio button's check state: checking it calls setChecked2 with "true", and
 * unchecking it triggers isValid once the owner is ready.
 */
package cn.brinelin.msm.ui;

import android.widget.CompoundButton;

class CheckChangeListener
implements CompoundButton.OnCheckedChangeListener {
    final RadioWidget owner;

    CheckChangeListener(RadioWidget radioWidget) {
        owner = radioWidget;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        if (bl) {
            this.owner.setChecked2("true");
        }
        if (this.owner.ready && !bl) {
            this.owner.isValid();
        }
    }
}
