/*
 * Runs under Robolectric with a plain Application and checks that OaidProviderThree answers from
 * the system property oaid.sourcethree. It must give null before the property is set, its value
 * once set, and null for a null context.
 */
package oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import provider.OaidProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OaidLookupTest {

    /** A vendor provider answers its source's id when the source is supported, and nothing without it or a context. */
    @Test
    public void providerAnswersItsSourcesIdOnlyWhenSupported() {
        Context context = RuntimeEnvironment.getApplication();
        OaidProvider provider = new OaidProviderThree();
        assertNull(provider.getOaid(context));
        System.setProperty("oaid.sourcethree", "a1b2-oaid");
        try {
            assertEquals("a1b2-oaid", provider.getOaid(context));
            assertNull(provider.getOaid(null));
        } finally {
            // Cleared in finally so that a failed assertion cannot leave the property set for
            // later tests in the same JVM.
            System.clearProperty("oaid.sourcethree");
        }
    }
}
