/*
 * Receives a finished request's raw reply through `updateView`. The other hooks are optional, with
 * defaults that return false or do nothing.
 */
package com.lm.redbagkernal.http;

public abstract class  ResponseCallBack<T>{

    public abstract boolean updateView(String value);
	
	public abstract T getReturn(String value);
	
	public boolean disposeFail(String errMsg){
		return false;
	}
	
	public boolean disposeSuccessButNoData(){		
		return false;
	}
	
	public void finish(){
		
	}
}
