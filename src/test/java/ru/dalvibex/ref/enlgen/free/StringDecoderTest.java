package ru.dalvibex.ref.enlgen.free;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/*
 * Decodes bytes made here, with the placeholder keys and with keys set by the test.
 */
public class StringDecoderTest {
	@Test
	public void placeholderKeysMoveEachBlockLeftAndDropItsPadding() {
		byte[] first = new byte[1000];
		for (int i = 0; i < first.length; i++) {
			first[i] = (byte) ('a' + i % 26);
		}
		byte[] second = "Привет, мир".getBytes(StandardCharsets.UTF_8);
		// 1 + 1000 + 23 makes the first block exactly 1024 bytes; the second block is shorter.
		ByteBuffer data = ByteBuffer.allocate(1024 + 1 + second.length + 23);
		data.put((byte) 'x').put(first).put(new byte[23]);
		data.put((byte) 'x').put(second).put(new byte[23]);

		String text = new StringDecoder().decodeString(data.array());

		// The expected text leaves out each block's leading 'x' and its 23 zero bytes.
		assertEquals(new String(first, StandardCharsets.US_ASCII) + "Привет, мир", text);
	}

	@Test
	public void keysTakeIndexIModBlockAndShortBlockShufflesWithinItself() {
		StringDecoder decoder = new StringDecoder();
		for (int j = 0; j < 1024; j++) {
			// Maps each index to the next, wrapping 1023 back to 0.
			decoder.permutationTable[j] = (j + 1) % 1024;
		}
		// Byte i-1 takes key index i mod 1024: byte 1023 takes xorKey[0]; bytes 25 and 1049 take
		// xorKey[26]; bytes 0 and 1024, after the shuffle, take scrambledData[1].
		decoder.xorKey[0] = 2;
		decoder.xorKey[26] = 4;
		decoder.scrambledData[1] = 3;
		// The second block holds only 26 bytes, so it shuffles within itself.
		byte[] data = new byte[1024 + 26];
		Arrays.fill(data, (byte) 'a');
		// Each block's shuffle keeps its first byte, moves its last byte to its second place and
		// the rest one place to the right.
		char[] text = new char[1000 + 2];
		Arrays.fill(text, 'a');
		text[0] = 'b';
		text[1] = 'c';
		text[26] = 'e';
		text[1000] = 'b';
		text[1001] = 'e';

		assertEquals(new String(text), decoder.decodeString(data));
	}
}
