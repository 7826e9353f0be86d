package app.diagnostic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cn.brinelin.msm.ui.AppUi;

import files.FileUtils;
import util.StringUtils;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Opening files and links with other apps, and handing the results of the camera, scanner,
 * recorder, signature pad, gallery and file browsers back to the page's script callbacks.
 */
public class ActivityResultHandler {
	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

	static {
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
		MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("txt", "text/plain");
		MIME_TYPES.put("htm", "text/html");
		MIME_TYPES.put("html", "text/html");
		MIME_TYPES.put("zip", "application/zip");
		MIME_TYPES.put("rar", "application/x-rar-compressed");
		MIME_TYPES.put("apk", "application/vnd.android.package-archive");
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("jpeg", "image/jpeg");
		MIME_TYPES.put("png", "image/png");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("bmp", "image/bmp");
		MIME_TYPES.put("webp", "image/webp");
		MIME_TYPES.put("mp3", "audio/mpeg");
		MIME_TYPES.put("wav", "audio/x-wav");
		MIME_TYPES.put("amr", "audio/amr");
		MIME_TYPES.put("aac", "audio/aac");
		MIME_TYPES.put("ogg", "audio/ogg");
		MIME_TYPES.put("m4a", "audio/mp4");
		MIME_TYPES.put("wma", "audio/x-ms-wma");
		MIME_TYPES.put("mp4", "video/mp4");
		MIME_TYPES.put("3gp", "video/3gpp");
		MIME_TYPES.put("avi", "video/x-msvideo");
		MIME_TYPES.put("rmvb", "application/vnd.rn-realmedia-vbr");
		MIME_TYPES.put("mkv", "video/x-matroska");
		MIME_TYPES.put("wmv", "video/x-ms-wmv");
		MIME_TYPES.put("flv", "video/x-flv");
		MIME_TYPES.put("mov", "video/quicktime");
	}

	/**
	 * The MIME type for a file name, a path or a bare extension; the wildcard type when it is
	 * unknown.
	 */
	public static String getMimeType(String nameOrExt) {
		if (nameOrExt == null) {
			return "*/*";
		}
		String ext = nameOrExt.indexOf('.') < 0 ? nameOrExt : FileUtils.getExtension(nameOrExt);
		ext = ext.toLowerCase(Locale.US);
		String type = MIME_TYPES.get(ext);
		if (type == null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		return type != null ? type : "*/*";
	}

	/**
	 * Whether some installed activity can handle the intent, so startActivity will not throw.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Whether the external storage the file browsers show can be used; when it cannot, the user
	 * is told so.
	 */
	public static boolean isReady(Activity activity) {
		if (isExternalStorageAvailable()) {
			return true;
		}
		Toast.makeText(activity, "SD卡不可用，请检查SD卡", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Opens the url with the app that views it, usually the browser.
	 */
	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (isIntentAvailable(activity, intent)) {
			activity.startActivity(intent);
		}
	}

	/**
	 * An id of this device that stays the same across installs, built from the hardware
	 * description.
	 */
	public static String getId() {
		String description = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
				+ Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		return UUID.nameUUIDFromBytes(description.getBytes()).toString();
	}

	/**
	 * The scanner's result (request and result code 7): the scanned text goes to the barcode
	 * callback.
	 */
	public static void handleTakePhoto(AppUi page, Intent intent) {
		AppUi.CallbackPair state = page.getCallbackState();
		if (state == null || intent == null) {
			return;
		}
		call(page, state.getCallback(), state.getArgs(), intent.getStringExtra("number"));
	}

	/**
	 * A photo taken or a picture cropped (request code 10). A pending crop is answered first,
	 * with the cropped file's path; otherwise the camera's success callback gets the photo's
	 * path, after the camera options are applied to it, or its error callback runs when no photo
	 * was written.
	 */
	public static void handlePickPicture(AppUi page, Intent intent) {
		AppUi.CallbackHolder crop = page.getCallbackHolder();
		if (crop != null) {
			page.setCallbackHolder(null);
			Uri uri = intent != null ? intent.getData() : null;
			if (uri == null && intent != null && intent.getAction() != null) {
				// The cropper may name the saved file in the result's action.
				uri = Uri.parse(intent.getAction());
			}
			call(page, crop.getCallback(), crop.getArgs(), uri != null ? uri.getPath() : null);
			return;
		}
		AppUi.DownloadState photo = page.getDownloadState();
		if (photo == null) {
			return;
		}
		File file = photo.getFile();
		if (file != null && file.length() > 0) {
			applyPhotoOptions(photo);
			call(page, photo.getSuccess(), photo.getArgs(), photo.getPath());
		} else {
			call(page, photo.getError(), photo.getArgs());
		}
	}

	/**
	 * Scales the photo down to fit maxWidth and maxHeight, writes the water mark in its lower left
	 * corner and saves it again at the quality asked (0-100, else 100), when any option was given.
	 */
	private static void applyPhotoOptions(AppUi.DownloadState photo) {
		String mark = photo.getWaterMark();
		if (photo.getQuality() <= 0 && photo.getMaxWidth() <= 0 && photo.getMaxHeight() <= 0 && StringUtils.isEmpty(mark)) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
		if (bitmap == null) {
			return;
		}
		float scale = 1;
		if (photo.getMaxWidth() > 0 && bitmap.getWidth() > photo.getMaxWidth()) {
			scale = (float) photo.getMaxWidth() / bitmap.getWidth();
		}
		if (photo.getMaxHeight() > 0 && bitmap.getHeight() * scale > photo.getMaxHeight()) {
			scale = (float) photo.getMaxHeight() / bitmap.getHeight();
		}
		Bitmap out = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);
		if (StringUtils.isNotEmpty(mark)) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setShadowLayer(2, 1, 1, Color.BLACK);
			paint.setTextSize(Math.max(12, out.getHeight() / 20));
			new Canvas(out).drawText(mark, paint.getTextSize() / 2, out.getHeight() - paint.getTextSize() / 2, paint);
		}
		try {
			FileOutputStream os = new FileOutputStream(photo.getFile());
			out.compress(Bitmap.CompressFormat.JPEG, photo.getQuality() > 0 ? Math.min(photo.getQuality(), 100) : 100, os);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pictures picked from the gallery (request code 13): their paths go to the complete
	 * callback of browseImage as one array.
	 */
	public static void handlePickMedia(AppUi page, Intent intent, ContentResolver resolver) {
		List<Uri> uris = new ArrayList<Uri>();
		if (intent != null) {
			ClipData clip = intent.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					if (clip.getItemAt(i).getUri() != null) {
						uris.add(clip.getItemAt(i).getUri());
					}
				}
			} else if (intent.getData() != null) {
				uris.add(intent.getData());
			}
		}
		returnPictures(page, uris, resolver);
	}

