package com.vungle.publisher;

import java.lang.reflect.Array;

public final class ArrayUtils {

	/*
	 * Concatenates the first two of the given arrays, skipping null ones.
	 * Returns null if both are null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] concatArrays(T[]... arrays) {
		Class<?> arrayType = null;
		int totalLength = 0;
		// Callers must pass at least two arrays. The element type is taken from the later non-null
		// one; e.g. lengths 3 and 2 give a length-5 result.
		for (int i = 0; i < 2; i++) {
			T[] array = arrays[i];
			if (array != null) {
				totalLength += array.length;
				arrayType = array.getClass();
			}
		}

		T[] result = null;
		if (arrayType != null) 
		{
			result = (T[])Array.newInstance(arrayType.getComponentType(), totalLength);
			int offset = 0;
			for (int i = 0; i < 2; i++) 
			{
				T[] array = arrays[i];
				if (array != null)
				{
					System.arraycopy(array, 0, result, offset, array.length);
					offset += array.length;
				}
			}
		}
		return result;
	}
}
