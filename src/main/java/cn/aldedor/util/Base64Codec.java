/*
 * Encodes bytes as standard Base64 with '=' padding and decodes Base64 text back into bytes, using
 * one table to map 6-bit values to characters and another to map ASCII codes back to values.
 * Before decoding, every character that is neither in the alphabet nor '=' is dropped, such as
 * spaces and line breaks, so wrapped input decodes as if it were one line. The output length comes
 * from the group count and from how many '=' end the data. decodeStringBytes and encodeToString
 * convert between strings and bytes as UTF-8 around decode and encode, and decodeString does the
 * same work directly on chars.
 */
package cn.aldedor.util;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

	/**
	 * Charset for every string and byte conversion here; Java platforms must support UTF-8, so the
	 * catch blocks around it are not expected to run.
	 */
	private static final String CHARSET = "UTF-8"; 
	/**
	 * Index is a 6-bit value from 0 to 63 and the entry is its Base64 character: 0 to 25 are 'A'
	 * to 'Z', 26 to 51 are 'a' to 'z', 52 to 61 are '0' to '9', then '+' and '/'.
	 */
	private static final byte[] ENCODE_TABLE = {
			(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
			(byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
			(byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
			(byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
			(byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
			(byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
			(byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
			(byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
			(byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's',
			(byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
			(byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2',
			(byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
			(byte) '8', (byte) '9', (byte) '+', (byte) '/' };

	/**
	 * Reverse of ENCODE_TABLE, indexed by ASCII code. Characters outside the alphabet hold -1, and
	 * that includes '='. isValidChar uses -1 to filter input, so callers must keep indexes below
	 * 128.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	static {
		// Every entry starts at -1 so that only the ranges filled below count as valid; for
		// example 'c' becomes 2 + 26 = 28.
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'A'; i <= 'Z'; i++)
			DECODE_TABLE[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		for (int i = '0'; i <= '9'; i++)
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
	}

	/**
	 * decode a base64 encoded string
	 * 
	 * @param data
	 * @return the decoded binary data, or null in case of an error
	 */
	public static byte[] decodeStringBytes(String data) {
		// The UTF-8 bytes of data are passed to decode. Null input gives null.
		byte[] result = null;
		if (data != null) {
			try {
				result = decode(data.getBytes(CHARSET));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * encode a binary data array into a base64 encoded String
	 * 
	 * @param bytes
	 *            binary data
	 * @return returns null, if bytes was null
	 */
	public static String encodeToString(byte[] bytes) {
		String result = null;
		if (bytes != null) {
			byte[] encoding = encode(bytes);
			try {
				// encode emits only ASCII bytes, so reading them as UTF-8 yields exactly one char
				// per byte.
				result = new String(encoding, CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Works on whole 3-byte groups, then pads a trailing group of 1 or 2 bytes with '=' so the
	 * output length is always a multiple of 4.
	 */
	public static byte[] encode(byte[] raw) {
		// One 4-char group for every 3 input bytes, rounded up; 5 bytes give remain 2 and 4 * (1 +
		// 1) = 8 chars, 6 bytes give 4 * 6 / 3 = 8.
		int remain = raw.length % 3;
		byte[] encoding;
		if (remain == 0) {
			encoding = new byte[4 * raw.length / 3];
		} else {
			encoding = new byte[4 * (raw.length / 3 + 1)];
		}
		int ridx = 0;
		int eidx = 0;
		// Only complete groups run here, stopping remain bytes short of the end; the switch below
		// writes the last 4 chars when bytes are left over.
		for (ridx = 0; ridx < raw.length - remain; ridx += 3, eidx += 4) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, so >>> shifts in zeros
			// and not sign bits.
			int i1 = raw[ridx] & 0xFF;
			int i2 = raw[ridx + 1] & 0xFF;
			int i3 = raw[ridx + 2] & 0xFF;
			// The 24 bits of three bytes are split into four 6-bit indexes, and 0x3f drops bits
			// shifted in from the neighbouring byte; "Man" (77, 97, 110) gives 19, 22, 5, 46,
			// which is "TWFu".
			encoding[eidx] = ENCODE_TABLE[0x3f & (i1 >>> 2)];
			encoding[eidx + 1] = ENCODE_TABLE[0x3f & ((i1 << 4) | (i2 >>> 4))];
			encoding[eidx + 2] = ENCODE_TABLE[0x3f & ((i2 << 2) | (i3 >>> 6))];
			encoding[eidx + 3] = ENCODE_TABLE[0x3f & i3];
		}
		switch (remain) {
		case 0:
			break;
		// A single leftover byte fills 8 of 12 bits: two characters, the second with its low 4
		// bits zero, then "==".
		case 1: {
			int i = raw[raw.length - 1] & 0xFF;
			encoding[encoding.length - 4] = ENCODE_TABLE[0x3f & (i >>> 2)];
			encoding[encoding.length - 3] = ENCODE_TABLE[0x3f & (i << 4)];
			encoding[encoding.length - 2] = '=';
			encoding[encoding.length - 1] = '=';
			break;
		}
		// Two leftover bytes fill 16 of 18 bits: three characters, the third with its low 2 bits
		// zero, then one '='.
		case 2: {
			int i1 = raw[raw.length - 2] & 0xFF;
			int i2 = raw[raw.length - 1] & 0xFF;
			encoding[encoding.length - 4] = ENCODE_TABLE[0x3f & (i1 >>> 2)];
			encoding[encoding.length - 3] = ENCODE_TABLE[0x3f & ((i1 << 4) | (i2 >>> 4))];
			encoding[encoding.length - 2] = ENCODE_TABLE[0x3f & (i2 << 2)];
			encoding[encoding.length - 1] = '=';
			break;
		}
		default:
			break;
		}
		return encoding;
	}

	public static byte[] decode(byte[] wrapedData) {
		// '=' survives stripping, so the last two bytes show how the final group is padded. Less
		// than one full 4-byte group is an error and gives null.
		byte[] data = stripInvalid(wrapedData); 				
		if (data.length < 4) return null;
		byte[] result;		
		// With '=' second to last, the last group carries 1 byte, and with '=' only last it
		// carries 2; "TQ==" gives 3 * (1 - 1) + 1 = 1 byte, and 8 chars ending in one '=' give 3 +
		// 2 = 5.
		if ( data[data.length -2] == '=' ) {			
			result = new byte[ 3*(data.length/4-1) + 1 ];
		} else if ( data[data.length -1] == '=' ) {								
				result = new byte[ 3*(data.length/4-1) + 2 ];
		} else {					
			result = new byte[ 3*(data.length/4) ];						
		}
		int ei = 0;
		int ri = 0;		
		// The strict < leaves the last 4-char group to the branches below, because only that group
		// may hold padding.
		for ( ei = 0; ei < data.length-4; ei +=4, ri +=3) {
			byte code0 = DECODE_TABLE[data[ei]];
			byte code1 = DECODE_TABLE[data[ei+1]];
			byte code2 = DECODE_TABLE[data[ei+2]];
			byte code3 = DECODE_TABLE[data[ei+3]];
			// Each shift leaves bits above the 8th, and the byte cast drops them; code1 >> 4 keeps
			// the top 2 of its 6 bits.
			result[ri] = (byte)(  (code0 << 2) | (code1 >> 4) );
			result[ri+1] = (byte)( (code1 << 4) | (code2 >> 2) );
			result[ri+2] = (byte)( (code2 << 6 ) | code3 );
		}
		//handle the four bytes that are left		
		if ( data[data.length -2] == '=' ) {
			// Two characters give 12 bits, of which the top 8 form the only byte of this group.
			byte code0 = DECODE_TABLE[data[data.length-4]];
			byte code1 = DECODE_TABLE[data[data.length-3]];
			result[result.length-1] =  (byte)( (code0 << 2) | (code1 >> 4) );									
		} 
		else if ( data[data.length -1] == '=' ) {
			byte code0 = DECODE_TABLE[data[data.length-4]];
			byte code1 = DECODE_TABLE[data[data.length-3]];
			byte code2 = DECODE_TABLE[data[data.length-2]];
			result[result.length-2] =  (byte)( (code0 << 2) | (code1 >> 4) );			
			result[result.length-1] =  (byte)( (code1 << 4) | (code2 >> 2) );													
		} 
		else {						
			byte code0 = DECODE_TABLE[data[data.length-4]];
			byte code1 = DECODE_TABLE[data[data.length-3]];
			byte code2 = DECODE_TABLE[data[data.length-2]];
			byte code3 = DECODE_TABLE[data[data.length-1]];			
			result[result.length-3] =  (byte)( (code0 << 2) | (code1 >> 4) );
			result[result.length-2] =  (byte)( (code1 << 4) | (code2 >> 2) );
			result[result.length-1] =  (byte)( (code2 << 6) | code3 );						
		}			
		return result;
	}

	/**
	 * Same sizing and group decoding as decode, but it reads chars from the stripped string
	 * instead of converting it to bytes first.
	 */
	public static byte[] decodeString(String s) {
		String data = stripInvalidChars( s ); 				
		if (data.length() < 4) return null;
		byte[] result;		
		if ( data.charAt(data.length()-2) == '=' ) {			
			result = new byte[ 3*(data.length()/4-1) + 1 ];
		} else if ( data.charAt(data.length()-1) == '=' ) {								
				result = new byte[ 3*(data.length()/4-1) + 2 ];
		} else {					
			result = new byte[ 3*(data.length()/4) ];						
		}
		int ei = 0;
		int ri = 0;		
		for ( ei = 0; ei < data.length()-4; ei +=4, ri +=3) {
			byte code0 = DECODE_TABLE[ data.charAt(ei) ];
			byte code1 = DECODE_TABLE[ data.charAt(ei+1) ];
			byte code2 = DECODE_TABLE[ data.charAt(ei+2) ];
			byte code3 = DECODE_TABLE[ data.charAt(ei+3) ];
			result[ri] = (byte)(  (code0 << 2) | (code1 >> 4) );
			result[ri+1] = (byte)( (code1 << 4) | (code2 >> 2) );
			result[ri+2] = (byte)( (code2 << 6 ) | code3 );
		}
		//handle the four bytes that are left		
		if ( data.charAt(data.length()-2) == '=' ) {
			byte code0 = DECODE_TABLE[ data.charAt(data.length()-4) ];
			byte code1 = DECODE_TABLE[ data.charAt(data.length()-3) ];
			result[result.length-1] =  (byte)( (code0 << 2) | (code1 >> 4) );									
		} 
		else if ( data.charAt(data.length()-1) == '=' ) {
			byte code0 = DECODE_TABLE[ data.charAt(data.length()-4) ];
			byte code1 = DECODE_TABLE[ data.charAt(data.length()-3) ];
			byte code2 = DECODE_TABLE[ data.charAt(data.length()-2) ];
			result[result.length-2] =  (byte)( (code0 << 2) | (code1 >> 4) );			
			result[result.length-1] =  (byte)( (code1 << 4) | (code2 >> 2) );													
		} 
		else {						
			byte code0 = DECODE_TABLE[ data.charAt(data.length()-4) ];
			byte code1 = DECODE_TABLE[ data.charAt(data.length()-3) ];
			byte code2 = DECODE_TABLE[ data.charAt(data.length()-2) ];
			byte code3 = DECODE_TABLE[ data.charAt(data.length()-1) ];			
			result[result.length-3] =  (byte)( (code0 << 2) | (code1 >> 4) );
			result[result.length-2] =  (byte)( (code1 << 4) | (code2 >> 2) );
			result[result.length-1] =  (byte)( (code2 << 6) | code3 );						
		}			
		return result;
	}
	
	/**
	 * Keeps alphabet characters and '=' in their original order and copies them into an array of
	 * exact length; "TW Fu\n" becomes "TWFu".
	 */
	private static byte[] stripInvalid(byte[] data) {
		byte [] temp = new byte[data.length];
		int count = 0; 
		for (int i = 0; i < data.length; i++) {			
			if ( isValidChar(data[i]) ) {
				temp[count] = data[i];
				count++;
			}
		}
		byte [] result = new byte[count];
		System.arraycopy(temp, 0, result, 0, count);
		return result;
	}
	
	private static String stripInvalidChars(String s) {
		StringBuffer buf = new StringBuffer(); 
		int length = s.length();
		for ( int i = 0; i < length; i++ ) {
			// The < 128 check must come first: the byte cast keeps only the low 8 bits, so U+0141
			// would become 0x41, 'A', and pass.
			if ( s.charAt(i) < 128 && isValidChar( (byte)s.charAt(i)) ) {
				buf.append(s.charAt(i));
			}
		}
		return buf.toString();		
	}
	
	/**
	 * '=' is accepted before the table lookup because its table entry is -1. Negative bytes, which
	 * come from non-ASCII UTF-8, are rejected before they can index the table.
	 */
	private static boolean isValidChar(byte b) {
		if ( b == '=') return true;
		if ( b < 0 || b >= 128) return false;
		if ( DECODE_TABLE[b] == -1) return false;						
		return true;
	}
}
