package co.elvivio.speakthai;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts PracticeActivityFragment, which reads the "lesson" extra from this activity's intent.
 */
public class PracticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lesson fragment comes from this layout; nothing else is set up here.
        setContentView(R.layout.activity_practice);
    }
}
