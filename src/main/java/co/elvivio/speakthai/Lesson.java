/*
 * Holds one lesson's id, title, difficulty, drawable resource id, word total and word list as
 * built by WordTrunk.
 */
package co.elvivio.speakthai;

import java.util.ArrayList;

class Lesson {
    private String title;
    private String difficulty;
    /**
     * WordTrunk always passes 0 here; screens read live progress from LessonTrace instead of this
     * field.
     */
    private int complete;
    /**
     * Number of words in the lesson as set by WordTrunk; used as the denominator of progress
     * percentages.
     */
    private int total;
    private String id;
    /**
     * Drawable resource id, which is 0 when WordTrunk found no drawable under the given name.
     */
    private int picture;

    ArrayList<Word> words;

    Lesson(final String id, final int picture, final String title, final ArrayList<Word> words, final String difficulty, final int complete, final int total){
        this.id = id;
        this.picture = picture;
        this.title = title;
        this.words = words;
        this.difficulty = difficulty;
        this.complete = complete;
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this lesson.
     */
    public ArrayList<Word> getWords() {
        return words;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public int getComplete() {
        return complete;
    }

    public int getTotal() {
        return total;
    }
}
