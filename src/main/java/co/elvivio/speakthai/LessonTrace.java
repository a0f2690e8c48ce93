/*
 * Persists practice progress in SharedPreferences as a per-lesson counter of completed words and a
 * per-word completed flag. A word is identified by the SHA-1 hex of its lowercased text plus
 * lowercased meaning, so the same pair in two lessons shares one flag. PracticeActivityFragment
 * checks isCompleteWord before addCompleteCount and sets the flag afterwards, which keeps a word
 * from being counted twice.
 */
package co.elvivio.speakthai;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LessonTrace {

    public static void addCompleteCount(Context context, String id){
        // Each lesson uses its own preferences file named by its id, with the id also as the key.
        SharedPreferences pref = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Read, add one, write back; apply saves asynchronously but updates the in-memory value at
        // once, so a following getCompleteCount sees the new count.
        editor.putInt(id, pref.getInt(id, 0)+1);
        editor.apply();
    }

    public static int getCompleteCount(Context context, String id){
        SharedPreferences pref = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        return pref.getInt(id, 0);
    }

    public static void setCompleteWord(Context context, Word word){
        String SHA1String = null;
        try {
            SHA1String = SHA1( (word.getWord().toLowerCase() + word.getMeaning().toLowerCase()) );
        }
        catch (Exception e){
            Log.e("SHA1 Error: ", e.getMessage());
        }

        // If hashing failed, the flag is not stored and nothing is reported to the caller.
        if(SHA1String != null) {
            SharedPreferences pref = context.getSharedPreferences(SHA1String, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SHA1String, true);
            editor.apply();
        }
    }

    public static boolean isCompleteWord(Context context, Word word){
        String SHA1String = null;
        try {
            SHA1String = SHA1( (word.getWord().toLowerCase() + word.getMeaning().toLowerCase()) );
        }
        catch (Exception e){
            Log.e("SHA1 Error: ", e.getMessage());
        }

        if(SHA1String != null) {
            SharedPreferences pref = context.getSharedPreferences(SHA1String, Context.MODE_PRIVATE);
            return pref.getBoolean(SHA1String, false);
        }
        // A hashing failure reports the word as not complete.
        return false;
    }

    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The unsigned shift and mask take the high nibble first, then the loop's second pass
            // uses the low nibble; byte 0x3A yields "3a", so a 20-byte SHA-1 digest becomes 40
            // lowercase hex characters.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if (0 <= halfbyte && halfbyte <= 9)
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // ISO-8859-1 gives one byte per character, which is why the character count serves as the
        // byte length here.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

}
