package qualafen;

/**
 * GUID is a 128-bit identifier made of two longs. The vocabulary GUIDs of the
 * JPFL share the first long 203178703948804L, and their second long is a time
 * in milliseconds times 10000.
 */
public class GUID {
	/**
	 * The first long of every GUID made by GUID().
	 */
	private static final long BASE = 203178703948804L;

	/**
	 * The second long of the last GUID made by GUID().
	 */
	private static long lastTime = 0;

	private final long high;
	private final long low;

	/**
	 * Makes a GUID of the given two longs.
	 * 
	 * @param high
	 * @param low
	 */
	public GUID(long high, long low) {
		this.high = high;
		this.low = low;
	}

	/**
	 * Makes a new GUID that no other GUID() call gives: its second long is the
	 * current time in milliseconds times 10000, raised by one when that would
	 * not be larger than the last one made.
	 */
	public GUID() {
		this(BASE, nextTime());
	}

	/**
	 * Makes a GUID of the first 16 bytes of a digest, read big-endian as the
	 * two longs.
	 * 
	 * @param hash
	 */
	public GUID(byte[] hash) {
		this(toLong(hash, 0), toLong(hash, 8));
	}

	private static synchronized long nextTime() {
		long time = System.currentTimeMillis() * 10000;
		lastTime = time > lastTime ? time : lastTime + 1;
		return lastTime;
	}

	private static long toLong(byte[] bytes, int offset) {
		long value = 0;
		for (int i = offset; i < offset + 8; i++) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	/**
	 * @return 32 lower-case hex digits, the first long then the second
	 */
	@Override
	public String toString() {
		return String.format("%016x%016x", high, low);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GUID)) {
			return false;
		}
		return high == ((GUID) other).high && low == ((GUID) other).low;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(high) * 31 + Long.hashCode(low);
	}
}
