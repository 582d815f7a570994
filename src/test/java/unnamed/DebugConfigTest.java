package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app finds its server through .lighthouse/debug.conf on external storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugConfigTest {
    private static void writeConfig(String text) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), ".lighthouse");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "debug.conf"))) {
            writer.write(text);
        }
    }

    @Test
    public void serverUrlComesFromTheConfigFileAndAMalformedOneIsIgnored() throws IOException {
        writeConfig("{serverUrl: ");
        assertEquals("https://default", DebugConfig.getServerUrl("https://default"));

        writeConfig("{\"serverUrl\": \"https://127.0.0.1:8443/\"}");
        assertEquals("https://127.0.0.1:8443/", DebugConfig.getServerUrl("https://default"));
    }
}
