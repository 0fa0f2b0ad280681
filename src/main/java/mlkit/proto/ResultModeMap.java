package mlkit.proto;

// Marker argument of the generated builder constructors (unused).
public final class ResultModeMap {
    private ResultModeMap() {}
}
