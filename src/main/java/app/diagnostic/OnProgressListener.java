/*
 * Single-method callback receiving two long values, index and trackId.
 */
package app.diagnostic;

public abstract interface OnProgressListener {
	public abstract void onProgress(long index, long trackId);
}
