/*
 * Provides RSA operations over Base64 text. Private keys are read as PKCS#8 and public keys as
 * X.509 DER, each decoded from Base64 and built through KeyFactory. decrypt turns Base64
 * ciphertext into a UTF-8 string with a private key. encrypt wraps a client public key under a
 * server public key and returns Base64 on one line. generateKeyPair makes fresh 2048-bit pairs,
 * and no state is kept between calls.
 */
package app.config;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class RsaCipher {
    public static final RsaCipher INSTANCE = new RsaCipher();

    private RsaCipher() {
    }

    private final PrivateKey parsePrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key string must be bare Base64 of the DER bytes. Malformed Base64 makes
        // Base64.decode throw IllegalArgumentException, and bytes that are not a PKCS#8 RSA key
        // make generatePrivate throw InvalidKeySpecException.
        byte[] decode = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(decode);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey generatePrivate = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
        Intrinsics.checkNotNullExpressionValue(generatePrivate, "kf.generatePrivate(keySpec)");
        return generatePrivate;
    }

    private final PublicKey parsePublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The same rules apply to public keys, except the bytes must form an X.509
        // SubjectPublicKeyInfo or generatePublic throws InvalidKeySpecException.
        byte[] decode = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decode);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey generatePublic = keyFactory.generatePublic(x509EncodedKeySpec);
        Intrinsics.checkNotNullExpressionValue(generatePublic, "keyFactory.generatePublic(spec)");
        return generatePublic;
    }

    public final String decrypt(String encrypted, String privateKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(privateKey, "privk");
        // The bare "RSA" transformation leaves mode and padding to the provider's defaults, so the
        // encrypting side must use matching settings.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, parsePrivateKey(privateKey));
        // DEFAULT flags accept line breaks inside the Base64 ciphertext, and the decrypted bytes
        // are read as UTF-8.
        byte[] doFinal = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        Intrinsics.checkNotNullExpressionValue(doFinal, "decryptedBytes");
        return new String(doFinal, Charsets.UTF_8);
    }

    /**
     * Encrypts the client's public key with the server's public key.
     */
    public final String encrypt(String clientPublicKey, String serverPublicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(clientPublicKey, "clientPublicKey");
        Intrinsics.checkNotNullParameter(serverPublicKey, "serverPublicKey");
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(serverPublicKey));
        // The client key is parsed and then re-encoded rather than only Base64-decoded. An invalid
        // client key therefore throws InvalidKeySpecException before anything is encrypted.
        byte[] doFinal = cipher.doFinal(parsePublicKey(clientPublicKey).getEncoded());
        // NO_WRAP keeps the result on one line, whereas DEFAULT would insert a newline every 76
        // characters.
        String encodeToString = Base64.encodeToString(doFinal, Base64.NO_WRAP);
        Intrinsics.checkNotNullExpressionValue(encodeToString, "encodeToString(encryptedBytes, Base64.NO_WRAP)");
        return encodeToString;
    }

    public final KeyPair generateKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        // Each call builds a new generator and a new 2048-bit pair; nothing is cached.
        keyPairGenerator.initialize(2048);
        KeyPair genKeyPair = keyPairGenerator.genKeyPair();
        Intrinsics.checkNotNullExpressionValue(genKeyPair, "kpg.genKeyPair()");
        return genKeyPair;
    }
}
