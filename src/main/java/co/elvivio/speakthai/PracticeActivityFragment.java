/*
 * Runs the practice screen for one lesson: it loads the lesson picked by the activity's "lesson"
 * extra, shows its words in a swipeable pager and keeps the title and progress display current. On
 * each page selection it finds that page's view by tag, wires its listen button to text-to-speech
 * and its practice button to the speech recognizer, and logs analytics events. The recognizer's
 * result arrives in onActivityResult, which compares it with the current word, shows a brief pass
 * or try-again dialog and records the first success through LessonTrace. currentWord and
 * currentWordView are shared between the page listener and the result handler.
 */
package co.elvivio.speakthai;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import static android.app.Activity.RESULT_OK;

public class PracticeActivityFragment extends Fragment {

    /**
     * Root view of this fragment, used later to reach the pager, progress bar and completion text.
     */
    View currentView;
    /**
     * Page view of the selected word, found by its "wordview"+position tag; null until a page
     * selection has found it.
     */
    View currentWordView;
    Lesson lesson;
    ArrayList<Word> words;
    /**
     * Word on the selected page; set by the page listener, or by onActivityResult if still null.
     */
    Word currentWord;

    private FirebaseAnalytics mFirebaseAnalytics;

    public PracticeActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice, container, false);
        currentView = view;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(request);


        final ViewPager viewPager = view.findViewById(R.id.pager);
        // The extra is a position in WordTrunk's list and defaults to the first lesson; WordTrunk
        // re-reads every lesson file on each call.
        lesson = WordTrunk.getAll(getContext()).get((getActivity().getIntent().getIntExtra("lesson", 0)));
        // The listeners below read words from this local list by the pager's current index.
        final ArrayList<Word> words = lesson.getWords();
        WordPagerAdapter adapter = new WordPagerAdapter(getContext(), words);
        viewPager.setAdapter(adapter);

        // Passing true draws page views from last to first while CustomPageTransformer rotates
        // them.
        viewPager.setPageTransformer(true, new CustomPageTransformer());
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);

        ((TextView)view.findViewById(R.id.title)).setText(lesson.getTitle());
        ((TextView)view.findViewById(R.id.completion)).setText(LessonTrace.getCompleteCount(getContext(), lesson.getId()) + "/" + lesson.getTotal() + " Completed");
        ((RoundCornerProgressBar)view.findViewById(R.id.progress)).setProgress((float) LessonTrace.getCompleteCount(getContext(), lesson.getId()) / (float) lesson.getTotal() * 100f);


        // The dot indicator follows the pager's page count and current position.
        CircleIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Uses the tag WordPagerAdapter sets; the lookup gives null if the pager has not
                // built that page yet, and then the buttons stay unwired and only a debug line is
                // logged.
                currentWordView = viewPager.findViewWithTag("wordview" + viewPager.getCurrentItem());
                currentWord = words.get(viewPager.getCurrentItem());
                if(currentWordView != null) {
                    Button listenBtn = currentWordView.findViewById(R.id.listenBtn);
                    Button practiceBtn = currentWordView.findViewById(R.id.practiceBtn);

                    // Listeners are set again on every selection, replacing any earlier ones on
                    // the same buttons.
                    listenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Speaks the word's text, dropping any speech still queued.
                            listen(words.get(viewPager.getCurrentItem()).getWord());

                            Bundle bundle = new Bundle();
                            // The event id joins lesson title, word and action tag, e.g. "Numbers
                            // |word| [listen]".
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, lesson.getTitle() + " |" + currentWord.getWord() + "| [listen]");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, currentWord.getWord());
                            bundle.putString(FirebaseAnalytics.Param.VALUE, "Practice");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }
                    });

                    practiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts speech recognition; the outcome is handled in
                            // onActivityResult.
                            practice();


                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, lesson.getTitle() + " |" + currentWord.getWord() + "| [practice]");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, currentWord.getWord());
                            bundle.putString(FirebaseAnalytics.Param.VALUE, "Practice");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }
                    });

                    // A selection event is logged each time a built page is selected.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, lesson.getTitle() + "  [select]");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, currentWord.getWord());
                    bundle.putString(FirebaseAnalytics.Param.VALUE, "PageSelect");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }else Log.d("NULL", "NULL");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(onPageChangeListener);
        // ViewPager does not report the first page as selected, so a call is posted to run after
        // layout, when the pager has built its pages and the tag lookup can find one.
        viewPager.post(new Runnable() {
            public void run() {
                onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one practice() uses.
        switch (requestCode){
            case 1:
                // A cancelled recognition or missing data leaves the screen unchanged.
                if(resultCode == RESULT_OK && null != data){
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // EXTRA_RESULTS is ordered by recognizer confidence, so only the best guess is
                    // logged and compared.
                    Log.i("TTS", result.get(0));
                    // A recreated fragment can get the result before its posted page selection
                    // runs.
                    if (currentWord == null) {
                        currentWord = lesson.getWords().get(((ViewPager) currentView.findViewById(R.id.pager)).getCurrentItem());
                    }
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                    LayoutInflater inflater = dialog.getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.alert, null);
                    // Commas, periods, question marks and spaces are stripped from both sides
                    // before an exact, case-sensitive match, so "hello, world?" equals
                    // "helloworld".
                    if (result.get(0).replaceAll("[,.? ]","").equals(currentWord.getWord().replaceAll("[,.? ]",""))) {
                        alertLayout.findViewById(R.id.complete).setVisibility(View.VISIBLE);
                        alertLayout.findViewById(R.id.try_again).setVisibility(View.GONE);
                        // Without the page's view yet, the adapter shows the mark when it builds
                        // the page.
                        if (currentWordView != null) {
                            currentWordView.findViewById(R.id.completed).setVisibility(View.VISIBLE);
                            currentWordView.findViewById(R.id.uncompleted).setVisibility(View.GONE);
                        }

                        // Only the first success for a word raises the lesson count and refreshes
                        // the bar and text; the flag must still be unset at this check, which is
                        // why setCompleteWord runs after it.
                        if(!LessonTrace.isCompleteWord(getContext(), currentWord)) {
                            LessonTrace.addCompleteCount(getContext(), lesson.getId());
                            ((RoundCornerProgressBar) currentView.findViewById(R.id.progress)).setProgress((float) LessonTrace.getCompleteCount(getContext(), lesson.getId()) / (float) lesson.getTotal() * 100f);
                            ((TextView) currentView.findViewById(R.id.completion)).setText(LessonTrace.getCompleteCount(getContext(), lesson.getId()) + "/" + lesson.getTotal() + " Completed");
                        }
                        // Runs on every success; repeats only rewrite true.
                        LessonTrace.setCompleteWord(getContext(), currentWord);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, lesson.getTitle() + " |" + currentWord.getWord() + "| [complete]");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, currentWord.getWord());
                        bundle.putString(FirebaseAnalytics.Param.VALUE, "Practice");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    }else {
                        alertLayout.findViewById(R.id.complete).setVisibility(View.GONE);
                        alertLayout.findViewById(R.id.try_again).setVisibility(View.VISIBLE);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, lesson.getTitle() + " |" + currentWord.getWord() + "| [wrong]");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, currentWord.getWord());
                        bundle.putString(FirebaseAnalytics.Param.VALUE, "Practice");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    }

                    dialog.setView(alertLayout);
                    dialog.show();

                    // Closes the result dialog automatically 800 milliseconds after it is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 800);

                }
                break;

            default:
                // Any other request code shows a generic error toast.
                Toast.makeText(getContext(), "Opps! An error occured.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void listen(String string){
        // Relies on TTS.init having run earlier, since getInstance only returns the static engine.
        TTS.getInstance().speak(string, TextToSpeech.QUEUE_FLUSH, null);
    }


    public void practice(){

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks the recognizer for Thai (th-TH).
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "th-TH");

        try {
            // Request code 1 routes the result to the matching case in onActivityResult.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getContext(),
                    "Opps! Your device doesn't support Speech to Text",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
