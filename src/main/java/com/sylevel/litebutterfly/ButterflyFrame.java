/*
 * Holds the two bitmaps for one sprite frame, a body and the ring drawn around it when touched,
 * each loaded through ScreenScale from a resource id and a base width when the object is built.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class ButterflyFrame {
	private Bitmap body=null;
	private Bitmap ring=null;
	
	public final Bitmap getBody() {
		return body;
	}
	
	public final Bitmap getRing() {
		return this.ring;
	}
	
	public ButterflyFrame(Resources res, int bodyId, int baseWidth, int ringId, int ringBaseWidth) {
		body = ScreenScale.loadBitmap(res, baseWidth, bodyId);
		ring = ScreenScale.loadBitmap(res, ringBaseWidth, ringId);
	}

}
