package com.soltaza.wrapper.listener;

/**
 * Receives one SDK result: a code, a message naming the result and its payload (may be null).
 */
public interface HJResultDispatchListener<T> {
	void dispatchResult(int code, String msg, T t);
}
