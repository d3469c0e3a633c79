/*
 * Reflective mapper with the same name conversions as SnakeCaseContainerMapper: snake_case in
 * JSON, a leading capital in Java, with the first letter changed before or after the library's
 * snake_case conversion.
 */
package com.drasano.gimbalproximity.util.json;

import com.zalsavo.faar.json.LowerCaseWithUnderscoresPropertyNameMapper;
import com.zalsavo.faar.json.ReflectiveJsonMapper;

public final class SnakeCaseJsonMapper<T> extends ReflectiveJsonMapper<T> {
    public SnakeCaseJsonMapper(Class<T> classType) {
        super(classType);
    }

    @Override
    protected final String convertFromJsonPropertyName(String from) {
        String nativeName = LowerCaseWithUnderscoresPropertyNameMapper.mapRubyToJavaPropertyName(from);
        char upperCaseF = Character.toUpperCase(nativeName.charAt(0));
        return upperCaseF + nativeName.substring(1);
    }

    @Override
    protected final String convertToJsonPropertyName(String from) {
        // For example, LastUpdateTime becomes lastUpdateTime here, and the library then turns it
        // into snake_case; an empty name throws.
        char lowerCaseF = Character.toLowerCase(from.charAt(0));
        String camelCaseClass = lowerCaseF + from.substring(1);
        return LowerCaseWithUnderscoresPropertyNameMapper.mapJavaToRubyPropertyName(camelCaseClass);
    }
}
