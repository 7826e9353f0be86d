/*
 * Runnable that detaches the action sheet's view from its root layout whenever it is run.
 */
package cn.brinelin.msm.view;

class RemoveViewTask implements Runnable {
final ActionSheet actionSheet;
RemoveViewTask(ActionSheet actionSheet) {
	this.actionSheet = actionSheet;
}
	@Override
	public void run() {
		actionSheet.rootLayout.removeView(actionSheet.sheetView);
	}
};
