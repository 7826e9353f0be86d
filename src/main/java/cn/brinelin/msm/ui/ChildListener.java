/*
 * A view provider that is told through onChildAdded when a child component is added.
 */
package cn.brinelin.msm.ui;

public interface ChildListener extends ViewProvider {

    public void onChildAdded(UiComponent child);

}
