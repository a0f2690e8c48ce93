/*
 * Feeds the lesson list into a list-style view, binding each row's title, difficulty, stored
 * progress and picture, and opening PracticeActivity when a row's card is tapped. The row position
 * is passed as the "lesson" extra, which PracticeActivityFragment uses to index a freshly loaded
 * WordTrunk list, so this adapter's list must keep WordTrunk's order.
 */
package co.elvivio.speakthai;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LessonAdapter extends BaseAdapter {

    static int currentPos;
    Context context;

    ArrayList<Lesson> lessons;

    public LessonAdapter(final Context context, final ArrayList<Lesson> lessons){
        this.lessons = lessons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is; every field below is rebound so no earlier lesson's data
        // stays visible.
        if(v == null){
            v = inflater.inflate(R.layout.lesson_item, parent, false);
        }

        final Lesson lesson = lessons.get(position);
        ((TextView)v.findViewById(R.id.title)).setText(lesson.getTitle());
        ((TextView)v.findViewById(R.id.difficulty)).setText(lesson.getDifficulty());
        ((TextView)v.findViewById(R.id.completion)).setText(LessonTrace.getCompleteCount(context, lesson.getId()) + "/" + lesson.getTotal() + " Completed");
        ((RoundCornerProgressBar)v.findViewById(R.id.progress)).setProgress((float) LessonTrace.getCompleteCount(context, lesson.getId()) / (float) lesson.getTotal() * 100f);

        Glide.with(context).load("").placeholder(lesson.getPicture()).centerCrop().into(((ImageView)v.findViewById(R.id.picture)));
        v.findViewById(R.id.lesson_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), PracticeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter was given a
                // context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra("lesson", position);
                context.startActivity(intent);
            }
        });

        return v;
    }
}
