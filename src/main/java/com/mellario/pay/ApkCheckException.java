/*
 * Checked exception pairing the message with an int code that callers read through getCode.
 */
package com.mellario.pay;

/**
 * 本地apk检查失败，code: 10 解析失败, 11 签名错误
 */
public class ApkCheckException extends Exception {

    private final int code;

    public ApkCheckException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
