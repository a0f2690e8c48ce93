/*
 * Keeps one process-wide TextToSpeech engine: init creates it once and sets Thai when the engine
 * reports ready, and getInstance hands it to callers such as the practice screen's listen button.
 * getInstance returns null until init has been called, and the engine's setup finishes
 * asynchronously after init returns.
 */
package co.elvivio.speakthai;

import android.app.ProgressDialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class TTS {

    static TextToSpeech tts;
    static boolean inited;

    public static void init(Context context){

        // The flag is set before the engine is built, so later calls do nothing even if
        // initialization fails.
        if(!inited) {
            inited = true;
            ProgressDialog mDialog = new ProgressDialog(context);
            mDialog.setMessage("Initializing tts...");
            mDialog.setIndeterminate(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setCancelable(false);

            // onInit runs after construction returns; the last argument asks for a specific engine
            // by its package name.
            tts = new TextToSpeech(context,
                    new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // Set only on success; on failure only an error is logged and the
                                // engine has no Thai locale set.
                                tts.setLanguage(new Locale("th"));
                                // Queues a first utterance tagged with the id "init" right after
                                // setup.
                                tts.speak("", TextToSpeech.QUEUE_FLUSH, new HashMap<String, String>() {{
                                    put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "init");
                                }});
                                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {

                                    }

                                    @Override
                                    public void onDone(String utteranceId) {

                                    }

                                    @Override
                                    public void onError(String utteranceId) {

                                    }
                                });

                            } else {
                                Log.e("MainActivity", "Initilization Failed!");
                            }

                        }

                    }, "com.google.android.tts");
        }
    }

    public static TextToSpeech getInstance(){return tts;}
}
