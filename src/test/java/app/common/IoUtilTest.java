package app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IoUtilTest {

    @Test
    public void copiesInChunksAndDeletesByPath() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(10000L, IoUtil.copy(IoUtil.toInputStream(data), out));
        assertArrayEquals(data, IoUtil.readBytes(IoUtil.toInputStream(data)));

        File f = File.createTempFile("ioutil", ".bin");
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(data);
        IoUtil.closeOutputStream(fos);
        IoUtil.deleteFileByPath(f.getPath());
        assertFalse(f.exists());
    }

    @Test
    public void preferenceStoreKeepsValues() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.putString("k", "v", context);
        PreferenceStore.putLong("n", 5L, context);
        assertEquals("v", PreferenceStore.getString("k", null, context));
        assertEquals(5L, PreferenceStore.getLong("n", 0L, context));
        PreferenceStore.remove("k", context);
        assertEquals("d", PreferenceStore.getString("k", "d", context));
    }
}
