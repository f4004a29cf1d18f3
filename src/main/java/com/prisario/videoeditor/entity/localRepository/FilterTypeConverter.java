package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores MagicFilterType by enum name, so renaming a constant makes valueOf throw for rows already
 * saved.
 */
public class FilterTypeConverter implements PropertyConverter<MagicFilterType, String> {

    @Override
    public String convertToDatabaseValue(MagicFilterType entityProperty) {
        return entityProperty.name();
    }

    @Override
    public MagicFilterType convertToEntityProperty(String databaseValue) {
        return MagicFilterType.valueOf(databaseValue);
    }
}
