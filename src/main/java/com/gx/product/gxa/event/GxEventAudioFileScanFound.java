package com.gx.product.gxa.event;

import java.io.File;

/**
 * 发现音频文件事件。
 * 该事件在扫描录音文件过程中随音频文件被发现时触发
 *
 */
public class GxEventAudioFileScanFound {
	//	文件
	public File file;

	/**
	 * 构造器
	 * @param file
	 */
	public GxEventAudioFileScanFound(File file) {
		// Each file found is posted as its own event during the scan.
		this.file=file;
	}
}
