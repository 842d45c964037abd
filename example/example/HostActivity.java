package example;

import android.app.Activity;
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

    public void show(String line) {
        screen.append(line + "\n");
    }

    public String screenText() {
        return screen.getText().toString();
    }
}
