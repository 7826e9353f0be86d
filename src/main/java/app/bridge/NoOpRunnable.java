/*
 * Runnable whose run does nothing, so posting it has no effect.
 */
package app.bridge;

final class NoOpRunnable implements Runnable
{
	@Override
	public void run() {
	}
}
