package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** A plain host Activity: it shows, line by line, what the SDK hands back to the host. */
public class HostActivity extends Activity {

    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        setContentView(screen);
    }

    /** An SDK Activity that the host started for a result hands it back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder line = new StringBuilder("onActivityResult: request " + requestCode + ", result " + resultCode);
        if (data != null && data.getExtras() != null) {
            for (String key : new java.util.TreeSet<>(data.getExtras().keySet())) {
                line.append(", ").append(key).append('=').append(data.getExtras().get(key));
            }
        }
        show(line.toString());
    }

    public void show(String line) {
        screen.append(line + "\n");
    }

    public String screenText() {
        return screen.getText().toString();
    }
}
