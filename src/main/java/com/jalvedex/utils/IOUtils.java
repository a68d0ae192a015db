package com.jalvedex.utils;

import com.jalvedex.game.external.SplashOfflineActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class IOUtils {
	/**
	 * Reads the key=value lines of a config file such as game.config, skipping blank lines and #
	 * comments, and closes the stream. A null encoding means UTF-8.
	 */
	public static Map<String, String> mapFromStream(InputStream in, String encoding) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				encoding == null ? "UTF-8" : encoding));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int index = line.indexOf('=');
				// An index below 1 skips lines without '=' and lines starting with it, which would
				// give an empty key.
				if (line.startsWith("#") || index < 1) {
					continue;
				}
				// Splits at the first '=' only, so "a=b=c" gives a → "b=c"; a later duplicate key
				// overwrites an earlier one.
				map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
			}
		} finally {
			// Closing the reader also closes the caller's stream.
			reader.close();
		}
		return map;
	}

	/**
	 * AES of the text under a key made from the game's social key (game.config's social_key, or
	 * SplashOfflineActivity's default; the first 16 bytes of its SHA-256), as Base64 text, for the
	 * game's servers to read back.
	 */
	public static String encrypt(String text) {
		try {
			// The key is derived again on every call from the current Social_Key.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					SplashOfflineActivity.Social_Key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The first 16 bytes of the 32-byte digest make an AES-128 key.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			// Wrapped unchecked so callers need no try; a null text throws before this, on
			// getBytes.
			throw new IllegalStateException(e);
		}
	}
}
