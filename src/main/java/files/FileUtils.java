package files;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** File names and paths taken from local paths and URLs. */
public class FileUtils {
	private static final Map<String, String> TYPE_NAMES = new HashMap<String, String>();

	static {
		TYPE_NAMES.put("doc", "Word");
		TYPE_NAMES.put("docx", "Word");
		TYPE_NAMES.put("xls", "Excel");
		TYPE_NAMES.put("xlsx", "Excel");
		TYPE_NAMES.put("ppt", "PowerPoint");
		TYPE_NAMES.put("pptx", "PowerPoint");
		TYPE_NAMES.put("pdf", "PDF");
		TYPE_NAMES.put("txt", "文本");
		TYPE_NAMES.put("htm", "网页");
		TYPE_NAMES.put("html", "网页");
		TYPE_NAMES.put("zip", "压缩");
		TYPE_NAMES.put("rar", "压缩");
		TYPE_NAMES.put("apk", "安装包");
		for (String ext : new String[] { "jpg", "jpeg", "png", "gif", "bmp", "webp" }) {
			TYPE_NAMES.put(ext, "图片");
		}
		for (String ext : new String[] { "mp3", "wav", "amr", "aac", "ogg", "m4a", "wma" }) {
			TYPE_NAMES.put(ext, "音频");
		}
		for (String ext : new String[] { "mp4", "3gp", "avi", "rmvb", "mkv", "wmv", "flv", "mov" }) {
			TYPE_NAMES.put(ext, "视频");
		}
	}

	/** The last segment of a path or URL, without a query string. */
	public static String getFileName(String pathOrUrl) {
		if (pathOrUrl == null) {
			return null;
		}
		String path = stripQuery(pathOrUrl);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The text after the file name's last dot, or "" when it has none. */
	public static String getExtension(String name) {
		if (name == null) {
			return null;
		}
		String fileName = getFileName(name);
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/** A readable type name for a file name or an extension, e.g. "Word" or "图片". */
	public static String getTypeName(String nameOrExt) {
		if (nameOrExt == null) {
			return "";
		}
		String ext = nameOrExt.indexOf('.') < 0 ? nameOrExt : getExtension(nameOrExt);
		String type = TYPE_NAMES.get(ext.toLowerCase(Locale.US));
		return type != null ? type : ext.toUpperCase(Locale.US);
	}

	/** The directory part of a path, ending with "/" ("" when there is none). */
	public static String getParentPath(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/** The directory part of a URL, without the file name, query and trailing "/". */
	public static String getUrlPath(String url) {
		if (url == null) {
			return null;
		}
		String path = stripQuery(url);
		int slash = path.lastIndexOf('/');
		return slash < 0 ? "" : path.substring(0, slash);
	}

	/** A resource path with "/" separators and without query or fragment. */
	public static String normalizePath(String url) {
		if (url == null) {
			return null;
		}
		return stripQuery(url.replace('\\', '/'));
	}

	/** A file name for caching a URL's content: the URL's MD5 plus its file extension. */
	public static String toFileName(String url) {
		String ext = getExtension(url);
		String name = md5Hex(url);
		if (ext != null && ext.length() > 0 && ext.length() <= 5 && ext.matches("[A-Za-z0-9]+")) {
			name += "." + ext;
		}
		return name;
	}

	/** Deletes a file, or a directory with its content. */
	public static void deleteFile(File file) throws IOException {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		if (!file.delete()) {
			throw new IOException("Cannot delete " + file);
		}
	}

	private static String stripQuery(String s) {
		int end = s.length();
		int q = s.indexOf('?');
		if (q >= 0) {
			end = q;
		}
		int h = s.indexOf('#');
		if (h >= 0 && h < end) {
			end = h;
		}
		return s.substring(0, end);
	}

	private static String md5Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
