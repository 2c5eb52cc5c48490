/*
 * Checks that decrypt returns null for null, hands back plain JSON as it is, and undoes an
 * AES/CBC/PKCS5Padding payload in Base64 made by the JDK.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Every reply of the backend passes through AesDecryptor.decrypt. */
public class AesDecryptorTest {

    @Test
    public void nullStaysNullAndPlainJsonPassesUnchanged() {
        assertNull(AesDecryptor.decrypt(null, "k", "i"));
        String json = "{\"code\":200,\"msg\":\"ok\"}";
        assertEquals(json, AesDecryptor.decrypt(json, "key", "iv"));
    }

    @Test
    public void aesCbcPayloadDecrypts() throws Exception {
        // A short key and IV are zero-padded to 16 bytes by the decryptor.
        byte[] key = new byte[16], iv = new byte[16];
        // Only the first 9 and 15 bytes are filled; the arrays stay at 16 bytes with zeros after,
        // matching the decryptor's padding of short keys.
        System.arraycopy("neaol-key".getBytes(StandardCharsets.UTF_8), 0, key, 0, 9);
        System.arraycopy("iv-0123456789ab".getBytes(StandardCharsets.UTF_8), 0, iv, 0, 15);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String json = "{\"code\":200,\"data\":\"中文回复\"}";
        // The JSON holds non-ASCII text, so the UTF-8 round trip is checked too.
        String payload = Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));

        assertEquals(json, AesDecryptor.decrypt(payload, "neaol-key", "iv-0123456789ab"));
    }
}
