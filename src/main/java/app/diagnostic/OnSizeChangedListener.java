/*
 * Callback taking two int ids and a markAsFinished flag.
 */
package app.diagnostic;

public abstract interface OnSizeChangedListener {
	public abstract void onChanged(int id, int trackId, boolean markAsFinished);
}
