package com.jalvedex.amazon;

import com.jalvedex.base.EngineConfig;

/**
 * The host is fixed when this class loads; a null SocialServer becomes the text "null".
 */
public class AmazonConfig {
	/** The receipt-verification server: the configured social server, read once the engine is set up. */
	public static final String PPY_AMAZON_VERIFY_HOST = String.valueOf(EngineConfig.SocialServer);
}
