/*
 * Stores a TransitionType by its constant name and reads it back with valueOf. valueOf throws
 * IllegalArgumentException for a stored name that is no longer a constant, so renaming a constant
 * breaks reading existing rows.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TransitionTypeConverter implements PropertyConverter<TransitionType, String> {

    @Override
    public String convertToDatabaseValue(TransitionType entityProperty) {
        return entityProperty.name();
    }

    @Override
    public TransitionType convertToEntityProperty(String databaseValue) {
        return TransitionType.valueOf(databaseValue);
    }
}
