package vn.elneFen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import vn.elneFen.activity.AuthActivity;

/**
 * The README's start command: starts the launcher under Robolectric, against the server program
 * that AppTest starts, and prints the texts (and field hints) that the first screen shows. Its
 * name keeps it out of the test run.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        AuthActivity auth = launch(AuthActivity.class);
        System.out.println("Server program: http://127.0.0.1:" + server.getPort());
        System.out.println("First screen (" + auth.getClass().getSimpleName() + "):");
        print(auth.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
