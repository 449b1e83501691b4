/*
 * Reads the start of a PNG stream: the 8-byte signature, then the first chunk, which must be a
 * 13-byte IHDR. The IHDR fields are stored in the instance. Integers are read big-endian, as PNG
 * stores them. isRgbaPng opens a file, runs parseHeader and tests the stored bit depth and color
 * type.
 */
package com.qq.tpai.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PngHeaderReader {
    int width = 0;
    int height = 0;
    byte bitDepth;
    byte colorType;

    private int bytesToInt(byte[] arr, int start) {
        int i = 0;
        int len = start + 4;
        // Big-endian: the bytes {0, 0, 1, 0} at start give 256.
        for (int j = start; j < len; j++) {
            i <<= 8;
            i |= (arr[j] & 0xFF);
        }
        return i;
    }

    private long readLong(InputStream stream) throws IOException {
        byte[] bytes = new byte[8];
        stream.read(bytes, 0, 8);
        long result = ((long) (bytes[0] & 0xFF) << 56)
                | ((long) (bytes[1] & 0xFF) << 48)
                | ((long) (bytes[2] & 0xFF) << 40)
                | ((long) (bytes[3] & 0xFF) << 32)
                | ((long) (bytes[4] & 0xFF) << 24)
                | ((long) (bytes[5] & 0xFF) << 16)
                | ((long) (bytes[6] & 0xFF) << 8)
                | ((long) (bytes[7] & 0xFF));
        return result;
    }

    private int readInt(InputStream stream) throws IOException {
        byte[] bytes = new byte[4];
        stream.read(bytes, 0, 4);
        int result = ((bytes[0] & 0xFF) << 24)
                | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8)
                | ((bytes[3] & 0xFF));
        return result;
    }

    /**
     * A first chunk with another length or type returns false without reading its data.
     * parseHeader turns that into an IOException.
     */
    private boolean readHeaderChunk(InputStream stream) throws IOException {
        boolean headerFound = false;
        int length = readInt(stream);
        final int IHDR = 0x49484452;

        // The chunk type is only read when the length matches an IHDR chunk.
        if ((length == 13) && (readInt(stream) == IHDR)) {
            headerFound = true;

            byte[] bytes = new byte[13];
            stream.read(bytes, 0, 13);
            width = bytesToInt(bytes, 0);
            height = bytesToInt(bytes, 4);
            // Bytes 0-3 are width, 4-7 height, 8 bit depth and 9 color type; the last three bytes
            // are read but not used.
            bitDepth = bytes[8];
            colorType = bytes[9];
        }

        return headerFound;
    }

    public void parseHeader(InputStream stream) throws IOException {


        long magic = readLong(stream);
        final long PNG_MAGIC = -8552249625308161526L;
        // A stream without the signature returns normally and leaves the fields as they were.
        if (magic == PNG_MAGIC) {
            boolean headerFound = readHeaderChunk(stream);
            if (!headerFound) {
                throw new IOException("NOT A VALID PNG IMAGE");
            }
        }


    }

    public boolean isRgbaPng(String pngFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(pngFile);
            parseHeader(is);
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Color type 6 is truecolor with alpha. Parse errors are swallowed, so a failed parse is
        // judged on the current fields, which in a fresh instance are 0 and give false.
        return ((bitDepth == 8) || (bitDepth == 16)) && (colorType == 6);
    }

}
