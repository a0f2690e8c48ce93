/*
 * Loads every lesson from JSON assets, one file per entry in a fixed name list, into Lesson
 * objects with their Word lists. Each call re-reads and re-parses all files, and a failure in any
 * file makes the whole call return null.
 */
package co.elvivio.speakthai;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordTrunk {

    /**
     * Order matters: a lesson's index here is the position passed as the "lesson" extra and used
     * to pick it again on the practice screen.
     */
    private static final String[] lessonsFiles = {
            "Basic Words",
            "Numbers",
            "Verbs 1",
            "GivingAsking for Personal Information",
            "Jobs Occupations1",
            "Restaurant",
            "Greetings and Basic Sentences",
            "Greetings and Basic Sentences2",
            "Songkran"
    };

    public static ArrayList<Lesson> getAll(final Context context){
        ArrayList<Lesson> lessons = new ArrayList<>();
        for (String lessonFile: lessonsFiles){
            try {
                // Each name maps to an asset file with ".json" appended, e.g. "Numbers.json".
                InputStream is = context.getAssets().open(lessonFile + ".json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String json = new String(buffer, "UTF-8");
                JSONObject jsonObj = new JSONObject(json);
                String id = jsonObj.getString("id");
                String title = jsonObj.getString("title");
                String difficulty = jsonObj.getString("difficulty");
                String background = jsonObj.getString("background");
                // The "words" value is taken as a string and parsed again as a JSON array.
                JSONArray jWords = new JSONArray(jsonObj.getString("words"));
                ArrayList<Word> words = new ArrayList<Word>();
                for (int j = 0; j < jWords.length(); j++) {
                    JSONObject jsonObject = jWords.getJSONObject(j);
                    Log.i("words", jsonObject.getString("word"));
                    // Each entry needs all four keys; a missing one throws and ends the whole
                    // load.
                    words.add(new Word(jsonObject.getString("word"),
                            jsonObject.getString("pronounce"),
                            jsonObject.getString("meaning"),
                            jsonObject.getString("description")
                    ));
                }

                // background names a drawable resolved at run time, and getIdentifier gives 0 when
                // none matches; completion starts at 0 and the total is the word count.
                lessons.add(new Lesson(id, context.getResources().getIdentifier(background, "drawable", context.getPackageName()), title, words, difficulty, 0, jWords.length()));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Lessons already parsed are discarded along with the failing one.
                return null;
            }
        }
        return lessons;

    }

}
