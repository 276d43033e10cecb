/*
 * Holds the logged-in user in memory and persists the device UUID, the user JSON and the guest
 * uid. Values go through HttpClientSupport.parse mode 100 before they are stored and through mode
 * 200 when read back. The UUID and user info are written both to the package's SharedPreferences
 * and to a Properties file on external storage, and reads fall back to the file when preferences
 * hold nothing. The guest uid lives only in preferences.
 */
package com.obtalor.gamecenter.sdk.p307;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.sdk.base.utils.ShareHelper;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public class UserMgr
{

	private static UserData mCurUser;
	private static int SUPPOR_Encryption = 100;
	private static int SUPPOR_decryption = 200;
	/**
	 * None of these constants is used as written. sdk_uuid, sdk_userdata and sdk_guest_guid pass
	 * through mode 200 to form preference keys, while sdk_key_1 and sdk_key_2 pass through mode
	 * 100 and formatSpKey to form file keys.
	 */
	private static final String sdk_uuid = "7IZpgiA7fXoeblzTM3TOag==";
	private static final String sdk_userdata = "Q8SqFaO0trIMbc5UsIapCw==";
	private static final String sdk_key_2 = "SlAkBa0BY543wmq2blD5f//hvOdbcQbl";
	private static final String sdk_key_1 = "r+XARzOdiEM3wmq2blD5f//hvOdbcQbl";
	private static final String sdk_guest_guid = "cpClBdkgYoMtf4LRGDV8uA==";

	public static String revert(String source)
	{
		return HttpClientSupport.parse(source, SUPPOR_Encryption);
	}

	public static String deRevert(String source)
	{
		return HttpClientSupport.parse(source, SUPPOR_decryption);
	}

	/**
	 * Same lookup as getUUID, but when neither store holds an id it returns that empty value
	 * instead of creating and saving a new UUID.
	 */
	public synchronized static String getUUIDWithoutCreate()
	{
		Context context = SdkAPI.getContext();
		String key = ShareHelper.formatSpKey(
				HttpClientSupport.parse(sdk_uuid, SUPPOR_decryption));

		String id = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getString(key, "");
		if (TextUtils.isEmpty(id))
		{
			id = getFromLocal(sdk_key_1);
		}
		if (TextUtils.isEmpty(id))
		{
			return id;
		} else
			return HttpClientSupport.parse(id, SUPPOR_decryption);
	}

	/**
	 * Stores the mode-100 form of uuid in preferences and then in the file. Any exception is
	 * swallowed, so a failure in either store leaves the caller with no signal.
	 */
	public synchronized static void setUUID(String uuid)
	{
		try
		{
			Context context = SdkAPI.getContext();
			uuid = HttpClientSupport.parse(uuid, SUPPOR_Encryption);
			String key = ShareHelper.formatSpKey(
					HttpClientSupport.parse(sdk_uuid, SUPPOR_decryption));
			context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE).edit().putString(key, uuid).apply();
			setInLocal(sdk_key_1, uuid);
		} catch (Exception e)
		{
		}
	}

	/**
	 * Reads preferences first, then the file. Only when both are empty does it create a random
	 * UUID, store its mode-100 form in both places and return the plain value, so later calls
	 * decode the same id.
	 */
	public synchronized static String getUUID()
	{

		Context context = SdkAPI.getContext();
		String key = ShareHelper.formatSpKey(
				HttpClientSupport.parse(sdk_uuid, SUPPOR_decryption));

		String id = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getString(key, "");
		if (TextUtils.isEmpty(id))
		{
			id = getFromLocal(sdk_key_1);
		}

		if (TextUtils.isEmpty(id))
		{
			String uid = UUID.randomUUID().toString();

			String encodedUid = HttpClientSupport.parse(uid, SUPPOR_Encryption);
			context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE).edit()
					.putString(key, encodedUid).apply();
			setInLocal(sdk_key_1, encodedUid);
			return uid;
		} else
			return HttpClientSupport.parse(id, SUPPOR_decryption);
	}

	/**
	 * Synchronized like the UUID methods, as all of them rewrite the same file. Writes the same
	 * value to both stores.
	 */
	public synchronized static void saveUserInfo(String info)
	{
		Context context = SdkAPI.getContext();
		String key = ShareHelper.formatSpKey(
				HttpClientSupport.parse(sdk_userdata, SUPPOR_decryption));
		String value = HttpClientSupport.parse(info, SUPPOR_Encryption);
		ShareHelper.getPkgSP().set(context, key, value);
		setInLocal(sdk_key_2, value);
	}

	/**
	 * Preferences win over the file. When both are empty, the empty string is still passed to mode
	 * 200, and getUserWithCache then checks the result for emptiness.
	 */
	private static String getUserInfo()
	{
		Context context = SdkAPI.getContext();
		String key = ShareHelper.formatSpKey(
				HttpClientSupport.parse(sdk_userdata, SUPPOR_decryption));
		String localUserdata = ShareHelper.getPkgSP().get(context,
				key, "");
		if (TextUtils.isEmpty(localUserdata)) {
			localUserdata = getFromLocal(sdk_key_2);
		}
		return HttpClientSupport.parse(localUserdata,
				SUPPOR_decryption);
	}

	/**
	 * Rereads the whole file, adds one entry and rewrites it. The key goes through mode 100 and
	 * formatSpKey, exactly as in getFromLocal(String), so both sides resolve the same entry. A
	 * file that cannot be loaded is left as it is.
	 */
	private static void setInLocal(String key, String info)
	{
		try
		{
			Properties properties = getFromLocal();
			if (properties == null)
			{
				return;
			}
			key = HttpClientSupport.parse(key, SUPPOR_Encryption);
			key = ShareHelper.formatSpKey(key);
			properties.put(key, info);
			saveToLocal(properties);
		} catch (Exception e)
		{
		}
	}

	/**
	 * Returns the empty string when the file cannot be loaded, lacks the key or any step throws,
	 * so callers need only an emptiness check.
	 */
	private static String getFromLocal(String key)
	{
		try
		{
			Properties properties = getFromLocal();
			if (properties == null)
			{
				return "";
			}
			key = HttpClientSupport.parse(key, SUPPOR_Encryption);
			key = ShareHelper.formatSpKey(key);
			return properties.getProperty(key, "");
		} catch (Exception e)
		{
		}
		return "";
	}

	/**
	 * Returns null when the path is empty or the file cannot be loaded, so that no caller rewrites
	 * the file from an empty Properties.
	 */
	private static Properties getFromLocal()
	{
		String localPath = getLocalCachePath();
		if (TextUtils.isEmpty(localPath))
		{
			return null;
		}
		Properties properties = new Properties();

		FileInputStream inputStream = null;

		try
		{
			inputStream = new FileInputStream(localPath);
			properties.load(inputStream);
		} catch (Exception e)
		{
			return null;
		} finally
		{
			if (inputStream != null)
				try
				{
					inputStream.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
		}
		return properties;
	}

	/**
	 * Overwrites the whole file with the given Properties, using the current local time as the
	 * header comment; write failures are swallowed, leaving any earlier content or a truncated
	 * file.
	 */
	private static void saveToLocal(Properties properties)
	{

		String localPath = getLocalCachePath();
		if (TextUtils.isEmpty(localPath))
		{
			return;
		}
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(localPath);
			properties.store(fos,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
		} catch (Exception e)
		{
		} finally
		{

			if (fos != null)
				try
				{
					fos.close();
				} catch (Exception e1)
				{
					e1.printStackTrace();
				}
		}

	}

	// 拼出本地缓存文件路径；各段含"/"时依次按递增的类型再转换一次
	public static String getLocalCachePath()
	{

		String pkgName = "";
		// decodeType rises as segments are re-parsed. Example: if the package name and external
		// path contain a slash but the prefix and file name do not, the package name is parsed
		// with mode 1 and the external path with mode 2. The joined path is then parsed with mode
		// 3.
		int decodeType = 1;
		try
		{
			pkgName = HttpClientSupport.parse(
					SdkAPI.getContext().getPackageName(), SUPPOR_Encryption);
			if (pkgName.contains("/"))
			{
				try
				{
					pkgName = HttpClientSupport.parse(pkgName, 1);
				} catch (Exception e)
				{
				}
				decodeType = 2;
			}
		} catch (Exception e)
		{
		}

		String externalPath = "";
		try
		{
			externalPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			if (externalPath.contains("/"))
			{
				try
				{
					externalPath = HttpClientSupport.parse(externalPath,
							decodeType);
				} catch (Exception e)
				{
				}
				decodeType++;
			}
		} catch (Exception e)
		{
		}

		String dirPrefix = "";
		try
		{
			dirPrefix = HttpClientSupport.parse("K4W8f5CViCQ=",
					SUPPOR_decryption);

			if (dirPrefix.contains("/"))
			{
				try
				{
					dirPrefix = HttpClientSupport.parse(dirPrefix, decodeType);
				} catch (Exception e)
				{
				}
				decodeType++;
			}

		} catch (Exception e)
		{
		}

		String fileName = "";
		try
		{
			fileName = HttpClientSupport.parse(
					"O2YYSeUQ8V1RLW9PXJ7nnhW3v5dQXbGV", SUPPOR_decryption);

			if (fileName.contains("/"))
			{
				try
				{
					fileName = HttpClientSupport.parse(fileName, decodeType);
				} catch (Exception e)
				{
				}
				decodeType++;
			}

		} catch (Exception e)
		{
		}

		String path = "";
		try
		{
			// The format string itself contains slashes, so this check always passes when
			// formatting succeeds, and the joined path is always parsed once more with the current
			// decodeType.
			path = String.format("%s/%s%s/%s", externalPath, dirPrefix,
					pkgName, fileName);
			if (path.contains("/"))
			{
				path = HttpClientSupport.parse(path, decodeType);
			}
		} catch (Exception e)
		{
		}

		try
		{
			// Creates missing parent folders and an empty file so the first getFromLocal can load
			// it. A failure is only logged and the path is still returned; later loads of a
			// missing file then return null.
			File fullPathFile = new File(path);
			if (!fullPathFile.getParentFile().exists())
			{
				fullPathFile.getParentFile().mkdirs();
			}

			if (!fullPathFile.exists())
			{
				fullPathFile.createNewFile();
			}

		} catch (Exception e)
		{
			Log.e("Unity", "getLocalCachePath = " + e.getMessage());
		}
		return path;
	}

	public static UserData getCurrentLoginUser()
	{
		return mCurUser;
	}

	/**
	 * Prefers the in-memory user; otherwise it parses the persisted user JSON, returning null when
	 * nothing is stored or parsing throws.
	 */
	public static UserData getUserWithCache()
	{
		UserData user = getCurrentLoginUser();
		if (user != null)
		{
			return user;
		}
		try
		{
			String result = getUserInfo();
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			user = UserData.Parse(result, false);
		} catch (Exception e)
		{

		}
		return user;
	}

	/**
	 * Passing null clears only memory and leaves the persisted copy, so getUserWithCache goes on
	 * returning the last saved user.
	 */
	public static void setCurrentLoginUser(UserData user)
	{
		mCurUser = user;
		if (user == null)
		{
			return;
		}
		saveUserInfo(user.toJson().toString());
	}

	/**
	 * The key is the mode-200 form of sdk_guest_guid without formatSpKey, unlike the UUID and
	 * user-info keys. The stored value, including the empty default, is decoded with mode 200.
	 */
	public static String getCachedGuestUID()
	{
		Context context = SdkAPI.getContext();
		String key = HttpClientSupport.parse(sdk_guest_guid,
				SUPPOR_decryption);
		String result = ShareHelper.getPkgSP().get(context, key, "");
		return HttpClientSupport.parse(result,
				SUPPOR_decryption);
	}

	/**
	 * Written only to preferences and not to the external file, so the guest uid has no file
	 * fallback like the UUID's.
	 */
	public static void cacheGuestUID(String guid)
	{
		guid = HttpClientSupport.parse(guid, SUPPOR_Encryption);
		Context context = SdkAPI.getContext();
		String key = HttpClientSupport.parse(sdk_guest_guid,
				SUPPOR_decryption);
		ShareHelper.getPkgSP().set(context, key, guid);

	}
}
