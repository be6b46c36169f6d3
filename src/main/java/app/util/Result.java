/*
 * Carries an outcome: success fills value and error info, failure fills only the cause, leaving
 * the other fields null.
 */
package app.util;

import network.ErrorInfo;
import network.Failure;

/**
 * 结果：成功时带值，失败时带原因
 * 
 * @param <T> 泛型
 */
public final class Result<T> {
	/**
	 * Starts false; nothing in this class ever sets it.
	 */
	public boolean handled = false;
	public T value = null;
	public ErrorInfo error = null;
	public Failure cause = null;

	public Result() {
	}

	public static <T> Result<T> success(T value, ErrorInfo error) {
		return new Result<T>(value, error);
	}

	public static <T> Result<T> failure(Failure cause) {
		return new Result<T>(cause);
	}

	private Result(Failure cause) {
		this.value = null;
		this.error = null;
		this.cause = cause;
	}

	private Result(T value, ErrorInfo error) {
		this.value = value;
		this.error = error;
		this.cause = null;
	}

}
