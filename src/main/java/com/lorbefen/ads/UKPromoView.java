/*
 * Shows one promotional image in a title-less dialog, taking items from a PromoEntry one at a
 * time. load picks the item after the last shown priority, decodes its local image file and keeps
 * its link. show then puts the bitmap in the dialog, where a tap opens the link through ShareUtil
 * and cancels the dialog. load must succeed before show, and show records the item's index so the
 * next load moves on. When the dialog is shown on exit, cancelling it by tap or by back finishes
 * the activity.
 */
package com.lorbefen.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorbefen.android.ShareUtil;
import com.lorbefen.promo.PromoEntry;
import com.lorbefen.promo.PromoItem;

import java.io.File;

public class UKPromoView {
	private static final String TAG = UKPromoView.class.getSimpleName();
	
	private final Activity activity;
	private final ImageView myImage;
	private final Dialog promoDialog;

	private PromoItem lastAppPromoInfo;
	private String bufferedLink;
	private Bitmap bufferedBitmap;
	private boolean isLoaded = false;
	private boolean isShowOnExit = false;
	private int shownPriority = -1;

	public UKPromoView(Activity argActivity) {
		activity = argActivity;
		promoDialog = new Dialog(argActivity);
		promoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface argDialog) {
				if (isShowOnExit) {
					activity.finish();
				}
			}
		});
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content is set.
		promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promoDialog.setContentView(R.layout.view_ukpromo);
		myImage = (ImageView) promoDialog.findViewById(R.id.iv_pic);
	}

	private PromoItem getTopPriorityAppPromo(PromoEntry argScreenPromoInfo) {
		return argScreenPromoInfo.findNextItem(shownPriority);
	}

	public void load(PromoEntry argScreenPromoInfo) {
		// Cleared first, so every early return below leaves the view unloaded and a later show
		// fails.
		isLoaded = false;

		if (argScreenPromoInfo == null) {
			Log.e(TAG, "load() screenPromoInfo == null");
			return;
		}

		if (argScreenPromoInfo.items == null || argScreenPromoInfo.items.size() == 0) return;
		PromoItem curAppPromoInfo = getTopPriorityAppPromo(argScreenPromoInfo);
		if (curAppPromoInfo == null) return;

		if (curAppPromoInfo.imageUrl == null || curAppPromoInfo.imageUrl.isEmpty()) return;
		if (curAppPromoInfo.imagePath == null || curAppPromoInfo.imagePath.isEmpty()) return;

		Log.d(TAG, "load() appPriority = " + curAppPromoInfo.index);
		// When the index, image URL and path match the cached item (letter case ignored), the
		// existing bitmap is reused without decoding again.
		if (lastAppPromoInfo != null) {
			if (lastAppPromoInfo.index == curAppPromoInfo.index
					&& lastAppPromoInfo.imageUrl.compareToIgnoreCase(curAppPromoInfo.imageUrl) == 0
					&& lastAppPromoInfo.imagePath.compareToIgnoreCase(curAppPromoInfo.imagePath) == 0) {
				isLoaded = true;
				return;
			}
		}

		File file = new File(curAppPromoInfo.imagePath);
		if (!file.exists()) return;

		bufferedLink = curAppPromoInfo.imageUrl;
		bufferedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// Keeps a separate copy of the three compared fields, so later changes to
		// curAppPromoInfo's fields do not affect the next comparison.
		lastAppPromoInfo = new PromoItem();
		lastAppPromoInfo.index = curAppPromoInfo.index;
		lastAppPromoInfo.imageUrl = curAppPromoInfo.imageUrl;
		lastAppPromoInfo.imagePath = curAppPromoInfo.imagePath;

		isLoaded = true;
	}
	
	public boolean show(boolean argIsShowOnExit) {
		if (isLoaded == false) {
			// With nothing loaded, an exit request still finishes the activity, so the screen
			// closes without a promo.
			if (argIsShowOnExit) {
				activity.finish();
			}
			return false;
		}

		myImage.setImageBitmap(bufferedBitmap);
		final String finalLink = bufferedLink;
		myImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View argView) {
				ShareUtil.openLink(activity, finalLink);
				promoDialog.cancel();
			}			
		});

		// load passes the shown index, not the loaded one, to findNextItem.
		shownPriority = lastAppPromoInfo.index;
		isShowOnExit = argIsShowOnExit;
		promoDialog.show();

		return true;
	}
}
