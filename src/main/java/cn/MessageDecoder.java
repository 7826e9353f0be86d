package cn;

import bj.n_2;
import bj.r_2;

import java.io.IOException;

/**
 * 解码消息
 */
public class MessageDecoder {

    /**
     * The outer result is cast to n_2 and its d() payload parsed again, so a non-n_2 outer message
     * throws ClassCastException.
     */
    public static r_2 decode(byte[] message)
            throws IOException {
        // 先解析外层，取出内层数据后再解析
        return r_2.a(((n_2) r_2.a(message)).d());
    }
}
