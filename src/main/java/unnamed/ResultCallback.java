/*
 * Carries the result of background work of type T, or the exception that stopped it.
 */
package unnamed;

/**
 * 结果回调
 */

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception ex);

}
