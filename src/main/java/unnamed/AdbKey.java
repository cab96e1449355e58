/*
 * The launcher's own ADB key, as the network ADB connection (WallpaperUtils.connectAdbOverNetwork)
 * uses it: an RSA key pair kept in noBackupFilesDir/adbkey (made on first use), the AUTH signature
 * over the daemon's token, and the public key in the form the daemon stores and shows for approval.
 */
package unnamed;

import android.content.Context;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class AdbKey {
    /** The DER prefix that makes the 20-byte token a SHA-1 DigestInfo. */
    private static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    private AdbKey() {
    }

    /** The saved key pair, or a new 2048-bit one that is saved first. */
    public static KeyPair load(Context context) throws Exception {
        AtomicFile file = new AtomicFile(new File(context.getNoBackupFilesDir(), "adbkey"));
        KeyFactory factory = KeyFactory.getInstance("RSA");
        if (file.getBaseFile().exists()) {
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(file.readFully()));
            return new KeyPair(factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        FileOutputStream out = file.startWrite();
        out.write(pair.getPrivate().getEncoded());
        file.finishWrite(out);
        return pair;
    }

    /** The AUTH signature: PKCS#1 v1.5 over the token taken as a SHA-1 digest. */
    public static byte[] sign(KeyPair key, byte[] token) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key.getPrivate());
        cipher.update(SHA1_PREFIX);
        return cipher.doFinal(token);
    }

    /**
     * The AUTH public-key payload: base64 of the little-endian key struct (word count, -1/n mod
     * 2^32, modulus, R^2 mod n, exponent), a name, and a closing zero byte.
     */
    public static byte[] publicKey(KeyPair key) {
        RSAPublicKey pub = (RSAPublicKey) key.getPublic();
        BigInteger n = pub.getModulus();
        BigInteger word = BigInteger.ONE.shiftLeft(32);
        ByteBuffer buf = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(64);
        buf.putInt(word.subtract(n.mod(word).modInverse(word)).intValue());
        putLittleEndian(buf, n);
        putLittleEndian(buf, BigInteger.ONE.shiftLeft(4096).mod(n));
        buf.putInt(pub.getPublicExponent().intValue());
        return (Base64.getEncoder().encodeToString(buf.array()) + " welrirel@launcher\0").getBytes(StandardCharsets.UTF_8);
    }

    private static void putLittleEndian(ByteBuffer buf, BigInteger value) {
        byte[] big = value.toByteArray();
        for (int i = 0; i < 256; i++) {
            buf.put(i < big.length ? big[big.length - 1 - i] : 0);
        }
    }
}
