/*
 * Decrypts a Base64 AES ciphertext into a trimmed string. It first makes sure a provider named BC
 * is registered, then uses the key's UTF-8 bytes as the AES key. The input is trimmed and
 * Base64-decoded, then deciphered with AES/ECB/PKCS7Padding. The single INSTANCE holds no state,
 * and the cipher work runs inside a lock on Cipher.class.
 */
package app.config;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class AesDecryptor {
    public static final AesDecryptor INSTANCE = new AesDecryptor();

    private AesDecryptor() {
    }

    public final void installBouncyCastleProvider() {
        // Registers the provider at most once per process, because after the first add the lookup
        // by "BC" returns non-null and later calls only log.
        if (Security.getProvider("BC") == null) {
            Log.e("addBouncyCastleProvider", "Installing BouncyCastle Security Providers to the Runtime");
            Security.addProvider(new BouncyCastleProvider());
        } else {
            Log.e("addBouncyCastleProvider", "Installed with BouncyCastle Security Providers already");
        }
    }

    public final String decryptAes(String encrypted, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        Intrinsics.checkNotNullParameter(key, "key");
        installBouncyCastleProvider();
        byte[] encryptedBytes = null;
        byte[] bytes = key.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // AES accepts only 16, 24 or 32 key bytes. A 16-character ASCII key gives 16 bytes and
        // works; other lengths make cipher.init throw InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
        // When encrypted is null, encryptedBytes stays null and is handed to Base64.decode
        // unchanged.
        if (encrypted != null) {
            // Trims characters up to ' ' from both ends.
            int end = encrypted.length() - 1;
            int start = 0;
            boolean fromEnd = false;
            // Scans forward past chars with code <= 32, then switches to scanning back from the
            // end. For example, "  abc\n" ends with start=2 and end=4 and yields "abc". An
            // all-blank string leaves start=end+1, which gives an empty result.
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(encrypted.charAt(!fromEnd ? start : end), 32) <= 0;
                if (fromEnd) {
                    if (!isBlank) {
                        break;
                    }
                    end--;
                } else if (!isBlank) {
                    fromEnd = true;
                } else {
                    start++;
                }
            }
            String trimmed = encrypted.subSequence(start, end + 1).toString();
            if (trimmed != null) {
                encryptedBytes = trimmed.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(encryptedBytes, "getBytes(...)");
            }
        }
        byte[] decode = Base64.decode(encryptedBytes, Base64.DEFAULT);
        // Holding the Cipher.class lock makes concurrent calls of this method run one at a time.
        synchronized (Cipher.class) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // getOutputSize gives an upper bound, so the buffer can be longer than the unpadded
            // plaintext, and its unused tail stays zero.
            byte[] output = new byte[cipher.getOutputSize(decode.length)];
            // update returns the count of bytes it wrote, and doFinal uses that count as its start
            // offset, so both outputs land contiguously.
            cipher.doFinal(output, cipher.update(decode, 0, decode.length, output, 0));
            String decrypted = new String(output, Charsets.UTF_8);
            // The same trim also strips the trailing zero bytes left in the buffer, since code 0
            // <= 32. A 20-byte plaintext in a 32-byte buffer loses 12 NUL characters, and any real
            // trailing spaces go too.
            int end = decrypted.length() - 1;
            int start = 0;
            boolean fromEnd = false;
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(decrypted.charAt(!fromEnd ? start : end), 32) <= 0;
                if (fromEnd) {
                    if (!isBlank) {
                        break;
                    }
                    end--;
                } else if (!isBlank) {
                    fromEnd = true;
                } else {
                    start++;
                }
            }
            return decrypted.subSequence(start, end + 1).toString();
        }
    }
}
