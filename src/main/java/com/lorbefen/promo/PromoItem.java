package com.lorbefen.promo;

public final class PromoItem
{
	/** Số thứ tự của item trong một key */
	public int    index;
	/** Item này có được enabled hay không */
	public boolean enabled;
	/** Item này có được sticky hay không */
	public boolean sticky;
	public String  imageUrl;
	/**
	 * Nơi lưu trữ hình của ta.<br>
	 * Ban đầu imagePath có thể là link hình download về từ internet.<br>
	 * Sau khi hình thành công được lưu về, imagePath = local path
	 */
	public String  imagePath;
	
	/**
	 * This returns the text after the last '/', e.g. "a/b/c.png" becomes "c.png". A path with no
	 * '/' comes back whole. A null or empty path gives null.
	 */
	public final String getFileName()
	{
		if (imagePath != null && !imagePath.isEmpty())
		{
			return imagePath.substring(imagePath.lastIndexOf("/") + 1);
		}
		return null;
	}
}
