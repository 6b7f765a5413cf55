package calculator.calculate.plus.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import java.io.FileOutputStream;
import java.time.Duration;
import calculator.plus.calculator.R;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class EqShotTmpTest {
    @Test
    public void shot() throws Exception {
        NewSolveEquationActivity a = Robolectric.buildActivity(NewSolveEquationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        a.findViewById(R.id.solve_key).performClick();
        for (int i = 0; i < 3000 && ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.gg)).getAdapter().getItemCount() < 2; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        save(a.getWindow().getDecorView(), "/tmp/eq1.png");
        ((android.support.v4.widget.DrawerLayout) a.findViewById(R.id.g2)).openDrawer(android.view.Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        save(a.getWindow().getDecorView(), "/tmp/eq2.png");
    }
    private void save(View v, String f) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
