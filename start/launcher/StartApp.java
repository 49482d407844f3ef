// The start command (README): the backend replacement on the port of -Dbackend.port (8089 unless given), then the
// app from its launcher activity, then each action of -Dactions (separated by ';'), printing every screen.
package launcher;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @BeforeClass
    public static void backend() {
        if (System.getProperty("backend.port") == null) System.setProperty("backend.port", "8089");
        Phone.backend();
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone(new File("target/start"));
        phone.launch().show("start").acts(System.getProperty("actions", ""));
    }
}
