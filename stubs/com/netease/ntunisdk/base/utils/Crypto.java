/*
 * Stand-in for the base SDK's Crypto: the request signature that the key server checks. The
 * signed source is the method, the URL's path and query, and the body; the signature is the
 * Base64 of its HMAC-SHA256 with the sign key.
 */
package com.netease.ntunisdk.base.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    /** The URL may be absolute or just the path and query, as a server sees it. */
    public static String getSignSrc(String method, String url, String body) {
        return method.toUpperCase() + url.replaceFirst("^[A-Za-z]+://[^/]*", "") + body;
    }

    public static String hmacSHA256Signature(String key, String src) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(src.getBytes(StandardCharsets.UTF_8)));
    }
}
