/*
 * Holds a word card's four text fields. The package-private constructor sets them once and the
 * class has only getters, so a Word never changes after it is built.
 */
package co.elvivio.speakthai;

/**
 * One word card of a lesson, as read from the lesson's asset file.
 */
public class Word {
    private String word;
    private String pronounce;
    private String meaning;
    private String description;

    /**
     * Stores each argument as given; nothing is checked, trimmed or defaulted here.
     */
    Word(final String word, final String pronounce, final String meaning, final String description){
        this.word = word;
        this.pronounce = pronounce;
        this.meaning = meaning;
        this.description = description;
    }

    public String getWord() {
        return word;
    }

    public String getPronounce() {
        return pronounce;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getDescription() {
        return description;
    }
}
