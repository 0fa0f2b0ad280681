// Stand-in for the gather SDK's shared settings (not served): the position text handed over with a gather start.
package gather;

public final class GatherConfig {
    public static volatile String extraInfo = "";

    private GatherConfig() {}
}
