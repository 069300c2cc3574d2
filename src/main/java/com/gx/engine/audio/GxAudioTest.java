/*
 * Links two native libraries once, when the class is first initialized; main then builds an
 * instance and calls run.
 */
package com.gx.engine.audio;

public class GxAudioTest {

	static {
		System.loadLibrary("fmodL");
		System.loadLibrary("GxJniAudio");
	}

	public GxAudioTest() {

	}

	public void run() {

	}

	public static void main(String[] args) {
		GxAudioTest test = new GxAudioTest();
		test.run();
	}
}
