package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

//Data and entity class converter, need to specify how to convert
public class ThemeTypeConverter implements PropertyConverter<ThemeEnum, String> {

    @Override
    public String convertToDatabaseValue(ThemeEnum entityProperty) {
        // Stores the enum constant name, so renaming a constant breaks rows already saved; a null
        // property throws here.
        return entityProperty.name();
    }

    @Override
    public ThemeEnum convertToEntityProperty(String databaseValue) {
        // valueOf throws IllegalArgumentException on an unknown name and NullPointerException on
        // null.
        return ThemeEnum.valueOf(databaseValue);
    }

}
