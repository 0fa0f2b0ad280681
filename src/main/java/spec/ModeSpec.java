package spec;

import java.security.spec.AlgorithmParameterSpec;

/** The parameters that the keys of app.crypto.keys hand out. */
public interface ModeSpec extends AlgorithmParameterSpec {
}
