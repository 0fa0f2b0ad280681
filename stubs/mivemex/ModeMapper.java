// Stand-in (see EnumNumbers): the detector mode enum; its numbers 0..2 are those that mlkit/proto's ModeVerifier accepts.
package mivemex;

final class ModeMapper {
    private static final int[] NUMBERS = {0, 1, 2};

    static int fromNumber(int n) { return EnumNumbers.position(NUMBERS, n); }
}
