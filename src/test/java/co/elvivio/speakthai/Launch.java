/*
 * Runs MainActivity through Robolectric's full setup and reads the lesson ListView's adapter to
 * print each card's title, difficulty and completion. It then draws the activity's decor view into
 * a bitmap and saves it as a PNG. The NATIVE graphics mode is what lets the draw call produce real
 * pixels rather than an empty image.
 */
package co.elvivio.speakthai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would: `mvn test -Dtest=Launch`. Prints each lesson card and writes
 * target/launch.png, a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lessons);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null instead of a recycled view asks the adapter for a new card, so every
            // row is printed, not only the rows laid out as list children.
            View card = adapter.getView(i, null, list);
            System.out.println(text(card, R.id.title) + " | " + text(card, R.id.difficulty) + " | " + text(card, R.id.completion));
        }

        View screen = activity.getWindow().getDecorView();
        // Width and height come from the layout pass that setup() ran; ARGB_8888 keeps full colour
        // and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/launch.png");
    }

    private static CharSequence text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText();
    }
}
