package com.zalsavo.faar.json;

/**
 * Converts between Java property names ("receiverUuid") and the lower-case names with underscores
 * that the servers use ("receiver_uuid").
 */
public final class LowerCaseWithUnderscoresPropertyNameMapper {

    private LowerCaseWithUnderscoresPropertyNameMapper() {
    }

    /**
     * Drops each underscore and raises the letter after it: "lookup_key_list" gives
     * "lookupKeyList".
     */
    public static String mapRubyToJavaPropertyName(String name) {
        StringBuilder javaName = new StringBuilder(name.length());
        boolean raiseNext = false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '_') {
                // A leading underscore is dropped without raising the first letter.
                raiseNext = javaName.length() > 0;
            } else {
                javaName.append(raiseNext ? Character.toUpperCase(c) : c);
                raiseNext = false;
            }
        }
        return javaName.toString();
    }

    /**
     * Puts an underscore before each upper-case letter that starts a word and lowers every letter.
     * A run of capitals counts as one word: "receiverUUID" gives "receiver_uuid", and
     * "UUIDValue" gives "uuid_value".
     */
    public static String mapJavaToRubyPropertyName(String name) {
        StringBuilder rubyName = new StringBuilder(name.length() + 4);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)
                    && (!Character.isUpperCase(name.charAt(i - 1))
                    || (i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1))))) {
                rubyName.append('_');
            }
            rubyName.append(Character.toLowerCase(c));
        }
        return rubyName.toString();
    }
}
