package mivemex;

// Marker argument of the generated builder constructors (unused).
public final class BuilderTag {
    private BuilderTag() {}
}
