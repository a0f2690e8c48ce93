/*
 * Builds one swipeable page per word, showing the word, pronunciation, meaning, description and a
 * completed or uncompleted mark read from LessonTrace. Each page is tagged "wordview" plus its
 * position so PracticeActivityFragment can find the view of the selected page.
 */
package co.elvivio.speakthai;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class WordPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Word> words;

    public WordPagerAdapter(Context context, ArrayList<Word> words) {
        mContext = context;
        this.words = words;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Word word = words.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching so the page is added to the pager exactly once, explicitly,
        // below.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.word_item, collection, false);

        ((TextView)layout.findViewById(R.id.word)).setText(word.getWord());
        ((TextView)layout.findViewById(R.id.pronounce)).setText("\t\uD83D\uDC44 " + word.getPronounce());
        ((TextView)layout.findViewById(R.id.meaning)).setText(word.getMeaning());
        ((TextView)layout.findViewById(R.id.description)).setText(word.getDescription());

        // Both marks are set either way, so a page rebuilt after its word is completed shows the
        // right one.
        if(LessonTrace.isCompleteWord(mContext, word))
        {
            layout.findViewById(R.id.completed).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.uncompleted).setVisibility(View.GONE);
        }else{
            layout.findViewById(R.id.completed).setVisibility(View.GONE);
            layout.findViewById(R.id.uncompleted).setVisibility(View.VISIBLE);
        }

        // Must match the tag PracticeActivityFragment searches for; for example, the third page is
        // "wordview2".
        layout.setTag("wordview" + position);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return words.get(position).getPronounce();
    }
}
