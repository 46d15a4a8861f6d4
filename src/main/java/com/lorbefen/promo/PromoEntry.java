package com.lorbefen.promo;

import java.util.ArrayList;
import java.util.List;

public class PromoEntry
{
	/** Nhận dạng của entry. */
	public String         key;
	/** Các item trong entry */
	public List<PromoItem> items = new ArrayList<PromoItem>();
	
	/**
	 * Tìm item liền kề tiếp theo theo index
	 * @param currentIndex current index
	 * @return next item, or null if none
	 */
	public PromoItem findNextItem(int currentIndex)
	{
		// Indexes above 99999 are never found. When indexes tie, the later item in the list wins.
		int nextIndex = 99999;
		PromoItem nextItem = null;
		for (PromoItem item : items)
		{
			if (item.index <= nextIndex && item.index > currentIndex)
			{
				nextItem = item;
				nextIndex = item.index;
			}
		}
		return nextItem;
	}
	
	/**
	 * Each item is written as "index,enabled,sticky,imageUrl,imagePath|", which
	 * PromoManager.loadFromPrefs splits back into items. A comma or pipe inside a url or path
	 * breaks the round trip.
	 */
	public String toPrefsString()
	{
		String nextString = "";
		for (PromoItem item : items)
		{
			nextString += ("" + item.index);
			nextString += ("," + Boolean.toString(item.enabled));
			nextString += ("," + Boolean.toString(item.sticky));
			nextString += ("," + item.imageUrl);
			nextString += ("," + item.imagePath);
			nextString += "|";
		}
		return nextString;
	}
}
