/*
 * Keeps one Android wake lock per tag. Acquiring reuses the tag's stored lock or creates one, and
 * releasing drops the tag once the lock is no longer held.
 */
package cn.brinelin.msm.android;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public class WakeLockManager {
	private Map<String, PowerManager.WakeLock> wakeLocks = new HashMap();
	private Context context;

	public WakeLockManager(Context context) {
		this.context = context;
	}

	public void acquireWakeLock(String s) {
		PowerManager.WakeLock wakelock = (PowerManager.WakeLock) wakeLocks.get(s);
		if (wakelock == null)
			wakelock = ((PowerManager) context.getSystemService("power")).newWakeLock(0x20000001, s);
		if (wakelock != null) {
			try {
				wakelock.acquire();
				// A newly created lock is stored only after acquire succeeds.
				wakeLocks.put(s, wakelock);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public void releaseWakeLock(String s) {
		// A tag with no stored lock is ignored.
		PowerManager.WakeLock wakelock = (PowerManager.WakeLock) wakeLocks.get(s);
		if (wakelock != null)
			try {
				wakelock.release();
				// The tag is removed once its last hold has been released.
				if (!wakelock.isHeld())
					wakeLocks.remove(s);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
}