	/**
	 * The gallery was left without a pick: the complete callback gets an empty array.
	 */
	public static void handlePickMediaCanceled(AppUi page, ContentResolver resolver) {
		returnPictures(page, new ArrayList<Uri>(), resolver);
	}

	/**
	 * Request code 12 answers both the signature pad, which returns its picture as a file uri,
	 * and the sound recorder, which returns the recording's media or file uri. A file uri goes
	 * to the complete callback of a pad that is waiting; any other result's path to
	 * recordSound's success callback, or its error callback runs when there is none.
	 */
	public static void handlePickAudio(AppUi page, Intent intent) {
		Uri uri = intent != null ? intent.getData() : null;
		AppUi.CallbackWrapper pad = page.getFragmentHolder();
		if (uri != null && "file".equals(uri.getScheme()) && pad != null) {
			page.setFragmentHolder(null);
			call(page, pad.getCallback(), null, uri.getPath());
			return;
		}
		AppUi.ScriptState record = page.getListState();
		if (record == null) {
			return;
		}
		String path = uri != null ? getPath(page.getContext().getContentResolver(), uri) : null;
		if (path != null) {
			// the media browser's sound page lists the recording's folder
			page.getContext().getSharedPreferences("upload", Context.MODE_PRIVATE).edit().putString("soundPath", new File(path).getParent()).commit();
			call(page, record.getSuccess(), record.getArgs(), path);
		} else {
			call(page, record.getError(), record.getArgs());
		}
	}

	/**
	 * A file picked with another app (request code 14) is handed on like the file browser's
	 * choice; nothing happens when the pick was cancelled.
	 */
	public static void handlePickFile(AppUi page, Intent intent, ContentResolver resolver) {
		if (intent == null || intent.getData() == null) {
			return;
		}
		returnFile(page, getPath(resolver, intent.getData()));
	}

	/**
	 * The file browser's choice (request code 8, result code 20): the chosen path goes to the
	 * browse callback, called on the file field that opened the browser.
	 */
	public static void handleMapService(AppUi page, Intent intent) {
		returnFile(page, intent.getStringExtra("inputFilePathExtra"));
	}

	/**
	 * Request code 50. No activity of the app answers with it and the page keeps no callback
	 * for it, so there is nothing to hand on.
	 */
	public static void handleMapResult(Activity activity, AppUi page, Intent intent) {
	}

	/**
	 * Request code 102. No activity of the app answers with it and the page keeps no callback
	 * for it, so there is nothing to hand on.
	 */
	public static void handlePlayer(AppUi page, Intent intent) {
	}

	private static void returnPictures(AppUi page, List<Uri> uris, ContentResolver resolver) {
		AppUi.PointerState state = page.getPointerState();
		if (state == null) {
			return;
		}
		Object[] paths = new Object[uris.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = getPath(resolver, uris.get(i));
		}
		call(page, state.getCallback(), state.getArgs(), page.getPageListener().newArray(page, paths));
	}

	private static void returnFile(AppUi page, String path) {
		AppUi.PageHolder holder = page.getPageHolder();
		if (holder == null || path == null) {
			return;
		}
		call(page, holder.getCallback(), holder.getFileField(), path);
	}

	/**
	 * The file path of a file or media uri; the uri itself when it names no file.
	 */
	private static String getPath(ContentResolver resolver, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return uri.toString();
	}

	private static void call(AppUi page, Function callback, Scriptable thisObj, Object... args) {
		if (callback == null) {
			return;
		}
		try {
			callback.call(page.getPageListener(), page, thisObj != null ? thisObj : page, args);
		} catch (Exception e) {
			ErrorDialogs.showJsError(page, e);
		}
	}
}
