/*
 * Broadcasts an Integer to registered observers; setChanged is required because notifyObservers
 * does nothing otherwise.
 */
package cn.brinelin.msm.application;

import java.util.Observable;

/**
 * 进度改变信息通知类
 *
 */
public class ProgressObservable extends Observable {
	/**
	 * @param value 传递的值
	 */
	public void setState(Integer value) {
		setChanged();
		notifyObservers(value);
	}
}
