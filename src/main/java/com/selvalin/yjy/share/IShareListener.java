package com.selvalin.yjy.share;

/**
 * Outcome callbacks for a share call: success, error or cancel.
 */
public interface IShareListener {
	
	/**
	 * 成功调用回调
	 * 
	 * @param result 返回操作成功的结果
	 * @param type 类型
	 */
	public void onComplete(String result, int type);

	/**
	 * 调用错误回调
	 */
	public void onError(String name, int type, String errorMsg);

	/**
	 * 调用取消回调
	 */
	public void onCancel(String result, int type);
}
