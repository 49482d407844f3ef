// What the job tests share, beside the phone driver: reading what the backend replacement keeps, the home turntable,
// a push notification tapped.
package launcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendelia.constellation.MainAdapter;
import com.zendelia.constellation.R;
import com.zendelia.constellation.push.PushReceiverActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import androidx.recyclerview.widget.RecyclerView;

public class JobSteps {
    /** The backend's answer to a POST of that path, as the device of that token (or none) asks. */
    public static String post(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + path).openConnection();
        c.setRequestMethod("POST");
        if (token != null) c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The data the backend answers on the app's gateway for the signed-in user (the app's token). */
    public static JsonObject data(String path) throws Exception {
        String body = post("constellation-jyxq/" + path, AuthorityTool.INSTANCE.getToken());
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Swipes the home turntable until the feature shows, then taps it. */
    public static void turntable(Phone phone, MainAdapter.LaucherFun fun) {
        RecyclerView rv = (RecyclerView) phone.find("recyclerView");
        int pos = ((MainAdapter) rv.getAdapter()).getData().indexOf(fun);
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (rv.getChildAdapterPosition(rv.getChildAt(i)) == pos) {
                    rv.getChildAt(i).findViewById(R.id.mRoot).performClick();
                    return;
                }
            }
            rv.scrollBy(0, 40);
        }
        throw new AssertionError(fun + " not on the turntable");
    }

    /** The action of a push notification tapped, with the push service's extras. */
    public static String notification(String extras) {
        return "notify:" + PushReceiverActivity.class.getName() + "?JMessageExtra={\"msg_id\":\"7\",\"rom_type\":0,\"n_extras\":" + extras + "}";
    }

    /** The action of a push notification tapped that opens the app's page of that code. */
    public static String page(String code) {
        return notification("{\"afterAction\":\"OPEN_PAGE\",\"title\":\"t\",\"afterActionParam\":{\"pageCode\":\"" + code + "\"}}");
    }
}
