package com.prisario.videoeditor.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class FloatRangeInputFilter implements InputFilter {

	private float maxValue;
	private float minValue;

	public FloatRangeInputFilter(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * 判断是否包含
	 */
	private boolean inRange(float from, float to, float value) {
		// Both bounds are inclusive and may be given in either order.
		return to > from ? value >= from && value <= to : value >= to && value <= from;
	}

	/**
	 * Returning null accepts the typed text and "" rejects it. Any parse failure also rejects it.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		LogUtils.debug("filter", "source==" + source.toString() + ", start=" + start + ", end==" + end + ", dest=="
				+ dest.toString() + ", dstart==" + dstart + ", dend==" + dend);
		try {
			// 第一个字符不能为.
			if (source.equals(".") && dest.toString().length() == 0) {
				// 将"."变成"0."
				return "0.";
			}

			// 小数点后最多一位
			if (dest.toString().contains(".")) {
				// 找到小数点位置
				int dotPosition = dest.toString().indexOf(".");
				if (dotPosition != 0) {
					// 截取小数点后面的位数
					String substring = dest.toString().substring(dotPosition);
					// The substring includes the dot, so a length of 2 means one decimal already
					// exists. For example, with "1.5" any further input after the dot is rejected.
					if (substring.length() == 2 && dstart > dotPosition) {
						return "";
					}

				}
			}

			// The candidate is dest with the edited range replaced by source, so input is checked
			// where it is typed. For example, "2" inserted before "1" is checked as 21.
			String candidate = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			float value = Float.valueOf(candidate);
			if (inRange(minValue, maxValue, value))
				return null;
		} catch (Exception ignore) {

		}
		return "";
	}

}
