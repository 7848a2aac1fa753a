/*
 * Converts text to and from the server's Base64 form and checks a course link's user id against
 * its CRC32; both decodeUserId and decodeResponse build on decode. It also checks that a course
 * file is present and readable, and which installed packages appear in wusjpmain.blacklist.
 * hasBlacklistedApps refills the shared static blacklistHits on every call, so callers should read
 * that list only after a call.
 */
package com.tellerex.noterplayer;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.CRC32;

/**
 * The encoding of the server protocol: text travels as URL-safe Base64 of its UTF-8 bytes, without
 * padding, so it can stand in a query string as it is.
 */
public final class CodecUtil {
	/** The blacklisted packages that hasBlacklistedApps found installed. */
	public static ArrayList<String> blacklistHits = new ArrayList<String>();

	/**
	 * For example "ab" is encoded as "YWI", without the trailing "=".
	 */
	public static String encode(String text) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String text) {
		// trim removes whitespace or a newline around the text; a character outside the URL-safe
		// alphabet makes the decoder throw IllegalArgumentException, which decodeUserId turns into
		// "??error01".
		return new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
	}

	/** The course server's answer body, encoded as a whole. */
	public static String decodeResponse(byte[] response) {
		return decode(new String(response, StandardCharsets.UTF_8));
	}

	/**
	 * The user id of a course link (a=, encoded) and its check (b=, the CRC32 of the id in hex).
	 * Returns "??error01" when the id does not decode and "??error02" when the check differs.
	 */
	public static String decodeUserId(String id, String check) {
		String userId;
		try {
			userId = decode(id);
		} catch (IllegalArgumentException e) {
			return "??error01";
		}
		CRC32 crc = new CRC32();
		crc.update(userId.getBytes(StandardCharsets.UTF_8));
		// toHexString writes no leading zeros, so a CRC of 0x0abc1234 is compared as "abc1234",
		// and the b= value must carry the same digits, in either case.
		if (!Long.toHexString(crc.getValue()).equalsIgnoreCase(check)) return "??error02";
		return userId;
	}

	/** A course file must be there and readable. */
	public static void checkFile(String path) throws FileLockInterruptionException, FileNotFoundException {
		File f = new File(path);
		// A missing path or a directory gives FileNotFoundException and an unreadable file gives
		// FileLockInterruptionException, so callers can tell the two apart by type.
		if (!f.isFile()) throw new FileNotFoundException(path);
		if (!f.canRead()) throw new FileLockInterruptionException();
	}

	/** Records in blacklistHits each installed package that the login answer blacklists. */
	public static boolean hasBlacklistedApps(Context context) {
		// Cleared first, so hits from an earlier call do not remain.
		blacklistHits.clear();
		for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
			if (wusjpmain.blacklist.contains(p.packageName)) blacklistHits.add(p.packageName);
		}
		return !blacklistHits.isEmpty();
	}

	/** Decryption with the native library's key: the key hiding is not rebuilt here. */
	public static String decrypt(String input, String key) {
		throw new UnsupportedOperationException("native key decryption is not available");
	}
}
