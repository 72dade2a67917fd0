/*
 * Holds a success flag and a message returned by commands and by Engine; isResult and getResult
 * read the same flag.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.engine;

public class OperationResult {
	public boolean isResult() {
		return _result;
	}

	public void setResult(boolean result) {
		_result = result;
	}

	public boolean getResult() {
		return _result;
	}

	private boolean _result;

	public String getReturnMsg() {
		return _returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		_returnMsg = returnMsg;
	}

	private String _returnMsg;

	public OperationResult(boolean result, String returmmag) {
		_result = result;
		_returnMsg = returmmag;
	}
}
