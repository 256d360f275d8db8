package ru.dalvibex.ref.enlgen.free;

import java.io.UnsupportedEncodingException;

/*
 * Decodes obfuscated string data: XOR with a key, a per-block shuffle,
 * a second XOR, then removal of 24 padding bytes from every 1024-byte block.
 */
public class StringDecoder {
	// placeholder key
	byte[] scrambledData = new byte[1024];
	// placeholder key
	int[] permutationTable = new int[1024];
	// placeholder key
	byte[] xorKey = new byte[1024];

	public String decodeString(byte[] data) {
		int i;

		int blockSize = 1024;
		int position = 1;
		int keyIndex;
		byte temp;
		int length = data.length;

		int[] chunkPermutation = new int[blockSize];
		// XOR 1
		for (i = 1; i <= length; i++) {
			// Byte i-1 takes key index i mod 1024, so the last byte of each block uses xorKey[0].
			int j = i;
			while (j >= blockSize)
				j -= blockSize;
			data[i - 1] = (byte) (data[i - 1] ^ xorKey[j]);
		}
		// shuffle
		for (int index = 0; index < length; index = index + blockSize) {
			// generating permutation
			int remain = length - index;
			if (remain > blockSize) {
				remain = blockSize;
			}
			int k = 0;
			// Only table entries below remain are kept, so a short last block swaps within itself.
			for (int j = 0; j <= blockSize - 1; j++) {
				if (permutationTable[j] < remain) {
					chunkPermutation[k] = permutationTable[j];
					k++;
				}
			}
			position = remain;
			// Swaps run from the last index down to 0 and depend on each other, so the order
			// matters.
			while (--position >= 0) {
				temp = data[position + index];
				data[position + index] = data[chunkPermutation[position] + index];
				data[chunkPermutation[position] + index] = temp;
			}
		}
		// XOR key 2
		for (i = 1; i <= length; i++) {
			keyIndex = i;
			while (keyIndex >= blockSize)
				keyIndex -= blockSize;
			data[i - 1] = (byte) (data[i - 1] ^ scrambledData[keyIndex]);
		}
		int torem = 24;
		// номер блока
		int k = (length - 1) / blockSize;
		// удаляем лишнее
		torem += k * 24;
		byte[] unpadded = new byte[length - torem];
		int i2 = 0;
		for (i = 0; i < length; i++) {
			k = i / blockSize * blockSize;
			int remain = length - k;
			if (remain > blockSize) {
				remain = blockSize;
			}
			if (i < k + remain - 24) {
				unpadded[i2] = data[i];
				i2++;
			}
		}

		String result = "error while decoding";
		try {
			result = new String(unpadded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
}
