/*
 * greenDAO property converter that writes a WaterMarkType as the integer from getId and reads it
 * back through WaterMarkType.getType.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.WaterMarkType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class WaterMarkTypeConverter implements PropertyConverter<WaterMarkType, Integer> {

	@Override
	public Integer convertToDatabaseValue(WaterMarkType entityProperty) {
		return entityProperty.getId();
	}

	@Override
	public WaterMarkType convertToEntityProperty(Integer databaseValue) {
		return WaterMarkType.getType(databaseValue);
	}
}
