// Stand-in for the generated int-enum maps of the ML Kit barcode messages (ModeMapper, FormatTypeMapper,
// ModelTypeMapper, SymbolFormatMapper), which the first commit names and does not hold. fromNumber(n) gives the
// value's 1-based position in its enum, or 0 for a number the enum lacks (the verifiers accept the non-zero ones).
package mivemex;

final class EnumNumbers {
    private EnumNumbers() {}

    static int position(int[] numbers, int n) {
        for (int i = 0; i < numbers.length; i++) if (numbers[i] == n) return i + 1;
        return 0;
    }
}
