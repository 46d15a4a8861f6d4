/*
 * Keeps a shared map from key to PromoEntry, filled from a preferences store and refreshed from a
 * remote text file on a background thread. init builds the singleton reflectively from a subclass
 * and records the prefs and storage classes. getInstance lazily creates both, starts a refresh
 * when one is due, then loads saved entries. The download thread tries each URL in order, parses
 * the text, fetches every image into local storage and replaces the map as a whole.
 */
package com.lorbefen.promo;

import com.google.android.gms.Helpers;
import com.lorbefen.net.FileDownloader;
import com.lorbefen.net.LocalStorage;
import com.lorbefen.net.PrefsReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PromoManager
{
	private static PromoManager instance;
	private static final String TAG = PromoManager.class.getSimpleName();
	
	/**
	 * The subclass needs an accessible no-argument constructor; configure runs inside it, before
	 * prefsClass and storageClass are assigned here.
	 */
	public static boolean init(Class promoManagerClass, Class prefsClass, Class storageClass)
	{
		try
		{
			instance = (PromoManager) promoManagerClass.newInstance();
			instance.prefsClass = prefsClass;
			instance.storageClass = storageClass;
			return true;
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	public static PromoManager getInstance()
	{
		// Returns null if prefs or storage cannot be created, and a later call tries again;
		// otherwise each call may start a download.
		if (instance.prefs == null) instance.createPrefs();
		if (instance.prefs != null)
		{
			if (instance.storage == null) instance.createStorage();
			if (instance.storage != null)
			{
				instance.requestPromoInfo();
				instance.loadFromPrefs();
				return instance;
			}
		}
		return null;
	}
	/**
	 * requesting is set in PromoDownloader.start and cleared at the end of run; lastRequestTime
	 * starts at 0, so the first check always passes.
	 */
	private volatile boolean requesting = false;
	/** in ms */
	private volatile long lastRequestTime;
	private Class prefsClass;
	private Class storageClass;
	
	private PrefsReader  prefs;
	private LocalStorage storage;
	
	/**
	 * Volatile because the download thread swaps in a whole new map.
	 */
	private volatile Map<String, PromoEntry> promos = new HashMap<String, PromoEntry>();
	
	/**
	 * Set by the subclass in configure and appended to each download URL.
	 */
	protected String promoInfoFileName;
	
	protected PromoManager()
	{// Called when static init(ReflectionClass, ...)
		this.configure();
	}
	
	protected abstract void configure();
	
	private boolean createPrefs()
	{
		try
		{
			prefs = (PrefsReader) prefsClass.newInstance();
			// A failed open leaves prefs null so getInstance can retry.
			if (!prefs.open("UKPROMOMANAGER"))
			{
				prefs = null;
				return false;
			}
			return true;
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
			prefs = null;
			return false;
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			prefs = null;
			return false;
		}
	}
	
	private boolean createStorage()
	{
		try
		{
			storage = (LocalStorage) storageClass.newInstance();
			if (!storage.isReady())
			{
				storage = null;
				return false;
			}
			return true;
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
			storage = null;
			return false;
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			storage = null;
			return false;
		}
	}
	
	private synchronized void loadFromPrefs()
	{
		// Only loads when the map is empty, so a downloaded or already-loaded map is not
		// overwritten.
		if (promos.size() <= 0)
		{
			final Map<String, String> entries = (Map<String, String>) prefs.getEntries();
			
			if (entries != null)
			{
				System.out.println("D/" + TAG + ": loadFromPrefs() " + entries.size() + " entries");
				for (Map.Entry<String, String> kvp : entries.entrySet())
				{
                    PromoEntry _entry = new PromoEntry();
					_entry.key = kvp.getKey();
					String value = kvp.getValue();
					
					if (value == null || value.length() == 0) continue;
					
					// Parses the toPrefsString format: items split on '|', fields on ','. For
					// example, "1,true,false,u,p|" gives one item with index 1.
					final String[] items = value.split("\\|");
					
					for (String str : items)
					{
						final String[] cols = str.split(",");
						if (cols.length < 5) continue;
                        PromoItem _promoItem = new PromoItem();
                        // Throws NumberFormatException if the first column is not an integer.
                        _promoItem.index = Integer.parseInt(cols[0]);
                        _promoItem.enabled = Boolean.parseBoolean(cols[1]);
                        _promoItem.sticky = Boolean.parseBoolean(cols[2]);
                        _promoItem.imageUrl = cols[3];
                        _promoItem.imagePath = cols[4];
                        
                        _entry.items.add(_promoItem);
					}
					
					promos.put(_entry.key, _entry);
					System.out.println("D/" + TAG + ": loadFromPrefs() " + _entry.key + ": " + _entry.toPrefsString());
				}
			}
		}
	}
	
	private synchronized void requestPromoInfo()
	{
		if (requesting)
		{
			System.out.println("W/" + TAG + ": requestPromoInfoFromServerAsync() currently requesting. Skipped.");
		}
		else if (System.currentTimeMillis() - lastRequestTime >= 43200000L)
		{// Cần request lại do đã timeout (12 giờ)
			final PromoDownloader promoDL = new PromoDownloader();
			promoDL.addUrl("https://mirror.example/_Webhost/promoinfo//" + this.promoInfoFileName);
			promoDL.addUrl("https://promo.example/promoinfo//" + this.promoInfoFileName);
			promoDL.start();
		}
	}
	
	final class PromoDownloader extends Thread
	{
		private PromoManager    owner = PromoManager.this;
		private List<String> urls  = new ArrayList<String>();
		
		public final void addUrl(String url)
		{
			urls.add(url);
		}
		
		@Override
		public final synchronized void start()
		{
			// The flag is set before the thread runs, so a call made during startup already sees
			// it.
			this.setPriority(MIN_PRIORITY);
			owner.requesting = true;
			super.start();
		}
		
		@Override
		public final void run()
		{
			System.out.println("D/" + TAG + ": ThreadDownloadPromoInfo is running...");
			
			String data = "";
			
			for (String url : urls)
			{
				HttpURLConnection conn = FileDownloader.openFollowingRedirects(url);
				if (conn == null) continue;
				InputStream is = null;
				BufferedReader buffer = null;
				try
				{
					is = conn.getInputStream();
					buffer = new BufferedReader(new InputStreamReader(is));
					String line = null;
					// Reset for each URL so no partial text from an earlier URL is kept; lines are
					// joined with no separator.
					data = "";
					while ((line = buffer.readLine()) != null)
					{
						data += line;
					}
					// The first URL read in full ends the loop; later URLs are fallbacks.
					break;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (buffer != null) try
					{
						buffer.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					if (is != null) try
					{
						is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					conn.disconnect();
				}
			}
			
			if (data.length() > 0)
			{
				final Map<String, PromoEntry> promos = Helpers.parsePromoInfo(data);
				
				if (promos != null)
				{
					// Null means some image failed; the old map and lastRequestTime are then kept.
					final Map<String, PromoEntry> local = owner.localizePromos(promos);
					if (local != null)
					{
						owner.promos = local;
						owner.lastRequestTime = System.currentTimeMillis();
						System.out.println("D/" + TAG + ": ThreadDownloadPromoInfo finished. Total: " + owner.promos.size());
					}
					else System.out.println("E/" + TAG + ": ThreadDownloadPromoInfo can not download all promo pic");
				}
				else System.out.println("E/" + TAG + ": ThreadDownloadPromoInfo can not parse promo info");
			}
			else System.out.println("E/" + TAG + ": ThreadDownloadPromoInfo can not download promo info");
			
			// Cleared after every logged outcome so the next request can start.
			owner.requesting = false;
		}
	}
	
	/**
	 * The entry held for the key, a screen name, or null.
	 */
	public final synchronized PromoEntry getPromoEntry(String key)
	{
		return promos.get(key);
	}
	
	public final Map<String, PromoEntry> localizePromos(final Map<String, PromoEntry> input)
	{
		// Items lacking an imageUrl or imagePath are dropped from the copy.
		final Map<String, PromoEntry> output = new HashMap<String, PromoEntry>();
		
		for (Map.Entry<String, PromoEntry> kvp : input.entrySet())
		{
			final PromoEntry promo = kvp.getValue();
			final PromoEntry _promo = new PromoEntry();
			_promo.key = promo.key;
			
			for (PromoItem item : promo.items)
			{
				if (item.imageUrl == null || item.imageUrl.isEmpty()) continue;
				if (item.imagePath == null || item.imagePath.isEmpty()) continue;
				
				// getFileName takes the text after the last '/', so ".../a/b.png" becomes "b.png";
				// the relative form is what storage.exists checks.
				final String localPath = storage.getPath() + "/UKPROMOMANAGER/" + item.getFileName();
				final String relativePath = "UKPROMOMANAGER/" + item.getFileName();
				if (storage.exists(relativePath))
				{// File đã tồn tại ngay dưới localPath và đã được chụp lại. Không cần download lại nữa.
					// The input item is changed in place and shared with the output entry.
					item.imagePath = localPath;
					_promo.items.add(item);
				}
				else if (FileDownloader.download(item.imagePath, localPath))
				{// File đã download về localPath. Update imagePath với localPath.
					item.imagePath = localPath;
					_promo.items.add(item);
				}
				else
				{// File không tồn tại lẫn download. Xuất hiện lỗi. Hủy bỏ.
					// One failed download aborts the whole batch.
					return null;
				}
			}
			
			output.put(_promo.key, _promo);
		}
		
		return output;
	}
}
