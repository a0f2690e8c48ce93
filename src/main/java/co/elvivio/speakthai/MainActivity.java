package co.elvivio.speakthai;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * Launcher: the lesson list of MainActivityFragment, bound to every lesson of WordTrunk.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called in onCreate, so it runs once per activity instance; the listen buttons of a
        // lesson later speak through TTS.getInstance().
        TTS.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound on every resume, so coming back from a lesson shows its current count.
        ((ListView) findViewById(R.id.lessons)).setAdapter(new LessonAdapter(this, WordTrunk.getAll(this)));
    }
}
