/*
 * Decrypts DES ciphertext given as hex text, using a key built from a string. The constructor
 * registers the BouncyCastle provider, derives an 8-byte key and initializes both ciphers once, so
 * one instance can be reused for many calls.
 */
package app.diagnostic;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	public static String DEFAULT_KEY = "DES_KEY_PLACEHOLDER";

	private Cipher encryptor = null;
	private Cipher decryptor = null;
	private Key key = null;

	public DesCipher(String key) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		this.key = buildKey(key.getBytes());
		this.encryptor = Cipher.getInstance("DES");
		this.encryptor.init(Cipher.ENCRYPT_MODE, this.key);
		this.decryptor = Cipher.getInstance("DES");
		this.decryptor.init(Cipher.DECRYPT_MODE, this.key);
	}

	public DesCipher() throws Exception {
		this(DEFAULT_KEY);
	}

	// 十六进制字符串转字节数组
	public static byte[] hexToBytes(String str) throws Exception {
		// Reads two characters per byte, so "0aff" becomes {10, -1}. An odd-length string makes
		// the last two-character slice run past the end and throw.
		byte[] bytes = str.getBytes();
		int len = bytes.length / 2;
		byte[] transferd = new byte[len];

		for (int i = 0; i < bytes.length; i += 2) {
			String item = new String(bytes, i, 2);
			transferd[i / 2] = (byte) Integer.parseInt(item, 16);
		}
		return transferd;
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return decryptor.doFinal(data);
	}

	public String decryptHex(String hex) throws Exception {
		byte[] data = hexToBytes(hex);

		return new String(decrypt(data));
	}

	private Key buildKey(byte[] keyData) throws Exception {
		// Keys longer than 8 bytes are cut to 8, and shorter ones are padded with zero bytes
		// because new arrays start zeroed.
		byte[] ret = new byte[8];

		for (int i = 0; i < keyData.length && i < ret.length; i++) {
			ret[i] = keyData[i];
		}

		return new SecretKeySpec(ret, "DES");
	}
}
