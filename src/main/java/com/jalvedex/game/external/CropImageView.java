package com.jalvedex.game.external;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView that fills its bounds, cropping the image. */
public class CropImageView extends ImageView {
	public CropImageView(Context context) {
		super(context);
		// Scales to cover both dimensions, centred, cutting off whatever overflows.
		setScaleType(ScaleType.CENTER_CROP);
	}
}
