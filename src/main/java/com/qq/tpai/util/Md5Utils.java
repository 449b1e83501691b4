/*
 * Computes lowercase hex MD5 strings for byte arrays, strings and image files. Image files under
 * 200 KB are hashed in full through a memory-mapped read. Larger files get a fingerprint built
 * from sampled bytes instead of a digest. Failures are swallowed: the file helpers return an empty
 * string, which md5OfImage turns into null, and the other methods return null.
 */
package com.qq.tpai.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    public static String md5OfImage(File file) {
        String result = null;
        long begin = System.currentTimeMillis();
        if (null != file) {
            // The cut is 1024*200 = 204800 bytes: a 204799-byte file is fully hashed, while a
            // 204800-byte file is sampled. Elapsed time is logged only for non-null files.
            if (file.length() < 1024 * 200) {
                result = md5OfFileMapped(file);
            } else {
                result = md5OfSampledFile(file);
            }
            if ("".equals(result)) {
                result = null;
            }

            LogUtil.info("md5", "uploadservice getMd5ByImage cost time" + (System.currentTimeMillis() - begin));
        }

        return result;
    }

    public static String md5OfPath(String path) {
        File f = new File(path);

        String imageMd5 = f.exists() ? md5OfImage(f) : null;
        // Hashes the hex text that md5OfImage returns, not the file bytes, so the result differs
        // from md5OfImage for the same file. Null when the file is absent or could not be hashed.
        return imageMd5 != null ? md5OfString(imageMd5) : null;
    }

    public static String md5OfBytes(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream is = new ByteArrayInputStream(bytes);
            DigestInputStream dis = new DigestInputStream(is, digest);
            byte[] buffer = new byte[1024 * 100];
            // DigestInputStream feeds every byte it reads into the digest, so draining the stream
            // in 100 KB chunks hashes the whole array. read returns -1 at the end, which stops the
            // loop.
            while (dis.read(buffer) > 0) {
                // Just read and let the calculation work.
            }

            byte[] resultBytes = dis.getMessageDigest().digest();

            return toHex(resultBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String md5OfFileMapped(File file) {
        String result = "";

        FileInputStream dis = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            dis = new FileInputStream(file);
            FileChannel ch = dis.getChannel();
            // Maps the whole file read-only and feeds it to the digest in one update. The "" left
            // on any failure is how md5OfImage spots errors.
            MappedByteBuffer byteBuffer = ch.map(MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);
            byte[] bytes = digest.digest();

            result = toHex(bytes);
        } catch (NoSuchAlgorithmException e) {

        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (null != dis) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    public static String md5OfString(String s) {
        String result = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes in that
            // encoding. A null s throws NullPointerException.
            digest.update(s.getBytes());
            byte[] bytes = digest.digest();
            result = toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
        }

        return result;
    }

    private static String toHex(byte[] bytes) {

        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, and the mask drops sign bits before the shift: the byte 0xF0
            // (signed -16) gives "f0".
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * For files over 100 bytes the result is not an MD5. It is the hex of 32 raw bytes taken as
     * four 8-byte samples, 64 characters long. The only caller is md5OfImage, for files of at
     * least 204800 bytes.
     */
    private static String md5OfSampledFile(File file) {
        String result = "";
        if (null != file && file.exists()) {
            long fileSize = file.length();
            if (fileSize > 100) {
                // Each 8-byte read is followed by a skip of segSize-8, so samples start at 1, 2, 3
                // and 4 times segSize. For a 1000-byte file segSize is 200, and bytes 200-207,
                // 400-407, 600-607 and 800-807 are used.
                long segSize = fileSize / 5;
                byte[] temp = new byte[32];
                int READ_SIZE = 8;
                int SEG_SIZE = 4;

                FileInputStream dis = null;
                try {

                    dis = new FileInputStream(file);
                    dis.skip(segSize);
                    for (int i = 0; i < SEG_SIZE; i++) {
                        dis.read(temp, i * READ_SIZE, READ_SIZE);
                        dis.skip(segSize - READ_SIZE);
                    }

                    result = toHex(temp);
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    if (null != dis) {
                        try {
                            dis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                // Files of 100 bytes or less are hashed in full, the same way as in
                // md5OfFileMapped.
                FileInputStream dis = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.reset();
                    dis = new FileInputStream(file);
                    FileChannel ch = dis.getChannel();
                    MappedByteBuffer byteBuffer = ch.map(MapMode.READ_ONLY, 0, file.length());
                    digest.update(byteBuffer);
                    byte[] bytes = digest.digest();
                    result = toHex(bytes);
                } catch (NoSuchAlgorithmException e) {

                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    if (null != dis) {
                        try {
                            dis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        return result;
    }


}
