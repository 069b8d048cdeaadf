// Stand-in for the ft_httpcenter module's server envelope {code, msg, info}; info is typed per request.
package spa.lyh.cn.ft_httpcenter.model;

public class JsonFromServer<T> {
    public int code;
    public String msg;
    public T info;
}
