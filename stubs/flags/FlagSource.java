// Stand-in for the location protocol's FlagSource, which is not served.
package flags;

public interface FlagSource {
    int getFlags();
}
