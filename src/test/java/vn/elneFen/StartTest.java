package vn.elneFen;

import org.junit.Test;

import vn.elneFen.activity.AuthActivity;
import vn.elneFen.activity.MainActivity;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void signInOpensMain() {
        AuthActivity auth = launch(AuthActivity.class);
        System.out.println(texts(auth.getWindow().getDecorView()));
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        System.out.println(texts(main.getWindow().getDecorView()));
        assertTrue(MyApplication.getMyApplication().isLogin());
    }
}
