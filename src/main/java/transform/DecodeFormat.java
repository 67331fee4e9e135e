/*
 * Bitmap pixel formats for decoding: always or preferably ARGB_8888, or preferably RGB_565.
 */
package transform;

public enum DecodeFormat {
	@SuppressWarnings("unused")
	ALWAYS_ARGB_8888,
	@SuppressWarnings("unused")
	PREFER_ARGB_8888, 
	PREFER_RGB_565
}
