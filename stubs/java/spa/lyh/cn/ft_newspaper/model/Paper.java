// Stand-in for the ft_newspaper module's e-paper issue: its date, title and page address.
package spa.lyh.cn.ft_newspaper.model;

public class Paper {
    public String date;
    public String title;
    public String url;
}
