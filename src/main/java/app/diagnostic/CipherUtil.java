package app.diagnostic;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA operations with Base64-encoded keys, and Base64 text for byte data. */
public class CipherUtil {
	private static final String TRANSFORMATION = "RSA/ECB/NoPadding";

	/** Applies the private key (Base64 PKCS#8) to the data. */
	public static byte[] decryptByKey(byte[] data, String privateKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decode(privateKey)));
		return apply(key, data);
	}

	/** Applies the public key (Base64 X.509) to the data. */
	public static byte[] decrypt(byte[] data, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode(publicKey)));
		return apply(key, data);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	private static byte[] apply(Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
