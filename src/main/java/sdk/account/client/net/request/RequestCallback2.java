package sdk.account.client.net.request;

/**
 * 请求回调接口
 *
 * @param <T> 请求结果类型
 */
public interface RequestCallback2<T> {
    void onStart();

    void onError(int code, String message);

    /**
     * 请求成功回调
     *
     * @param response 服务端响应数据
     */
    void onSuccess(T response);

    void onFinish();

}
