// Part of the server stand-in (see TpaiServer): a placeholder picture for the seed data's image
// paths, one solid colour picked from the path.
package com.qq.tpai.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Png {

	static byte[] solid(String path, int size) {
		int rgb = path.hashCode() & 0xFFFFFF | 0x404040;
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
			for (int y = 0; y < size; y++) {
				deflate.write(0);
				for (int x = 0; x < size; x++) {
					deflate.write(rgb >> 16);
					deflate.write(rgb >> 8);
					deflate.write(rgb);
				}
			}
			deflate.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			data.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(size);
			h.writeInt(size);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(data, "IHDR", header.toByteArray());
			chunk(data, "IDAT", pixels.toByteArray());
			chunk(data, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		out.writeInt(body.length);
		byte[] name = type.getBytes("US-ASCII");
		out.write(name);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		out.writeInt((int) crc.getValue());
	}
}
