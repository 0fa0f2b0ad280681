package androidx.compose.foundation;

public final class R {
  public static final class string {
    public static final int tooltip_description = 0x7f12036a;

    public static final int tooltip_label = 0x7f12036b;
  }
}
