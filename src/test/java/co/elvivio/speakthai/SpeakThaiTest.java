/*
 * Exercises the lesson list and the practice screen under Robolectric, with the test playing the
 * speech recogniser by answering the intent that the Practice button starts. open() builds a new
 * list, taps a lesson card and starts the PracticeActivity it asked for. It stores the controllers
 * and the activity in fields that card(), answer(), swipeTo() and assertCount() read, so each test
 * calls open() first. Dialog and toast checks read Robolectric's record of the latest one shown,
 * and the main looper is idled so posted work has run.
 */
package co.elvivio.speakthai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakThaiTest {

    private static final String[] TITLES = {"Basic Words", "Numbers", "Verbs 1",
            "Giving & Asking for Personal Information", "Jobs & Occupations 1", "Restaurant",
            "Greetings and Basic Sentences", "Greetings and Basic Sentences 2", "Songkran"};

    private ActivityController<MainActivity> main;
    private ActivityController<PracticeActivity> screen;
    private PracticeActivity practice;

    @Test
    public void listShowsTheNineLessonsInOrder() {
        ListView list = startList();
        assertEquals(TITLES.length, list.getAdapter().getCount());
        for (int i = 0; i < TITLES.length; i++) {
            // Building each card with a null convertView checks rows beyond the visible children
            // too.
            View card = list.getAdapter().getView(i, null, list);
            assertEquals(TITLES[i], text(card, R.id.title));
        }
        assertEquals("0/5 Completed", text(list.getChildAt(0), R.id.completion));
    }

    @Test
    public void tappingACardOpensThatLesson() {
        open(1);
        Intent started = practice.getIntent();
        assertEquals(PracticeActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of matching lesson 0.
        assertEquals(1, started.getIntExtra("lesson", -1));
        assertEquals("Numbers", text(practice.getWindow().getDecorView(), R.id.title));
        assertEquals("0/5 Completed", text(practice.getWindow().getDecorView(), R.id.completion));
        assertEquals("หนึ่ง", text(card(0), R.id.word));
    }

    @Test
    public void listenSpeaksTheSelectedCardsWord() {
        open(1);
        TextToSpeech tts = TTS.getInstance();
        // Reports the engine as initialised with SUCCESS through the shadow's stored listener
        // before any button is clicked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        card(0).findViewById(R.id.listenBtn).performClick();
        assertEquals("หนึ่ง", shadowOf(tts).getLastSpokenText());
        swipeTo(1);
        card(1).findViewById(R.id.listenBtn).performClick();
        assertEquals("สอง", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void passedWordIsCountedAndMarkedDone() {
        open(1);
        // The heard text carries a trailing period that the card's word lacks, and the test
        // expects it still to pass.
        Intent asked = answer(Activity.RESULT_OK, "หนึ่ง.");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("th-TH", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(View.VISIBLE, alert(R.id.complete));
        assertEquals(View.GONE, alert(R.id.try_again));
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.completed).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.uncompleted).getVisibility());
        // One of five words done gives "1/5 Completed" and progress 20, one fifth of 100.
        assertCount("1/5 Completed", 20f);
        // Advances the main looper clock by 800 ms; the result dialog is expected to have closed
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passReachingARecreatedScreenIsCounted() {
        open(1);
        card(0).findViewById(R.id.practiceBtn).performClick();
        Intent asked = shadowOf(practice).getNextStartedActivity();
        Bundle state = new Bundle();
        // Mimics the system destroying the screen while the recogniser is in front, keeping the
        // saved state.
        screen.pause().saveInstanceState(state).stop().destroy();
        screen = Robolectric.buildActivity(PracticeActivity.class, practice.getIntent()).create(state).start().restoreInstanceState(state);
        practice = screen.get();
        // The answer to the request made by the destroyed instance is delivered to the new one
        // after restore and before resume, the order Android uses when it recreates an activity.
        shadowOf(practice).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("หนึ่ง"))));
        screen.postCreate(state).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, alert(R.id.complete));
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.completed).getVisibility());
        assertCount("1/5 Completed", 20f);
    }

    @Test
    public void progressIsShownOnTheListAndKeptAcrossANewStart() {
        open(1);
        answer(Activity.RESULT_OK, "หนึ่ง");
        practice.finish();
        // Pausing and resuming the list re-runs MainActivity.onResume, which binds a new adapter,
        // so row 1 must show the new count.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/5 Completed", text(((ListView) main.get().findViewById(R.id.lessons)).getChildAt(1), R.id.completion));

        // open() builds a new list and a new practice screen, so the count here must come from
        // progress kept outside the earlier activity instances.
        open(1);
        assertCount("1/5 Completed", 20f);
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.completed).getVisibility());
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.uncompleted).getVisibility());
    }

    @Test
    public void wrongOrCancelledAnswerCountsNothing() {
        open(1);
        answer(Activity.RESULT_OK, "สอง");
        assertEquals(View.GONE, alert(R.id.complete));
        assertEquals(View.VISIBLE, alert(R.id.try_again));
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.uncompleted).getVisibility());
        // Clears the recorded dialogs so that the null check below proves the cancelled answer
        // opened none.
        ShadowDialog.reset();
        answer(Activity.RESULT_CANCELED, "หนึ่ง");
        assertNull(ShadowDialog.getLatestDialog());
        assertCount("0/5 Completed", 0f);
    }

    @Test
    public void repeatedPassCountsOnce() {
        open(1);
        answer(Activity.RESULT_OK, "หนึ่ง");
        answer(Activity.RESULT_OK, "หนึ่ง");
        assertCount("1/5 Completed", 20f);
    }

    @Test
    public void noRecogniserShowsAToast() {
        open(1);
        // With activity checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, as on a device without a recogniser.
        shadowOf(practice.getApplication()).checkActivities(true);
        card(0).findViewById(R.id.practiceBtn).performClick();
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    private ListView startList() {
        // setup() runs create, start, post-create, resume and visible, so the list is laid out and
        // has child rows.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return (ListView) main.get().findViewById(R.id.lessons);
    }

    /** Taps the lesson's card on a newly started list and starts the activity it asks for. */
    private void open(int lesson) {
        // getChildAt needs the row to be a laid-out child, so lesson must be a position visible on
        // the first screen.
        startList().getChildAt(lesson).findViewById(R.id.lesson_card).performClick();
        // Pops the intent the tap started; the practice screen is built from it so that its extras
        // reach the activity.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(PracticeActivity.class, started).setup();
        practice = screen.get();
        // Runs tasks posted to the main looper so the pager's cards exist before the test looks
        // them up by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipeTo(int position) {
        ((ViewPager) practice.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Practice on the selected card and answers as the recogniser; returns its request. */
    private Intent answer(int resultCode, String heard) {
        View pager = practice.findViewById(R.id.pager);
        // Cards are tagged "wordview" plus their pager position, and the current item picks the
        // selected card.
        pager.findViewWithTag("wordview" + ((ViewPager) pager).getCurrentItem()).findViewById(R.id.practiceBtn).performClick();
        Intent asked = shadowOf(practice).getNextStartedActivity();
        shadowOf(practice).receiveResult(asked, resultCode, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard))));
        return asked;
    }

    private View card(int position) {
        // Returns null when the pager has not built that position, since ViewPager keeps only the
        // pages near the current one.
        return practice.findViewById(R.id.pager).findViewWithTag("wordview" + position);
    }

    private static int alert(int part) {
        // Reads the latest dialog, so it fails with a NullPointerException if no dialog has been
        // shown since the last reset.
        return ShadowDialog.getLatestDialog().findViewById(part).getVisibility();
    }

    private void assertCount(String completion, float progress) {
        assertEquals(completion, text(practice.getWindow().getDecorView(), R.id.completion));
        assertEquals(progress, ((RoundCornerProgressBar) practice.findViewById(R.id.progress)).getProgress(), 0.01f);
    }

    private static String text(View parent, int id) {
        // toString turns the CharSequence into a String so assertEquals compares the text, not the
        // object types.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
