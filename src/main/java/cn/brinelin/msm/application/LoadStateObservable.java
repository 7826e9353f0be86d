/*
 * Broadcasts a LoadState to observers; setChanged must come first, or notifyObservers sends
 * nothing.
 */
package cn.brinelin.msm.application;

import java.util.Observable;

public class LoadStateObservable extends Observable {
	public void notifyState(LoadState state) {
		this.setChanged();
		this.notifyObservers(state);
	}

	public enum LoadState {
		FINISH, FAILURE, START, WAIT;
	}
}
