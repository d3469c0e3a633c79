package com.zalsavo.faar.json;

/**
 * A ReflectiveJsonMapper whose JSON names are lower case with underscores, as the faar server
 * writes them: the property "OrganizationId" is written as "organization_id".
 */
class LowerCaseWithUnderscoresMapper<T> extends ReflectiveJsonMapper<T> {

    LowerCaseWithUnderscoresMapper(Class<T> classType) {
        super(classType);
    }

    @Override
    protected String convertFromJsonPropertyName(String from) {
        return LowerCaseWithUnderscoresPropertyNameMapper.mapRubyToJavaPropertyName(from);
    }

    @Override
    protected String convertToJsonPropertyName(String from) {
        return LowerCaseWithUnderscoresPropertyNameMapper.mapJavaToRubyPropertyName(from);
    }
}
