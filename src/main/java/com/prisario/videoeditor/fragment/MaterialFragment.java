/*
 * Shows thirteen mosaic material tiles and keeps one of them marked as selected. On creation every
 * tile gets this fragment as its click listener, then the stored "doodle_material" preference is
 * mapped back to a tile id and that tile is marked. A click maps the tile id to its mipmap
 * drawable id, moves the mark through makeColorSwatchSelected and posts a MaterialEvent on the
 * shared bus. The mark is tracked only in selectedView, so every selection change has to go
 * through makeColorSwatchSelected to keep a single tile marked.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import event.bus.core.model.MaterialEvent;
import app.event.bus.BusEvent;

import cn.hzw.doodle.DoodleColor;

import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.media.moviestudio.R;

public class MaterialFragment extends Fragment implements View.OnTouchListener, View.OnClickListener
{
	/**
	 * Tile currently showing the selection mark; it is cast to ImageView whenever the mark moves,
	 * so every tile in the layout must be an ImageView.
	 */
	private View selectedView;
	/**
	 * Bitmap-backed colors whose bitmaps onDestroy recycles.
	 */
	private DoodleColor primaryColor;
	private DoodleColor secondaryColor;

	/**
	 * Reverse of the switch in onClick: maps a mosaic mipmap id to the tile view that shows it. An
	 * id not listed, such as an outdated stored value, falls back to material_1, so a tile id is
	 * always returned.
	 */
	private int getMaterialId(int imageId){
		int imgId = R.id.material_1;
		switch (imageId){
			case R.mipmap.mosaic_flower1:
				imgId = R.id.material_1;
				break;
			case R.mipmap.mosaic_flower10:
				imgId = R.id.material_10;
				break;
			case R.mipmap.mosaic_flower11:
				imgId = R.id.material_11;
				break;
			case R.mipmap.mosaic_flower12:
				imgId = R.id.material_12;
				break;
			case R.mipmap.mosaic_flower13:
				imgId = R.id.material_13;
				break;
			case R.mipmap.mosaic_flower2:
				imgId = R.id.material_2;
				break;
			case R.mipmap.mosaic_flower3:
				imgId = R.id.material_3;
				break;
			case R.mipmap.mosaic_flower4:
				imgId = R.id.material_4;
				break;
			case R.mipmap.mosaic_flower5:
				imgId = R.id.material_5;
				break;
			case R.mipmap.mosaic_flower6:
				imgId = R.id.material_6;
				break;
			case R.mipmap.mosaic_flower7:
				imgId = R.id.material_7;
				break;
			case R.mipmap.mosaic_flower8:
				imgId = R.id.material_8;
				break;
			case R.mipmap.mosaic_flower9:
				imgId = R.id.material_9;
				break;
		}
		return imgId;
	}

	private void selectDefaultMaterial(View rootlayout){
		// The stored value is a mipmap id, not a view id; with nothing stored, mosaic_flower1 is
		// used, which getMaterialId maps to material_1.
		int materialResId = SharedPreferencesUtil.getInt("doodle_material", R.mipmap.mosaic_flower1);
		// selectedView is set first so that the deselect step never works on null
		makeColorSwatchSelected(selectedView = rootlayout.findViewById(getMaterialId(materialResId)));
	}

	@Override
	public void onClick(View v)
	{
		// Only the thirteen tile ids set a material here; any other id leaves 0, and a
		// MaterialEvent carrying 0 is still posted.
		int materialResId = 0;
		switch (v.getId())
		{
			case R.id.material_1:
				materialResId = R.mipmap.mosaic_flower1;
				break;
			case R.id.material_2:
				materialResId = R.mipmap.mosaic_flower2;
				break;
			case R.id.material_3:
				materialResId = R.mipmap.mosaic_flower3;
				break;
			case R.id.material_4:
				materialResId = R.mipmap.mosaic_flower4;
				break;
			case R.id.material_5:
				materialResId = R.mipmap.mosaic_flower5;
				break;
			case R.id.material_6:
				materialResId = R.mipmap.mosaic_flower6;
				break;
			case R.id.material_7:
				materialResId = R.mipmap.mosaic_flower7;
				break;
			case R.id.material_8:
				materialResId = R.mipmap.mosaic_flower8;
				break;
			case R.id.material_9:
				materialResId = R.mipmap.mosaic_flower9;
				break;
			case R.id.material_10:
				materialResId = R.mipmap.mosaic_flower10;
				break;
			case R.id.material_11:
				materialResId = R.mipmap.mosaic_flower11;
				break;
			case R.id.material_12:
				materialResId = R.mipmap.mosaic_flower12;
				break;
			case R.id.material_13:
				materialResId = R.mipmap.mosaic_flower13;
				break;
		}
		makeColorSwatchSelected(v);
		BusEvent.getInstance().post(new MaterialEvent(materialResId));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		// With a null parent the root's layout_ attributes are not resolved against container.
		View rootlayout = inflater.inflate(R.layout.fragment_material, null);
		View material1 = rootlayout.findViewById(R.id.material_1);
		material1.setOnClickListener(this);
		View material2 = rootlayout.findViewById(R.id.material_2);
		material2.setOnClickListener(this);
		View material3 = rootlayout.findViewById(R.id.material_3);
		material3.setOnClickListener(this);
		View material4 = rootlayout.findViewById(R.id.material_4);
		material4.setOnClickListener(this);
		View material5 = rootlayout.findViewById(R.id.material_5);
		material5.setOnClickListener(this);
		View material6 = rootlayout.findViewById(R.id.material_6);
		material6.setOnClickListener(this);
		View material7 = rootlayout.findViewById(R.id.material_7);
		material7.setOnClickListener(this);
		View material8 = rootlayout.findViewById(R.id.material_8);
		material8.setOnClickListener(this);
		View material9 = rootlayout.findViewById(R.id.material_9);
		material9.setOnClickListener(this);
		View material10 = rootlayout.findViewById(R.id.material_10);
		material10.setOnClickListener(this);
		View material11 = rootlayout.findViewById(R.id.material_11);
		material11.setOnClickListener(this);
		View material12 = rootlayout.findViewById(R.id.material_12);
		material12.setOnClickListener(this);
		View material13 = rootlayout.findViewById(R.id.material_13);
		material13.setOnClickListener(this);
		// Must run after the tiles are found, because it looks the stored tile up in rootlayout
		// and marks it before the view is returned.
		selectDefaultMaterial(rootlayout);
		return rootlayout;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onDestroy()
	{
		// Each bitmap is recycled only when present and not yet recycled, and the reference is
		// then dropped, so a repeated call does nothing.
		if (null != secondaryColor && !secondaryColor.getBitmap().isRecycled())
		{
			secondaryColor.getBitmap().recycle();
			secondaryColor = null;
		}
		if (null != primaryColor && !primaryColor.getBitmap().isRecycled())
		{
			primaryColor.getBitmap().recycle();
			primaryColor = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Reports every touch as consumed for any view this listener is attached to.
		return true;
	}

	/**
	 * Make the given ColorSwatch the new selected ColorSwatch
	 */
	private void makeColorSwatchSelected(View newSelectedColorSwatch)
	{
		// Deselect comes before select, so passing the tile that is already selected clears it and
		// then marks it again, leaving it selected; the first call from selectDefaultMaterial
		// works this way.
		updateItemState((ImageView) selectedView, false);
		selectedView = newSelectedColorSwatch;
		updateItemState((ImageView) newSelectedColorSwatch, true);
	}

	/**
	 * Update the given ColorSwatch to be either selected or deselected based on the given flag
	 */
	private void updateItemState(ImageView colorSwatch, boolean isSelected)
	{
		// A selected tile shows the selection vector as its image; deselecting removes the image
		// drawable rather than restoring an earlier one.
		if (isSelected)
		{
			colorSwatch.setImageResource(R.drawable.vector_material_select);
		} else
		{
			colorSwatch.setImageDrawable(null);
		}
	}
}
