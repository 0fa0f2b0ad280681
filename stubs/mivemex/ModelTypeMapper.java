// Stand-in (see EnumNumbers): the model type enum; its numbers 0..2 are those that ThreeValueVerifier beside it accepts.
package mivemex;

final class ModelTypeMapper {
    private static final int[] NUMBERS = {0, 1, 2};

    static int fromNumber(int n) { return EnumNumbers.position(NUMBERS, n); }
}
