package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import mivemex.ImageDimensions;
import mivemex.ImageDimensionsBuilder;
import org.junit.Test;

public class MlKitMessagesTest {
    @Test
    public void builderWritesACopyNotTheSharedDefault() {
        ImageDimensionsBuilder builder = ImageDimensions.newBuilder();
        assertNotNull(builder.setWidth(640).setHeight(480));
        assertEquals(0, ImageDimensions.getDefaultInstance().getWidth());
        assertEquals(0, ImageDimensions.getDefaultInstance().getHeight());
    }
}
