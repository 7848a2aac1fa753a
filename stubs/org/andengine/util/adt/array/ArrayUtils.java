// Stand-in for the AndEngine 2D game engine (org.andengine): the array helper. Not the engine's
// code; it only does what the player calls.
package org.andengine.util.adt.array;

/**
 * reverse(byte[]) reverses the order of all bytes of the array in place: byte 0 swaps with byte n-1,
 * byte 1 with byte n-2, and so on (an odd middle byte stays). Nothing else is changed, so the
 * transform is its own exact inverse: calling it twice gives the input back.
 *
 * The player undoes the obfuscation of page images and videos with this call followed by XOR 0xff
 * on every byte. Because reversing and XOR 0xff commute, the same two steps also write such data:
 * stored = reverse(plain XOR 0xff).
 */
public final class ArrayUtils {

	private ArrayUtils() {
	}

	public static void reverse(final byte[] pArray) {
		for (int i = 0, j = pArray.length - 1; i < j; i++, j--) {
			final byte tmp = pArray[i];
			pArray[i] = pArray[j];
			pArray[j] = tmp;
		}
	}
}
