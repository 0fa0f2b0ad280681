/*
 * Wraps an int bit mask built from a raw int or a FlagSource, merged with OR, intersected with
 * AND, and compared to ALL_SET.
 */
package app.parks.bits;

import flags.FlagSource;

public class BitFlags {
	public static final BitFlags ALL_SET = new BitFlags(0x80FF);

	public int bits = 0;

	public BitFlags() {
	}

	public BitFlags(int flags) {
		bits = flags;
	}

	public BitFlags(FlagSource source) {
		bits = source.getFlags();
	}

	public boolean hasAnyBits(BitFlags other) {
		// Non-zero whenever both values share at least one set bit
		return (bits & other.getBits()) != 0;
	}

	public void addBits(BitFlags other) {
		bits |= other.getBits();
	}

	public int getBits() {
		return bits;
	}

	/**
	 * Returns a new object and leaves this one unchanged, e.g. 0b1100 with 0b1010 gives 0b1000.
	 */
	public BitFlags intersect(BitFlags other) {
		BitFlags result = new BitFlags();
		result.addBits(new BitFlags(bits & other.getBits()));
		return result;
	}

	/**
	 * Exact match only: any missing or extra bit gives false.
	 */
	public boolean isAllSet() {
		return bits == ALL_SET.bits;
	}
}
