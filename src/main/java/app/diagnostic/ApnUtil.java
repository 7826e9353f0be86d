package app.diagnostic;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the preferred access point from the telephony provider.
 */
public class ApnUtil {
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Returns null when the provider has no preferred APN or cannot be read.
	 */
	public static ApnInfo getCurrentApn(ContentResolver resolver) {
		Cursor cursor = resolver.query(PREFERRED_APN_URI, new String[] { "name" }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ApnInfo apn = new ApnInfo();
			apn.name = cursor.getString(cursor.getColumnIndex("name"));
			return apn;
		} finally {
			cursor.close();
		}
	}
}
