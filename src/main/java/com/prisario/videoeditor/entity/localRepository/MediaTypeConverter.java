/*
 * greenDAO property converter that stores a MediaType as the integer from getId and turns a stored
 * integer back into a MediaType through MediaType.getMediaType.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.MediaType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MediaTypeConverter implements PropertyConverter<MediaType, Integer> {

    @Override
    public Integer convertToDatabaseValue(MediaType entityProperty) {
        return entityProperty.getId();
    }

    @Override
    public MediaType convertToEntityProperty(Integer databaseValue) {
        return MediaType.getMediaType(databaseValue);
    }
}
