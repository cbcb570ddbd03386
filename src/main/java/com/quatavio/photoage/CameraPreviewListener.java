package com.quatavio.photoage;

/**
 * 定义关于照相的两个回调接口函数
 */
public interface CameraPreviewListener{
	
	/**
	 * 聚焦成功/失败的回调函数
	 * @param success	聚焦成功/失败
	 */
	void onFocusResult(boolean success);
	
	/**
	 * 拍照完毕，返回图片数据
	 * @param data	图片数据
	 */
	void onPictureData(byte[] data);
}
