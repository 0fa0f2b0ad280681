package oaid;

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

    @Test
    public void noVendorProviderAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        OaidProvider[] providers = {new OaidUriProvider(), new OaidProviderOne(), new OaidProviderTwo(),
                new OaidProviderThree(), new OaidProviderFour(), new OaidProviderFive()};
        for (OaidProvider p : providers) {
            assertNull(p.getClass().getSimpleName(), p.getOaid(context));
            assertNull(p.getOaid(null));
        }
    }
}
