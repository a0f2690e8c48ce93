/*
 * Holds one private constant naming a preferences file.
 */
package co.elvivio.speakthai;

public class UserData {

    private static final String pref = "PREF_DATA";

}
