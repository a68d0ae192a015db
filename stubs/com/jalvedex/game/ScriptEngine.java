/*
 * Stand-in for the game's script engine, which runs and draws the game scripts; it is not rebuilt
 * here. It keeps the script it is given and logs each call that the bridges make into it.
 */
package com.jalvedex.game;

import com.jalvedex.utils.LangUtils;
import com.jalvedex.utils.LogUtils;

public class ScriptEngine {
	public final String script;

	public ScriptEngine(String script) {
		this.script = script;
		LogUtils.d("script engine loaded the game script:%n%s", script);
	}

	public void call(String function, Object[] args) {
		StringBuilder text = new StringBuilder(function).append('(');
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i] instanceof byte[] ? LangUtils.utf8_decode((byte[]) args[i]) : args[i];
			text.append(i == 0 ? "" : ", ").append(arg);
		}
		LogUtils.d("script engine call: %s", text.append(')'));
	}
}
