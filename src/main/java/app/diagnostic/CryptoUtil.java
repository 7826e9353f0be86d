/*
 * Turns strings into bytes and back by creating a new codec encoder or decoder for each call;
 * their exceptions pass through unchanged.
 */
package app.diagnostic;

import codec.TextDecoder;
import codec.TextEncoder;

public abstract class CryptoUtil
{
    public static byte[] encode(String input) throws Exception
    {
        return new TextEncoder().encode(input);
    }

    public static String decode(byte data[]) throws Exception
    {
        return new TextDecoder().decode(data);
    }
}
