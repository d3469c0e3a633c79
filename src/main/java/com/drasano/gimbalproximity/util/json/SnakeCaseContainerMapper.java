/*
 * Container mapper that uses snake_case names in JSON and names starting with a capital on the
 * Java side. Reading converts the JSON name to camel case and then capitalizes the first letter;
 * writing lowercases the first letter and then converts to snake_case.
 */
package com.drasano.gimbalproximity.util.json;

import com.zalsavo.faar.json.LowerCaseWithUnderscoresPropertyNameMapper;
import com.zalsavo.faar.json.ObjectWithInnerContainerMapper;

public final class SnakeCaseContainerMapper<T> extends ObjectWithInnerContainerMapper<T> {
    public SnakeCaseContainerMapper(Class<T> classType, String outerName, Class<?> innerType) {
        super(classType, outerName, innerType);
    }

    @Override
    protected final String convertFromJsonPropertyName(String from) {
        // Convert back into proper mixed case
        String nativeName = LowerCaseWithUnderscoresPropertyNameMapper.mapRubyToJavaPropertyName(from);
        // An empty property name would throw here, because charAt(0) needs at least one character.
        char upperCaseF = Character.toUpperCase(nativeName.charAt(0));
        return upperCaseF + nativeName.substring(1);
    }

    @Override
    protected final String convertToJsonPropertyName(String from) {
        // A Java name such as StartTime becomes startTime before the library converts it to
        // snake_case.
        char lowerCaseF = Character.toLowerCase(from.charAt(0));
        String camelCaseClass = lowerCaseF + from.substring(1);
        return LowerCaseWithUnderscoresPropertyNameMapper.mapJavaToRubyPropertyName(camelCaseClass);
    }
}
